/*
 * Shows a drawer screen with five plan tabs tied to a ViewPager, then downloads plans for the
 * operator and circle passed in the Intent. onCreate reads login values and extras, builds the
 * tabs and pager, shows a spinner dialog and calls downloadData, which sends a "bplan" request on
 * a background thread. Parsed plans go into list. setList copies the matching entries into the
 * static show_list on the UI thread and resets the pager adapter, and tab fragments such as
 * Topup_plan read show_list when their views are created. The worker thread sends all of its
 * messages through showToast.
 */
package com.EldeRa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabPagerActivity extends MainActivity {

    /**
     * Tab titles in pager order. TabsPagerAdapter.getCount returns 5 and maps index 0 to 4 to
     * fragments, so adding or removing a title here must be matched there.
     */
    private String[] tabs = { "ALL PLANS", "Tariff Voucher", "2G Pack","3G Pack","SMS Pack" };
    private TabsPagerAdapter mAdapter;
    private Dialog dialog;
    ViewPager viewPager;
    String op_name, circle_name,  circle_code,op_code;
    String memberid,membertype;
    Context ctx = this;
    /**
     * Static so fragments can read the filtered plans without a reference to this activity.
     * setList clears and refills it, so it holds only the most recent download.
     */
    public static ArrayList<HashMap<String, String>> show_list = new ArrayList<HashMap<String, String>>();
    /**
     * Every plan parsed from the last successful response, before the operator and circle filter
     * in setList.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    TabLayout tabLayout ;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.activity_tab_pager, null, false);
        drawer.addView(customView, 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setTitle("All Plans");

        SharedPreferences pref = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
        memberid = pref.getString("memberid", "").toString();
        membertype = pref.getString("MemberTypeId", "").toString();

        // The operator and circle names are copied into each plan map and compared later in
        // setList, while the codes are sent in the request.
        op_name = getIntent().getStringExtra("op_name");
        op_code = getIntent().getStringExtra("operator");
        circle_name = getIntent().getStringExtra("circle_name");
        circle_code = getIntent().getStringExtra("circlepic");
        System.out.println("bplan codes "+op_code+",cf"+circle_code);

        tabLayout = findViewById(R.id.tab_layout);

        for (String tab_name : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab_name));
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(Color.BLACK);
        tabLayout.setTabTextColors(Color.DKGRAY, Color.parseColor("#FFFFFF"));

        // Initilization
        viewPager = findViewById(R.id.pager);
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(mAdapter);

        // Both listeners are needed: swiping moves the tab indicator, and tapping a tab moves the
        // pager, so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The spinner dialog stays up until the download thread dismisses it, whether parsing
        // succeeds or fails.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.show();
        downloadData();
    }

    private void downloadData() {
        settings = getSharedPreferences(getString(R.string.sharedlogin),MODE_PRIVATE);

        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();

        // key and data are parallel lists: entry i of key names entry i of data, so both must be
        // appended in the same order. For example, index 5 pairs "operatorid" with op_code.
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();

        data.add(getString(R.string.domain_name));
        data.add("bplan");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(op_code);
        data.add(circle_code);
        data.add(getResources().getString(R.string.long_code));

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("operatorid");
        key.add("circleid");
        key.add("LongCode");

        // The network call and parsing run on a plain thread, so all UI work from here goes
        // through showToast and setList, which post to the UI thread.
        new Thread() {
            public void run() {
                GetResponce responce = new GetResponce(ctx, key, data);

                try {
                    String result = responce.execute().get().toString();
                    // result carries no "Toast" marker unless the server text contains one, so it
                    // is normally only logged.
                    showToast(result);
                    JSONObject jsnobject = new JSONObject(result);
                    JSONArray jsonArray = jsnobject.getJSONArray("bplan");

                    JSONObject first = jsonArray.getJSONObject(0);
                    // Only the first array element's ResponseCode decides success. Any code
                    // containing the character 1 counts, so both "1" and "10" pass.
                    if(first.getString("ResponseCode").contains("1")){
                        System.out.println("json bplan "+jsonArray);

                        // Cleared before refilling so plans from an earlier response are not kept
                        // alongside the new ones.
                        list.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject bplan_obj = jsonArray.getJSONObject(i);

                            HashMap<String , String> map = new HashMap<String, String>();
                            map.put("Price", bplan_obj.optString("price"));
                            map.put("Validity",bplan_obj.optString("validity"));
                            map.put("Description",bplan_obj.optString("description"));
                            // OperatorName and CircleName come from the Intent extras rather than
                            // the response, and setList filters on them.
                            map.put("OperatorName" ,op_name);
                            map.put("ServiceType", "Prepaid");
                            map.put("CircleName", circle_name);
                            map.put("category", bplan_obj.optString("category"));

                            list.add(map);

                        }
                        showToast("List-" + list.toString());
                        setList();
                    }else{
                        dialog.dismiss();
                        String respstatus=first.getString("ResponseStatus");
                        // A status mentioning an inactive account sends the user to Login. The
                        // "Toast " prefix on these messages makes showToast display them instead
                        // of logging them.
                        if(respstatus.contains("Your account not active"))
                        {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            Intent intent = new Intent(getApplicationContext(), Login.class);
                            startActivity(intent);

                        }else{
                            showToast("Toast " + respstatus);
                        }

                    }


                } catch (InterruptedException e) {
                    // Prefixed so that showToast displays them. A JSONException, including a
                    // missing "bplan" key or an empty array at getJSONObject(0), is only printed.
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached after every branch and every caught exception, so the spinner closes
                // even when nothing was parsed.
                dialog.dismiss();
            }
        }.start();
    }

    /**
     * Messages containing "Toast" anywhere are shown, using the text from the first space onward.
     * For "Toast ExecutionException" that text is " ExecutionException", with its leading space.
     * Other text is logged under the tag "result".
     */
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                if(toast.contains("Toast")) {

                    Toast.makeText(ctx, toast.substring(toast.indexOf(' ')), Toast.LENGTH_SHORT).show();
                }
                else{
                    Log.d("result", toast);
                }
            }
        });

    }

    /**
     * Runs on the UI thread because it replaces the pager's adapter. It keeps only the maps whose
     * OperatorName and CircleName equal op_name and circle_name.
     */
    public void setList(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show_list.clear();
                for(int i=0; i<list.size(); i++){
                    if(list.get(i).get("OperatorName").compareTo(op_name) == 0 &&  list.get(i).get("CircleName").compareTo(circle_name) == 0)
                        show_list.add(list.get(i));
                }

                // With no matches, the current adapter is left in place. Otherwise a new
                // TabsPagerAdapter replaces it after show_list has been refilled.
                if(show_list.size() != 0) {
                    // Initilization
                    mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(mAdapter);
                }
            }
        });




    }

    @Override
    public void onBackPressed()
    {
        // Returns to Mobile with the values held in Mobile's static fields, then finishes this
        // activity so it is not left on the back stack.
        Intent myintent=new Intent(ctx,Mobile.class);
        Bundle bundle = new Bundle();
        bundle.putString("mobile", Mobile.mobile);
        bundle.putString("circlename", Mobile.circlename);
        bundle.putString("circlecode", Mobile.circlecode);
        bundle.putString("operatorname",Mobile.operatorname);
        bundle.putString("operatorcode",Mobile.operatorcode);
        bundle.putString("amt",Mobile.amt);
        myintent.putExtras(bundle);
        startActivity(myintent);
        finish();
    }
}
