// Stand-in for Sentry's frame metrics collector: it holds the Choreographer.
package io.sentry.android.core.internal.util;

import android.view.Choreographer;

public final class SentryFrameMetricsCollector {
    public Choreographer choreographer;
}
