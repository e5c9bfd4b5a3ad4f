package com.calldorado.util;

import android.content.Context;

/**
 * Facts about the app that hosts the SDK.
 */
public class SdkUtils {

    public static int getTargetSdk(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
