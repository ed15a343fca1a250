/*
 * Resume frame for PipelineStage.execute that keeps a SuspendStore; resuming stores the result,
 * sets the sign bit of resultState and returns what owner.execute gives when re-entered with a
 * null block and this frame.
 */
package app.flow;

import continuation.ContinuationImpl;

import pipeline.PipelineStage;

public final class LoadContinuation extends ContinuationImpl {
    public SuspendStore store;
    public Object value;
    public int resultState;
    public final PipelineStage owner;

    public LoadContinuation(PipelineStage pipelineStage, ContinuationImpl completion) {
        super(completion);
        this.owner = pipelineStage;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
