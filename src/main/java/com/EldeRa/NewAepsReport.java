package com.EldeRa;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by ReportsActivity's new AEPS report entry with no extras. Nothing in the app tells what
 * it holds beyond its name, so it shows its title only.
 */
public class NewAepsReport extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("New AEPS Report");
    }
}
