// Stand-in for Sentry's lock whose acquisition is closed to release it.
package io.sentry.util;

import io.sentry.r_2;

import java.util.concurrent.locks.ReentrantLock;

public final class AutoClosableReentrantLock extends ReentrantLock {
    public r_2 a() {
        lock();
        return new r_2(this);
    }
}
