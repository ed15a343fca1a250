/*
 * Resume frame for PipelineStage.execute that keeps the source stage, the block and the
 * ScopedCollector alive across suspension.
 */
package app.flow;

import collector.ScopedCollector;

import continuation.ContinuationImpl;

import pipeline.PipelineStage;

public final class ReadContinuation extends ContinuationImpl {
    public Object value;
    public int resultState;
    public PipelineStage source;
    public SuspendBlock block;
    public ScopedCollector collector;
    public final PipelineStage owner;

    public ReadContinuation(PipelineStage pipelineStage, ContinuationImpl completion) {
        super(completion);
        this.owner = pipelineStage;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // With the sign bit set to flag a resumed frame, owner.execute receives a null block and
        // this frame.
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
