/*
 * Owns one SQL-backed store, which serves as both the synchronization guard and the event store,
 * plus a scheduler for upload jobs. upload sends each of a target's pending events to the backend,
 * one at a time.
 */
package app.dispatch;

import android.content.Context;

import backend.EventBackend;

import runtime.UploadTarget;

import store.EventStore;
import store.SqlEventStore;

import sync.SynchronizationGuard;

public final class UploadCoordinator {
    public final SynchronizationGuard guard;
    public final EventStore eventStore;
    public final Context context;
    public final UploadScheduler scheduler;

    public UploadCoordinator(Context context) {
        SqlEventStore store = new SqlEventStore(context);
        guard = store;
        eventStore = store;
        this.context = context;
        scheduler = new UploadScheduler(context);
    }

    public void upload(UploadTarget target, int attempt) {
        eventStore.pending(target.name).forEach((id, event) -> {
            EventBackend.send(target.name, event);
            // Removal follows the send, so an event whose send throws stays pending.
            eventStore.remove(id);
        });
    }
}
