/*
 * Shows the plan list held in TabPagerActivity.show_list inside a fragment: onCreateView inflates
 * the browseplans layout, finds its ListView and binds a BrowsePlanAdapter over that shared static
 * list, so the list must be filled before the fragment's view is created.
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

public class BrowsePlan extends Fragment {

	ListView allplan_listview;
	ArrayList<HashMap<String, String>> allplan_list = new ArrayList<HashMap<String, String>>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.browseplans, container, false);
		allplan_listview = (ListView) rootView.findViewById(R.id.browse_list);
		System.out.println(TabPagerActivity.show_list.size());
		BrowsePlanAdapter adapter = new BrowsePlanAdapter(getActivity(), TabPagerActivity.show_list);
		allplan_listview.setAdapter(adapter);
		return rootView;
	}

}
