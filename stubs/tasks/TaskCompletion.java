// Stand-in for Play services' TaskCompletionSource.
package tasks;

public final class TaskCompletion {
    public final PendingTask task = new PendingTask();

    public void setResult(Object result) {
        task.finish(result, null);
    }
}
