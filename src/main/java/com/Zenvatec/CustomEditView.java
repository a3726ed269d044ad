/*
 * An AppCompatEditText that applies OpenSans-Regular from the app assets in every constructor, so
 * views inflated from layouts and views built in code get the same font.
 */
package com.Zenvatec;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditView extends AppCompatEditText {

    public CustomEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each instance loads the font file again; createFromAsset throws a RuntimeException if
        // the asset path does not exist.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
        this.setTypeface(myTypeface);
    }

    public CustomEditView(Context context) {
        super(context);

        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
        this.setTypeface(myTypeface);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
        this.setTypeface(myTypeface);
    }
}
