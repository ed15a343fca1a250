// Stand-in for Sentry's NDK scope observer.
package io.sentry.android.ndk;

import io.sentry.SentryOptions;
import io.sentry.ndk.NativeScope;

public final class NdkScopeObserver {
    public final SentryOptions options;
    public final NativeScope nativeScope = new NativeScope();

    public NdkScopeObserver(SentryOptions options) {
        this.options = options;
    }
}
