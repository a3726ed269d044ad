package com.EldeRa;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by ProfileActivity when the AEPS KYC status is empty or rejected, with the reason in the
 * extra "rejection" ("" when there is none). Nothing in the app tells more of it, so it shows its
 * title and that reason.
 */
public class AepsKyc extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_kyc);
        getSupportActionBar().setTitle("AEPS KYC");
        TextView rejection = (TextView) findViewById(R.id.rejection);
        rejection.setText(getIntent().getStringExtra("rejection"));
    }
}
