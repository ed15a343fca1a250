// Stand-in for Sentry's replay executor wrapper: it holds the options.
package io.sentry.android.replay.util;

import io.sentry.SentryOptions;

public final class ReplayExecutor {
    public final SentryOptions options;

    public ReplayExecutor(SentryOptions options) {
        this.options = options;
    }
}
