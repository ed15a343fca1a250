// Stand-in for Sentry's pixel-copy screenshot strategy: the captured bitmap and its state.
package io.sentry.android.replay.screenshot;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import io.sentry.SentryOptions;
import io.sentry.android.replay.ScreenshotRecorderCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class f {
    public final AtomicBoolean m = new AtomicBoolean();
    public final AtomicBoolean j = new AtomicBoolean();
    public final AtomicBoolean l = new AtomicBoolean();
    public final Lazy<Matrix> i;
    public final SentryOptions b;
    public final ScreenshotRecorderCallback a_3;
    public Bitmap g;

    public f(SentryOptions options, ScreenshotRecorderCallback callback, Bitmap bitmap, float scale) {
        this.b = options;
        this.a_3 = callback;
        this.g = bitmap;
        this.i = LazyKt.lazy(() -> {
            Matrix matrix = new Matrix();
            matrix.preScale(scale, scale);
            return matrix;
        });
    }
}
