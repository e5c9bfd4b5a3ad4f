/*
 * Holds one set of SDK objects per application context: the config, ad cache, color customization
 * and call info, made together and reached through getInstance. Making an instance also sets the
 * static serverUrl from the config's staging flag.
 */
package com.calldorado.android;

import android.content.Context;

import com.calldorado.android.ad.AdCache;
import com.calldorado.data.CallInfo;
import com.calldorado.data.ColorCustomization;

/**
 * The SDK's core objects for the application, made once at start.
 */
public class CalldoradoApplication {
    /**
     * Static, and rewritten by each new instance, so it follows the staging flag as it was when
     * the latest instance was made.
     */
    public static String serverUrl = "https://traffic.example";

    private static CalldoradoApplication instance;
    private final Context context;
    private final ClientConfig clientConfig;
    private final AdCache adCache = new AdCache();
    private final ColorCustomization colorCustomization;
    private final CallInfo callInfo = new CallInfo();

    private CalldoradoApplication(Context context) {
        this.context = context;
        clientConfig = new ClientConfig(context);
        colorCustomization = new ColorCustomization(context);
        serverUrl = clientConfig.isStaging() ? "https://staging-traffic.example" : "https://traffic.example";
    }

    /**
     * @param context any context of the application, or null for the instance made before
     */
    public static CalldoradoApplication getInstance(Context context) {
        // A context with another application context replaces the instance, which brings a fresh
        // ad cache and call info. A null context before any instance exists returns null.
        if (context != null && (instance == null || instance.context != context.getApplicationContext())) {
            instance = new CalldoradoApplication(context.getApplicationContext());
        }
        return instance;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public AdCache getAdCache() {
        return adCache;
    }

    public ColorCustomization getColorCustomization() {
        return colorCustomization;
    }

    public CallInfo getCallInfo() {
        return callInfo;
    }
}
