// Stand-in for Sentry's hub: it holds the options.
package io.sentry;

public final class y1_2 {
    private final SentryOptions options;

    public y1_2(SentryOptions options) {
        this.options = options;
    }

    public SentryOptions l() {
        return options;
    }
}
