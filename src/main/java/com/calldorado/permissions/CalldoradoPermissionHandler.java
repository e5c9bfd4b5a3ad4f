/*
 * Packs the permission names, their grant results and a source label into one intent under a fixed
 * action. BroadcastSender then delivers that intent to each receiver listed for the action.
 */
package com.calldorado.permissions;

import android.content.Context;
import android.content.Intent;

import compat.BroadcastSender;

/**
 * Hands the SDK's permission results on to the app as a broadcast.
 */
public class CalldoradoPermissionHandler {
    public static final String ACTION_PERMISSION_RESULT = "com.calldorado.permissions.PERMISSION_RESULT";

    public static void sendCallback(Context context, String[] permissions, int[] grantResults, String from) {
        Intent intent = new Intent(ACTION_PERMISSION_RESULT);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        intent.putExtra("from", from);
        BroadcastSender.send(context, intent);
    }
}
