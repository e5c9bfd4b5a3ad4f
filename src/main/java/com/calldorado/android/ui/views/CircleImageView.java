/*
 * Draws an ImageView as a circle. onDraw paints a disc in the fill colour, clips the canvas to a
 * smaller circle to draw the image inside it, then strokes a border ring around it. The three
 * setters only store a value and request a redraw. Centre-crop scaling fills the view, so the
 * clipped circle has no gaps.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle: a filled disc, the image clipped to it and a border ring.
 */
public class CircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int borderWidth;
    private int borderColor;
    private int fillColor;

    public CircleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side: for 100 by 60 the centre is (50, 30) and the radius
        // is 30, so the circle fits a view that is not square.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(cx, cy, r, paint);
        clip.reset();
        // The clip circle is shrunk by the full border width, so the image ends where the ring
        // starts.
        clip.addCircle(cx, cy, r - borderWidth, Path.Direction.CW);
        // save and restore limit the clip to the image; the ring below is drawn unclipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // A zero border skips the ring, and the image then fills the whole disc.
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            // A stroke is centred on its path, so a radius of r minus half the width puts its
            // outer edge at r. With r 30 and width 4 the ring spans 26 to 30, which matches the
            // image clip at 26.
            canvas.drawCircle(cx, cy, r - borderWidth / 2f, paint);
        }
    }
}
