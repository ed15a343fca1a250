/*
 * Runs the given work as one critical section under the implementor's lock.
 */
package sync;

public interface SynchronizationGuard {
    void runCriticalSection(Runnable section);
}
