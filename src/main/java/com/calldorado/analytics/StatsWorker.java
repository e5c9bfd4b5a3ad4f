package com.calldorado.analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * The WorkManager work that sends one batch of stats, once or every 15 minutes.
 */
public class StatsWorker extends Worker {

    public StatsWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        StatsCommunicationService.send(getApplicationContext(), getInputData().getString("caller"));
        return Result.success();
    }
}
