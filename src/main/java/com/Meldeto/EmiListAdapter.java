/*
 * Builds one row per EMI plan from a layout passed in by the caller, which must contain the four
 * emi_ ids that are filled here. Amounts go through Utils.getRupeeAmount.
 */
package com.Meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.EldeRa.R;
import com.Utility.Utils;
import com.pnsol.sdk.vo.AcquirerEmiDetailsVO;

import java.util.ArrayList;

/**
 * Lists the EMI plans of a bank: tenure, interest rate, monthly instalment and total. getItem returns the plan.
 */
public class EmiListAdapter extends ArrayAdapter<AcquirerEmiDetailsVO> {

    private int resource;

    public EmiListAdapter(Context context, int resource, ArrayList<AcquirerEmiDetailsVO> values) {
        super(context, resource, values);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout id given to the constructor is reused here, so custom rows need no extra
            // setup.
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        // getItem comes from ArrayAdapter. For example, a plan with tenure 6 and an EMI of 1725.5
        // reads "6 months" and "EMI ₹1,725.50 a month".
        AcquirerEmiDetailsVO vo = getItem(position);
        ((TextView) convertView.findViewById(R.id.emi_tenure)).setText(vo.getTenure() + " months");
        ((TextView) convertView.findViewById(R.id.emi_rate)).setText(vo.getInterestRate() + " % a year");
        ((TextView) convertView.findViewById(R.id.emi_amount)).setText("EMI " + Utils.getRupeeAmount(vo.getEmiAmount()) + " a month");
        ((TextView) convertView.findViewById(R.id.emi_total)).setText("Total " + Utils.getRupeeAmount(vo.getTotalAmount()));
        return convertView;
    }
}
