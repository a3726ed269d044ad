/*
 * Feeds an AdapterView one row per withdraw request bean, inflating each row from a layout and
 * filling six text fields from the bean at that position. The constructor keeps the caller's list
 * itself, not a copy. getCount and getItem therefore read that same list, and edits to it appear
 * once the caller calls notifyDataSetChanged. getView recycles rows through a holder kept in each
 * row's tag, so findViewById runs only when a row is first inflated.
 */
package com.Meldeto;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SydeTia.WithdrawRequestBean;
import com.EldeRa.R;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRequestAdapter extends BaseAdapter {
    /**
     * The empty list set here is replaced by the constructor argument; if null is passed there,
     * getCount throws.
     */
    List<WithdrawRequestBean> withdrawRequestBeans = new ArrayList<>();

    private Context mContext;
    private LayoutInflater layoutInflater;

    public WithdrawRequestAdapter(Context context, List<WithdrawRequestBean> beans) {
        withdrawRequestBeans = beans;
        mContext = context;
        // The inflater is looked up once here and reused by every getView call.
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return withdrawRequestBeans.size();

    }

    @Override
    public Object getItem(int position) {
        return withdrawRequestBeans.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so an id stays tied to a bean only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // attachToRoot is false so the row gets the parent's layout params while the
            // AdapterView adds it to the parent itself.
            convertView = layoutInflater.inflate(R.layout.list_withdraw_request, parent, false);
            holder = new ViewHolder();

            holder.txnId = (TextView) convertView.findViewById(R.id.txnId_withdrawRequest);
            holder.amount = (TextView) convertView.findViewById(R.id.amount_withdrawRequest);
            holder.bankName = (TextView) convertView.findViewById(R.id.bankName_withdrawRequest);
            holder.accNum = (TextView) convertView.findViewById(R.id.accNum_withdrawRequest);
            holder.appDate = (TextView) convertView.findViewById(R.id.approveDate_withdrawRequest);
            holder.status = (TextView) convertView.findViewById(R.id.status_withdrawRequest);
            // Storing the holder as the tag lets a recycled row skip the six findViewById lookups
            // on its next use.
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        WithdrawRequestBean wbean = (WithdrawRequestBean) getItem(position);


        // Every field is written on each call, so a recycled row never keeps text from the bean it
        // showed before.
        holder.txnId.setText(wbean.getTxnid());
        holder.amount.setText(String.valueOf(wbean.getAmount()));
        holder.bankName.setText(String.valueOf(wbean.getBank()));
        holder.accNum.setText(wbean.getAc());
        holder.appDate.setText(wbean.getAdate());
        holder.status.setText(wbean.getStattus());
        // Logs the bank value under the tag "bank..." each time a row is bound.
        Log.d("bank...",String.valueOf(wbean.getBank()));

        return convertView;
    }

    /**
     * Caches the six TextViews of one row; each inflated row carries its own instance in its tag.
     */
    class ViewHolder {
        TextView txnId, amount, bankName, accNum, appDate, status;
    }
}
