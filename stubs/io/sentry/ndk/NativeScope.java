// Stand-in for Sentry's native scope library: keeps what the native calls receive.
package io.sentry.ndk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NativeScope {
    public static final List<String[]> breadcrumbs = new CopyOnWriteArrayList<>();
    public static volatile String[] trace;

    /**
     * Records the call, where Sentry passes it to native code.
     */
    public static void nativeAddBreadcrumb(String level, String message, String category, String type, String timestamp, String data) {
        breadcrumbs.add(new String[]{level, message, category, type, timestamp, data});
    }

    public static void nativeSetTrace(String traceId, String spanId) {
        trace = new String[]{traceId, spanId};
    }
}
