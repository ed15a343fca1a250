// Stand-in for Sentry's observer of the app's foreground and background state.
package io.sentry.android.core;

import io.sentry.ILogger;

public final class AppState$LifecycleObserver {
    public final ILogger logger;

    public AppState$LifecycleObserver(ILogger logger) {
        this.logger = logger;
    }
}
