/*
 * Callback that takes a block and a continuation frame and returns an object.
 */
package app.flow;

import continuation.ContinuationImpl;

public interface SuspendFunction {
    Object execute(SuspendBlock suspendBlock, ContinuationImpl continuation);
}
