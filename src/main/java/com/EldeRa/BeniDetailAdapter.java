/*
 * Inflates dmr_beneficiary_item for each BenDetailsBean and writes its fields with labels such as
 * "Bank: " and "A/C: ". Each card's button copies that bean's fields into a Bundle, builds a
 * DmrTransferAmount and puts it in frameDmr through the activity's framework FragmentManager, the
 * same manager DMRSendMoney uses for that frame.
 */
package com.EldeRa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One card per beneficiary of the remitter. "Send money" opens DmrTransferAmount for that
 * beneficiary inside frameDmr, with the arguments DmrTransferAmount reads.
 */
public class BeniDetailAdapter extends RecyclerView.Adapter<BeniDetailAdapter.ViewHolder> {
    Context mContext;
    /**
     * Its framework FragmentManager performs the swap into frameDmr.
     */
    Activity activity;
    DmrProfileFrg dmrProfileFrg;
    String mCode;
    /**
     * The caller's list is kept by reference, not copied, so after changing it the caller must
     * notify the adapter; the item count is its size.
     */
    List<BenDetailsBean> data_arr;

    public BeniDetailAdapter(Context mContext, Activity activity, DmrProfileFrg dmrProfileFrg, String mCode, List<BenDetailsBean> data_arr) {
        this.mContext = mContext;
        this.activity = activity;
        this.dmrProfileFrg = dmrProfileFrg;
        this.mCode = mCode;
        this.data_arr = data_arr;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, bankname, accnt_nmbr, ifsc_code, mobile, status;
        Button btn_transfer;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            bankname = itemView.findViewById(R.id.bankname);
            accnt_nmbr = itemView.findViewById(R.id.accnt_nmbr);
            ifsc_code = itemView.findViewById(R.id.ifsc_code);
            mobile = itemView.findViewById(R.id.mobile);
            status = itemView.findViewById(R.id.status);
            btn_transfer = itemView.findViewById(R.id.btn_transfer);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dmr_beneficiary_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener captures this position's bean. The listener is set again on
        // every bind, so a recycled holder always sends its current bean.
        final BenDetailsBean bean = data_arr.get(position);
        holder.name.setText(bean.getName());
        holder.bankname.setText("Bank: " + bean.getBankname());
        holder.accnt_nmbr.setText("A/C: " + bean.getAccnt_nmber());
        holder.ifsc_code.setText("IFSC: " + bean.getIfsc_code());
        holder.mobile.setText("Mobile: " + bean.getMobile());
        holder.status.setText("IMPS: " + bean.getVerification_status());
        holder.btn_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These keys must match the names DmrTransferAmount reads from its arguments.
                Bundle bundle = new Bundle();
                bundle.putString("beniId", bean.getId());
                bundle.putString("remitId", bean.getRemitid());
                bundle.putString("bankName", bean.getBankname());
                bundle.putString("name", bean.getName());
                bundle.putString("accntNmbr", bean.getAccnt_nmber());
                bundle.putString("ifscCode", bean.getIfsc_code());
                bundle.putString("beniMob", bean.getMobile());
                DmrTransferAmount dmrTransferAmount = new DmrTransferAmount();
                dmrTransferAmount.setArguments(bundle);
                // replace plus addToBackStack means Back brings the beneficiary list back into
                // frameDmr.
                activity.getFragmentManager().beginTransaction().replace(R.id.frameDmr, dmrTransferAmount).addToBackStack(null).commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data_arr.size();
    }
}
