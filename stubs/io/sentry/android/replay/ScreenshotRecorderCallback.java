// Stand-in for Sentry's screenshot recorder callback.
package io.sentry.android.replay;

import android.graphics.Bitmap;

public interface ScreenshotRecorderCallback {
    void onScreenshotRecorded(Bitmap bitmap);
}
