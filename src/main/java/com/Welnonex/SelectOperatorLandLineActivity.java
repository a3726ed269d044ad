/*
 * Lists the landline operators held in LandLine.operatorlist as a two-column grid of names. On a
 * tap, it copies the chosen operator's name and code into LandLine's static operatorName and
 * operatorCode, then closes. The list is read once in onCreate, so it must be filled before this
 * screen opens. The choice is handed back only through those static fields, not through an Intent
 * result.
 */
package com.Welnonex;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Meldeto.OperatorAdapter;
import com.SydeTia.OperatorBean;
import com.EldeRa.LandLine;
import com.EldeRa.R;
import com.Utility.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

public class SelectOperatorLandLineActivity extends AppCompatActivity implements OperatorAdapter.ItemListener {

    RecyclerView recyclerView;

    private List<OperatorBean> List;


    List arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operator);
        recyclerView = findViewById(R.id.recyclerView);
        arrayList = new ArrayList();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(gridLayoutManager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Select Operator");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Names are copied in list order, so adapter position i matches operatorlist index i,
        // which the tap handler below relies on.
        for (int i = 0; i < LandLine.operatorlist.size(); i++) {
            arrayList.add(LandLine.operatorlist.get(i).getOperatorName());
        }

        OperatorAdapter operatorAdapter = new OperatorAdapter(this, arrayList, this);
        recyclerView.setAdapter(operatorAdapter);


        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // This indexes operatorlist directly by the tapped position, which lines up only
                // while the list is unchanged since the adapter was built.
                LandLine.operatorName = LandLine.operatorlist.get(position).getOperatorName();
                LandLine.operatorCode = LandLine.operatorlist.get(position).getOperatorCode();

                onBackPressed();
                finish();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


    }

    @Override
    public void onItemClick(String item) {
        // OperatorAdapter calls this back with the tapped name, and it only shows a toast; the
        // selection itself is stored by the touch listener above.
        Toast.makeText(getApplicationContext(), item + " is clicked", Toast.LENGTH_SHORT).show();
    }


}
