// Stand-in for Sentry's auto-closable lock: a() takes it, close() releases it.
package io.sentry;

import java.util.concurrent.locks.ReentrantLock;

public final class r_2 extends ReentrantLock implements AutoCloseable {
    public r_2 a() {
        lock();
        return this;
    }

    @Override
    public void close() {
        unlock();
    }
}
