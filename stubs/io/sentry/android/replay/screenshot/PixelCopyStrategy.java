// Stand-in for Sentry's pixel-copy screenshot strategy: the captured bitmap and its state.
package io.sentry.android.replay.screenshot;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import io.sentry.SentryOptions;
import io.sentry.android.replay.ScreenshotRecorderCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PixelCopyStrategy {
    public final AtomicBoolean isClosed = new AtomicBoolean();
    public final AtomicBoolean lastCaptureSuccessful = new AtomicBoolean();
    public final AtomicBoolean contentChanged = new AtomicBoolean();
    public final Lazy<Matrix> prescaledMatrix;
    public final SentryOptions options;
    public final ScreenshotRecorderCallback screenshotRecorderCallback;
    public Bitmap screenshot;

    /**
     * Holds state only and never captures, unlike Sentry's strategy, which copies the window with
     * PixelCopy.
     */
    public PixelCopyStrategy(SentryOptions options, ScreenshotRecorderCallback callback, Bitmap bitmap, float scale) {
        this.options = options;
        this.screenshotRecorderCallback = callback;
        this.screenshot = bitmap;
        this.prescaledMatrix = LazyKt.lazy(() -> {
            Matrix matrix = new Matrix();
            matrix.preScale(scale, scale);
            return matrix;
        });
    }
}
