package com.calldorado.util;

import android.content.Context;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.calldorado.analytics.StatsWorker;

/**
 * Schedules the SDK's background jobs.
 */
public class JobUtils {

    /** Enqueues one stats send, tagged stats_verifier; caller names who asked. */
    public static void scheduleStatsJob(Context context, String caller) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(StatsWorker.class).addTag("stats_verifier")
                .setInputData(new Data.Builder().putString("caller", caller).build()).build();
        WorkManager.getInstance(context).enqueue(request);
    }
}
