// Stand-in for the Tenjin SDK (com.tenjin:android-sdk), which no registry here serves: it logs
// each event name instead of reporting it.
package com.tenjin.android;

import android.util.Log;

public final class TenjinSDK {
    public static final String TAG = "TenjinSDK";

    private TenjinSDK() {
    }

    public static TenjinSDK getInstance(android.content.Context context, String apiKey) {
        return new TenjinSDK();
    }

    public void connect() {
        Log.i(TAG, "connect");
    }

    public void eventWithName(String name) {
        Log.i(TAG, "event: " + name);
    }
}
