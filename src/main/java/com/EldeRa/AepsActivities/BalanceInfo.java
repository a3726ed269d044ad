/*
 * Shows the result of a balance enquiry: on creation it binds the receipt views, reads the stored
 * login values, the device's Android ID and its Wi-Fi IP, then sends one request on a worker
 * thread. The request pairs a list of keys with a list of values by position and hands both to
 * GetResponce; ApiConstants supplies the URL, IIN, Aadhaar number, mobile number and the biometric
 * payload. If the raw reply contains the text "status", only a toast is shown; otherwise the toast
 * shows RESP_MSG and the receipt fields are filled. The order onCreate, setBodyUI, balanceinfo
 * matters, because the request reads fields that setBodyUI sets.
 */
package com.EldeRa.AepsActivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.EldeRa.GetResponce;
import com.EldeRa.R;
import com.Zenvatec.ApiConstants;
import com.Zenvatec.GoogleProgressDialog;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BalanceInfo extends AppCompatActivity {

    private GoogleProgressDialog progressDialog;
    private SharedPreferences sharedPreferences;
    /**
     * Read from the "LoginPrefs" preferences in setBodyUI; each is an empty string when its key is
     * absent.
     */
    private String mCode, agent_id;
    private WifiManager wm;
    private String LoginIp;
    public static final String BALANCE = "balance";
    Context context = this;
    /**
     * Receipt fields; they are filled only when the reply does not contain "status".
     */
    TextView date, orderId, status, agent, mobile, rrn, stan,amount,remarks;
    String devid;
    Button ok;
    Toolbar toolbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_info);
        // Clears the translucent status flag, lays content out behind the status bar and paints
        // the bar in the primary colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            }
        }
        // Installs a VM policy built with no checks enabled.
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(vmPolicy);

        // A permit-all thread policy lifts StrictMode thread checks, such as disk or network
        // access, for the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setBodyUI();
    }

    private void setBodyUI() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        date = (TextView) findViewById(R.id.date);
        orderId = (TextView) findViewById(R.id.orderId);
        status = (TextView) findViewById(R.id.status);
        agent = (TextView) findViewById(R.id.agent);
        mobile = (TextView) findViewById(R.id.mobile);
        rrn = (TextView) findViewById(R.id.rrn);
        stan = (TextView) findViewById(R.id.stan);
        amount = (TextView) findViewById(R.id.amount);
        remarks = (TextView) findViewById(R.id.remarks);
        ok = (Button) findViewById(R.id.ok);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("AEPS");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new GoogleProgressDialog(BalanceInfo.this);
        sharedPreferences = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        mCode = sharedPreferences.getString("mcode", "").toString();
        agent_id = sharedPreferences.getString("memberid", "").toString();
        // ANDROID_ID is sent as the request's "deviceid" value.
        devid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        wm = (WifiManager) context.getSystemService(WIFI_SERVICE);
        LoginIp = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must run last, because the request reads mCode, agent_id, devid and LoginIp set above.
        balanceinfo();

    }

    /**
     * Escapes a string so it can sit inside a JSON string literal; null or empty input gives "".
     * Quotes, backslashes and slashes get a backslash prefix, and common control characters get
     * their short escapes.
     */
    public static String cleanForJSON(String in) {
        if (in == null || in.length() == 0) return "";
        int sz = in.length();
        StringBuilder out = new StringBuilder(sz + 4);

        for (int i = 0; i < sz; i++) {
            char c = in.charAt(i);

            switch (c) {
                case '\"':
                case '\\':
                case '/':
                    out.append('\\').append(c);
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                case '\b':
                    out.append("\\b");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                default:
                    if (c < ' ') {
                        // four-digit hex escape for other control characters
                        String hex = "000" + String.format("%X", (int) c);
                        out.append("\\u").append(hex.substring(hex.length() - 4));
                    } else
                        out.append(c);
            }
        }

        return out.toString();
    }
    /**
     * Builds the request, shows the progress dialog, then does the network wait and JSON parsing
     * on a new thread so the UI thread is not blocked; all view updates go back through
     * runOnUiThread.
     */
    private void balanceinfo() {
        progressDialog.show();
        // The two lists are parallel: entry i of key names entry i of data, so additions must keep
        // the same position in both.
        final ArrayList key = new ArrayList();
        final ArrayList data = new ArrayList();
        // The biometric payload is escaped before it is sent as "BiometricData".
        String pidData = cleanForJSON(ApiConstants.PidData);
        data.add(ApiConstants.BaseUrlAEPS);
        data.add("balinfo");
        data.add(mCode);
        data.add(devid);
        data.add(LoginIp);
        data.add(agent_id);
        data.add(ApiConstants.iin);
        data.add(ApiConstants.Aadhar);
        data.add(ApiConstants.mobile);
        data.add(pidData);

        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("Agentd_id");
        key.add("IIN");
        key.add("AadharNumber");
        key.add("mobileNumber");
        key.add("BiometricData");
        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(BalanceInfo.this, key, data);
                try {
                    // get() waits for the result on this worker thread; any exception from it
                    // lands in the catch blocks below, which only print the trace.
                    String result = getResponce.execute().get().toString();
                    progressDialog.dismiss();
                    Log.d("response", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // The branch is chosen by a plain substring test on the raw text, not by a
                    // parsed key, so "status" anywhere in the reply, even inside a value, picks
                    // the toast-only path.
                    if (result.contains("status")) {
                        runOnUiThread(new Runnable() {
                            public void run() {

                                try {
                                    // The "balinfo" value is re-tokenised to see whether it is an
                                    // object or an array; for an array only element 0 is read.
                                    Object json = new JSONTokener(jsonObject.getString("balinfo")).nextValue();
                                    if (json instanceof JSONObject) {
                                        JSONObject resultObj = jsonObject.getJSONObject("balinfo");
                                        Toast.makeText(BalanceInfo.this, resultObj.getString("status"), Toast.LENGTH_SHORT).show();

                                    } else if (json instanceof JSONArray) {
                                        JSONObject resultObj = jsonObject.getJSONArray("balinfo").getJSONObject(0);
                                        Toast.makeText(BalanceInfo.this, resultObj.getString("status"), Toast.LENGTH_SHORT).show();

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {

                                try {
                                    // Each get call throws JSONException when its key is missing,
                                    // which skips the remaining setText calls; views set before
                                    // that point keep their new text.
                                    JSONObject resultObj = jsonObject.getJSONObject("balinfo");
                                    Toast.makeText(BalanceInfo.this, resultObj.getString("RESP_MSG"), Toast.LENGTH_SHORT).show();

                                    JSONObject data = resultObj.getJSONObject("DATA");

                                    if (data != null) {
                                        date.setText(data.getString("txnDate"));
                                        orderId.setText(data.getString("RetailerTxnId"));
                                        // Agent name and mobile come from ApiConstants, not from
                                        // the reply.
                                        agent.setText(ApiConstants.AgentName);
                                        mobile.setText(ApiConstants.mobile);
                                        amount.setText(data.getString("BalanceAmountActual"));
                                        rrn.setText(data.getString("RRN"));
                                        stan.setText(data.getString("STAN"));
                                        remarks.setText(resultObj.getString("RESP_MSG"));
                                        status.setText(resultObj.getString("RESPONSE"));

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled like back; true is returned for every item, so no item
        // reaches the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish() ends this activity.
        super.onBackPressed();
        finish();
    }
}
