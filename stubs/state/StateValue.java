// Stand-in for the coroutine library's MutableStateFlow.
package state;

import coroutine.Continuation;

import java.util.ArrayList;
import java.util.List;

public final class StateValue {
    public Object value;
    public final List<Continuation> waiters = new ArrayList<>();

    public void set(Object value) {
        this.value = value;
        List<Continuation> woken = new ArrayList<>(waiters);
        waiters.clear();
        // Wakes the waiters even for an equal value, unlike MutableStateFlow.
        woken.forEach(w -> w.resumeWith(value));
    }
}
