// Stand-in for Sentry's auto-closable lock: acquire() takes it, close() releases it.
package io.sentry.util;

import java.util.concurrent.locks.ReentrantLock;

public final class AutoClosableReentrantLock extends ReentrantLock implements AutoCloseable {
    public AutoClosableReentrantLock acquire() {
        lock();
        return this;
    }

    @Override
    public void close() {
        unlock();
    }
}
