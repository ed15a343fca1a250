// Stand-in for Sentry's replay capture strategy: the current segment.
package io.sentry.android.replay.capture;

public final class BaseCaptureStrategy {
    public volatile int currentSegment;

    public void setCurrentSegment(int segment) {
        currentSegment = segment;
    }
}
