/*
 * Single-method callback that takes a value and a continuation and returns an object.
 */
package app.flow;

import coroutine.Continuation;

public interface SuspendBlock {
    Object run(Object value, Continuation continuation);
}
