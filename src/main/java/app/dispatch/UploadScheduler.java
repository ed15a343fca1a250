/*
 * Schedules an upload job for a target and attempt with the system JobScheduler, and the job needs
 * any network.
 */
package app.dispatch;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import runtime.UploadTarget;

public final class UploadScheduler {
    public final Context context;

    public UploadScheduler(Context context) {
        this.context = context;
    }

    public void schedule(UploadTarget target, int attempt, boolean force) {
        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        // The job id is the hash of the name plus the attempt. For example, target "logs" at
        // attempt 2 hashes "logs2", so each attempt gets its own job.
        int id = (target.name + attempt).hashCode();
        // Without force, a pending job that already has this id is left alone.
        if (force || jobs.getPendingJob(id) == null) {
            PersistableBundle extras = new PersistableBundle();
            extras.putString("target", target.name);
            extras.putInt("attempt", attempt);
            jobs.schedule(new JobInfo.Builder(id, new ComponentName(context, JobInfoSchedulerService.class)).setExtras(extras).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
        }
    }
}
