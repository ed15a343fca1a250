/*
 * Resume frame for SuspendOps.retry that keeps the block, the channel, its cursor and the
 * retryable flag across suspension.
 */
package app.flow;

import channel.ChannelCursor;
import channel.ChannelSource;

import continuation.ContinuationImpl;

import coroutine.Continuation;

public final class RetryContinuation extends ContinuationImpl {
    public SuspendBlock block;
    public ChannelSource channel;
    public ChannelCursor iterator;
    public Object result;
    public boolean retryable;
    public int resultState;

    public RetryContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultState |= Integer.MIN_VALUE;
        // Re-entry passes null, null and false together with this frame, which the sign bit set
        // above marks as resumed.
        return SuspendOps.retry(null, null, false, this);
    }
}
