/*
 * A block that forwards each value to the downstream block through its own continuation, and
 * returns the resumed value on a later call.
 */
package app.flow;

import coroutine.Continuation;

public final class SuspendWriter implements SuspendBlock {
    public final SuspendBlock downstream;

    public SuspendWriter(SuspendBlock downstream) {
        this.downstream = downstream;
    }

    @Override
    public Object run(Object value, Continuation continuation) {
        WriteContinuation c = continuation instanceof WriteContinuation ? (WriteContinuation) continuation : null;
        c = c != null && (c.resultState & Integer.MIN_VALUE) != 0 ? c : new WriteContinuation(this, continuation);
        c.resultState &= Integer.MAX_VALUE;
        // A nonzero label means the downstream call has already run, so its value is returned.
        if (c.resultState != 0) {
            return c.value;
        }
        c.item = value;
        c.writer = this;
        c.resultState = 1;
        return downstream.run(value, c);
    }
}
