/*
 * Feeds a ListView with one row per WalletTransactionBean: date, amount, a debit/credit label,
 * balance and narration. Rows are recycled through a ViewHolder in each view's tag, so
 * list_wallet_transaction is inflated only when the list supplies no row to reuse. The factor code
 * is translated to words, "Dr" to "Debited" and "Cr" to "Credited". The list given to the
 * constructor is read directly rather than copied.
 */
package com.Meldeto;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SydeTia.WalletTransactionBean;
import com.EldeRa.R;

import java.util.ArrayList;
import java.util.List;

public class WalletTransactionAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    List<WalletTransactionBean> walletTransactionBeans = new ArrayList<WalletTransactionBean>();
    public WalletTransactionAdapter(Context mContext, List<WalletTransactionBean> walletTransactionBeans) {
        this.walletTransactionBeans = walletTransactionBeans;
        this.mContext = mContext;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return walletTransactionBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return walletTransactionBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, which shifts when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // If holder not exist then locate all view from UI file.
        if (convertView == null) {
            // inflate UI from XML file
            convertView = layoutInflater.inflate(R.layout.list_wallet_transaction, parent,false);
            // get all UI view
            holder = new ViewHolder();
            holder.date = (TextView) convertView
                    .findViewById(R.id.date_walletTransaction);
            holder.amount = (TextView) convertView
                    .findViewById(R.id.amount_walletTransaction);
            holder.factor = (TextView) convertView
                    .findViewById(R.id.factor_walletTransaction);
            holder.balance = (TextView) convertView.findViewById(R.id.balance_walletTransaction);
            holder.narration = (TextView) convertView.findViewById(R.id.narration_walletTransaction);
            // With the holder kept as the tag, later calls for a recycled row skip the view
            // lookups.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // get data from arraylist
        final WalletTransactionBean walletTransactionBean = (WalletTransactionBean) getItem(position);
        // Set text values
        holder.date.setText(walletTransactionBean.getDate());
        // Amount and balance go through String.valueOf before being set as text.
        holder.amount.setText(String.valueOf(walletTransactionBean.getAmount()));
        // Matching ignores case, so "dr" or "DR" also read "Debited". Any other code leaves the
        // factor view's text unchanged by this call.
        if(walletTransactionBean.getFactor().equalsIgnoreCase("Dr")){
            holder.factor.setText("Debited");
        }else if(walletTransactionBean.getFactor().equalsIgnoreCase("Cr")){
            holder.factor.setText("Credited");
        }
        holder.balance.setText(String.valueOf(walletTransactionBean.getBalance()));
        holder.narration.setText(walletTransactionBean.getNarration());
        Log.d("date...",walletTransactionBean.getDate());

        return convertView;
    }


    /**
     * Holds the five TextViews of one row, created once per inflated view.
     */
    class ViewHolder {

        TextView date;
        TextView amount;
        TextView factor;
        TextView balance;
        TextView narration;

    }
}
