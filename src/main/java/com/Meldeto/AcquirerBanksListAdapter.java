package com.Meldeto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pnsol.sdk.vo.AcquirerEmiDetailsVO;

import java.util.ArrayList;

/**
 * Spinner adapter showing the EMI acquirer banks by name. Its rows are the list's entries one to one, so a
 * spinner position is also an index into the caller's list.
 */
public class AcquirerBanksListAdapter extends ArrayAdapter<AcquirerEmiDetailsVO> {

    private ArrayList<AcquirerEmiDetailsVO> values;

    public AcquirerBanksListAdapter(Context context, int textViewResourceId, ArrayList<AcquirerEmiDetailsVO> values) {
        super(context, textViewResourceId, values);
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setText(values.get(position).getAcquirerName());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setText(values.get(position).getAcquirerName());
        return label;
    }
}
