// Stand-in for the coroutine library's ContinuationImpl.
package continuation;

import coroutine.Continuation;

import intrinsics.SuspendMarker;

public abstract class ContinuationImpl implements Continuation {
    public final Continuation completion;

    public ContinuationImpl(Continuation completion) {
        this.completion = completion;
    }

    @Override
    public void resumeWith(Object result) {
        Object out = invokeSuspend(result);
        if (out != SuspendMarker.COROUTINE_SUSPENDED) {
            completion.resumeWith(out);
        }
    }

    public abstract Object invokeSuspend(Object result);
}
