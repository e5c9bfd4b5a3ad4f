/*
 * Looks up whether a condition is accepted by its enum name, and forwards dp-to-pixel conversion
 * to UiUtil.
 */
package com.calldorado.util;

import android.content.Context;

import com.calldorado.Calldorado;

import java.util.HashMap;

/**
 * Small helpers of the SDK.
 */
public class Util {

    /** Whether the condition named key is accepted. */
    public static boolean isAccepted(HashMap<Calldorado.Condition, Boolean> accepted, String key) {
        // Matches on the enum constant's name, so an unknown key, a null stored value or an empty
        // map all give false.
        for (Calldorado.Condition condition : accepted.keySet()) {
            if (condition.name().equals(key)) {
                return Boolean.TRUE.equals(accepted.get(condition));
            }
        }
        return false;
    }

    public static int dpToPx(Context context, int dp) {
        return UiUtil.dpToPx(dp, context);
    }
}
