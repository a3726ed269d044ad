/*
 * Fetches the signed-in member's BBPS transaction report from the server and shows it as a list.
 * onCreate sets the layout and calls init. init sets up the toolbar, collects the Wi-Fi IP,
 * ANDROID_ID and stored mcode, and then starts getBbpsReport. getBbpsReport sends those values
 * through GetResponce on a worker thread as parallel key and value lists. It turns each report
 * entry into a BBPSTransactionBean in the shared bbpsTransactionBeanList and hands that list to
 * BBPSTransactionAdapter on the UI thread; failures end in a toast or a log line.
 */
package com.Welnonex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Meldeto.BBPSTransactionAdapter;
import com.SydeTia.BBPSTransactionBean;
import com.EldeRa.GetResponce;
import com.EldeRa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBPSTransactionHistory extends AppCompatActivity {
    ListView listTransaction;
    /**
     * Only the worker thread in getBbpsReport fills this list, and the whole list then goes to the
     * adapter; entries that fail to parse never reach it.
     */
    List<BBPSTransactionBean> bbpsTransactionBeanList;

    private SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private WifiManager wm;
    private String devip;
    private String deviceid;
    private String mcode;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbpstransaction_history);
        init();
    }

    private void init() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("BBPS Transaction History");
        getSupportActionBar().setTitle("BBPS Transaction History");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.wm = (WifiManager) getSystemService(WIFI_SERVICE);
        // getIpAddress returns the Wi-Fi address as an int, which formatIpAddress renders as
        // dotted text; it is sent to the server as loginip.
        this.devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        this.deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        sharedPreferences = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // When no "mcode" entry is stored this yields an empty string, and that empty string is
        // still sent as the mcode parameter.
        this.mcode = sharedPreferences.getString("mcode", "").toString();
        listTransaction = (ListView) findViewById(R.id.listTransaction);
        bbpsTransactionBeanList = new ArrayList<>();

        getBbpsReport();


    }

    /**
     * Shows a non-cancelable progress dialog, then requests the "bbpsreport" operation on a new
     * thread so that waiting for the response stays off the UI thread; the success path and each
     * catch branch cancel the dialog.
     */
    private void getBbpsReport() {

        final ProgressDialog pd = new ProgressDialog(BBPSTransactionHistory.this);
        pd.setMessage("loading");
        pd.show();

        pd.setCancelable(false);

        // keys and values are matched by index, so url pairs with the domain name, OperationName
        // with "bbpsreport", and so on down to loginip with devip; adding to one list without the
        // other shifts every later pair.
        final ArrayList<String> keys = new ArrayList<String>();
        final ArrayList<String> values = new ArrayList<String>();


        String domainname = getString(R.string.domain_name);
        values.add(domainname);
        values.add("bbpsreport");
        values.add(mcode);
        values.add(deviceid);
        values.add(devip);

        Log.d("params downline bank", domainname + "..."+mcode+ "..."+deviceid + "..." +devip);

        keys.add("url");
        keys.add("OperationName");
        keys.add("mcode");
        keys.add("deviceid");
        keys.add("loginip");

        Thread thread = new Thread() {
            @Override
            public void run() {

                GetResponce getResponce = new GetResponce(BBPSTransactionHistory.this, keys, values);

                try {
                    final JSONArray bbpsreport;
                    // get() waits for the request to finish; the InterruptedException and
                    // ExecutionException it can throw are handled by the matching catches below,
                    // each with its own toast.
                    String responce = getResponce.execute().get().toString();
                    pd.cancel();
                    Log.d("responseZZZZ", responce);

                    JSONObject jsonResponse = new JSONObject(responce);
                    bbpsreport = jsonResponse.getJSONArray("bbpsreport");
                    // Only the first entry's ResponseCode decides success. A value of "1" in any
                    // letter case parses every entry, and anything else shows that first entry's
                    // ResponseStatus as a toast. An empty array makes getJSONObject(0) throw,
                    // which falls to the last catch and is only logged.
                    if (bbpsreport.getJSONObject(0).getString("ResponseCode").equalsIgnoreCase("1")) {
                        for (int i = 0; i < bbpsreport.length(); i++) {
                            JSONObject jb = bbpsreport.getJSONObject(i);
                            BBPSTransactionBean bbpsTransactionBean = new BBPSTransactionBean();
                            // A missing or mistyped field throws before add, so that entry is
                            // skipped while the rest still load; for example, three entries where
                            // the second lacks "commission" leave two beans in the list.
                            try {
                                bbpsTransactionBean.setAccount_no(jb.getString("account_no"));
                                bbpsTransactionBean.setAgent_id(jb.getString("agent_id"));
                                bbpsTransactionBean.setCommission(jb.getDouble("commission"));
                                bbpsTransactionBean.setOpr_id(jb.getString("opr_id"));
                                bbpsTransactionBean.setPaydate(jb.getString("paydate"));
                                bbpsTransactionBean.setServicename(jb.getString("servicename"));
                                bbpsTransactionBean.setStatus(jb.getString("Status"));
                                bbpsTransactionBean.setTrans_amt(jb.getDouble("trans_amt"));
                                bbpsTransactionBeanList.add(bbpsTransactionBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                        // The adapter is built inside runOnUiThread because setAdapter changes the
                        // ListView, which must happen on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BBPSTransactionAdapter bbpsTransactionAdapter = new BBPSTransactionAdapter(BBPSTransactionHistory.this, bbpsTransactionBeanList);
                                listTransaction.setAdapter(bbpsTransactionAdapter);
                            }

                        });


                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(BBPSTransactionHistory.this, bbpsreport.getJSONObject(0).getString("ResponseStatus"), Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    }


                } catch (InterruptedException e) {
                    pd.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BBPSTransactionHistory.this, "InterruptedException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ExecutionException e) {
                    pd.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BBPSTransactionHistory.this, "ExecutionException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    // Any other failure, such as unparseable JSON or a missing "bbpsreport" array,
                    // is logged and the dialog closed, with no message shown to the user.
                    e.printStackTrace();
                    pd.cancel();
                }

            }
        };
        thread.start();

    }

    /**
     * Every menu item is reported as handled, but only the toolbar home button acts, by going
     * back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

}
