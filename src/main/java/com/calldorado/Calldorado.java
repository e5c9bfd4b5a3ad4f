package com.calldorado;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;

import java.util.HashMap;

/**
 * The SDK's public calls: the conditions the user accepts and the settings support address.
 */
public class Calldorado {

    public enum Condition {
        EULA, PRIVACY_POLICY
    }

    public static HashMap<Condition, Boolean> getAcceptedConditions(Context context) {
        return CalldoradoApplication.getInstance(context).getClientConfig().getAcceptedConditions();
    }

    public static void acceptConditions(Context context, HashMap<Condition, Boolean> conditions) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        config.setAcceptedConditions(conditions);
    }

    public static void enableSettingsSupport(Context context, boolean enabled, String email) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        config.setSupportEmailEnabled(enabled);
        config.setSupportEmail(email);
    }
}
