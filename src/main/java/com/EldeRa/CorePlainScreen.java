package com.EldeRa;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain screen for the activities the code starts by name only: shows its title (the label in
 * the manifest) and the extras it was started with, one "key: value" a line.
 */
public abstract class CorePlainScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_plain_screen);
        ((TextView) findViewById(R.id.core_title)).setText(getTitle());
        StringBuilder details = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                details.append(key).append(": ").append(extras.get(key)).append("\n");
            }
        }
        ((TextView) findViewById(R.id.core_details)).setText(details.toString());
    }
}
