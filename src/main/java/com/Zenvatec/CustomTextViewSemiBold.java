/*
 * An AppCompatTextView that uses OpenSans-SemiBold from assets, applied the same way in all three
 * constructors.
 */
package com.Zenvatec;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextViewSemiBold extends AppCompatTextView {

    public CustomTextViewSemiBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The font is loaded per instance with no caching. Because setTypeface runs after super,
        // it replaces any typeface the XML style set, and a wrong asset path makes createFromAsset
        // throw a RuntimeException.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-SemiBold.ttf");
        this.setTypeface(myTypeface);
    }

    public CustomTextViewSemiBold(Context context) {
        super(context);

        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-SemiBold.ttf");
        this.setTypeface(myTypeface);
    }

    public CustomTextViewSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-SemiBold.ttf");
        this.setTypeface(myTypeface);
    }
}
