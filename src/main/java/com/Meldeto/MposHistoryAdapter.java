/*
 * Feeds a ListView with one row per MposBean from a card payment history. Each row shows the date,
 * a sentence built from payer name, amount and card details, the transaction id, RRN, payment id
 * and transaction type. Rows are recycled through a ViewHolder stored in each view's tag, so
 * list_mpos_history is inflated and its views looked up only when the list supplies no row to
 * reuse. The adapter reads the list passed to its constructor directly rather than a copy.
 */
package com.Meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SydeTia.MposBean;
import com.EldeRa.R;

import java.util.ArrayList;
import java.util.List;

public class MposHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Replaced in the constructor, so the adapter shares the caller's list.
     */
    List<MposBean> mposBeans = new ArrayList<>();

    public MposHistoryAdapter(Context mContext, List<MposBean> mposBeans) {
        this.mposBeans = mposBeans;
        this.mContext = mContext;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mposBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mposBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // If holder not exist then locate all view from UI file.
        if (convertView == null) {
            // inflate UI from XML file
            convertView = layoutInflater.inflate(R.layout.list_mpos_history, parent, false);
            // get all UI view
            holder = new ViewHolder();
            holder.date = (TextView) convertView
                    .findViewById(R.id.date_mpos);
            holder.text = (TextView) convertView
                    .findViewById(R.id.text_mpos);
            holder.transactionId = (TextView) convertView
                    .findViewById(R.id.transactionId_mpos);
            holder.rrn = (TextView) convertView.findViewById(R.id.rrn_mpos);
            holder.paymentId = (TextView) convertView.findViewById(R.id.paymentId_mpos);
            holder.TxnType = (TextView) convertView.findViewById(R.id.TxnType_mpos);
            // With the holder kept as the tag, recycled rows skip the view lookups.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // get data from arraylist
        final MposBean mposBean = (MposBean) getItem(position);
        // Set text values
        holder.date.setText(mposBean.getDte());

        // Keep only the part of the card holder name before any "/"
        String name=(mposBean.getCardHolderName().contains("/")?
                mposBean.getCardHolderName().split("/")[0].trim():mposBean.getCardHolderName().trim());

        // For example a card holder name "ABC/XYZ ", amount 500, card type "credit" and brand "B"
        // give "ABC paid 500 rupees by credit ( B ) card."; a name with no "/" is only trimmed.
        holder.text.setText((name+" paid "+mposBean.getAmount()+" rupees by "
                +mposBean.getCardType()+" ( "+mposBean.getCardBrand()+" ) card."));
        // All six views are rewritten for every position, so no text carries over from a recycled
        // row.
        holder.transactionId.setText(String.valueOf(mposBean.getTransactionId()));
        holder.rrn.setText(mposBean.getRrn());
        holder.paymentId.setText(mposBean.getPaymentId());
        holder.TxnType.setText(mposBean.getTxnType());

        return convertView;
    }


    /**
     * Holds the six TextViews of one row, created once per inflated view.
     */
    class ViewHolder {
        TextView date;
        TextView text;
        TextView transactionId;
        TextView rrn;
        TextView paymentId;
        TextView TxnType;
    }
}
