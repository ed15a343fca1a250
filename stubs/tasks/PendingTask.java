// Stand-in for Play services' Task: a result or an exception, and listeners told once it is set.
package tasks;

import java.util.ArrayList;
import java.util.List;

public final class PendingTask {
    public Object result;
    public Exception exception;
    private boolean complete;
    private final List<TaskCompleteListener> listeners = new ArrayList<>();

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public void setException(Exception exception) {
        finish(null, exception);
    }

    void finish(Object result, Exception exception) {
        List<TaskCompleteListener> waiting;
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            complete = true;
            waiting = new ArrayList<>(listeners);
        }
        for (TaskCompleteListener listener : waiting) {
            // Listeners run on the finishing thread here; Play services posts them to the main
            // thread by default.
            listener.onComplete(this);
        }
    }

    public PendingTask addOnCompleteListener(TaskCompleteListener listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }
}
