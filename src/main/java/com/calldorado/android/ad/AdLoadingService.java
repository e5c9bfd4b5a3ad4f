/*
 * A started service that loads one ad and then stops; AdLoadingJobService shares its load(). In
 * demo mode load() fills the cache with demo ads and makes no request. Otherwise it requests an
 * interstitial and adds it to the application's ad cache when the load callback fires.
 */
package com.calldorado.android.ad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads one ad into the ad cache in the background (before Android 8).
 */
public class AdLoadingService extends Service {

    public static void start(Context context, String reason) {
        CalldoradoLog.log("AdLoadingService", "start: " + reason);
        context.startService(new Intent(context, AdLoadingService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        load(this);
        // stopSelf(startId) stops the service only if no later start request has arrived.
        stopSelf(startId);
        // The system does not restart the service if it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    /** Demo ads in demo mode, else an interstitial that joins the cache once loaded. */
    static void load(Context context) {
        CalldoradoApplication app = CalldoradoApplication.getInstance(context);
        ClientConfig config = app.getClientConfig();
        if (config.isDemoMode()) {
            app.getAdCache().refill(config);
            return;
        }
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                CalldoradoLog.log("AdLoadingService", "ad loaded");
                // The cache ignores the ad when it already holds three.
                app.getAdCache().add(ad);
            }
        });
        // Returns at once; the ad arrives later through onAdLoaded.
        ad.loadAd(new AdRequest.Builder().build());
    }
}
