/*
 * Performs one upload attempt for a listener under store synchronization: it runs a store section
 * in a critical section, then uploads if the active network is connected, or else runs a
 * reschedule section. A SynchronizationException schedules the next attempt number instead. The
 * completion runs in a finally block, so it runs whether the attempt returns normally or throws.
 */
package app.dispatch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

import runtime.UploadTarget;

import store.EventStore;
import store.SqlEventStore;

import sync.SynchronizationException;
import sync.SynchronizationGuard;

/** Uploads pending events when a network is available, otherwise reschedules; always runs the completion. */
public final class RetryRunnable implements Runnable {
    public final UploadCoordinator owner;
    public final UploadTarget listener;
    public final int attempt;
    public final Runnable completion;

    public RetryRunnable(UploadCoordinator owner, UploadTarget listener, int attempt, Runnable completion) {
        this.owner = owner;
        this.listener = listener;
        this.attempt = attempt;
        this.completion = completion;
    }

    @Override
    public final void run() {
        // The guard is used as a SqlEventStore for both critical sections below.
        SynchronizationGuard dataStore = owner.guard;
        try {
            EventStore source = owner.eventStore;
            Objects.requireNonNull(source);
            StoreSection seqCheck = new StoreSection(1, source);
            ((SqlEventStore) dataStore).runCriticalSection(seqCheck);
            // No active network, or one that is not connected, leads to the reschedule section
            // instead of an upload.
            NetworkInfo ni = ((ConnectivityManager) owner.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (ni != null && ni.isConnected() ) {
                owner.upload(listener, attempt);
            }else {
                RescheduleSection retryCheck = new RescheduleSection(owner, listener, attempt);
                ((SqlEventStore) dataStore).runCriticalSection(retryCheck);
            }
        } catch (SynchronizationException e) {
            UploadScheduler scheduler = owner.scheduler;
            // Failing synchronization moves on to the next attempt, e.g. attempt 2 is rescheduled
            // as attempt 3.
            int nextAttempt = attempt + 1;
            scheduler.schedule(listener, nextAttempt, false);
        } finally {
            // Runs even when an exception other than SynchronizationException escapes, so whoever
            // waits on completion is always released.
            completion.run();
        }
    }
}
