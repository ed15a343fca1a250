// Stand-in for the coroutine library's ContinuationImpl.
package continuation;

import coroutine.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class ContinuationImpl implements Continuation {
    public final Continuation completion;

    public ContinuationImpl(Continuation completion) {
        this.completion = completion;
    }

    @Override
    public void resumeWith(Object result) {
        // Exceptions propagate here; the library wraps them as a failure result for completion.
        Object out = invokeSuspend(result);
        if (out != CoroutineSingletons.COROUTINE_SUSPENDED) {
            completion.resumeWith(out);
        }
    }

    public abstract Object invokeSuspend(Object result);
}
