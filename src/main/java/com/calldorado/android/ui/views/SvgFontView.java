package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One glyph of the SDK's icon font (assets/fonts/cdo_icons.ttf), drawn as text.
 */
public class SvgFontView extends TextView {
    private static Typeface font;

    public SvgFontView(Context context, String glyph) {
        super(context);
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), "fonts/cdo_icons.ttf");
        }
        setTypeface(font);
        setGravity(Gravity.CENTER);
        setText(glyph);
    }

    public void setColor(int color) {
        setTextColor(color);
    }

    /**
     * @param size the glyph's size in dp
     */
    public void setSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}
