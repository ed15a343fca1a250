// Stand-in for the coroutine library's SafeFlow.
package flowsource;

import app.flow.SuspendBlock;
import app.flow.SuspendCallContinuation;
import app.flow.SuspendFunction;

import collector.ScopedCollector;

import continuation.ContinuationImpl;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SourceFlow implements SuspendFunction {
    public final SuspendFunction body;

    public SourceFlow(SuspendFunction body) {
        this.body = body;
    }

    @Override
    public Object execute(SuspendBlock block, ContinuationImpl continuation) {
        SuspendCallContinuation c = continuation instanceof SuspendCallContinuation ? (SuspendCallContinuation) continuation : null;
        c = c != null && (c.resultState & Integer.MIN_VALUE) != 0 ? c : new SuspendCallContinuation(this, continuation);
        c.resultState &= Integer.MAX_VALUE;
        Object result = c.result;
        if (c.resultState == 0) {
            c.collector = new ScopedCollector(block);
            c.resultState = 1;
            // If body throws, the collector is never released; the library's AbstractFlow.collect
            // releases it in a finally block.
            result = body.execute(c.collector, c);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        c.collector.release();
        return result;
    }
}
