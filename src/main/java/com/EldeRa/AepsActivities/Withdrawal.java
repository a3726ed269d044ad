/*
 * Reads the member code and member id from LoginPrefs, the device's ANDROID_ID and its Wi-Fi IP,
 * then posts the withdrawal as soon as the screen is created and fills the receipt from the reply.
 * Control runs from onCreate to setBodyUI to withdrawal. The request runs on a worker thread that
 * blocks on GetResponce. The views are then filled through runOnUiThread. The ApiConstants values
 * (iin, Aadhar, mobile, amount, PidData, AgentName) must already be set before this screen starts,
 * because they are only read here.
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

/**
 * Sends an AEPS cash withdrawal with the fingerprint captured on SearchCustomer and shows its
 * receipt. The form values come through ApiConstants, as for BalanceInfo.
 */
public class Withdrawal extends AppCompatActivity {

    /**
     * Used both as the operation name sent and as the key the reply is read back from.
     */
    public static final String WITHDRAWAL = "withdrawal";
    /**
     * Shown when the request starts and dismissed from the worker thread once GetResponce returns.
     */
    private GoogleProgressDialog progressDialog;
    private SharedPreferences sharedPreferences;
    /**
     * Taken from LoginPrefs "mcode" and "memberid"; each falls back to "" when the key is missing.
     */
    private String mCode, agent_id;
    private WifiManager wm;
    private String LoginIp;
    Context context = this;
    /**
     * Receipt fields; they are filled only when the reply has no "status" text anywhere in it.
     */
    TextView date, orderId, status, agent, mobile, rrn, stan, amount, balance, remarks;
    String devid;
    Button ok;
    Toolbar toolbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_withdrawal);
        // From API 23 the translucent status flag is cleared and the bar is tinted colorPrimary;
        // the layout flags let content draw behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        // Installs a default VM policy and a thread policy that permits everything, so StrictMode
        // raises no thread-policy violations in this process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Binding the views also sends the request, so a request goes out every time the activity
        // is created.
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
        balance = (TextView) findViewById(R.id.balance);
        remarks = (TextView) findViewById(R.id.remarks);
        ok = (Button) findViewById(R.id.ok);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("AEPS");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new GoogleProgressDialog(Withdrawal.this);
        // The same LoginPrefs file that Balance writes "bal" and "aepsbal" into.
        sharedPreferences = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        mCode = sharedPreferences.getString("mcode", "").toString();
        agent_id = sharedPreferences.getString("memberid", "").toString();
        // ANDROID_ID is sent as the "deviceid" field.
        devid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        wm = (WifiManager) context.getSystemService(WIFI_SERVICE);
        LoginIp = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        // The OK button leaves the receipt the same way Back does.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Called last because it reads mCode, devid, LoginIp and agent_id, which are set just
        // above.
        withdrawal();

    }

    /**
     * Sends the withdrawal request: BalanceInfo's fields plus the amount. The key and data lists
     * are parallel, the first pair carries the URL and the second the operation name.
     */
    private void withdrawal() {
        progressDialog.show();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        // The cleaned PidData is sent last, under "BiometricData".
        String pidData = BalanceInfo.cleanForJSON(ApiConstants.PidData);
        // Index 0 is the URL; GetResponce opens it and does not send it as a form field.
        data.add(ApiConstants.BaseUrlAEPS);
        data.add(WITHDRAWAL);
        data.add(mCode);
        data.add(devid);
        data.add(LoginIp);
        data.add(agent_id);
        data.add(ApiConstants.iin);
        data.add(ApiConstants.Aadhar);
        data.add(ApiConstants.mobile);
        data.add(ApiConstants.amount);
        data.add(pidData);

        // Keys pair with data by index, so the two lists must be added in the same order; for
        // example, index 9 sends "amount" with ApiConstants.amount.
        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("Agentd_id");
        key.add("IIN");
        key.add("AadharNumber");
        key.add("mobileNumber");
        key.add("amount");
        key.add("BiometricData");
        // A worker thread is used because get() blocks until the request has finished.
        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(Withdrawal.this, key, data);
                try {
                    // GetResponce's failure strings ("exception", "Connection Error", "Network
                    // Error Try Again") are not JSON; parsing them throws JSONException, which is
                    // only logged, so no toast or receipt appears.
                    String result = getResponce.execute().get().toString();
                    progressDialog.dismiss();
                    Log.d("response", result);
                    // Parsed once and made final so both UI runnables can read it.
                    final JSONObject jsonObject = new JSONObject(result);
                    // As in BalanceInfo, the text "status" anywhere in the reply marks a status
                    // reply, which only shows a toast.
                    if (result.contains("status")) {
                        runOnUiThread(new Runnable() {
                            public void run() {

                                try {
                                    // nextValue reports whether the "withdrawal" value is an
                                    // object or an array; for example,
                                    // {"withdrawal":[{"status":"X"}]} takes the array branch and
                                    // toasts "X" from element 0.
                                    Object json = new JSONTokener(jsonObject.getString(WITHDRAWAL)).nextValue();
                                    if (json instanceof JSONObject) {
                                        JSONObject resultObj = jsonObject.getJSONObject(WITHDRAWAL);
                                        Toast.makeText(Withdrawal.this, resultObj.getString("status"), Toast.LENGTH_SHORT).show();

                                    } else if (json instanceof JSONArray) {
                                        JSONObject resultObj = jsonObject.getJSONArray(WITHDRAWAL).getJSONObject(0);
                                        Toast.makeText(Withdrawal.this, resultObj.getString("status"), Toast.LENGTH_SHORT).show();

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
                                    // Expects "withdrawal" to be an object holding RESP_MSG,
                                    // RESPONSE and DATA. A missing key throws at that step, so
                                    // views set before it keep their new text and the later views
                                    // stay blank.
                                    JSONObject resultObj = jsonObject.getJSONObject(WITHDRAWAL);
                                    Toast.makeText(Withdrawal.this, resultObj.getString("RESP_MSG"), Toast.LENGTH_SHORT).show();

                                    JSONObject data = resultObj.getJSONObject("DATA");
                                    date.setText(data.getString("txnDate"));
                                    orderId.setText(data.getString("RetailerTxnId"));
                                    // Agent, mobile and amount come from ApiConstants, not from
                                    // the reply.
                                    agent.setText(ApiConstants.AgentName);
                                    mobile.setText(ApiConstants.mobile);
                                    amount.setText(ApiConstants.amount);
                                    balance.setText(data.getString("BalanceAmountActual"));
                                    rrn.setText(data.getString("RRN"));
                                    stan.setText(data.getString("STAN"));
                                    remarks.setText(resultObj.getString("RESP_MSG"));
                                    status.setText(resultObj.getString("RESPONSE"));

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
        // The toolbar's up arrow acts as Back; true is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
