/*
 * Fills a receipt screen from the TransactionVO that comes in the launching intent, and lets the
 * user pass its host response on to SendSMSEmail. onCreate reads the "vo" extra once and copies
 * status, amount, card type, host IDs, reference and date into the layout. It shows the EMI block
 * only when the transaction carries EMI details. onClick then reuses the same stored vo.
 */
package com.Welnonex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.EldeRa.R;
import com.Utility.Utils;
import com.pnsol.sdk.vo.AcquirerEmiDetailsVO;
import com.pnsol.sdk.vo.TransactionVO;

/**
 * Receipt of an approved card transaction, from the "vo" (TransactionVO) and "type" extras of
 * PaymentTransactionActivity. The receipt can be sent by SMS or e-mail from SendSMSEmail.
 */
public class TransactionDetails extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate and read again by onClick, so the send button relies on onCreate having
     * stored it first.
     */
    private TransactionVO vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbpsmpos_activity_transaction_details);
        getSupportActionBar().setTitle("Transaction Details");
        // The intent must carry a TransactionVO under "vo"; every field filled below is read from
        // it.
        vo = (TransactionVO) getIntent().getSerializableExtra("vo");

        ((TextView) findViewById(R.id.trans_type)).setText(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.status)).setText(vo.getStatus());
        ((TextView) findViewById(R.id.amount)).setText(vo.getAmount());
        ((TextView) findViewById(R.id.card_type)).setText(vo.getCardType());
        ((TextView) findViewById(R.id.transaction_id)).setText(vo.getHostResponse().getTransactionId());
        ((TextView) findViewById(R.id.rrn)).setText(vo.getHostResponse().getRrn());
        ((TextView) findViewById(R.id.ref_no)).setText(vo.getMerchantRefNo());
        ((TextView) findViewById(R.id.dateTime)).setText(vo.getTransactionDate());

        AcquirerEmiDetailsVO emi = vo.getEmiDetails();
        // Without EMI details, ll_emi keeps the visibility its layout gives it. With them, a
        // tenure of 6 shows as "6 months", and the monthly amount goes through
        // Utils.getRupeeAmount before " a month" is added.
        if (emi != null) {
            ((LinearLayout) findViewById(R.id.ll_emi)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.bankName)).setText(emi.getAcquirerName());
            ((TextView) findViewById(R.id.emi_tenure)).setText(emi.getTenure() + " months");
            ((TextView) findViewById(R.id.emi_amount)).setText(Utils.getRupeeAmount(emi.getEmiAmount()) + " a month");
        }
        ((Button) findViewById(R.id.send)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, SendSMSEmail.class);
        // Only the host response goes on to the SMS/e-mail screen, under the "response" key, not
        // the whole transaction.
        intent.putExtra("response", vo.getHostResponse());
        startActivity(intent);
    }
}
