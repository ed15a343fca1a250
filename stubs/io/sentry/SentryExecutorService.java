// Stand-in for Sentry's executor service: shuts down and waits for its tasks.
package io.sentry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class SentryExecutorService {
    public final ExecutorService executor;

    public SentryExecutorService(ExecutorService executor) {
        this.executor = executor;
    }

    public void close(long timeoutMillis) {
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
