/*
 * Resume frame for SuspendWriter.run that keeps an item and a writer between steps; resuming
 * records the result, sets the sign bit of resultState and re-enters run on the owning writer with
 * null and this frame.
 */
package app.flow;

import continuation.ContinuationImpl;

import coroutine.Continuation;

public final class WriteContinuation extends ContinuationImpl {
    public Object item;
    public SuspendWriter writer;
    public Object value;
    public final SuspendWriter owner;
    public int resultState;

    public WriteContinuation(SuspendWriter suspendWriter, Continuation completion) {
        super(completion);
        this.owner = suspendWriter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }
}
