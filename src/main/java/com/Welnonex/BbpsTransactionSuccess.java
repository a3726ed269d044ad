/*
 * Displays the details of a completed BBPS payment passed in by the caller. onCreate copies ten
 * string extras into fields. init then sets up the toolbar with a back arrow, looks up the
 * matching TextViews and writes each field into its view.
 */
package com.Welnonex;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.EldeRa.R;

public class BbpsTransactionSuccess extends AppCompatActivity {

    /**
     * These fields hold the extras between onCreate and init; getStringExtra leaves a field null
     * when the caller did not put that key, and init then passes null to the matching view's
     * setText.
     */
    private String Sipay_id, Sagent_id, Sopr_id, Saccount_no, Ssp_key, Strans_amt, Scharged_amt, Sopening_bal, Sdatetime, Sstatus;
    private TextView ipay_id;
    private TextView agent_id;
    private TextView opr_id;
    private TextView sp_key;
    private TextView dateTime;
    private TextView status;
    private Button take_ss;
    private LinearLayout rootcontent;
    private Toolbar toolbar;
    private TextView opening_bal;
    private TextView trans_amt;
    private TextView charged_amt;
    private TextView account_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbps_transaction_success);

        // Every extra is read as a string, so the caller must put the amounts and balance as
        // String values; a number put under one of these keys reads back as null.
        Intent intent = getIntent();
        Sipay_id = intent.getStringExtra("ipay_id");
        Sagent_id = intent.getStringExtra("agent_id");
        Sopr_id = intent.getStringExtra("opr_id");
        Saccount_no = intent.getStringExtra("account_no");
        Ssp_key = intent.getStringExtra("sp_key");
        Strans_amt = intent.getStringExtra("trans_amt");
        Scharged_amt = intent.getStringExtra("charged_amt");
        Sopening_bal = intent.getStringExtra("opening_bal");
        Sdatetime = intent.getStringExtra("datetime");
        Sstatus = intent.getStringExtra("status");

        // init must run after the extras are read because it copies these fields straight into the
        // views.
        init();

    }

    /**
     * Each view id must exist in activity_bbps_transaction_success, or findViewById returns null
     * and the setText that follows throws.
     */
    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("BBPS Transaction Successfull");
        getSupportActionBar().setHomeButtonEnabled(true); // for back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ipay_id=(TextView)findViewById(R.id.ipay_id);
        agent_id=(TextView)findViewById(R.id.agent_id);
        opr_id=(TextView)findViewById(R.id.opr_id);
        account_no=(TextView)findViewById(R.id.account_no);
        sp_key=(TextView)findViewById(R.id.sp_key);
        trans_amt=(TextView)findViewById(R.id.trans_amt);
        charged_amt=(TextView)findViewById(R.id.charged_amt);
        opening_bal=(TextView)findViewById(R.id.opening_bal);
        dateTime=(TextView)findViewById(R.id.dateTime);
        status=(TextView)findViewById(R.id.status);

        take_ss=(Button) findViewById(R.id.take_ss);

        rootcontent=(LinearLayout)findViewById(R.id.rootcontent);

        ipay_id.setText(Sipay_id);
        agent_id.setText(Sagent_id);
        opr_id.setText(Sopr_id);
        account_no.setText(Saccount_no);
        sp_key.setText(Ssp_key);
        trans_amt.setText(Strans_amt);
        charged_amt.setText(Scharged_amt);
        opening_bal.setText(Sopening_bal);
        dateTime.setText(Sdatetime);
        status.setText(Sstatus);

    }
}
