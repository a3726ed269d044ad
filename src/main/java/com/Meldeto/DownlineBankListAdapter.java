/*
 * Shows a list of strings, one TextView row per entry, for a ListView or spinner. Positions index
 * the list directly, and getItem returns the raw string.
 */
package com.Meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldeRa.R;

import java.util.List;

/**
 * Lists the names of the banks that are down, one per row.
 */
public class DownlineBankListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    List<String> bankNameList;

    public DownlineBankListAdapter(Context mContext, List<String> bankNameList) {
        this.mContext = mContext;
        // The list is kept by reference, so the caller's later edits appear after
        // notifyDataSetChanged.
        this.bankNameList = bankNameList;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return bankNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return bankNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of spinner_textview must itself be a TextView, because the next line casts
            // convertView to one directly.
            convertView = layoutInflater.inflate(R.layout.spinner_textview, parent, false);
        }
        ((TextView) convertView).setText(bankNameList.get(position));
        return convertView;
    }
}
