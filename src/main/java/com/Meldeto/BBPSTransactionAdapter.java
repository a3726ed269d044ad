/*
 * Turns a list of BBPSTransactionBean into ListView rows. getView inflates a row layout only when
 * there is no recycled row, caches its eight TextViews in a ViewHolder stored as the view's tag,
 * and then fills them from the bean at that position.
 */
package com.Meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SydeTia.BBPSTransactionBean;
import com.EldeRa.R;

import java.util.List;

/**
 * Shows the BBPS payment history in a ListView, one row per bean.
 */
public class BBPSTransactionAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * The caller's list is kept as passed, not copied, so later changes to it show after
     * notifyDataSetChanged.
     */
    List<BBPSTransactionBean> bbpsTransactionBeans;

    public BBPSTransactionAdapter(Context mContext, List<BBPSTransactionBean> bbpsTransactionBeans) {
        this.bbpsTransactionBeans = bbpsTransactionBeans;
        this.mContext = mContext;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return bbpsTransactionBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return bbpsTransactionBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A non-null convertView is a recycled row that already carries its holder in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.bbpsmpos_list_bbps_transaction, parent, false);
            holder = new ViewHolder();
            holder.servicename = (TextView) convertView.findViewById(R.id.servicename);
            holder.account_no = (TextView) convertView.findViewById(R.id.account_no);
            holder.trans_amt = (TextView) convertView.findViewById(R.id.trans_amt);
            holder.commission = (TextView) convertView.findViewById(R.id.commission);
            holder.paydate = (TextView) convertView.findViewById(R.id.paydate);
            holder.opr_id = (TextView) convertView.findViewById(R.id.opr_id);
            holder.agent_id = (TextView) convertView.findViewById(R.id.agent_id);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            // The holder rides on the view, so reused rows skip the eight findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, because a recycled row still shows the previous bean's
        // text.
        BBPSTransactionBean bean = (BBPSTransactionBean) getItem(position);
        holder.servicename.setText(bean.getServicename());
        holder.account_no.setText("Account: " + bean.getAccount_no());
        // Amount and commission are doubles joined to a string, so 150 shows as "Amount: 150.0".
        holder.trans_amt.setText("Amount: " + bean.getTrans_amt());
        holder.commission.setText("Commission: " + bean.getCommission());
        holder.paydate.setText(bean.getPaydate());
        holder.opr_id.setText("Operator id: " + bean.getOpr_id());
        holder.agent_id.setText("Agent id: " + bean.getAgent_id());
        holder.status.setText(bean.getStatus());
        return convertView;
    }

    class ViewHolder {
        TextView servicename;
        TextView account_no;
        TextView trans_amt;
        TextView commission;
        TextView paydate;
        TextView opr_id;
        TextView agent_id;
        TextView status;
    }
}
