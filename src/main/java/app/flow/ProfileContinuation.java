/*
 * Resume frame for SuspendOps.profile that holds a shared object reference and a StateValue
 * between steps; resuming saves the result, sets the sign bit of resultState and re-enters profile
 * with a null first argument and this frame.
 */
package app.flow;

import continuation.ContinuationImpl;

import coroutine.Continuation;

import kotlin.jvm.internal.Ref;

import state.StateValue;

public final class ProfileContinuation extends ContinuationImpl {
    public Ref.ObjectRef current;
    public StateValue state;
    public Object value;
    public int resultState;

    public ProfileContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.resultState |= Integer.MIN_VALUE;
        return SuspendOps.profile(null, this);
    }
}
