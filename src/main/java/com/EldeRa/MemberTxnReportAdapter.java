/*
 * Binds transaction rows into member_txn_report item views and filters them by date. It keeps two
 * lists: data is the caller's own list object and drives what the list shows, while arraylist is a
 * copy taken at construction that filter rebuilds data from. filter also casts ctx to
 * MemberDmrReport to toggle its norecord view, so the adapter must be created with that activity
 * as context.
 */
package com.EldeRa;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class MemberTxnReportAdapter extends BaseAdapter {

    Context ctx;
    SharedPreferences settings;
    private Dialog dialog;
    private LayoutInflater inflater = null;
    ArrayList<MemberTxnBinder> data;
    /**
     * The full, unfiltered rows, copied once in the constructor; filter reads from it and never
     * changes it.
     */
    ArrayList<MemberTxnBinder> arraylist;

    public MemberTxnReportAdapter(Context ctx, ArrayList<MemberTxnBinder> data_arr) {

        this.ctx = ctx;
        // Aliases the activity's list, so clearing or refilling data here changes data_arr too.
        data = data_arr;

        this.arraylist = new ArrayList<MemberTxnBinder>();
        this.arraylist.addAll(data_arr);

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
    }
    @Override
    public int getCount() {
        // Follows the filtered list, so the row count shrinks after a date filter.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself, not the row object.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(ctx);
        // A new view is inflated on every call; convertView is not reused, and no parent is
        // passed.
        convertView = inflater.inflate(R.layout.member_txn_report, null);

        TextView txt_memid, txt_sender_mob, txt_receiver_mob, txt_accnt_nmbr, txt_amount, txt_status, txt_refno, txt_txnid, txt_date;

       txt_memid = (TextView) convertView.findViewById(R.id.mem_id);
       txt_sender_mob = (TextView) convertView.findViewById(R.id.sender_mob);
       txt_receiver_mob = (TextView) convertView.findViewById(R.id.receiver_mob);
       txt_accnt_nmbr = (TextView) convertView.findViewById(R.id.accnt_nmbr);
       txt_amount = (TextView) convertView.findViewById(R.id.amount);
       txt_status = (TextView) convertView.findViewById(R.id.status);
       txt_refno = (TextView) convertView.findViewById(R.id.ref_no);
       txt_txnid = (TextView) convertView.findViewById(R.id.txnid);
       txt_date = (TextView) convertView.findViewById(R.id.date);

       txt_memid.setText(data.get(position).getMemid());
       txt_sender_mob.setText(data.get(position).getSender_mob());
       txt_receiver_mob.setText(data.get(position).getReceiver_name());
       txt_accnt_nmbr.setText(data.get(position).getAccntno());
       txt_amount.setText(data.get(position).getAmount());
       txt_status.setText(data.get(position).getStatus());
       txt_refno.setText(data.get(position).getRefno());
       txt_txnid.setText(data.get(position).getTxnid());
       txt_date.setText(data.get(position).getDate());

        return convertView;
    }

    /**
     * Rebuilds data from arraylist. Empty text restores every row. Otherwise, with byDate true,
     * it keeps rows whose trimmed date equals the text ignoring case; with byDate false it keeps none.
     * norecord is shown whenever the result is empty.
     */
    public void filter(String charText, boolean byDate) {
        // Lowercasing only affects the empty check below, because the date comparison already
        // ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        // Cleared before rebuilding so rows from an earlier filter do not remain.
        data.clear();

        if (charText.length() == 0) {
            if (arraylist.size() == 0) {
                ((MemberDmrReport) ctx).norecord
                        .setVisibility(View.VISIBLE);
            } else {
                ((MemberDmrReport) ctx).norecord
                        .setVisibility(View.GONE);
            }
            data.addAll(arraylist);
        } else {
            for (MemberTxnBinder row : arraylist) {
                if (byDate) {
                    // Only the row's date is trimmed; the picked text is compared as given.
                    if (row.getDate().trim().equalsIgnoreCase(charText))
                        data.add(row);
                }
            }
            if (data.size() == 0) {
                ((MemberDmrReport) ctx).norecord
                        .setVisibility(View.VISIBLE);
            } else {
                ((MemberDmrReport) ctx).norecord
                        .setVisibility(View.GONE);
            }
        }
        // Tells the list to re-query getCount and getView for the rebuilt rows.
        notifyDataSetChanged();
    }

}
