/*
 * Robolectric tests of the upload path against a real SqlEventStore and the shadow connectivity
 * and job scheduler services. given sets the network's connected flag and inserts one event; a
 * payload of old gets expiry 1 so that cleanup drops it, and any other payload gets
 * Long.MAX_VALUE. The first test schedules a job and runs it through JobInfoSchedulerService. The
 * others run RetryRunnable directly and read back the rescheduled job's target and attempt number.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.net.ConnectivityManager;
import android.os.PersistableBundle;

import backend.EventBackend;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import runtime.UploadTarget;

import store.SqlEventStore;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SqlEventStore store = new SqlEventStore(app);
    private int done;

    private void given(boolean connected, String target, String payload) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, 1, 0, true, connected));
        store.getWritableDatabase().execSQL("INSERT INTO events VALUES (NULL, ?, ?, ?)", new Object[] {target, payload, payload.equals("old") ? 1 : Long.MAX_VALUE});
    }

    private PersistableBundle job() {
        return app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getExtras();
    }

    private String retried(int attempt) {
        // The completion callback must run exactly once, whether the attempt is rescheduled for
        // being offline or for a locked store.
        new RetryRunnable(new UploadCoordinator(app), new UploadTarget("cct"), attempt, () -> done++).run();
        assertEquals(1, done);
        return job().getString("target") + job().getInt("attempt");
    }

    @Test
    public void connectedJobUploadsAndFinishes() throws Exception {
        given(true, "cct", "old");
        given(true, "cct", "new");
        given(true, "other", "new");
        new UploadScheduler(app).schedule(new UploadTarget("cct"), 0, true);
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        service.onStartJob(new JobParameters(null, null, 1, job(), null, null, 0, false, false, false, null, null, null));
        JobInfoSchedulerService.executor.submit(() -> { }).get();
        // Only cct's unexpired event reaches the backend: old is dropped as expired and other
        // belongs to a different target. Afterwards cct has nothing pending.
        assertEquals("[cct:new]", EventBackend.received.toString());
        assertTrue(store.pending("cct").isEmpty());
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    @Test
    public void offlineSchedulesNextAttempt() {
        given(false, "cct", "new");
        // Offline, attempt 2 reschedules the same target as attempt 3 and leaves the event stored.
        assertEquals("cct3", retried(2));
        assertEquals(1, store.pending("cct").size());
    }

    @Test
    public void lockedStoreSchedulesNextAttempt() {
        given(true, "cct", "new");
        // While this transaction is held open, attempt 4 is rescheduled as attempt 5; the
        // transaction is ended afterwards so that the store is released.
        store.getWritableDatabase().beginTransactionNonExclusive();
        assertEquals("cct5", retried(4));
        store.getWritableDatabase().endTransaction();
    }
}
