/*
 * Lists DTH operators from DTH's static operatorlist in a two-column grid. On a tap, it stores the
 * chosen operator's name and code in DTH's static fields and returns to the previous screen. The
 * choice is kept only in those static fields, with no Intent result. The list is read once in
 * onCreate, so it must be filled before this activity starts.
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
import com.EldeRa.DTH;
import com.EldeRa.R;
import com.Utility.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

public class SelectOperatorDTHActivity extends AppCompatActivity implements OperatorAdapter.ItemListener {
    /**
     * Operator names copied in list order, so a grid position equals an index into
     * DTH.operatorlist.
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

            // Copied once here; later changes to DTH.operatorlist do not reach the grid.
            for (int i=0; i<DTH.operatorlist.size(); i++){
                arrayList.add(DTH.operatorlist.get(i).getOperatorName());
            }

        OperatorAdapter operatorAdapter = new OperatorAdapter(this, arrayList, SelectOperatorDTHActivity.this);
        recyclerView.setAdapter(operatorAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Must run before leaving, since the static fields are the only place the choice
                // is kept; for example, tapping the first cell stores operatorlist.get(0).
                DTH.operatorName = DTH.operatorlist.get(position).getOperatorName();
                DTH.operatorCode = DTH.operatorlist.get(position).getOperatorCode();
                // Returns to the previous screen; the finish() that follows makes sure this one is
                // closed.
                onBackPressed();
                finish();


            }
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Adapter callback that only shows a toast; the selection itself is made in the touch listener
     * above.
     */
    @Override
    public void onItemClick(String item) {
        Toast.makeText(getApplicationContext(), item + " is clicked", Toast.LENGTH_SHORT).show();
    }
}
