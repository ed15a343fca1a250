// Stand-in for Sentry's ANR integration: a watchdog thread that logs when the main looper stops answering.
package io.sentry.android.core;

import android.os.Handler;
import android.os.Looper;

import io.sentry.SentryLevel;
import io.sentry.util.AutoClosableReentrantLock;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AnrIntegration {
    public static final long TIMEOUT_MILLIS = 5000;
    public final AutoClosableReentrantLock startLock = new AutoClosableReentrantLock();
    public boolean started;
    public Thread watchdog;

    /**
     * Takes no startLock and ignores started, unlike Sentry, which starts one watchdog under the
     * lock.
     */
    public void startAnrWatchdog(SentryAndroidOptions options) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        watchdog = new Thread(() -> {
            try {
                while (true) {
                    CountDownLatch answered = new CountDownLatch(1);
                    mainHandler.post(answered::countDown);
                    if (!answered.await(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
                        // Only logs here, where Sentry reports an Application Not Responding
                        // event.
                        options.getLogger().log(SentryLevel.INFO, "Application Not Responding for at least %d ms.", TIMEOUT_MILLIS);
                    }
                }
            } catch (InterruptedException stopped) {
                // The watchdog ends when interrupted.
            }
        }, "|ANR-WatchDog|");
        watchdog.setDaemon(true);
        watchdog.start();
        started = true;
    }
}
