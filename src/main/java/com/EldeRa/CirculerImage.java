/*
 * Clips every draw to the largest circle that fits the view, centred in it; the image itself is
 * drawn by AppCompatImageView inside that clip.
 */
package com.EldeRa;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows its picture clipped to a circle.
 */
public class CirculerImage extends AppCompatImageView {

    /**
     * Reused on each draw to avoid allocating during onDraw.
     */
    private final Path path = new Path();

    public CirculerImage(Context context) {
        super(context);
    }

    public CirculerImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirculerImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // For a 200x100 view the circle has its centre at (100, 50) and a radius of 50, so the
        // left and right ends are cut off.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore confine the clip to this draw, so later drawing on the canvas is not
        // clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
