/*
 * Resume frame for SuspendStore.run that keeps a store and an item between steps; resuming records
 * the result, sets the sign bit of resultState and re-enters run on the owning store with null and
 * this frame.
 */
package app.flow;

import continuation.ContinuationImpl;

import coroutine.Continuation;

public final class StoreContinuation extends ContinuationImpl {
    public SuspendStore store;
    public Object item;
    public Object value;
    public int resultState;
    public final SuspendStore owner;

    public StoreContinuation(SuspendStore suspendStore, Continuation completion) {
        super(completion);
        this.owner = suspendStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }
}
