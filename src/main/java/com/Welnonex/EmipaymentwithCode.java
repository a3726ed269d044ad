/*
 * Shows the activity_emipaymentwith_code layout; it reads no extras and sets no listeners.
 */
package com.Welnonex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.EldeRa.R;

public class EmipaymentwithCode extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emipaymentwith_code);
    }
}
