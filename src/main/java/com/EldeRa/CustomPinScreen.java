/*
 * Shows the activity_custom_pin_screen layout and adds no behaviour of its own.
 */
package com.EldeRa;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CustomPinScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_pin_screen);
    }
}
