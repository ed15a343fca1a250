/*
 * A runnable whose kind picks an action on an event store: kind 1 cleans the store up, and every
 * other kind does nothing.
 */
package app.dispatch;

import store.EventStore;

public final class StoreSection implements Runnable {
    public final int kind;
    public final EventStore store;

    public StoreSection(int kind, EventStore store) {
        this.kind = kind;
        this.store = store;
    }

    @Override
    public void run() {
        if (kind == 1) {
            store.cleanUp();
        }
    }
}
