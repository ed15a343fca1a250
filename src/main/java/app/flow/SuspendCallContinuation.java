/*
 * Resume frame for SourceFlow.execute that keeps the ScopedCollector across suspension; resuming
 * records the result, sets the sign bit of resultState and returns owner.execute's value for a
 * null block and this frame.
 */
package app.flow;

import collector.ScopedCollector;

import continuation.ContinuationImpl;

import flowsource.SourceFlow;

public final class SuspendCallContinuation extends ContinuationImpl {
    public ScopedCollector collector;
    public Object result;
    public int resultState;
    public final SourceFlow owner;

    public SuspendCallContinuation(SourceFlow sourceFlow, ContinuationImpl completion) {
        super(completion);
        this.owner = sourceFlow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
