// Stand-in for Sentry's named replay task.
package io.sentry.android.replay.util;

public final class NamedTask implements Runnable {
    public final String name;
    private final Runnable task;

    public NamedTask(String name, Runnable task) {
        this.name = name;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
