/*
 * Supplies a Spinner with plain TextViews built in code for each string item. The closed view is
 * bold, 15-sized text with a down arrow on the right, and the drop-down rows are larger, 18-sized
 * text with padding on all sides, both in the primary colour.
 */
package com.EldeRa;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustemAdepterSpinner extends BaseAdapter implements SpinnerAdapter {
    Context ctx;
    private ArrayList<String> items;

    public CustemAdepterSpinner(Context ctx, ArrayList<String> items) {
        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {

        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // A new TextView is made on every call and the recycled cnvtView is ignored, so rows are
        // never reused.
        TextView mTextView = new TextView(ctx);
        mTextView.setPadding(16, 16, 16, 16);
        mTextView.setTextSize(18);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setText(items.get(position));
        mTextView.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        return mTextView;
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        TextView mTextView = new TextView(ctx);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setPadding(25, 0, 0, 0);
        mTextView.setTypeface(null, Typeface.BOLD);
        mTextView.setTextSize(15);
        // Places the down drawable at the right of the text, marking the closed spinner as
        // expandable.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        mTextView.setText(items.get(pos));
        mTextView.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        return mTextView;
    }


}
