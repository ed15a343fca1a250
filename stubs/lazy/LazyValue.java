// Stand-in for Kotlin's lazy value: computed once, on first use.
package lazy;

import java.util.function.Supplier;

public final class LazyValue<T> {
    private Supplier<T> initializer;
    private T value;

    public LazyValue(Supplier<T> initializer) {
        this.initializer = initializer;
    }

    public synchronized T getValue() {
        if (initializer != null) {
            value = initializer.get();
            initializer = null;
        }
        return value;
    }
}
