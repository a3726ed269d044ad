/*
 * Shows mobile recharge operators in a two-column grid and records the one the user taps. The
 * names come from Mobile's static Prepaid list when Mobile.servicetype is "1" and from Postpaid
 * when it is "2". The tap handler uses the grid position to copy that operator's name and code
 * into Mobile's static fields, then opens CircleActivity. Grid positions therefore have to line up
 * with the indexes of the list the names were copied from.
 */
package com.Welnonex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Meldeto.OperatorAdapter;
import com.SydeTia.OperatorBean;
import com.EldeRa.Mobile;
import com.EldeRa.R;
import com.Utility.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

public class SelectOperatorActivity  extends AppCompatActivity implements OperatorAdapter.ItemListener {
    /**
     * Raw list of operator name strings given to the adapter; its order mirrors the source list,
     * so a grid position is also a list index.
     */
    List arrayList;
    RecyclerView recyclerView;
    private List<OperatorBean> List;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operator);
        recyclerView  = findViewById(R.id.recyclerView);
        arrayList = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Operator");

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Any other service type leaves the list empty, so the grid shows nothing.
        if (Mobile.servicetype.equalsIgnoreCase("1")){

            for (int i = 0; i < Mobile.Prepaid.size(); i++) {
                arrayList.add(Mobile.Prepaid.get(i).getOperatorName());
            }
        }else if(Mobile.servicetype.equalsIgnoreCase("2")){
            for (int i=0; i<Mobile.Postpaid.size(); i++){
                arrayList.add(Mobile.Postpaid.get(i).getOperatorName());
            }
        }


        OperatorAdapter operatorAdapter = new OperatorAdapter(this, arrayList, SelectOperatorActivity.this);
        recyclerView.setAdapter(operatorAdapter);

        // Taps are handled here through RecyclerTouchListener, not through the adapter's
        // ItemListener callback.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Take the operator from the list that is shown for the current service type
                if (Mobile.servicetype.equalsIgnoreCase("2")) {
                    // The position indexes the same list the names came from; for example, tapping
                    // the third cell with service type 2 reads Postpaid.get(2).
                    Mobile.operatorname = Mobile.Postpaid.get(position).getOperatorName();
                    Mobile.operatorcode = Mobile.Postpaid.get(position).getOperatorCode();
                } else {
                    Mobile.operatorname = Mobile.Prepaid.get(position).getOperatorName();
                    Mobile.operatorcode = Mobile.Prepaid.get(position).getOperatorCode();
                }

                // Calling finish() after starting CircleActivity removes this screen from the back
                // stack, so going back from CircleActivity skips it.
                Intent intent = new Intent(SelectOperatorActivity.this, CircleActivity.class);
                startActivity(intent);
                finish();


            }
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * OperatorAdapter callback; it only shows a toast and sets no operator.
     */
    @Override
    public void onItemClick(String item) {
        Toast.makeText(getApplicationContext(), item + " is clicked", Toast.LENGTH_SHORT).show();
    }
}
