// Stand-in for Sentry's held lock: closing it releases the lock.
package io.sentry;

import java.util.concurrent.locks.Lock;

public final class r_2 implements AutoCloseable {
    private final Lock lock;

    public r_2(Lock lock) {
        this.lock = lock;
    }

    @Override
    public void close() {
        lock.unlock();
    }
}
