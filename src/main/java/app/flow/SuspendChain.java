/*
 * A hot stream. emit appends a value and wakes every suspended collector. execute feeds a
 * collector only the values added after it started, suspends once it catches up, and ends only
 * when the job is cancelled.
 */
package app.flow;

import continuation.ContinuationImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.Job;

public final class SuspendChain implements SuspendFunction {
    public final Job job;
    private final List<Object> values = new ArrayList<>();
    private final List<ChainContinuation> waiters = new ArrayList<>();

    public SuspendChain(Job job) {
        this.job = job;
    }

    public void emit(Object value) {
        values.add(value);
        List<ChainContinuation> woken = new ArrayList<>(waiters);
        // The waiters are copied and cleared before any is resumed, so a collector that registers
        // again during its resume lands in the fresh list.
        waiters.clear();
        woken.forEach(w -> w.resumeWith(null));
    }

    @Override
    public Object execute(SuspendBlock block, ContinuationImpl continuation) {
        ChainContinuation c = continuation instanceof ChainContinuation ? (ChainContinuation) continuation : null;
        c = c != null && (c.resultState & Integer.MIN_VALUE) != 0 ? c : new ChainContinuation(this, continuation);
        c.resultState &= Integer.MAX_VALUE;
        if (c.resultState == 0) {
            c.block = block;
            c.position = new ChainLink();
            // Starting at the current size skips earlier values: with three stored, the first
            // value read is the fourth one emitted.
            c.position.index = values.size();
            c.job = job;
        }
        while (!c.job.isCancelled()) {
            if (c.position.index == values.size()) {
                c.resultState = 2;
                waiters.add(c);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
            c.resultState = 1;
            if (c.block.run(values.get(c.position.index++), c) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        }
        // Cancellation ends collection with a CancellationException rather than a return.
        throw new CancellationException();
    }
}
