/*
 * Each time the view is created, this tab rebuilds its list from the static
 * TabPagerActivity.show_list. It keeps the entries whose "category" equals "3G Pack" ignoring
 * case, and hands them to BrowsePlanAdapter. The entries are the same HashMap objects held in
 * show_list, not copies.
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

/**
 * 3G Pack tab. It lists entries from show_list whose category is "3G Pack", ignoring case.
 */
public class Net3G_Plan extends Fragment {

    ListView net3g_listview;
    ArrayList<HashMap<String, String>> net3g_list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browseplans, container, false);
        net3g_listview = (ListView) view.findViewById(R.id.browse_list);

        // Cleared first because the field outlives the view, so recreating the view would
        // otherwise add every match again.
        net3g_list.clear();
        for (int i = 0; i < TabPagerActivity.show_list.size(); i++) {
            // Equal only when the texts match apart from case: "3g pack" matches, "3G Packs" does
            // not.
            if (TabPagerActivity.show_list.get(i).get("category").compareToIgnoreCase("3G Pack") == 0) {
                net3g_list.add(TabPagerActivity.show_list.get(i));
            }
        }

        BrowsePlanAdapter browsePlanAdapter = new BrowsePlanAdapter(getActivity(), net3g_list);
        net3g_listview.setAdapter(browsePlanAdapter);
        return view;
    }
}
