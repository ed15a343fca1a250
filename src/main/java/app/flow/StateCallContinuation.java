package app.flow;

import continuation.ContinuationImpl;

public final class StateCallContinuation extends ContinuationImpl {
    public Object L$0;
    public SuspendBlock L$2;
    public Object result;
    public int resultState;
    public final StateProducer this$0;

    public StateCallContinuation(StateProducer stateProducer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = stateProducer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit; other bits of resultState are untouched.
        this.resultState |= Integer.MIN_VALUE;
        // Re-enters execute on the owning producer.
        return this.this$0.execute(null, this);
    }
}
