/*
 * Feeds a ListView with one row per TransactionHistoryBean: operator, customer number, base
 * amount, transaction id, member id, date, the aadhar field, status, beneficiary name and account
 * number. getView inflates items_transacton_history only when no recycled row is given and keeps
 * its ten TextViews in a ViewHolder tag. It then copies each bean getter straight into its view
 * with no formatting. The list passed to the constructor is used directly, not copied.
 */
package com.Meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SydeTia.TransactionHistoryBean;
import com.EldeRa.R;

import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * The constructor replaces this list with its argument, so the adapter shares the caller's
     * list.
     */
    List<TransactionHistoryBean> transactionHistoryBeans = new ArrayList<>();

    public TransactionHistoryAdapter(Context mContext, List<TransactionHistoryBean> transactionHistoryBeans) {
        this.transactionHistoryBeans = transactionHistoryBeans;
        this.mContext = mContext;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return transactionHistoryBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return transactionHistoryBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow slots rather than transactions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // If holder not exist then locate all view from UI file.
        if (convertView == null) {
            // inflate UI from XML file
            convertView = layoutInflater.inflate(R.layout.items_transacton_history, null);
            // get all UI view
            holder = new ViewHolder();
            holder.operator = (TextView) convertView
                    .findViewById(R.id.operator);
            holder.cutomerNumber = (TextView) convertView
                    .findViewById(R.id.cutomerNumber);
            holder.baseAmount = (TextView) convertView
                    .findViewById(R.id.baseAmount);
            holder.transactionID = (TextView) convertView.findViewById(R.id.transactionID);
            holder.memberID = (TextView) convertView.findViewById(R.id.memberID);
            // This view's id is dated, not date.
            holder.date = (TextView) convertView.findViewById(R.id.dated);
            holder.aadhar = (TextView) convertView.findViewById(R.id.aadhar);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            // The beneficiary name and account number go into the views with cutomer_ ids.
            holder.cutomer_Name = (TextView) convertView.findViewById(R.id.cutomer_Name);
            holder.cutomer_acc = (TextView) convertView.findViewById(R.id.cutomer_acc);
            convertView.setTag(holder);
        }
        else {
            // Every row reaching this branch was inflated and tagged above, so the cast holds.
            holder = (ViewHolder) convertView.getTag();
        }
        // get data from arraylist
        final TransactionHistoryBean transactionHistoryBean = (TransactionHistoryBean) getItem(position);
        // Set text values
        holder.operator.setText(transactionHistoryBean.getOperator());
        // All ten views are rewritten on each call, so a recycled row shows only the current bean.
        holder.cutomerNumber.setText(transactionHistoryBean.getCutomerNumber());
        holder.baseAmount.setText(transactionHistoryBean.getBaseAmount());
        holder.transactionID.setText(transactionHistoryBean.getTransactionID());
        holder.memberID.setText(transactionHistoryBean.getMemberID());
        holder.date.setText(transactionHistoryBean.getDate());
        holder.aadhar.setText(transactionHistoryBean.getAadhar());
        holder.status.setText(transactionHistoryBean.getStatus());
        holder.cutomer_Name.setText(transactionHistoryBean.getBeneficiaryName());
        holder.cutomer_acc.setText(transactionHistoryBean.getAccountNumber());

        return convertView;
    }


    /**
     * Holds the ten TextViews of one row, created once per inflated view and kept as its tag.
     */
    class ViewHolder {
        TextView operator;
        TextView cutomerNumber;
        TextView baseAmount;
        TextView transactionID;
        TextView memberID;
        TextView date;
        TextView aadhar;
        TextView status;
        TextView cutomer_Name;
        TextView cutomer_acc;
    }
}
