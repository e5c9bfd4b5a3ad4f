/*
 * Enqueues or cancels a unique periodic WorkManager job that runs StatsWorker every 15 minutes,
 * depending on the config's stats-dispatch flag. The job's input names this class as the caller
 * that a successful send records.
 */
package com.calldorado.analytics;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.calldorado.android.CalldoradoApplication;

import java.util.concurrent.TimeUnit;

/**
 * Sends stats every 15 minutes while the config enables it.
 */
public class StatsDispatcher {
    static final String WORK_NAME = "stats_dispatch";

    public static void scheduleDispatch() {
        WorkManager workManager = WorkManager.getInstance();
        // A null context only returns an instance made before, so CalldoradoApplication must
        // already exist when this runs.
        if (CalldoradoApplication.getInstance(null).getClientConfig().isStatsDispatchEnabled()) {
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(StatsWorker.class, 15, TimeUnit.MINUTES)
                    .setInputData(new Data.Builder().putString("caller", "StatsDispatcher").build()).build();
            // KEEP leaves an already queued job in place, so repeated calls don't restart its
            // period.
            workManager.enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request);
        } else {
            workManager.cancelUniqueWork(WORK_NAME);
        }
    }
}
