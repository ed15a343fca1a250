// Stand-in for Sentry's lazy evaluator: computed once, on first use.
package io.sentry.util;

import java.util.function.Supplier;

public final class LazyEvaluator {
    private Supplier<?> evaluator;
    private Object value;

    public LazyEvaluator(Supplier<?> evaluator) {
        this.evaluator = evaluator;
    }

    public synchronized Object getValue() {
        if (evaluator != null) {
            value = evaluator.get();
            evaluator = null;
        }
        return value;
    }
}
