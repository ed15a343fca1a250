// Stand-in for Firebase datatransport's upload job service.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.dispatch.DispatchRunnable;
import app.dispatch.RetryRunnable;
import app.dispatch.UploadCoordinator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import runtime.UploadTarget;

public class JobInfoSchedulerService extends JobService {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public boolean onStartJob(JobParameters params) {
        executor.execute(new RetryRunnable(new UploadCoordinator(this), new UploadTarget(params.getExtras().getString("target")), params.getExtras().getInt("attempt"), new DispatchRunnable(this, 0, params)));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
