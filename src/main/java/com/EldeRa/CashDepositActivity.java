package com.EldeRa;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by HomeActivity's cash deposit tile with no extras. Nothing in the app tells what it
 * holds beyond its name, so it shows its title only.
 */
public class CashDepositActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Cash Deposit");
    }
}
