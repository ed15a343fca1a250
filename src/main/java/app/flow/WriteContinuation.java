package app.flow;

import continuation.ContinuationImpl;

import coroutine.Continuation;

public final class WriteContinuation extends ContinuationImpl {
    public Object L$0;
    public SuspendWriter L$1;
    public Object value;
    public final SuspendWriter this$0;
    public int resultState;

    public WriteContinuation(SuspendWriter suspendWriter, Continuation completion) {
        super(completion);
        this.this$0 = suspendWriter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Marks a resumption by setting the sign bit; lower bits unchanged.
        this.resultState |= Integer.MIN_VALUE;
        // Resumes through run on the owning writer.
        return this.this$0.run(null, this);
    }
}
