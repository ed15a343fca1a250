package app.flow;

import collector.ScopedCollector;

import continuation.ContinuationImpl;

import pipeline.PipelineStage;

public final class ReadContinuation extends ContinuationImpl {
    public Object value;
    public int resultState;
    public PipelineStage source;
    public SuspendBlock L$0;
    public ScopedCollector L$1;
    public final PipelineStage this$0;

    public ReadContinuation(PipelineStage pipelineStage, ContinuationImpl completion) {
        super(completion);
        this.this$0 = pipelineStage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value is kept in value, not in a field named result.
        this.value = obj;
        // Sign bit set, lower bits kept, before re-entering the owning stage.
        this.resultState |= Integer.MIN_VALUE;
        return this.this$0.execute(null, this);
    }
}
