/*
 * Exposes the SDK's entry points for reading and storing the user's acceptance of the EULA and
 * privacy policy, starting the SDK and setting the support e-mail. Every call goes through the
 * application-wide ClientConfig. Storing conditions at once tries to start the SDK, and the SDK
 * starts only when the stored EULA flag is true.
 */
package com.calldorado;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.permissions.services.InitService;

import java.util.HashMap;

/**
 * The SDK's public calls: the conditions the user accepts and the settings support address.
 */
public class Calldorado {

    /**
     * ClientConfig stores each constant under the key "accepted_" followed by its name.
     */
    public enum Condition {
        EULA, PRIVACY_POLICY
    }

    public static HashMap<Condition, Boolean> getAcceptedConditions(Context context) {
        return CalldoradoApplication.getInstance(context).getClientConfig().getAcceptedConditions();
    }

    public static void acceptConditions(Context context, HashMap<Condition, Boolean> conditions) {
        CalldoradoApplication.getInstance(context).getClientConfig().setAcceptedConditions(conditions);
        start(context);
    }

    /** Starts the SDK once the EULA is accepted. */
    public static void start(Context context) {
        // The map from ClientConfig has an entry for every condition, defaulting to false, so this
        // unboxing never meets null.
        if (getAcceptedConditions(context).get(Condition.EULA)) {
            InitService.startWithAction(context, "START_SDK");
        }
    }

    public static void enableSettingsSupport(Context context, boolean enabled, String email) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        config.setSupportEmailEnabled(enabled);
        config.setSupportEmail(email);
    }
}
