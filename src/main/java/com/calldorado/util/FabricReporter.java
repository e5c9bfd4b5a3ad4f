/*
 * Holds paired yes/no event-name constants for opt-in and permission answers and sends a chosen
 * name to the app as a broadcast. Callers pass one of the constants to broadcastForFabric, which
 * wraps it in an intent with a fixed action and an "event" extra.
 */
package com.calldorado.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import compat.BroadcastSender;
import com.calldorado.android.CalldoradoLog;

public class FabricReporter {
    private static final String TAG = "FabricReporter";

    /**
     * Each answer has a yes and a no constant; the string value, not the field name, travels in
     * the broadcast.
     */
    public static final String FABRIC_EVENT_OPTIN_GOOGLE_YES = "optin_google_yes";
    public static final String FABRIC_EVENT_OPTIN_GOOGLE_NO = "optin_google_no";

    public static final String FABRIC_EVENT_OPTIN_FULLSCREEN_YES = "optin_fullscreen_yes";
    public static final String FABRIC_EVENT_OPTIN_FULLSCREEN_NO = "optin_fullscreen_no";

    public static final String FABRIC_EVENT_PERMISSION_CONTACTS_YES = "permission_contacts_yes";
    public static final String FABRIC_EVENT_PERMISSION_CONTACTS_NO = "permission_contacts_no";

    public static final String FABRIC_EVENT_PERMISSION_LOCATION_YES = "permission_location_yes";
    public static final String FABRIC_EVENT_PERMISSION_LOCATION_NO = "permission_location_no";

    public static final String FABRIC_EVENT_PERMISSION_READ_CALL_LOG_YES = "permission_READ_CALL_LOG_yes";
    public static final String FABRIC_EVENT_PERMISSION_READ_CALL_LOG_NO = "permission_READ_CALL_LOG_no";

    public static final String FABRIC_EVENT_PERMISSION_PHONE_YES = "permission_phone_yes";
    public static final String FABRIC_EVENT_PERMISSION_PHONE_NO = "permission_phone_no";

    public static final String FABRIC_EVENT_PERMISSION_OVERLAY_YES = "permission_overlay_yes";
    public static final String FABRIC_EVENT_PERMISSION_OVERLAY_NO = "permission_overlay_no";

    /**
     * <p>Broadcast an intent with the action "fabricReportEvents"</p>
     * @param eventName Name of the event that we are sending. Choose from the constants above.
     */
    public static void broadcastForFabric(Context context, String eventName) {
        // eventName must not be null, since toString is called on it here, before any intent is
        // built.
        CalldoradoLog.logDebug(TAG, "casting event for app! " + eventName.toString());

        // No component or package is set, so any receiver registered for the action can get the
        // intent.
        final Intent intent = new Intent();
        intent.setAction("fabricReportEvents");
        intent.putExtra("event", eventName);
        // From Android O on, delivery goes through BroadcastSender; older versions broadcast
        // directly from the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            BroadcastSender.send(context, intent);
        } else {
            context.sendBroadcast(intent);
        }


    }
}
