// Stand-in for a flow operator stage.
package pipeline;

import app.flow.LoadContinuation;
import app.flow.ReadContinuation;
import app.flow.SuspendBlock;
import app.flow.SuspendFunction;
import app.flow.SuspendStore;

import collector.ScopedCollector;

import continuation.ContinuationImpl;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PipelineStage implements SuspendFunction {
    public final Object input;

    public PipelineStage(Object input) {
        this.input = input;
    }

    @Override
    public Object execute(SuspendBlock block, ContinuationImpl continuation) {
        if (continuation instanceof LoadContinuation
                && (((LoadContinuation) continuation).resultState & Integer.MIN_VALUE) != 0) {
            return ((LoadContinuation) continuation).store.value;
        }
        ReadContinuation c = continuation instanceof ReadContinuation ? (ReadContinuation) continuation : null;
        c = c != null && (c.resultState & Integer.MIN_VALUE) != 0 ? c : new ReadContinuation(this, continuation);
        c.resultState &= Integer.MAX_VALUE;
        Object result = c.value;
        if (c.resultState == 0) {
            c.collector = new ScopedCollector(block);
            c.resultState = 1;
            LoadContinuation load = new LoadContinuation(this, c);
            load.store = new SuspendStore(c.collector);
            load.resultState = 1;
            if (load.store.run(input, load) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
            result = load.store.value;
        }
        c.collector.release();
        return result;
    }
}
