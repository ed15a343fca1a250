package app.flow;

import continuation.ContinuationImpl;

import coroutine.Continuation;

public final class StoreContinuation extends ContinuationImpl {
    public SuspendStore L$0;
    public Object L$1;
    public Object value;
    public int resultState;
    public final SuspendStore this$0;

    public StoreContinuation(SuspendStore suspendStore, Continuation completion) {
        super(completion);
        this.this$0 = suspendStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sets the sign bit only; the lower bits of resultState remain.
        this.resultState |= Integer.MIN_VALUE;
        // Resumes through run on the owning store.
        return this.this$0.run(null, this);
    }
}
