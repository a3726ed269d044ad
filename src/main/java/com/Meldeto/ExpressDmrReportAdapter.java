/*
 * Feeds a ListView with one row per ExpressDmrReportBean, showing order id, beneficiary account,
 * IFSC, amount, status, creation date and member id. The constructor keeps a reference to the
 * caller's list along with a LayoutInflater, and getCount and getItem read that list directly, so
 * the caller's later changes to it show up once the list refreshes. getView inflates
 * list_express_dmr_report only when no recycled row is supplied. It caches that row's TextViews in
 * a ViewHolder stored as the row's tag, then fills all seven views from the bean at that position.
 */
package com.Meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SydeTia.ExpressDmrReportBean;
import com.EldeRa.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressDmrReportAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * The constructor replaces this empty list with its argument, so the adapter shares the
     * caller's list rather than owning a copy.
     */
    List<ExpressDmrReportBean> expressDmrReportBeans = new ArrayList<>();

    public ExpressDmrReportAdapter(Context mContext, List<ExpressDmrReportBean> expressDmrReportBeans) {
        this.expressDmrReportBeans = expressDmrReportBeans;
        this.mContext = mContext;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return expressDmrReportBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return expressDmrReportBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the bean, when rows are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // If holder not exist then locate all view from UI file.
        if (convertView == null) {
            // inflate UI from XML file
            convertView = layoutInflater.inflate(R.layout.list_express_dmr_report, parent, false);
            // get all UI view
            holder = new ViewHolder();
            holder.txnId = (TextView) convertView
                    .findViewById(R.id.txn_id);
            holder.amount = (TextView) convertView
                    .findViewById(R.id.amount);
            holder.create_date = (TextView) convertView
                    .findViewById(R.id.create_date);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.agentId = (TextView) convertView.findViewById(R.id.agent_id);
            holder.acc_no = (TextView) convertView.findViewById(R.id.acc_no);
            holder.ifsc = (TextView) convertView.findViewById(R.id.ifsc);
            // With the holder kept as the tag, later calls for a recycled row skip the
            // findViewById lookups.
            convertView.setTag(holder);
        }
        else {
            // Every row reaching this branch was inflated above and tagged with a ViewHolder, so
            // the cast holds.
            holder = (ViewHolder) convertView.getTag();
        }
        // get data from arraylist
        final ExpressDmrReportBean expressDmrReportBean = (ExpressDmrReportBean) getItem(position);
        // Set text values
        holder.txnId.setText(String.valueOf(expressDmrReportBean.getAgentOrderId()));
        // Each of the seven views is rewritten on every call, so a recycled row keeps no text from
        // the bean it showed before.
        holder.acc_no.setText(String.valueOf(expressDmrReportBean.getBeneAC()));
        holder.ifsc.setText(String.valueOf(expressDmrReportBean.getIfsc()));
        holder.amount.setText(String.valueOf(expressDmrReportBean.getAmount()));
        holder.status.setText(String.valueOf(expressDmrReportBean.getStatus()));
        holder.create_date.setText(expressDmrReportBean.getCreatedate());
        holder.agentId.setText(expressDmrReportBean.getMemberID());
        return convertView;
    }


    /**
     * Holds one row's seven TextViews; a single instance lives in each inflated row's tag.
     */
    class ViewHolder {
        TextView txnId;
        TextView amount;
        TextView create_date;
        TextView status;
        TextView agentId;
        TextView ifsc;
        TextView acc_no;

    }
}
