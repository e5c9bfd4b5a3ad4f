/*
 * Forwards SDK log lines to android.util.Log: log, d and logDebug all write at debug level,
 * logInfo writes at info level and logError at error level.
 */
package com.calldorado.android;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log.
 */
public class CalldoradoLog {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
