package app.flow;

import continuation.ContinuationImpl;

import intrinsics.SuspendMarker;

import job.JobHandle;

public final class ChainContinuation extends ContinuationImpl {
    public SuspendBlock L$0;
    public Object L$1;
    public ChainLink L$2;
    public SuspendChain L$3;
    public JobHandle L$4;
    public Object value;
    public final SuspendChain this$0;
    public int resultState;

    public ChainContinuation(SuspendChain suspendChain, ContinuationImpl completion) {
        super(completion);
        this.this$0 = suspendChain;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.resultState |= Integer.MIN_VALUE;
        // execute only suspends or throws CancellationException; it has no value to return.
        this.this$0.execute(null, this);
        return SuspendMarker.COROUTINE_SUSPENDED;
    }
}
