// Stand-in for a serial executor: runs queued tasks one after another on its executor.
package executor;

import app.dispatch.DispatchRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialTaskRunner implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public SerialTaskRunner(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable runnable) {
        tasks.offer(new DispatchRunnable(this, 5, runnable));
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
