// Stand-in for Sentry's device info source.
package io.sentry.android.core;

import android.content.Context;

import io.sentry.SentryOptions;

public final class DeviceInfoUtil {
    public final Context context;
    public final SentryOptions options;

    public DeviceInfoUtil(Context context, SentryOptions options) {
        this.context = context;
        this.options = options;
    }
}
