/*
 * Runs the SDK's start-up steps. It tells the event callback that loading started and fetches the
 * server config on a new thread. Then, on the main thread, it reports success or the error text
 * and reschedules the stats dispatch. The callback is looked up afresh at the start and at the
 * end, and stats are rescheduled whether the fetch succeeded or not.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calldorado.CalldoradoEventsManager;
import com.calldorado.analytics.StatsScheduler;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;

/**
 * The SDK's start-up actions, run off the main thread: fetch the server's config, then schedule
 * the stats dispatch. The event callback hears that loading started, then on the main thread how
 * it ended.
 */
public class ActionChain {
    private static final String TAG = "ActionChain";

    public static void start(Context context, String caller) {
        // The application context is kept for the thread, whatever context the caller passes.
        Context app = context.getApplicationContext();
        Handler mainThread = new Handler(Looper.getMainLooper());
        CalldoradoLog.logDebug(TAG, "start from " + caller);
        if (callback() != null) {
            // Called on the caller's thread, before the fetch begins.
            callback().onLoadingStarted();
        }
        new Thread(() -> {
            String error = null;
            try {
                DebugDialogHelper.fetchConfig(app);
            } catch (Exception e) {
                // Any exception becomes the error text, and the chain carries on.
                error = String.valueOf(e);
            }
            // A final copy is needed because error is reassigned, and a lambda can only capture
            // effectively final locals.
            String reason = error;
            mainThread.post(() -> {
                CalldoradoEventsManager.CalldoradoEventCallback callback = callback();
                if (callback != null && reason == null) {
                    callback.onLoadingFinished();
                } else if (callback != null) {
                    callback.onLoadingError(reason);
                }
                // Runs after the callback, even when the fetch failed.
                StatsScheduler.reschedule(app);
            });
        }).start();
    }

    private static CalldoradoEventsManager.CalldoradoEventCallback callback() {
        return CalldoradoEventsManager.getInstance().getCalldoradoEventCallback();
    }
}
