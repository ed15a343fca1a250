// Stand-in for Sentry's NDK scope observer.
package io.sentry.android.ndk;

import io.sentry.SentryOptions;
import io.sentry.ndk.NativeScope;

public final class b_2 {
    public final SentryOptions a;
    public final NativeScope b = new NativeScope();

    public b_2(SentryOptions options) {
        this.a = options;
    }
}
