/*
 * Combines both callbacks, so one object can run as a block and can also execute as a function.
 */
package app.flow;

public interface SuspendHandler extends SuspendFunction, SuspendBlock {
}
