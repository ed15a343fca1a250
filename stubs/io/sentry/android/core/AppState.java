// Stand-in for Sentry's app state tracker: adds its observer to the process lifecycle.
package io.sentry.android.core;

import androidx.lifecycle.ProcessLifecycleOwner;

import io.sentry.ILogger;

public final class AppState {
    public LifecycleObserver observer;

    public void addObserver(ILogger logger) {
        observer = new LifecycleObserver();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);
    }

    public static final class LifecycleObserver {
    }
}
