package com.calldorado.android.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes taken from the display.
 */
public class DisplayUtil {

    /**
     * @return the size in pixels that contact photos are loaded at: a quarter of the screen's
     * short side
     */
    public static int getImageSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) / 4;
    }
}
