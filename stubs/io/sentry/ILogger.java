// Stand-in for Sentry's logger interface.
package io.sentry;

public interface ILogger {
    void n(SentryLevel level, String message, Throwable throwable);

    void o(SentryLevel level, String message, Object... args);

    void k(SentryLevel level, Throwable throwable, String message);
}
