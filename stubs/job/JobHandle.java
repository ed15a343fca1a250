// Stand-in for the coroutine library's Job.
package job;

public final class JobHandle {
    private boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
