/*
 * Displays a wallet update result from intent extras (amount, history id, user id, mobile number
 * and type). The OK button leads to MainActivity, while the back key leads to HomeActivity; both
 * close this screen.
 */
package com.EldeRa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

public class FinalWalletUpdate extends Activity {
    TextView mobile, amount, type, status;
    HashMap<String, String> hashMap;
    String userid, Amount, history_id, Ntype, mobileno, message = "";
    Button ok_btn;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finalrrecharge);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));


        mobile = (TextView) findViewById(R.id.mobile);
        amount = (TextView) findViewById(R.id.amount);
        type = (TextView) findViewById(R.id.type);
        status = (TextView) findViewById(R.id.status);
        ok_btn = (Button) findViewById(R.id.ok_btn);

        System.out.println("finalrecharge ");
        // getExtras returns null when the intent carries no extras, so the caller must supply all
        // five keys read below.
        Bundle extras = getIntent().getExtras();
        Amount = extras.getString("amount");
        history_id = extras.getString("history_id");
        userid = extras.getString("userid");
        mobileno = extras.getString("mobileno");
        Ntype = extras.getString("type");

        // The URL joins the domain_name string resource with the user id and history id, and is
        // written to standard output.
        String statusUrl = getString(R.string.domain_name) + "?from=123&message=6%20WSTATUS%20" + userid + "%20" + history_id + "%200" ;
        System.out.println(statusUrl);
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FinalWalletUpdate.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

        });

    }

    /**
     * Puts the user id in the mobile field and "----" in the type field. It shows message, which
     * keeps its empty initial value in the shown code.
     */
    private void rechargeSuccess() {
        mobile.setText(userid);
        amount.setText(Amount);
        type.setText("----");
        status.setText(message);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(FinalWalletUpdate.this, HomeActivity.class));
        finish();
    }

}
