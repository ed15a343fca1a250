package app.flow;

import collector.ScopedCollector;

import continuation.ContinuationImpl;

import flowsource.SourceFlow;

public final class SuspendCallContinuation extends ContinuationImpl {
    public ScopedCollector L$1;
    public Object result;
    public int resultState;
    public final SourceFlow this$0;

    public SuspendCallContinuation(SourceFlow sourceFlow, ContinuationImpl completion) {
        super(completion);
        this.this$0 = sourceFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit marks a resumption and leaves the label in the lower bits
        // unchanged.
        this.resultState |= Integer.MIN_VALUE;
        // Re-enters execute with this continuation and a null collector.
        return this.this$0.execute(null, this);
    }
}
