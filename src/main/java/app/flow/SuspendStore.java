/*
 * A block that passes each value downstream and then records it as the last stored value. This
 * also happens after a suspended downstream resumes.
 */
package app.flow;

import coroutine.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SuspendStore implements SuspendBlock {
    public final SuspendBlock downstream;
    public Object value;

    public SuspendStore(SuspendBlock downstream) {
        this.downstream = downstream;
    }

    @Override
    public Object run(Object value, Continuation continuation) {
        StoreContinuation c = continuation instanceof StoreContinuation ? (StoreContinuation) continuation : null;
        c = c != null && (c.resultState & Integer.MIN_VALUE) != 0 ? c : new StoreContinuation(this, continuation);
        c.resultState &= Integer.MAX_VALUE;
        // On a resume, the continuation's value is the downstream result.
        Object result = c.value;
        if (c.resultState == 0) {
            c.store = this;
            c.item = value;
            c.resultState = 1;
            result = downstream.run(value, c);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        // The item is stored only after downstream finishes, so a downstream that throws leaves
        // the old value in place.
        c.store.value = c.item;
        return result;
    }
}
