/*
 * Job service whose start and stop handlers do nothing and return false, so the system treats each
 * job as finished and never reschedules a stopped one.
 */
package com.calldorado.permissions.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class InitJobService extends JobService {

    private static final String TAG = "InitJobService";
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
