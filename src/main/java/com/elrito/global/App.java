package com.elrito.global;

import android.app.Application;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.elrito.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.tenjin.android.TenjinSDK;

/**
 * The application: starts WorkManager, Picasso, the Calldorado core and Tenjin, and logs the
 * app's Firebase events.
 */
public class App extends Application {
    private static App instance;
    public TenjinSDK tenjinInstance;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // No manifest merger adds the startup providers, so both libraries are started here.
        WorkManager.initialize(this, new Configuration.Builder().build());
        Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        CalldoradoApplication.getInstance(this);
        Calldorado.start(this);
        tenjinInstance = TenjinSDK.getInstance(this, getString(R.string.tenjin_api_key));
        tenjinInstance.connect();
    }

    public void logFireBaseEvents(String name, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VALUE, value);
        FirebaseAnalytics.getInstance(this).logEvent(name, bundle);
    }
}
