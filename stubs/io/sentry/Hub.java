// Stand-in for Sentry's hub: it holds the options.
package io.sentry;

public final class Hub {
    private final SentryOptions options;

    public Hub(SentryOptions options) {
        this.options = options;
    }

    public SentryOptions getOptions() {
        return options;
    }
}
