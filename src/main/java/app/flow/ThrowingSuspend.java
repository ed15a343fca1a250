/*
 * SuspendBlock that ignores its value and continuation and, whenever it runs, throws the throwable
 * given at construction, checked or not, without wrapping it.
 */
package app.flow;

import coroutine.Continuation;

public final class ThrowingSuspend implements SuspendBlock {
    public final Throwable cause;

    public ThrowingSuspend(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final Object run(Object value, Continuation continuation) {
        // This throw is never reached, because sneakyThrow always throws.
        throw sneakyThrow(this.cause);
    }

    // Rethrows the stored throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
