/*
 * Three state-machine suspend helpers that share one continuation scheme. A continuation of the
 * helper's own type with the sign bit set is a resume; otherwise the caller is wrapped, and the
 * label left after clearing that bit picks where to continue. handleFailure sends a thrown error
 * to a fallback block, profile waits until a state value is non-null, and retry feeds every
 * channel item to a block.
 */
package app.flow;

import channel.ChannelCursor;
import channel.ChannelSource;

import coroutine.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref;

import state.StateValue;

public final class SuspendOps {
    public static Object handleFailure(SuspendFunction source, SuspendBlock block, SuspendBlock onFailure,
            Continuation continuation) {
        FailureContinuation c = continuation instanceof FailureContinuation ? (FailureContinuation) continuation : null;
        c = c != null && (c.resultState & Integer.MIN_VALUE) != 0 ? c : new FailureContinuation(continuation);
        c.resultState &= Integer.MAX_VALUE;
        // Any nonzero label means a resumed call whose result is already stored.
        if (c.resultState != 0) {
            return c.result;
        }
        c.resultState = 1;
        try {
            return source.execute(block, c);
        } catch (Throwable t) {
            c.failure = t;
            c.resultState = 2;
            // The fallback runs only when the execute call itself throws.
            return onFailure.run(t, c);
        }
    }

    public static Object profile(StateValue state, Continuation continuation) {
        ProfileContinuation c = continuation instanceof ProfileContinuation ? (ProfileContinuation) continuation : null;
        c = c != null && (c.resultState & Integer.MIN_VALUE) != 0 ? c : new ProfileContinuation(continuation);
        c.resultState &= Integer.MAX_VALUE;
        if (c.resultState == 0) {
            c.current = new Ref.ObjectRef();
            c.state = state;
        }
        // A null value parks the continuation on the state's waiter list, and a later pass reads
        // the value again.
        if ((c.current.element = c.state.value) == null) {
            c.resultState = 1;
            c.state.waiters.add(c);
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        return c.current.element;
    }

    public static Object retry(SuspendBlock block, ChannelSource source, boolean retryable, Continuation continuation) {
        RetryContinuation c = continuation instanceof RetryContinuation ? (RetryContinuation) continuation : null;
        c = c != null && (c.resultState & Integer.MIN_VALUE) != 0 ? c : new RetryContinuation(continuation);
        c.resultState &= Integer.MAX_VALUE;
        if (c.resultState == 0) {
            c.block = block;
            c.channel = source;
            c.iterator = new ChannelCursor(source);
            c.retryable = retryable;
        }
        while (c.iterator.hasNext()) {
            c.resultState = 1;
            if (c.block.run(c.iterator.next(), c) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        }
        // The |= keeps an already closed channel closed, and a non-retryable run closes the
        // channel once its items run out.
        c.channel.closed |= !c.retryable;
        return null;
    }
}
