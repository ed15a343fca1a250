// Stand-in for Sentry's app state tracker: adds its observer to the process lifecycle.
package io.sentry.android.core;

import androidx.lifecycle.ProcessLifecycleOwner;

import io.sentry.ILogger;

public final class H {
    public AppState$LifecycleObserver observer;

    public void f(ILogger logger) {
        observer = new AppState$LifecycleObserver();
        ProcessLifecycleOwner.l.i.a(observer);
    }
}
