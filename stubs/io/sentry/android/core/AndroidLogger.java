// Stand-in for Sentry's Android logger: writes to android.util.Log.
package io.sentry.android.core;

import android.util.Log;

import io.sentry.ILogger;
import io.sentry.SentryLevel;

public final class AndroidLogger implements ILogger {
    private static void write(SentryLevel level, String message, Throwable throwable) {
        Log.println(level == SentryLevel.ERROR ? Log.ERROR : level == SentryLevel.INFO ? Log.INFO : Log.DEBUG, "Sentry", throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
    }

    @Override
    public void log(SentryLevel level, String message, Throwable throwable) {
        write(level, message, throwable);
    }

    @Override
    public void log(SentryLevel level, String message, Object... args) {
        write(level, String.format(message, args), null);
    }

    @Override
    public void log(SentryLevel level, Throwable throwable, String message) {
        write(level, message, throwable);
    }
}
