// Stand-in for Sentry's device info source.
package io.sentry.android.core;

import android.content.Context;

import io.sentry.SentryOptions;

public final class M_2 {
    public final Context a_3;
    public final SentryOptions b;

    public M_2(Context context, SentryOptions options) {
        this.a_3 = context;
        this.b = options;
    }
}
