// Stand-in for Sentry's replay executor wrapper: it holds the options.
package io.sentry.android.replay.util;

import io.sentry.SentryOptions;

public final class d_2 {
    public final SentryOptions e;

    public d_2(SentryOptions options) {
        this.e = options;
    }
}
