// Stand-in for Sentry's Android logger: writes to android.util.Log.
package io.sentry.android.core;

import android.util.Log;

import io.sentry.ILogger;
import io.sentry.SentryLevel;

public final class v_2 implements ILogger {
    private static void log(SentryLevel level, String message, Throwable throwable) {
        Log.println(level == SentryLevel.ERROR ? Log.ERROR : level == SentryLevel.INFO ? Log.INFO : Log.DEBUG, "Sentry", throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
    }

    @Override
    public void n(SentryLevel level, String message, Throwable throwable) {
        log(level, message, throwable);
    }

    @Override
    public void o(SentryLevel level, String message, Object... args) {
        log(level, String.format(message, args), null);
    }

    @Override
    public void k(SentryLevel level, Throwable throwable, String message) {
        log(level, message, throwable);
    }
}
