/*
 * Shows a selectable list of circles. initView binds a CircleAdapter over Mobile.Circle to the
 * ListView, and onCreate then installs the toolbar titled "Select Circle" with a back arrow.
 */
package com.Welnonex;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Meldeto.CircleAdapter;
import com.EldeRa.Mobile;
import com.EldeRa.R;

public class CircleActivity extends AppCompatActivity {

    private ListView circleList;
    private CircleAdapter circleAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        initView();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Select Circle");
        getSupportActionBar().setHomeButtonEnabled(true); // for back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initView() {
        circleList = findViewById(R.id.circleList);
        // The same activity instance fills both of the adapter's first two parameters.
        circleAdapter = new CircleAdapter(CircleActivity.this, CircleActivity.this, Mobile.Circle);
        circleList.setAdapter(circleAdapter);
    }
}
