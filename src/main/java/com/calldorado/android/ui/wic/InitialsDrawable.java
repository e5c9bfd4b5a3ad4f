/*
 * Draws a short text, such as a caller's initials, centred in its bounds. The Builder collects
 * size, colour, font size and weight. build copies those values into a new drawable with the given
 * text, so one builder can make several drawables; beginConfig and endConfig only return the
 * builder. Alpha and colour filter go to the single Paint that draws the text.
 */
package com.calldorado.android.ui.wic;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Initials centred on the caller's circle:
 * builder().beginConfig().width(w).height(h).textColor(c).fontSize(s).bold().endConfig().build(text).
 */
public class InitialsDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width;
    /**
     * Reported as the intrinsic size; the Builder's default of -1 is Drawable's value for having
     * no intrinsic size.
     */
    private final int height;

    private InitialsDrawable(Builder builder, String text) {
        this.text = text;
        width = builder.width;
        height = builder.height;
        paint.setColor(builder.textColor);
        paint.setTextSize(builder.fontSize);
        paint.setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Centre alignment makes drawText's x the middle of the text, so only the vertical offset
        // needs work in draw.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // ascent is negative and descent positive, so half their sum is the glyphs' middle
        // measured from the baseline; subtracting it moves the baseline down to centre them. With
        // ascent -40 and descent 10 the offset is -15, so the baseline sits 15 below the centre.
        canvas.drawText(text, bounds.exactCenterX(),
                bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only the glyphs are painted and the rest of the bounds stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int width = -1;
        private int height = -1;
        /**
         * Defaults to 0, which as an ARGB colour is fully transparent.
         */
        private int textColor;
        /**
         * In pixels, as Paint.setTextSize takes them; the default is 0.
         */
        private int fontSize;
        private boolean bold;

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder fontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        /**
         * One-way: once this is called, every drawable built from this builder is bold.
         */
        public Builder bold() {
            bold = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /**
         * Reads the builder's values at this moment; changing the builder later does not affect
         * drawables already built.
         */
        public InitialsDrawable build(String text) {
            return new InitialsDrawable(this, text);
        }
    }
}
