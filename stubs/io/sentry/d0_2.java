// Stand-in for Sentry's executor service: shuts down and waits for its tasks.
package io.sentry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class d0_2 {
    public final ExecutorService executor;

    public d0_2(ExecutorService executor) {
        this.executor = executor;
    }

    public void r(long timeoutMillis) {
        executor.shutdown();
        try {
            if (!executor.awaitTermination(timeoutMillis, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
