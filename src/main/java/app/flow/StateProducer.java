/*
 * A suspend function that hands a fixed state to the given block and resumes through its own
 * continuation.
 */
package app.flow;

import continuation.ContinuationImpl;

public final class StateProducer implements SuspendFunction {
    public final Object state;

    public StateProducer(Object state) {
        this.state = state;
    }

    @Override
    public Object execute(SuspendBlock block, ContinuationImpl continuation) {
        StateCallContinuation c = continuation instanceof StateCallContinuation ? (StateCallContinuation) continuation : null;
        // A continuation of this type with the sign bit set is a resume and is reused; any other
        // continuation is wrapped in a new one.
        c = c != null && (c.resultState & Integer.MIN_VALUE) != 0 ? c : new StateCallContinuation(this, continuation);
        c.resultState &= Integer.MAX_VALUE;
        if (c.resultState != 0) {
            return c.result;
        }
        c.state = state;
        c.block = block;
        c.resultState = 1;
        return block.run(state, c);
    }
}
