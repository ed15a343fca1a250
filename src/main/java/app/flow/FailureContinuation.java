/*
 * Resume frame for SuspendOps.handleFailure that holds the failure and the latest result; resuming
 * stores the result, sets the sign bit of resultState and re-enters handleFailure with only this
 * frame.
 */
package app.flow;

import continuation.ContinuationImpl;

import coroutine.Continuation;

public final class FailureContinuation extends ContinuationImpl {
    public Throwable failure;
    public Object result;
    public int resultState;

    public FailureContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultState |= Integer.MIN_VALUE;
        return SuspendOps.handleFailure(null, null, null, this);
    }
}
