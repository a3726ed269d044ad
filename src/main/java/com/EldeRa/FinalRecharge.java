/*
 * Shows the outcome of a recharge on a read-only screen. It reads the member id from "LoginPrefs"
 * and the amount, number, service, operator and status text from the launching intent's extras.
 * The OK button and the back key both open HomeActivity and close this screen.
 */
package com.EldeRa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

public class FinalRecharge extends Activity {
    TextView mobile, amount, type, status, opretor;
    HashMap<String, String> hashMap;
    String userid, Amount, history_id, Ntype, mobileno, promotype, promoamt, promoCode, op_name,circle,optr;
    Button ok_btn;
    String message = "";
    private Dialog dialog;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finalrrecharge);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));

        // The spinner dialog is shown and then dismissed by rechargeSuccess within the same
        // onCreate call, so it closes before the screen is first drawn.
        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);


        SharedPreferences preferences = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
        userid = preferences.getString("memberid", "").toString();
        mobile = (TextView) findViewById(R.id.mobile);
        amount = (TextView) findViewById(R.id.amount);
        type = (TextView) findViewById(R.id.type);
        status = (TextView) findViewById(R.id.status);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        opretor = (TextView) findViewById(R.id.opretor);
        System.out.println("finalrecharge ");
        // getExtras returns null when the intent carries no extras, so the launching code must
        // always supply them.
        Bundle extras = getIntent().getExtras();
        Amount = extras.getString("rcamt");
        history_id = extras.getString("transactionid");
        mobileno = extras.getString("number");
        Ntype = extras.getString("service_name");
        promoamt = extras.getString("promoamt");
        op_name = extras.getString("op_name");
        promoCode = extras.getString("promo");
        promotype = extras.getString("promotype");
        // String concatenation turns a missing "status" or "opmessage" extra into the literal text
        // "null".
        message = extras.getString("status") + " " + extras.getString("opmessage");


        String mm = getString(R.string.domain_name) + "?from=123&message=6%20RSTATUS%20" + userid + "%20" + history_id + "%200%20" + promotype + "%20" + promoCode + "%20" + promoamt;
        System.out.println("welcome.... ");
        dialog.show();
        rechargeSuccess();
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting HomeActivity and calling finish removes this screen from the back
                // stack.
                Intent intent = new Intent(FinalRecharge.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });


    }


    private void rechargeSuccess() {
        mobile.setText(mobileno);
        amount.setText(Amount);
        type.setText(Ntype);
        status.setText(message);
        opretor.setText(op_name);
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // finish and the superclass call both close this activity after HomeActivity has been
        // started.
        startActivity(new Intent(FinalRecharge.this, HomeActivity.class));
        finish();
        super.onBackPressed();

    }
}
