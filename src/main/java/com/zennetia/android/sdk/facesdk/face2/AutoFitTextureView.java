package com.zennetia.android.sdk.facesdk.face2;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

public final class AutoFitTextureView extends TextureView {
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, (byte) 0);
    }

    private AutoFitTextureView(Context context, byte ignored) {
        this(context, '\u0000');
    }

    private AutoFitTextureView(Context context, char ignored) {
        super(context, null, 0);
    }

    public final void setAspectRatio(int width, int height) {
        if (width >= 0 && height >= 0) {
            this.ratioWidth = width;
            this.ratioHeight = height;
            this.requestLayout();
        } else {
            throw (new IllegalArgumentException("Size cannot be negative."));
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (this.ratioWidth != 0 && this.ratioHeight != 0) {
            if (width < height * this.ratioWidth / this.ratioHeight) {
                this.setMeasuredDimension(width, width * this.ratioHeight / this.ratioWidth);
            } else {
                this.setMeasuredDimension(height * this.ratioWidth / this.ratioHeight, height);
            }
        } else {
            this.setMeasuredDimension(width, height);
        }
    }
}
