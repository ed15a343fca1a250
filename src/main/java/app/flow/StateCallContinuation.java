/*
 * Resume frame for StateProducer.execute that holds a state object and a block; on resume it saves
 * the result, sets the sign bit of resultState and returns owner.execute's value for a null block
 * and this frame.
 */
package app.flow;

import continuation.ContinuationImpl;

public final class StateCallContinuation extends ContinuationImpl {
    public Object state;
    public SuspendBlock block;
    public Object result;
    public int resultState;
    public final StateProducer owner;

    public StateCallContinuation(StateProducer stateProducer, ContinuationImpl completion) {
        super(completion);
        this.owner = stateProducer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
