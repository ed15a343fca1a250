// Stand-in for AndroidX's lifecycle registry: a set of observers.
package androidx.lifecycle;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class LifecycleRegistry {
    public final Set<Object> observers = new CopyOnWriteArraySet<>();

    public void addObserver(Object observer) {
        observers.add(observer);
    }

    public void removeObserver(Object observer) {
        observers.remove(observer);
    }
}
