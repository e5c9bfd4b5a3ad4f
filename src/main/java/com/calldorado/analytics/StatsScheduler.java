package com.calldorado.analytics;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;

/**
 * Re-runs the stats scheduling, e.g. after the SDK started.
 */
public class StatsScheduler {

    public static void reschedule(Context context) {
        CalldoradoApplication.getInstance(context);
        StatsDispatcher.scheduleDispatch();
    }
}
