/*
 * Stand-in for the PIN lock view library's IndicatorDots (com.andrognito.pinlockview), written for
 * this project from its callers; it is not that library.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per PIN digit; the dots of the digits entered so far are filled.
 */
public class IndicatorDots extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int pinLength = 4;
    private int filled = 0;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2 * density);
    }

    void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        requestLayout();
    }

    void updateDots(int filled) {
        this.filled = filled;
        setContentDescription(filled + " of " + pinLength);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (pinLength * 24 * density);
        int h = (int) (24 * density);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = 24 * density;
        float start = (getWidth() - pinLength * step) / 2f + step / 2f;
        float radius = 6 * density;
        for (int i = 0; i < pinLength; i++) {
            paint.setStyle(i < filled ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(start + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
