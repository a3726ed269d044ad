/*
 * Collects a DTH subscriber number, an operator and an amount, then forwards them to OrderPage for
 * the recharge itself. While the screen is built, initView reads the Wi-Fi IP, the Android ID and
 * the stored member code. getOperators then fetches the "optrs" list on a worker thread and keeps
 * only service type 5 entries in the static operatorlist. The operator is picked on
 * SelectOperatorDTHActivity. On return, onResume shows the static operatorName once operatorCode
 * is set, and onBackPressed clears operatorCode.
 */
package com.EldeRa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.Welnonex.SelectOperatorDTHActivity;
import com.SydeTia.OperatorBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTH extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private EditText DTHNumber;
    private ImageView Img_contact;
    LinearLayout browseplan;
    private TextView operator_text;
    private LinearLayout ll_operator;
    private AppCompatButton btn_recharge;
    private LinearLayout ll_main;
    private RelativeLayout layRecent;
    private ListView recentrecharge;
    SharedPreferences.Editor editor;
    Button promocode_btn;
    private EditText amount;
    // Login Preferences
    private SharedPreferences sharedPreferences;
    private Dialog dialog;
    // For device ip and device id
    private WifiManager wm;
    private String devip;
    private String deviceid;
    private String mcode;
    /**
     * These static fields are shared with any other class and outlive this activity. onResume
     * reads them, and onBackPressed resets operatorCode.
     */
    public static List<OperatorBean> operatorlist;
    public static String operatorCode;
    public static String operatorName;
    ArrayList<WorldPopulation> world;
    ArrayList<WorldPopulation1> world1;
    String data = "";
    Spinner op, cir;
    Context ctx = this;
    ArrayList<String> worldlist;
    ArrayList<String> opcCode = new ArrayList<String>();
    ArrayList<String> operators = new ArrayList<String>();
    ArrayList<String> circle = new ArrayList<String>();
    String circlecode, opname = "", circlename = "";
    ArrayList<String> imagelist;
    ArrayList<String> OpNew = new ArrayList<String>();
    ArrayList<String> OpCodeNew = new ArrayList<String>();
    String membertype, servicetype;
    String profile_code;
    ImageView contct;
    String memberid, history_id;
    String promocode, promotype, promoamt;
    LinearLayout promo_layout;
    String service_name;
    String balan;
    String useridrecharge;
    String[] spinnerValues;
    String mobilenumber;
    String operatorcode;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Returns true for every item, so no menu event reaches the superclass; only Home triggers
        // an action.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth);
        // initView runs before the toolbar is set up, so the operator request starts during
        // onCreate.
        initView();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // get the Toolbar from the Layout and set it as the actionbar
        toolbar.setTitle("DTH");
        getSupportActionBar().setTitle("DTH");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        DTHNumber = (EditText) findViewById(R.id.DTHNumber);
        Img_contact = (ImageView) findViewById(R.id.Img_contact);
        operator_text = (TextView) findViewById(R.id.operator_text);
        ll_operator = (LinearLayout) findViewById(R.id.ll_operator);
        btn_recharge = (AppCompatButton) findViewById(R.id.btn_recharge);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        recentrecharge = (ListView) findViewById(R.id.recentrecharge);
        layRecent = (RelativeLayout) findViewById(R.id.layRecent);
        amount = (EditText) findViewById(R.id.amount);
        Img_contact.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);
        ll_operator.setOnClickListener(this);
        operator_text.setOnClickListener(this);

        // A new list is made on every initView, so reopening the screen does not add a second copy
        // of the operators to the static list.
        operatorlist = new ArrayList<>();
        // Getting IP and Device ID
        wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi connection's IPv4 address, held as an int, is turned into dotted text.
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // GETTING Member Code from Login Preferences
        sharedPreferences = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mcode = sharedPreferences.getString("mcode", "").toString();

        // Service type 5 is the type getOperators keeps from the reply, and it is also sent on to
        // OrderPage.
        servicetype = "5";
        getOperators();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_operator:
                startActivity(new Intent(this, SelectOperatorDTHActivity.class));

                break;
            case R.id.operator_text:
                startActivity(new Intent(this, SelectOperatorDTHActivity.class));
                break;
            case R.id.btn_recharge:
                // Accepts numbers of 7 to 12 characters inclusive: 6 is rejected, 7 and 12 pass,
                // and 13 is rejected. The checks run in order, so only the first failing one is
                // reported.
                if (DTHNumber.getText().length() < 7 || DTHNumber.getText().length() > 12) {
                    Toast.makeText(ctx, "Enter DTH Number", Toast.LENGTH_SHORT).show();
                } else if (operatorCode == null) {
                    Toast.makeText(ctx, "Select Operator", Toast.LENGTH_SHORT).show();
                } else if (operatorCode.compareTo("") == 0) {
                    Toast.makeText(ctx, "Select Operator", Toast.LENGTH_SHORT).show();
                } else if (amount.getText().length() == 0 || amount.getText().toString().equals("")) {
                    Toast.makeText(ctx, "Enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Intent i = new Intent(ctx, OrderPage.class);
                        // No promo is applied: papply is N and the promo fields are zero, so
                        // payamt equals the entered amount.
                        i.putExtra("cat", "dth");
                        i.putExtra("number", DTHNumber.getText().toString());
                        i.putExtra("papply", "N");
                        i.putExtra("op_name", operatorName);
                        i.putExtra("op_code", operatorCode);
                        i.putExtra("promoCode", "0");
                        i.putExtra("promoamt", "0");
                        i.putExtra("servicetype", servicetype);
                        i.putExtra("promotype", "0");
                        i.putExtra("service_name", "DTH");
                        i.putExtra("amount",amount.getText().toString());
                        i.putExtra("promomessage", "");
                        i.putExtra("payamt", amount.getText().toString());
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(ctx, "request Failed", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void getOperators() {
        // Not cancelable by the user. It is cancelled once the request has ended, whatever its outcome.
        final ProgressDialog pd = new ProgressDialog(DTH.this);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);
        final ArrayList<String> key, data;
        key = new ArrayList<String>();
        data = new ArrayList<String>();

        // Values and keys are paired by index, for example key[1] OperationName with data[1]
        // "optrs", so both lists must stay in the same order.
        String domain_name = getString(R.string.domain_name);
        data.add(domain_name);
        data.add("optrs");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);

        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        Log.d("params get operators and circle", domain_name + "....optrs..." + mcode + "..." + deviceid + "..." + devip);

        Thread t = new Thread() {
            @Override
            public void run() {
                GetResponce gr = new GetResponce(DTH.this, key, data);
                try {
                    // The blocking get() is why the request runs on this worker thread rather than
                    // the UI thread.
                    final String res = gr.execute().get().toString();
                    Log.d("response", res);

                    JSONObject reply = new JSONObject(res);


                    // Closed before the operator array is read; if that read fails, the cancel
                    // after the catches still runs.
                    pd.cancel();
                    final JSONArray optrs = reply.getJSONArray("optrs");

                    // operatorlist is appended to on the UI thread, not on this worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < optrs.length(); i++) {

                                // Each entry is parsed on its own, so a bad entry is skipped and
                                // the rest are still added.
                                try {
                                    JSONObject operator = optrs.getJSONObject(i);

                                    // Compared without case against the same service type 5 this
                                    // screen sends; entries of other service types are dropped.
                                    if (operator.getString("ServiceTypeID").equalsIgnoreCase("5")) {

                                        OperatorBean bean = new OperatorBean(operator.getString("OperatorCode"),
                                                operator.getString("OperatorName"),
                                                operator.getString("ServiceTypeID"),
                                                operator.getString("opcname"));

                                        operatorlist.add(bean);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after the try and after every catch, so the dialog is closed whatever
                // the request's outcome.
                pd.cancel();
            }
        };
        t.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check is on operatorCode, but the text shown is operatorName.
        if (DTH.operatorCode != null) {
            operator_text.setText(operatorName);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the activity is already finishing. Only the code is cleared, and
        // operatorName keeps its last value.
        DTH.operatorCode=null;
    }
}
