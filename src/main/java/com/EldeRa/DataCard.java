/*
 * Activity for a data card recharge. On creation it binds the views and reads the stored member
 * code. It then fetches operators on a background thread and keeps those with service type "3" in
 * the static operatorlist. This class reads the static operatorCode and operatorName but never
 * sets them to a value. onResume shows the name whenever a code is present. The recharge button
 * checks the number length, the operator and the amount, then passes everything to OrderPage as
 * intent extras.
 */
package com.EldeRa;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.Welnonex.SelectOperatorDataCardActivity;
import com.SydeTia.OperatorBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataCard extends AppCompatActivity implements View.OnClickListener {
    String membertype, servicetype;
    SharedPreferences.Editor editor;
    private String mcode;
    private String deviceid, devip;
    private WifiManager wm;
    /**
     * Static, so other classes can reach it. It is replaced by a new empty list on each onCreate
     * and filled later on the UI thread once the operator response arrives.
     */
    public static List<OperatorBean> operatorlist;
    private SharedPreferences sharedPreferences;
    private Context ctx = this;

    private LinearLayout ll_operator;
    private TextView operator_text;
    private EditText dataCardNumber, amount;
    private ImageView img_operator, Img_contact;
    private AppCompatButton btn_recharge;
    private LinearLayout ll_main;
    private ListView recentrecharge;
    private RelativeLayout layRecent;
    private Toolbar toolbar;
    /**
     * Static values shared across instances and kept after the activity closes. Only operatorCode
     * is cleared here, in onBackPressed.
     */
    public static String operatorCode, operatorName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);

        initView();

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Data Card");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        dataCardNumber = findViewById(R.id.dataCardNumber);
        Img_contact = findViewById(R.id.Img_contact);
        operator_text = findViewById(R.id.operator_text);
        img_operator = findViewById(R.id.img_operator);
        ll_operator = findViewById(R.id.ll_operator);
        btn_recharge = findViewById(R.id.btn_recharge);
        ll_main = findViewById(R.id.ll_main);
        recentrecharge = findViewById(R.id.recentrecharge);
        layRecent = findViewById(R.id.layRecent);
        amount = findViewById(R.id.amount);
        ll_operator.setOnClickListener(this);
        operator_text.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);
        operatorlist = new ArrayList<>();
        wm = (WifiManager) getSystemService(WIFI_SERVICE);
        // getIpAddress returns the address as an int, and Formatter converts it to a dotted string
        // for the loginip parameter.
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


        sharedPreferences = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // If no login is stored, mcode is an empty string and is still sent with the operator
        // request.
        mcode = sharedPreferences.getString("mcode", "").toString();
        // Service type "3" is the value the operator filter in getOperators matches. It is also
        // passed to OrderPage.
        servicetype = "3";
        // Must run last here, because the request reads mcode, deviceid and devip, which are set
        // just above.
        getOperators();

    }


    @Override
    public void onClick(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.ll_operator:

                i = new Intent(DataCard.this, SelectOperatorDataCardActivity.class);
                startActivity(i);
                break;
            case R.id.operator_text:
                i = new Intent(DataCard.this, SelectOperatorDataCardActivity.class);
                startActivity(i);
                break;

            case R.id.btn_recharge:
                // Bounds are inclusive, so a 10-character number passes and a 6-character one
                // shows "Enter card Number".
                if ((dataCardNumber.getText().length() >= 7) && dataCardNumber.getText().length() <= 12) {


                    // A null code and an empty code both count as no operator chosen, and each
                    // shows the same toast.
                    if (operatorCode != null) {
                        if (operatorCode.compareTo("") != 0) {

                            if ((amount.getText().length() == 0) || amount.getText().toString().equals("")) {
                                Toast.makeText(ctx, "Enter Amount", Toast.LENGTH_SHORT).show();
                                amount.setFocusable(true);

                            } else {
                                try {
                                    Intent intent = new Intent(ctx, OrderPage.class);

                                    intent.putExtra("cat", "datacard");
                                    intent.putExtra("datacard", "mob");
                                    intent.putExtra("number", dataCardNumber.getText().toString());
                                    // No promotion is applied from this screen, so the promo
                                    // fields are fixed at "N", "0" or empty, and payamt equals
                                    // amount.
                                    intent.putExtra("papply", "N");
                                    intent.putExtra("op_name", operatorName);
                                    intent.putExtra("op_code", operatorCode);
                                    intent.putExtra("promoCode", "0");
                                    intent.putExtra("promoamt", "0");
                                    intent.putExtra("servicetype", servicetype);
                                    intent.putExtra("promotype", "0");
                                    intent.putExtra("service_name", "Datacard");
                                    intent.putExtra("amount", amount.getText().toString());
                                    intent.putExtra("promomessage", "");
                                    intent.putExtra("payamt", amount.getText().toString());

                                    ctx.startActivity(intent);

                                } catch (Exception e) {
                                    Toast.makeText(ctx, "request Failed", Toast.LENGTH_SHORT).show();

                                }
                            }

                        } else {
                            Toast.makeText(ctx, "Select Operator", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ctx, "Select Operator", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ctx, "Enter card Number", Toast.LENGTH_SHORT).show();
                    dataCardNumber.setFocusable(true);

                }

                break;


        }
    }

    private void getOperators() {

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);
        // key and data are parallel lists: key i names value i in data, so both must keep the same
        // order (url, OperationName, mcode, deviceid, loginip).
        final ArrayList<String> key = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        String rd = "optrs";
        final String domainName = getString(R.string.domain_name);
        data.add(0, domainName);
        data.add(1, rd);
        data.add(2, mcode);
        data.add(3, deviceid);
        data.add(4, devip);

        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        Log.d("params get operators and circle", domainName + "...." + rd + "..." + mcode + "..." + deviceid + "..." + devip);

        // get() blocks until the response is ready, so the request is waited on in a worker thread
        // rather than on the UI thread.
        Thread t = new Thread() {

            public void run() {
                GetResponce asyncTask = new GetResponce(DataCard.this, key, data);
                try {
                    String result = asyncTask.execute().get().toString();
                    Log.d("response", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Closes the dialog once the JSON parses. The cancel after the try block also
                    // closes it when parsing or the request fails.
                    pd.cancel();
                    final JSONArray optrs = jsonObject.getJSONArray("optrs");
                    // operatorlist is changed only on the UI thread, where the adapters and
                    // readers of this list run.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < optrs.length(); i++) {
                                try {
                                    JSONObject operator = optrs.getJSONObject(i);
                                    // Only entries whose ServiceTypeID equals "3",
                                    // case-insensitively, are kept. For example, an entry with "1"
                                    // is skipped.
                                    if (operator.getString("ServiceTypeID").equalsIgnoreCase("3")) {
                                        // An entry missing any of the four fields throws
                                        // JSONException. Only that entry is skipped, and the loop
                                        // goes on to the next index.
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
                    // All failures are only logged, so after an error the operator list stays
                    // empty and no message is shown to the user.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pd.cancel();

            }
        };
        t.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, so a name chosen in the selection screen shows up
        // after coming back. The label is left unchanged while operatorCode is null.
        if (operatorCode != null) {
            operator_text.setText(operatorName);
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the static code means the next visit asks for an operator again. operatorName
        // is kept, but onResume ignores it while the code is null.
        operatorCode = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow goes through the same path as the back key, so operatorCode is
            // cleared here as well.
            onBackPressed();// this is the method that will simply close the activity and return back to previous activity
        }
        // Returns true for every item, so the menu event is treated as handled even when it is not
        // the home item.
        return true;
    }

}
