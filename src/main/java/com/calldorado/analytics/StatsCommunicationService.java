/*
 * Sends stored stats in batches: start() runs send() on a new thread, and the periodic worker
 * calls send() directly. send() skips when stats are halted or the last success was under ten
 * minutes ago. Otherwise it reads the oldest events within a size cap and a row cap, posts them as
 * a JSON array, and deletes them only after the server's reply parses. The time and caller of each
 * success are kept in the default preferences, and that time gates the next send.
 */
package com.calldorado.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;

import org.json.JSONObject;

/**
 * Sends the oldest stored stats to the stats server and deletes them once the server took them.
 */
public class StatsCommunicationService {
    private static final String TAG = "StatsCommunication";
    private static final long MAX_BYTES = 1_000_000;
    /**
     * Ten minutes in milliseconds: 600,000.
     */
    private static final long MIN_INTERVAL = 10 * 60 * 1000;

    /** Sends one batch off the main thread; caller names who asked. */
    public static void start(Context context, String caller) {
        Context app = context.getApplicationContext();
        new Thread(() -> send(app, caller)).start();
    }

    /** Sends one batch and returns whether the server took it. */
    static synchronized boolean send(Context context, String caller) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long now = System.currentTimeMillis();
        // Example: a last success at 1,000,000 ms and now 1,300,000 ms gives 300,000 < 600,000, so
        // the send is skipped; a device that never sent reads 0 and passes.
        if (config.isHaltStats() || (!config.isBypassStatTimeLimit() && now - prefs.getLong("last_stats_dispatch", 0) < MIN_INTERVAL)) {
            return false;
        }
        StatsStore store = StatsStore.getInstance(context);
        StatsBatch batch = store.getStatsBatch(MAX_BYTES, config.getStatsRowLimit());
        if (batch.size() == 0) {
            return false;
        }
        try {
            // If the request fails or the reply has no count, the exception skips the delete, and
            // the events stay for the next try.
            int count = new JSONObject(DebugDialogHelper.request("POST", config.getStatsUrl(), batch.toJson())).getInt("count");
            store.delete(batch);
            // Recorded only on success, so a failed send may retry at once.
            prefs.edit().putLong("last_stats_dispatch", now).putString("last_work_manager_activator", caller).apply();
            if (config.isShowSentNotifications()) {
                // A Toast must be shown on the main thread, while send runs on a background
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "Stats sent: " + count, Toast.LENGTH_SHORT).show());
            }
            return true;
        } catch (Exception e) {
            CalldoradoLog.logError(TAG, "Sending stats failed: " + e);
            return false;
        }
    }
}
