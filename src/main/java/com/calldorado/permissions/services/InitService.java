/*
 * Background service that, on creation, marks the client config as started, registers a
 * loading-event callback with the events manager singleton and starts the action chain. A loading
 * error forwards an empty permission result to the permission handler, and onDestroy unregisters
 * the callback. Starts arrive through startWithAction, and each start command only records its id.
 */
package com.calldorado.permissions.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.calldorado.CalldoradoEventsManager;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.NetworkStateListener;
import com.calldorado.android.actionreceiver.chain.ActionChain;
import com.calldorado.permissions.CalldoradoPermissionHandler;

public class InitService extends Service implements NetworkStateListener {
    public static final String LOG_TAG = "InitService";

    private final IBinder binder = new LocalBinder();
    /**
     * Latest id passed to onStartCommand; zero until the first start command.
     */
    private int lastStartId = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        CalldoradoLog.logDebug(LOG_TAG, "onCreate: we startin' alright!");

        CalldoradoApplication.getInstance(this).getClientConfig().setServiceStarted(true);

        CalldoradoEventsManager.getInstance()
                .setCalldoradoEventCallback(new CalldoradoEventsManager.CalldoradoEventCallback() {
                    @Override
                    public void onLoadingStarted() {
                        CalldoradoLog.logInfo(LOG_TAG, "onLoadingStarted");
                    }

                    @Override
                    public void onLoadingFinished() {
                        CalldoradoLog.logInfo(LOG_TAG, "onLoadingFinished");
                    }

                    @Override
                    public void onLoadingError(String extra) {
                        CalldoradoLog.logError(LOG_TAG, "onLoadingError = " + extra);
                        // Sends empty permission and grant arrays, tagged with this method's name
                        // as the caller.
                        CalldoradoPermissionHandler.sendCallback(InitService.this, new String[0],
                                new int[0], LOG_TAG + ".onLoadingError()");
                    }


                });
        ActionChain.start(this, LOG_TAG);
    }

    /**
     * <p>Remembers the latest start id assigned by Android</p>
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CalldoradoLog.logDebug(LOG_TAG, "onStartCommand - Start id=" + startId + ", flags=" + flags);

        lastStartId = startId;
        // START_NOT_STICKY: if the process is killed, Android does not recreate the service until
        // another start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        CalldoradoLog.logInfo(LOG_TAG, "onDestroy");
        // Clearing the callback stops the events-manager singleton from holding this destroyed
        // service and calling back into it.
        CalldoradoEventsManager.getInstance().setCalldoradoEventCallback(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same LocalBinder instance, which has no methods of its own.
        return binder;
    }

    /**
     * <p>Binder handed to bound clients</p>
     */
    public final class LocalBinder extends Binder {
    }

    @Override
    public final void onNetworkRestored(boolean hasNetWorkNow) {
        // Only regaining the network is logged; a loss is ignored.
        if (hasNetWorkNow) {
            CalldoradoLog.logInfo(LOG_TAG, "Network restored!");
        }
    }

    /**
     * <p>Starts the service with an Intent carrying the given action</p>
     */
    public static void startWithAction(Context context, String intention) {
        // Explicit intent aimed at this service; the action string is the only data it carries,
        // and onStartCommand does not read it.
        Intent jobIntent = new Intent(context, InitService.class);
        jobIntent.setAction(intention);
        context.startService(jobIntent);
    }
}
