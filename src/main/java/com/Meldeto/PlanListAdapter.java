/*
 * Feeds a ListView with one row per PlanBean describing a plan purchase: member id and name,
 * member type, number of ids, price, transaction id, status, request date and activation date.
 * getView reuses recycled rows through a ViewHolder kept in the tag and then writes each of the
 * nine views. A value whose text is "null", in any letter case, is shown as an empty string, so
 * missing fields appear blank.
 */
package com.Meldeto;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SydeTia.PlanBean;
import com.EldeRa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlanListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * The constructor replaces this list with its argument, so the adapter reads the caller's list
     * directly.
     */
    List<PlanBean> planList=new ArrayList<>();

    /**
     * Fetches the LayoutInflater once here so that getView can reuse it for every row.
     */
    public PlanListAdapter(Context mContext, List<PlanBean> planBeans) {
        this.planList = planBeans;
        this.mContext = mContext;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return planList.size();
    }

    @Override
    public Object getItem(int position) {
        return planList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, which is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // If holder not exist then locate all view from UI file.
        if (convertView == null) {
            // inflate UI from XML file
            convertView = layoutInflater.inflate(R.layout.list_purchase_plan, parent,false);
            // get all UI view
            holder = new ViewHolder();
            // Tagging before the lookups works because the tag holds the same holder object that
            // the following lines fill in.
            convertView.setTag(holder);
            holder.member_id = (TextView) convertView.findViewById(R.id.member_id);
            holder.member_name = (TextView) convertView.findViewById(R.id.member_name);
            holder.for_member = (TextView) convertView.findViewById(R.id.for_member);
            holder.number_of_id = (TextView) convertView.findViewById(R.id.number_of_id);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.transaction_id = (TextView) convertView.findViewById(R.id.transaction_id);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.request_date = (TextView) convertView.findViewById(R.id.request_date);
            holder.active_date = (TextView) convertView.findViewById(R.id.active_date);
        }
        else {
            // Rows reaching this branch were tagged above, so the cast holds.
            holder = (ViewHolder) convertView.getTag();
        }
        // get data from arraylist
        final PlanBean planBean = (PlanBean) getItem(position);
        // Set text values, showing "null" values as empty
        Log.d("Xmember",planBean.getMemberId());
        // The test is on text: a value equal to "null" or "NULL" becomes "", and anything else is
        // shown as it is.
        if(planBean.getMemberId().equalsIgnoreCase("null")){
            holder.member_id.setText("");
        }else {
            holder.member_id.setText(planBean.getMemberId());
        }
        if(planBean.getMemberName().equalsIgnoreCase("null")){
            holder.member_name.setText("");
        }else {
            holder.member_name.setText(planBean.getMemberName());
        }
        if(planBean.getMembertype().equalsIgnoreCase("null")){
            holder.for_member.setText("");
        }else {
            holder.for_member.setText(planBean.getMembertype());
        }
        // Wrapping in String.valueOf sends these getters through the same text test; if one yields
        // a null reference it becomes "null" and so shows blank, for example an absent amount
        // gives an empty price.
        if(String.valueOf(planBean.getIdpurchase()).equalsIgnoreCase("null")){
            holder.number_of_id.setText("");
        }else {
            holder.number_of_id.setText(String.valueOf(planBean.getIdpurchase()));
        }
        if(String.valueOf(planBean.getAmount()).equalsIgnoreCase("null")){
            holder.price.setText("");
        }else {
            holder.price.setText(String.valueOf(planBean.getAmount()));
        }
        if(planBean.getTranId().equalsIgnoreCase("null")){
            holder.transaction_id.setText("");
        }else {
            holder.transaction_id.setText(planBean.getTranId());
        }
        if(String.valueOf(planBean.getActiveStatus()).equalsIgnoreCase("null")){
            holder.status.setText("");
        }else {
            holder.status.setText(String.valueOf(planBean.getActiveStatus()));
        }
        if(planBean.getRequestDate().equalsIgnoreCase("null")){
            holder.request_date.setText("");
        }else {
            holder.request_date.setText(planBean.getRequestDate());
        }
        if(String.valueOf(planBean.getActiveDate()).equalsIgnoreCase("null")){
            holder.active_date.setText("");
        }else {
            // Each view gets either its value or "", so a recycled row keeps nothing from its
            // previous bean.
            holder.active_date.setText(String.valueOf(planBean.getActiveDate()));
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa");
        String createdDateString="1542700490000";
        Date createdDate = null;
        try {
            createdDate = dateFormat.parse(createdDateString);
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
            String createdDateStr = formatter.format(createdDate);
            Log.d("Xdate",createdDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds one row's nine TextViews; it is static because it needs no reference to the adapter.
     */
    public static class ViewHolder {
        public TextView member_id;
        public TextView member_name;
        public TextView for_member;
        public TextView number_of_id;
        public TextView price;
        public TextView transaction_id;
        public TextView status;
        public TextView request_date;
        public TextView active_date;
    }
}
