/*
 * Loads and lists the user's express transfer history. setBodyUI reads the login code, member id,
 * device id and Wi-Fi IP, then getList sends an xpressdmrreport request from a worker thread and
 * waits on GetResponce. Each row of the reply's xpressdmrreport array becomes an
 * ExpressDmrReportBean, and an ExpressDmrReportAdapter over the collected beans is set on the list
 * from the UI thread. An interrupted or failed request shows a toast, and a parse error only
 * prints a stack trace.
 */
package com.EldeRa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.Meldeto.ExpressDmrReportAdapter;
import com.SydeTia.ExpressDmrReportBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressDmrReport extends AppCompatActivity {

    private ListView listView;
    private String memId, mcode, url;
    /**
     * Created in setBodyUI before getList starts; the worker thread only appends to it.
     */
    private List<ExpressDmrReportBean> expressDmrReportBeans;
    private SharedPreferences sharedPreferences;
    private WifiManager wm;
    private String devip;
    private String deviceid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_dmr_report);

        // On KitKat and above the layout extends under a colorPrimary status bar; older versions
        // set the fullscreen flag, which hides the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            WindowManager.LayoutParams winParams = w.getAttributes();
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            w.setAttributes(winParams);
            w.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                w.setStatusBarColor(ContextCompat.getColor(ExpressDmrReport.this, R.color.colorPrimary));
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setBodyUI();
    }

    private void setBodyUI() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        listView = findViewById(R.id.listView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Payout Report");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        expressDmrReportBeans = new ArrayList<>();

        wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        // The preferences file name comes from a string resource; missing keys read as empty
        // strings.
        sharedPreferences = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        mcode = sharedPreferences.getString("mcode", "").toString();


        memId = sharedPreferences.getString("memberid", "");
        deviceid = Settings.Secure.getString(ExpressDmrReport.this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        url = getResources().getString(R.string.domain_name);
        // The list is requested at the end of setup, once every value the request needs is set.
        getList();
    }


    /**
     * Fetches the report once and fills the list; nothing here calls it again.
     */
    private void getList() {
        final ProgressDialog pd = new ProgressDialog(ExpressDmrReport.this);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);

        // Six names pair with six values by position, so both lists must grow in the same order.
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        data.add(url);
        data.add("xpressdmrreport");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        data.add(memId);
        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("memberid");
        Log.d("params aeps transaction", getResources().getString(R.string.domain_name) + "..." + "aepswallethistory" + "..." + mcode + "..." + devip + "..." + memId);
        new Thread() {
            @Override
            public void run() {
                final GetResponce getResponce = new GetResponce(ExpressDmrReport.this, key, data);
                try {
                    // get() blocks the worker until the request ends, and the progress dialog is
                    // cancelled as soon as a result arrives.
                    final String response = getResponce.execute().get().toString();
                    pd.cancel();
                    Log.d("response", response);

                    // The reply is parsed with no empty check; text that isn't a JSON object
                    // throws and reaches the JSONException catch.
                    JSONObject reply = new JSONObject(response);

                    // The no-transaction notice only shows a toast. Execution goes on to read
                    // xpressdmrreport below, and if that array is absent, getJSONArray throws, so
                    // no adapter is set.
                    if (response.contains("Unknown") && reply.getJSONArray("Unknown").getJSONObject(0).getString("ResponseStatus").equalsIgnoreCase("No Transcation found")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ExpressDmrReport.this, "No Transcation found", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    JSONArray rows = reply.getJSONArray("xpressdmrreport");
                    // Every row must carry all seven fields, or the first missing one throws and
                    // the whole list is dropped. Amount is read with getInt, so 150.75 becomes
                    // 150.
                    for (int j = 0; j < rows.length(); j++) {
                        JSONObject jsonObject = rows.getJSONObject(j);
                        ExpressDmrReportBean expressDmrReportBean = new ExpressDmrReportBean();
                        expressDmrReportBean.setAgentOrderId(jsonObject.getString("AgentOrderId"));
                        expressDmrReportBean.setAmount(jsonObject.getInt("Amount"));
                        expressDmrReportBean.setBeneAC(jsonObject.getString("BeneAC"));
                        expressDmrReportBean.setIfsc(jsonObject.getString("Ifsc"));
                        expressDmrReportBean.setMemberID(jsonObject.getString("MemberID"));
                        expressDmrReportBean.setCreatedate(jsonObject.getString("Createdate"));
                        expressDmrReportBean.setStatus(jsonObject.getString("Status"));
                        expressDmrReportBeans.add(expressDmrReportBean);
                    }
                    // One adapter is built after the loop, on the UI thread; an empty array gives
                    // an empty list.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ExpressDmrReportAdapter expressDmrReportAdapter = new ExpressDmrReportAdapter(ExpressDmrReport.this, expressDmrReportBeans);
                            listView.setAdapter(expressDmrReportAdapter);
                        }
                    });
                } catch (InterruptedException e) {
                    // Wait failures print the trace, cancel the progress dialog and name the
                    // exception in a toast.
                    e.printStackTrace();
                    pd.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ExpressDmrReport.this, "InterruptedException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    pd.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ExpressDmrReport.this, "ExecutionException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {
                    // JSON errors only print a stack trace; the progress dialog was already
                    // cancelled.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The up arrow acts like back and returns true to mark it handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
