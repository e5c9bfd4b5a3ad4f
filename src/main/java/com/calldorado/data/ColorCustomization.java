/*
 * Resolves the caller avatar's fill, border and icon colours from colour resources, choosing the
 * spam or the normal resource by the flag passed in. Each call looks the colour up again through
 * the stored context, so nothing is cached.
 */
package com.calldorado.data;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.calldorado.android.R;

/**
 * The caller avatar's colours, for normal and spam callers, from the colour resources.
 */
public class ColorCustomization {
    /**
     * Used for every lookup, so colours resolve against this context's theme and configuration.
     */
    private final Context context;

    public ColorCustomization(Context context) {
        this.context = context;
    }

    public int getFillColor(boolean spam) {
        return ContextCompat.getColor(context, spam ? R.color.cdo_avatar_fill_spam : R.color.cdo_avatar_fill);
    }

    public int getBorderColor(boolean spam) {
        return ContextCompat.getColor(context, spam ? R.color.cdo_avatar_border_spam : R.color.cdo_avatar_border);
    }

    public int getIconColor(boolean spam) {
        return ContextCompat.getColor(context, spam ? R.color.cdo_avatar_icon_spam : R.color.cdo_avatar_icon);
    }
}
