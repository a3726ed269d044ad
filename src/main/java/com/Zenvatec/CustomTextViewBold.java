/*
 * An AppCompatTextView that sets OpenSans-Bold from assets in each of its three constructors,
 * whether it is inflated from XML or built in code.
 */
package com.Zenvatec;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextViewBold extends AppCompatTextView {

    public CustomTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The typeface is set after super, so it overrides any font given through XML attributes;
        // a missing asset makes createFromAsset throw.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");
        this.setTypeface(myTypeface);
    }

    public CustomTextViewBold(Context context) {
        super(context);

        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");
        this.setTypeface(myTypeface);
    }

    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");
        this.setTypeface(myTypeface);
    }
}
