package com.EldeRa;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter over a list of strings; getItem returns the string itself, which callers
 * compare with equals.
 */
public class SpinnerAdeptr extends BaseAdapter implements SpinnerAdapter {
    Context ctx;
    private List<String> asr;

    public SpinnerAdeptr(Context ctx, List<String> asr) {
        this.asr = asr;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return asr.size();
    }

    @Override
    public String getItem(int i) {
        return asr.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        TextView mTextView = new TextView(ctx);
        mTextView.setPadding(16, 16, 16, 16);
        mTextView.setTextSize(18);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setText(asr.get(position));
        return mTextView;
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        TextView mTextView = new TextView(ctx);
        mTextView.setPadding(16, 16, 16, 16);
        mTextView.setTextSize(15);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        mTextView.setText(asr.get(pos));
        return mTextView;
    }
}
