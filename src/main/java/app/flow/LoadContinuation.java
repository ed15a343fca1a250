package app.flow;

import continuation.ContinuationImpl;

import pipeline.PipelineStage;

public final class LoadContinuation extends ContinuationImpl {
    public SuspendStore L$0;
    public Object value;
    public int resultState;
    public final PipelineStage this$0;

    public LoadContinuation(PipelineStage pipelineStage, ContinuationImpl completion) {
        super(completion);
        this.this$0 = pipelineStage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // The sign bit flags the resumption; the other bits are kept.
        this.resultState |= Integer.MIN_VALUE;
        // Re-enters execute on the owning stage.
        return this.this$0.execute(null, this);
    }
}
