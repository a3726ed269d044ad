/*
 * Shows the member's fund requests, fetched from the "listfundrequest" operation, inside the
 * inherited navigation drawer screen. getListData sends mcode, device ID, IP and the long code on
 * a worker thread and blocks for the reply. When the first element's ResponseCode contains "1",
 * every element becomes a map in contents, and setList binds them through ListViewAdapter on the
 * UI thread. Otherwise the ResponseStatus is toasted, and an inactive account is sent to Login.
 * The loading dialog is shown before the request and dismissed on every path.
 */
package com.EldeRa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListFundRequest extends MainActivity {
    private Dialog dialog;
    /**
     * Filled by the worker thread in getListData and read by ListViewAdapter. The map keys
     * ("mamberid", "amount", etc.) must match those read in getView.
     */
    ArrayList<HashMap<String, String>> contents = new ArrayList<HashMap<String, String>>();
    Context ctx = this;
    ListView lv;
    RelativeLayout norecordlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_list_fund_request, null, false);
        // Uses the inherited drawer, which must already be non-null here. Index 0 puts this view
        // first, as the main content of a DrawerLayout.
        drawer.addView(view, 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The drawer is looked up again so the toggle below binds to the layout's drawer_layout.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setTitle("Wallet Transaction Report");
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);

        norecordlayout = (RelativeLayout) findViewById(R.id.norecord);
        lv = (ListView) findViewById(R.id.listfund);
        // Called after lv and norecordlayout are found, because setList uses both.
        getListData();
    }

    private void getListData() {
        dialog.show();
        // Assigns the inherited settings field from the same login preference file used for mcode
        // elsewhere.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add("listfundrequest");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(getResources().getString(R.string.long_code));
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("LongCode");
        // key and data stay index-aligned; six pairs, ending with LongCode.
        Thread t = new Thread() {
            @Override
            public void run() {


                GetResponce getResponce = new GetResponce(ListFundRequest.this, key, data);
                try {

                    // Blocks this worker thread until the request completes.
                    String result = getResponce.execute().get().toString();

                    // The raw response is only logged unless it happens to contain "Toast".
                    showToast(result);
                    JSONArray requests = new JSONObject(result).getJSONArray("listfundrequest");
                    // The first element's ResponseCode decides for the whole list. Since contains
                    // is used, "1" and "10" both count as success.
                    JSONObject resultObject = requests.getJSONObject(0);
                    if (resultObject.getString("ResponseCode").contains("1")) {
                        // The loop starts at 0, so the element holding the response code is also
                        // shown as a row.
                        for (int i = 0; i < requests.length(); i++) {

                            JSONObject request = requests.getJSONObject(i);

                            HashMap<String, String> hmc = new HashMap<String, String>();
                            hmc.put("mamberid", request.getString("MemberID"));
                            hmc.put("amount", request.getString("Amount"));
                            hmc.put("bankname", request.getString("BankName"));
                            hmc.put("paymode", request.getString("PaymentMode"));
                            hmc.put("chequeorddno", request.getString("ChequeOrDDNumber"));
                            hmc.put("recbank", request.getString("ReceiverBank"));
                            hmc.put("reqstatus", request.getString("RequestStatus"));
                            hmc.put("reqdate", request.getString("RequestDate"));

                            contents.add(hmc);
                        }
                        setList();


                    } else {
                        dialog.dismiss();
                        // An inactive-account status shows a re-login message and opens Login; any
                        // other status is shown as a toast.
                        if (resultObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(getApplicationContext(), Login.class));
                        } else
                            showToast("Toast " + resultObject.getString("ResponseStatus"));

                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // On a JSON error setList is not called, so the list and the no-record layout
                    // keep their previous state.
                    e.printStackTrace();
                }
                // Runs on success and on every caught exception.
                dialog.dismiss();
            }
        };
        t.start();
    }

    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                // messages starting with "Toast" are shown to the user, others are only logged
                if (toast.contains("Toast")) {
                    String message = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Sets a new adapter on each call and shows the no-record layout only when contents is empty.
     * It closes the dialog if it is still open.
     */
    public void setList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lv.setAdapter(new ListViewAdapter());

                if (contents.size() == 0) {
                    norecordlayout.setVisibility(View.VISIBLE);
                } else {
                    norecordlayout.setVisibility(View.GONE);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads contents directly, so row count and data always match the current list.
     */
    class ListViewAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public ListViewAdapter() {
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position, and the holder only collects its views for
            // this call.
            ViewHolder holder = new ViewHolder();
            View rowView = inflater.inflate(R.layout.listfundrequestlayoutitems, null);
            holder.memberid = (TextView) rowView.findViewById(R.id.mmbrid);
            holder.amt = (TextView) rowView.findViewById(R.id.amount);
            holder.date = (TextView) rowView.findViewById(R.id.reqdt);
            holder.revbank = (TextView) rowView.findViewById(R.id.revBank);
            holder.bnkname = (TextView) rowView.findViewById(R.id.bankname);
            holder.reqstatus = (TextView) rowView.findViewById(R.id.reqstatus);
            holder.chequedd = (TextView) rowView.findViewById(R.id.ddnum);


            // The row's ID is set to its list position.
            rowView.setId(position);

            // The adapter works on a copy of the row's map.
            HashMap<String, String> item = new HashMap<>(contents.get(position));
            holder.memberid.setText(item.get("mamberid"));
            // The amount is shown with the R.string.rs prefix and a space.
            holder.amt.setText(getString(R.string.rs) + " " + item.get("amount"));
            holder.bnkname.setText(item.get("bankname"));
            holder.chequedd.setText(item.get("chequeorddno"));
            holder.revbank.setText(item.get("recbank"));
            holder.reqstatus.setText(item.get("reqstatus"));
            holder.date.setText(item.get("reqdate"));

            return rowView;

        }


        /**
         * Holds the row's text views while getView fills them; paymode is never looked up.
         */
        public class ViewHolder {
            TextView memberid, amt, revbank, bnkname, chequedd, date, paymode, reqstatus;
        }

    }


}
