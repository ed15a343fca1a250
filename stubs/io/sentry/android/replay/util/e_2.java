// Stand-in for Sentry's named replay task.
package io.sentry.android.replay.util;

public final class e_2 implements Runnable {
    public final String d;
    private final Runnable task;

    public e_2(String name, Runnable task) {
        this.d = name;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
