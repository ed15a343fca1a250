// Stand-in for Sentry's replay capture strategy: the current segment.
package io.sentry.android.replay.capture;

public final class f {
    public volatile int currentSegment;

    public void m(int segment) {
        currentSegment = segment;
    }
}
