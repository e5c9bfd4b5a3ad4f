/*
 * Schedules a JobScheduler job that runs at once; when the job starts, it hands the loading to
 * AdLoadingService.load.
 */
package com.calldorado.android.ad;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.calldorado.android.CalldoradoLog;

/**
 * Loads one ad into the ad cache as a scheduled job (Android 8 and later).
 */
public class AdLoadingJobService extends JobService {
    /**
     * With a fixed id, scheduling again replaces a job that is still pending.
     */
    private static final int JOB_ID = 4711;

    public static void start(Context context, String reason) {
        CalldoradoLog.log("AdLoadingJobService", "start: " + reason);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, AdLoadingJobService.class))
                .setOverrideDeadline(0).build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        AdLoadingService.load(this);
        // False marks the job done on return, although the ad itself loads asynchronously through
        // its listener.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means a stopped job is not rescheduled.
        return false;
    }
}
