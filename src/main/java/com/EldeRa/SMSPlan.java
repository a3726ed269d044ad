/*
 * Shows the SMS-related recharge plans in a list. It copies from TabPagerActivity.show_list every
 * plan whose "category" equals "SMS Pack" or "Other", ignoring case, and binds the result to a
 * BrowsePlanAdapter.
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

public class SMSPlan extends Fragment {

    ListView sms_listview;
    ArrayList<HashMap<String, String>> sms_list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.browseplans, container, false);

        sms_listview=(ListView)view.findViewById(R.id.browse_list);
        // onCreateView can run again for the same fragment instance, so the list is cleared first;
        // otherwise matching plans would be appended twice.
        sms_list.clear();

        for (int i = 0; i < TabPagerActivity.show_list.size(); i++) {
            // Every map in show_list must contain a "category" key, because a null value here
            // would throw when compareToIgnoreCase is called.
            if(TabPagerActivity.show_list.get(i).get("category").compareToIgnoreCase("SMS Pack")==0
                    || TabPagerActivity.show_list.get(i).get("category").compareToIgnoreCase("Other")==0)
            { sms_list.add(TabPagerActivity.show_list.get(i)); }
        }



        BrowsePlanAdapter browsePlanAdapter = new BrowsePlanAdapter(getActivity(), sms_list);
        sms_listview.setAdapter(browsePlanAdapter);

        return view;
    }
}
