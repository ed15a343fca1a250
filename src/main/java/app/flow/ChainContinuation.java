/*
 * Saved frame for a suspended SuspendChain.execute call. Its fields keep the block, the chain
 * position, the chain, the job and the last result across suspension. Resuming re-enters the owner
 * with this frame.
 */
package app.flow;

import continuation.ContinuationImpl;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.Job;

public final class ChainContinuation extends ContinuationImpl {
    public SuspendBlock block;
    public Object L$1;
    public ChainLink position;
    public SuspendChain chain;
    public Job job;
    public Object value;
    public final SuspendChain owner;
    public int resultState;

    public ChainContinuation(SuspendChain suspendChain, ContinuationImpl completion) {
        super(completion);
        this.owner = suspendChain;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Sets the sign bit of resultState and leaves the other bits unchanged, marking this frame
        // as resumed.
        this.resultState |= Integer.MIN_VALUE;
        // execute only suspends or throws CancellationException; it has no value to return.
        this.owner.execute(null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
