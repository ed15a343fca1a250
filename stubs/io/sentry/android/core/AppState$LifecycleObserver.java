// Stand-in for Sentry's observer of the app's foreground and background state.
package io.sentry.android.core;

public final class AppState$LifecycleObserver {
}
