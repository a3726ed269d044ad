/*
 * Lists the tariff voucher and top-up plans taken from the shared download in TabPagerActivity.
 */
package com.EldeRa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

public class Topup_plan extends Fragment {

    ArrayList<HashMap<String , String>> topup_list = new ArrayList<HashMap<String, String>>();
    ListView topup_listview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browseplans, container, false);
        topup_listview = (ListView)view.findViewById(R.id.browse_list);

        System.out.println(TabPagerActivity.show_list.size());

        // Cleared each time the view is created, so rebuilding the page does not duplicate entries
        // from an earlier pass.
        topup_list.clear();
        for(int i = 0; i< TabPagerActivity.show_list.size(); i++) {

            // The category match ignores case, so "TOPUP" or "tariff voucher" are kept. A plan
            // with any other category is left out.
            if (TabPagerActivity.show_list.get(i).get("category").compareToIgnoreCase("Tariff Voucher") == 0  ||  TabPagerActivity.show_list.get(i).get("category").compareToIgnoreCase("Topup") == 0) {
                topup_list.add(TabPagerActivity.show_list.get(i));
            }
        }

        // show_list is read only here, so plans that arrive later appear only when this view is
        // created again.
        BrowsePlanAdapter bAdapter= new BrowsePlanAdapter(getActivity(),
                topup_list);
        topup_listview.setAdapter(bAdapter);
        return  view;
    }
}
