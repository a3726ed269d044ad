/*
 * Collects a landline recharge (STD code, number, account number, amount and operator) and
 * forwards it to OrderPage; it does not send the payment request itself. onCreate reads login
 * preferences, gathers the Wi-Fi IP and Android ID, and starts getOperators. getOperators fetches
 * operators on a worker thread and adds those with service type "6" to the static operatorlist.
 * The operator is read from the static operatorName and operatorCode fields. onResume shows the
 * chosen name, and onBackPressed clears operatorCode. getOPerator builds spinner data from a local
 * "opland" table instead.
 */
package com.EldeRa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Welnonex.SelectOperatorLandLineActivity;
import com.SydeTia.OperatorBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandLine extends AppCompatActivity implements View.OnClickListener {
    EditText enteredlandlinehnumber, enteredAmount, stdcode, acno;
    String history_id;
    String data = "";
    Context ctx = this;
    private SharedPreferences sharedPreferences;
    ArrayList<String> imagelist;
    Spinner cir;
    ArrayList<String> OpNew = new ArrayList<String>();
    ArrayList<String> OpCodeNew = new ArrayList<String>();
    ArrayList<String> operators = new ArrayList<String>();
    String opname = "";
    String[] spinnerValues;
    String std_code;
    ArrayList<String> circle = new ArrayList<String>();
    String circlecode;
    ArrayList<WorldPopulation1> world1;
    ArrayList<String> worldlist ;
    String circlename = "";
    String profile_code;
    ArrayList<String> opcCode = new ArrayList<String>();
    String operatorcode;
    private Dialog dialog;
    String servicetype;
    private WifiManager wm;
    private String devip;
    private String deviceid;
    private String mcode;
    SharedPreferences.Editor editor;
    ArrayList<WorldPopulation> world;
    String membertype;
    LinearLayout browseplan,promo_layout,ll_operator;
    TextView operator_text;
    String mobilenumber;
    Button promocode_btn;
    String service_name;
    String amount;
    String useridrecharge;
    String balan;
    String promocode;
    String promoamt;
    String promotype;
    ImageView contct;
    String memberid;
    /**
     * Public and static, so these outlive this activity instance and can be reached from other
     * classes. This class only reads them, apart from clearing operatorCode in onBackPressed.
     */
    public  static String operatorName,operatorCode;
    /**
     * Replaced with a new list in every onCreate, then filled on the UI thread once the operator
     * request returns.
     */
    public static List<OperatorBean>operatorlist;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back key, so it also clears operatorCode. True is
        // returned for every item, handled or not.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_land_line);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("LandLine");
        getSupportActionBar().setTitle("LandLine");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);

        enteredlandlinehnumber = (EditText) findViewById(R.id.landlinenumber);
        acno = (EditText) findViewById(R.id.acnumber);
        enteredAmount = (EditText) findViewById(R.id.amount);
        promo_layout = (LinearLayout) findViewById(R.id.promo_layout);
        browseplan = (LinearLayout) findViewById(R.id.browse);
        operator_text=(TextView) findViewById(R.id.operator_text);
        ll_operator=(LinearLayout)findViewById(R.id.ll_operator);
        ll_operator.setOnClickListener(this);
        operator_text.setOnClickListener(this);
        stdcode = (EditText) findViewById(R.id.std_code);

        promocode_btn = (Button) findViewById(R.id.promo_submit);


        final Button recharge = (Button) findViewById(R.id.datarecharge);


        SharedPreferences preferences = ctx.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        useridrecharge = preferences.getString("memberid", "").toString();
        membertype = preferences.getString("MemberTypeId", "").toString();
        memberid = useridrecharge;
        // The promo layout stays visible only for member type "6". Any other value, including the
        // empty default, hides it.
        if (membertype.compareTo("6") != 0) {
            promo_layout.setVisibility(View.GONE);
        }

        // A fresh list means operators from an earlier instance are dropped before getOperators
        // adds new ones.
        operatorlist=new ArrayList<>();

        wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi interface address is formatted as a dotted IPv4 string and later sent as
        // loginip.
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        deviceid = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        sharedPreferences = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mcode = sharedPreferences.getString("mcode", "").toString();
        // The same "6" is forwarded to OrderPage and used as the ServiceTypeID filter in
        // getOperators.
        servicetype = "6";
        // Must run after mcode, deviceid and devip are set, because getOperators copies them into
        // the request.
        getOperators();


        recharge.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            // Checks run in order: number length of at least 7
                                            // plus a non-empty STD code, then operator, then
                                            // amount. The first failing check shows its toast and
                                            // nothing is sent.
                                            if (enteredlandlinehnumber.getText().length() < 7 || stdcode.getText().toString().compareTo("") == 0) {
                                                Toast.makeText(ctx, "Enter LandLine Number", Toast.LENGTH_SHORT).show();
                                            } else if (operatorCode == null||operatorCode.compareTo("")==0) {
                                                Toast.makeText(ctx, "Select Operator", Toast.LENGTH_SHORT).show();
                                            } else if (enteredAmount.getText().length() == 0 || enteredAmount.getText().toString() == "") {
                                                Toast.makeText(ctx, "Enter Amount", Toast.LENGTH_SHORT).show();
                                            } else {

                                                try {
                                                    std_code=stdcode.getText().toString();
                                                    // Joins the STD code and number with a hyphen, e.g.
                                                    // STD "080" and number "1234567" give "080-1234567".
                                                    mobilenumber=std_code.concat("-"+enteredlandlinehnumber.getText().toString());

                                                    amount = enteredAmount.getText().toString();

                                                    // Promo extras are fixed to their no-promo values
                                                    // ("N", "0", "0", "0", ""), so payamt always equals
                                                    // the entered amount.
                                                    Intent t = new Intent(ctx, OrderPage.class);
                                                    t.putExtra("cat", "landline");
                                                    t.putExtra("number", mobilenumber);
                                                    t.putExtra("papply", "N");
                                                    t.putExtra("op_name", operatorName);
                                                    t.putExtra("op_code", operatorCode);
                                                    t.putExtra("promoCode", "0");
                                                    t.putExtra("acno", acno.getText().toString());
                                                    t.putExtra("promoamt", "0");
                                                    t.putExtra("servicetype", servicetype);
                                                    t.putExtra("promotype", "0");
                                                    t.putExtra("service_name", "Landline");
                                                    t.putExtra("amount", amount);
                                                    t.putExtra("promomessage", "");
                                                    t.putExtra("payamt", amount);
                                                    startActivity(t);

                                                    useridrecharge = memberid;
                                                } catch (Exception ex) {

                                                    // Any exception while building or starting the
                                                    // intent ends here and only shows a short failure
                                                    // toast.
                                                    Toast.makeText(ctx, "request Failed", Toast.LENGTH_SHORT).show();


                                                }
                                            }
                                        }
                                    }

        );
    }


    /**
     * Reads the last row's data column from the local "opland" table and parses its "landline"
     * array into operator names, codes and circle codes. It then builds WorldPopulation entries
     * and the spinnerValues array from them.
     */
    private void getOPerator(String truck) {

        TestAdapter mDbHelper = new TestAdapter(ctx);
        // The database is created if needed and opened before selectQuery runs.
        mDbHelper.createDatabase();
        mDbHelper.open();

        // Index 0 of all three parallel lists holds the "Select Operator" placeholder, so position
        // i means the same operator in OpNew, OpCodeNew and opcCode.
        OpNew.add("Select Operator");
        OpCodeNew.add("Select Operator");
        opcCode.add("Select Operator");

        // keep the data column of the last row
        Cursor testdata = mDbHelper.selectQuery("SELECT * FROM opland");
        String json = null;
        if (testdata != null && testdata.getCount() != 0) {
            if (testdata.moveToFirst()) {
                do {
                    json = testdata.getString(testdata.getColumnIndex("data"));
                } while (testdata.moveToNext());
            }
        }


        try {

            JSONObject js = new JSONObject(json);
            showToast("json" + json);

            JSONArray jsonarray = js.optJSONArray("landline");
            showToast("json" + jsonarray);

            for (int i = 0; i < jsonarray.length(); i++) {

                Object o = jsonarray.get(i);

                // each entry is "code,name,circle code"
                String[] sz_cd_nm = o.toString().split(",");

                // For an entry "X1,Name,C9", code is "X1", name is "Name" and circle code is "C9".
                String name = sz_cd_nm[1];
                String code = sz_cd_nm[0];
                String circleCode = sz_cd_nm[2];

                OpNew.add(name);
                OpCodeNew.add(code);
                opcCode.add(circleCode);

            }


            world = new ArrayList<WorldPopulation>();
            world1 = new ArrayList<WorldPopulation1>();
            worldlist = new ArrayList<String>();

            // Only name and code go into WorldPopulation; circle codes stay in opcCode. Because
            // the loop starts at index 0, world and worldlist also begin with the placeholder.
            for (int i = 0; i < OpNew.size(); i++) {
                String name = OpNew.get(i);
                String code = OpCodeNew.get(i);
                WorldPopulation provider = new WorldPopulation();
                provider.setOperatorCode(code);
                provider.setOperatorName(name);
                world.add(provider);
                worldlist.add(name);


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("Lengthpost-" + OpNew);
        System.out.println("Lengthpri-" + OpCodeNew);

        // Copies worldlist into an array of the same length, so spinnerValues[0] is "Select
        // Operator".
        spinnerValues = new String[worldlist.size()];


        for (int i = 0; i < worldlist.size(); i++) {
            spinnerValues[i] = worldlist.get(i);
        }


    }

    /**
     * Fetches the operator list on a worker thread. The progress dialog cannot be cancelled by the
     * user and is closed once the request has ended, whatever its outcome.
     */
    private void getOperators() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);
        // key and data are parallel lists: key i names the value at data i, so both must be kept
        // in the same order.
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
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


                GetResponce getResponce = new GetResponce(LandLine.this, key, data);
                try {
                    // execute().get() blocks until the response arrives, which is why this runs on
                    // its own thread rather than the UI thread.
                    String result = getResponce.execute().get().toString();
                    Log.d("response", result);
                    JSONObject jsonObject = new JSONObject(result);
                    pd.cancel();
                    // getJSONArray throws if "optrs" is absent. The catch below then handles it
                    // and operatorlist stays empty.
                    final JSONArray optrs = jsonObject.getJSONArray("optrs");
                    // operatorlist is filled on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // keep only landline operators
                            for (int i = 0; i < optrs.length(); i++) {
                                // Each entry has its own try, so one malformed operator is skipped
                                // while the rest are still added.
                                try {
                                    JSONObject operator = optrs.getJSONObject(i);
                                    // Matched case-insensitively against "6", the same service
                                    // type passed on to OrderPage.
                                    if (operator.getString("ServiceTypeID").equalsIgnoreCase("6")) {
                                        OperatorBean bean = new OperatorBean(operator.getString("OperatorCode"), operator.getString("OperatorName"), operator.getString("ServiceTypeID"), operator.getString("opcname"));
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
                // Reached after a normal finish and after every catch, so the progress dialog also
                // closes when the request fails.
                pd.cancel();
            }
        };
        t.start();
    }


    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                // messages starting with "Toast" are shown to the user, others are only logged
                if (toast.contains("Toast")) {
                    // Matching uses contains, so "Toast" anywhere triggers a toast. The text is
                    // cut at the first space and keeps that space, e.g. "Toast Done" shows "
                    // Done".
                    String message = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View view) {
        // Both the operator row and its label open the same operator selection screen.
        switch (view.getId()) {

            case R.id.operator_text:
                startActivity(new Intent(this, SelectOperatorLandLineActivity.class));
                break;
            case R.id.ll_operator:
                startActivity(new Intent(this, SelectOperatorLandLineActivity.class));
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is updated only while operatorCode is non-null, so after a back press clears
        // it, the old name is no longer rewritten.
        if (operatorCode!=null){
            operator_text.setText(operatorName);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cleared after leaving, so the static selection does not carry over to the next landline
        // screen.
        operatorCode=null;
    }
}
