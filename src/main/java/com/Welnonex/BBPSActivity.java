/*
 * Lets a user pick an electricity biller, fetch a bill for an account and pay it, sending each
 * request through GetResponce as two positional lists of keys and values. initView fills the
 * biller spinner from resource arrays, then getService replaces it with the server's list. A
 * selection stores skey and, depending on the key, shows either a direct pay button or a
 * fetch-bill path with a subdivision spinner or a billing-unit field. onClick validates the form
 * into the shared fields ac, bu and subcode, which getBill and paybill send along with mcode,
 * deviceid and devip read at start-up. A successful fetch opens a dialog whose pay button calls
 * paybill with the fetched due amount and reference id, and each request runs on its own Thread
 * and posts its dialogs and toasts back with runOnUiThread.
 */
package com.Welnonex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.EldeRa.GetResponce;
import com.EldeRa.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the fetch button, the pay button and the history icon, and
 * onClick tells them apart by view id.
 */
public class BBPSActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btn_getBill, btn_payBill;
    private EditText amount, mobile, accountId, billingUnit;
    private WifiManager wm;
    /**
     * Request values shared between methods. devip and deviceid identify the device, and mcode
     * comes from the login preferences. skey is the selected service key. ac, bu and subcode are
     * set by the selection listeners and onClick before getBill or paybill reads them.
     */
    private String devip, deviceid, mcode, skey, ac, bu, subcode;
    private Spinner spinnerServiceName, spinner_subdivision;
    private TextView accountTextName;
    private SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Parallel lists filled by getService, where index i in each list describes the same biller.
     * Index 0 holds a placeholder so the positions line up with the spinner, whose first row is a
     * prompt.
     */
    private ArrayList<String> ServiceName, ServiceKey, txtplace;
    private LinearLayout ll_amount, ll_billingUnit, ll_subDivision, ll_next;
    private ProgressDialog progressDialog;
    ImageView transactionHistory;
    /**
     * Resource arrays read in initView. list_serviceName, list_serviceKey and list_textName are
     * indexed by the same spinner position, and so are list_subdivisionName and
     * list_subdivisionId.
     */
    String[] list_serviceName;
    String[] list_serviceKey;
    String[] list_textName;
    String[] list_subdivisionName;
    String[] list_subdivisionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbps);
        initView();
    }

    private void initView() {
        spinnerServiceName = findViewById(R.id.spinnerServiceName);
        accountTextName = findViewById(R.id.accountTextName);
        amount = findViewById(R.id.amount);
        ll_amount = findViewById(R.id.ll_amount);
        accountId = findViewById(R.id.accountId);
        mobile = findViewById(R.id.mobile);
        billingUnit = findViewById(R.id.billingUnit);
        spinner_subdivision = findViewById(R.id.spinner_subdivision);
        btn_getBill = findViewById(R.id.btn_getBill);
        btn_payBill = findViewById(R.id.btn_payBill);
        ll_billingUnit = findViewById(R.id.ll_billingUnit);
        ll_subDivision = findViewById(R.id.ll_subDivision);
        ll_next = findViewById(R.id.ll_next);
        transactionHistory = findViewById(R.id.transactionHistory);
        // One ProgressDialog is shared by all requests, and each request shows it before starting
        // its worker thread.
        progressDialog = new ProgressDialog(this);
        ServiceName = new ArrayList<>();
        ServiceKey = new ArrayList<>();
        txtplace = new ArrayList<>();
        // Seeds each list with the placeholder, so the first server row lands at position 1 and
        // matches the prompt row at position 0 that the listener ignores.
        ServiceName.add("Select Service Name");
        ServiceKey.add("Select Service Name");
        txtplace.add("Select Service Name");
        btn_getBill.setOnClickListener(this);
        btn_payBill.setOnClickListener(this);
        transactionHistory.setOnClickListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("BBPS");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The Wi-Fi address arrives as an int and Formatter turns it into dotted text. With no
        // Wi-Fi address the int is 0, so devip becomes 0.0.0.0.
        wm = (WifiManager) getSystemService(WIFI_SERVICE);
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        // ANDROID_ID is sent as deviceid in every request.
        deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        sharedPreferences = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // mcode falls back to an empty string when the login preferences lack it, and every
        // request then sends it that way.
        mcode = sharedPreferences.getString("mcode", "").toString();
        list_serviceName = getResources().getStringArray(R.array.servicename);
        list_serviceKey = getResources().getStringArray(R.array.servicekey);
        list_textName = getResources().getStringArray(R.array.textname);
        list_subdivisionName = getResources().getStringArray(R.array.sudivision_name);
        list_subdivisionId = getResources().getStringArray(R.array.subdivision_id);
        // Until getService replies, the spinner shows this resource list, so a selected position
        // maps to list_serviceKey and list_textName.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_textview, list_serviceName);
        adapter.setDropDownViewResource(R.layout.spinner_textview);
        spinnerServiceName.setAdapter(adapter);
        ArrayAdapter subdivisionAdapter = new ArrayAdapter(this, R.layout.spinner_textview, list_subdivisionName);
        subdivisionAdapter.setDropDownViewResource(R.layout.spinner_textview);
        spinner_subdivision.setAdapter(subdivisionAdapter);
        spinnerServiceName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the prompt row, so it hides the form instead of setting skey.
                if (i != 0) {
                    // The position indexes the lists the spinner shows: the server's ServiceKey
                    // and txtplace once getService has filled them, else the resource arrays
                    // set in initView, each with the placeholder at position 0.
                    skey = i < ServiceKey.size() ? ServiceKey.get(i) : list_serviceKey[i];
                    // Worked example: before the server list arrives ServiceKey has size 1, so
                    // position 2 reads list_serviceKey[2]. After three server rows ServiceKey has
                    // size 4, so position 2 reads ServiceKey.get(2), which is the second server
                    // row.
                    ll_next.setVisibility(View.VISIBLE);
                    accountTextName.setText(i < txtplace.size() ? txtplace.get(i) : list_textName[i]);
                    // These three keys pay directly without a bill fetch. The pay button is shown,
                    // and both bu and subcode take the key itself.
                    if (skey.equalsIgnoreCase("MGE") ||
                            skey.equalsIgnoreCase("PGE") ||
                            skey.equalsIgnoreCase("UGE")) {
                        btn_payBill.setVisibility(View.VISIBLE);
                        ll_billingUnit.setVisibility(View.GONE);
                        ll_subDivision.setVisibility(View.GONE);
                        btn_getBill.setVisibility(View.GONE);
                        bu = skey;
                        subcode = skey;
                    }
                    // JBE fetches the bill first and needs a subdivision. bu is the key, while
                    // subcode comes from the subdivision spinner.
                    if (skey.equalsIgnoreCase("JBE")) {
                        btn_payBill.setVisibility(View.GONE);
                        ll_billingUnit.setVisibility(View.GONE);
                        ll_subDivision.setVisibility(View.VISIBLE);
                        btn_getBill.setVisibility(View.VISIBLE);
                        bu = skey;
                    }

                    // MDE fetches the bill first using a typed billing unit. subcode is the key,
                    // and bu is read from the field in onClick. A key that matches none of these
                    // checks leaves the controls as the previous selection set them.
                    if (skey.equalsIgnoreCase("MDE")) {
                        btn_payBill.setVisibility(View.GONE);
                        ll_billingUnit.setVisibility(View.VISIBLE);
                        ll_subDivision.setVisibility(View.GONE);
                        btn_getBill.setVisibility(View.VISIBLE);
                        subcode = skey;
                    }

                } else {
                    // Hiding ll_next hides the account, mobile and action controls until a real
                    // service is picked.
                    ll_next.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_subdivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the prompt, so subcode keeps whatever value an earlier selection
                // gave it. Any other position takes the id at the same index as the shown name.
                if (i != 0) {
                    subcode = list_subdivisionId[i];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Called last, after the adapters and listeners are set, so the server's list can replace
        // the resource list once it arrives.
        getService();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The checks run in order: account id, then mobile, then the service-specific input.
            // The first one that fails shows a toast and no fetch is sent.
            case R.id.btn_getBill:
                if (TextUtils.isEmpty(accountId.getText().toString())) {
                    Toast.makeText(BBPSActivity.this, "please fill all fields", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mobile.getText().toString())) {
                    Toast.makeText(BBPSActivity.this, "please fill Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (skey.equalsIgnoreCase("JBE")) {
                    // subcode is null only until some selection first assigns it. This check
                    // therefore catches a fetch made before any subdivision or service has set it.
                    if (subcode != null) {
                        ac = accountId.getText().toString();
                        getBill();
                    } else {
                        Toast.makeText(BBPSActivity.this, "please select Subdivision name", Toast.LENGTH_SHORT).show();
                    }

                } else if (skey.equalsIgnoreCase("MDE")) {
                    if (TextUtils.isEmpty(billingUnit.getText().toString())) {
                        Toast.makeText(BBPSActivity.this, "please enter billing untits", Toast.LENGTH_SHORT).show();
                    } else {
                        // The typed billing unit becomes bu, while subcode already holds MDE from
                        // the selection listener.
                        bu = billingUnit.getText().toString();
                        ac = accountId.getText().toString();
                        getBill();
                    }
                } else {
                    // Any other key sends the key itself as both bu and subcode, the same values
                    // the direct-pay branch of the listener uses.
                    bu = skey;
                    subcode = skey;
                    ac = accountId.getText().toString();
                    getBill();
                }

                break;
            case R.id.btn_payBill:
                if (TextUtils.isEmpty(accountId.getText().toString())) {
                    Toast.makeText(BBPSActivity.this, "please fill all fields", Toast.LENGTH_SHORT).show();
                } else {
                    ac = accountId.getText().toString();
                    // The direct pay path skips the fetch. It sends the amount field exactly as
                    // typed, even when empty, with an empty reference id.
                    paybill(amount.getText().toString(), "");
                }

                break;
            case R.id.transactionHistory:
                // Opens the history screen and keeps this form on the back stack.
                startActivity(new Intent(this, BBPSTransactionHistory.class));
                break;
        }
    }

    /**
     * Sends a fetchbill request built from the shared fields. A TXN status code shows the bill in
     * dialogPayBill, and any other status code shows the server's status text as a toast.
     */
    private void getBill() {
        progressDialog.show();
        // key and data are positional pairs, where key.get(i) names data.get(i), so both lists
        // must grow in the same order. For example, index 1 pairs OperationName with fetchbill and
        // index 7 pairs cmobile with the mobile field.
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        data.add(getResources().getString(R.string.bbps_url));
        data.add("fetchbill");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        data.add(skey);
        data.add(ac);
        data.add(mobile.getText().toString());
        data.add(bu);
        data.add(subcode);
        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("skey");
        key.add("ac");
        key.add("cmobile");
        key.add("bu");
        key.add("subcode");
        Log.d("params fetchbill", getResources().getString(R.string.bbps_url) + "....fetchbill..." + mcode + "..." + deviceid +
                "..." + devip + "..." + skey + "..." + ac + "..." + mobile.getText().toString() + "..." + bu + "..." + subcode);

        // get() waits for the request result, so the call runs on a separate thread and only UI
        // work is posted back through runOnUiThread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(BBPSActivity.this, key, data);
                try {
                    String response = getResponce.execute().get().toString();
                    progressDialog.dismiss();
                    Log.d("response", response);
                    // The expected shape is an object under fetchbill holding statuscode, status
                    // and, on TXN, a data object. A missing statuscode or status throws
                    // JSONException, which ends in the Server Error toast.
                    JSONObject jsonResponse = new JSONObject(response);
                    final JSONObject fetchbill = jsonResponse.getJSONObject("fetchbill");
                    final String statuscode = fetchbill.getString("statuscode");
                    final String status = fetchbill.getString("status");
                    BBPSActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The status code is compared ignoring case, so txn also counts as
                            // success.
                            if (statuscode.equalsIgnoreCase("TXN")) {
                                try {
                                    JSONObject jsonObject = fetchbill.getJSONObject("data");
                                    String dueamount = jsonObject.getString("dueamount");
                                    String duedate = jsonObject.getString("duedate");
                                    String customername = jsonObject.getString("customername");
                                    String billnumber = jsonObject.getString("billnumber");
                                    String billdate = jsonObject.getString("billdate");
                                    String billperiod = jsonObject.getString("billperiod");
                                    String reference_id = jsonObject.getString("reference_id");

                                    dialogPayBill(dueamount, duedate, customername, billnumber, billdate, billperiod, reference_id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(BBPSActivity.this, status, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    BBPSActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BBPSActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Fills a bill summary dialog with the fetched values. The dialog offers two exits: the close
     * icon, which drops the bill, and the pay button, which pays it.
     */
    private void dialogPayBill(String dueamount, String duedate, String customername, String billnumber, String billdate, String billperiod, String reference_id) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BBPSActivity.this);
        // Inflated with no parent because the builder attaches the view as the dialog's content.
        View dialogView = LayoutInflater.from(BBPSActivity.this).inflate(R.layout.dialog_pay_bill, null);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        // Back presses and outside taps do not dismiss it, so the close icon is the only way to
        // leave without paying.
        alertDialog.setCancelable(false);
        ImageView close = dialogView.findViewById(R.id.close);
        TextView dueAmount = dialogView.findViewById(R.id.dueAmount);
        TextView dueDate = dialogView.findViewById(R.id.dueDate);
        TextView customerName = dialogView.findViewById(R.id.customerName);
        TextView billNumber = dialogView.findViewById(R.id.billNumber);
        TextView billDate = dialogView.findViewById(R.id.billDate);
        TextView billPeriod = dialogView.findViewById(R.id.billPeriod);
        Button btnPayBill = dialogView.findViewById(R.id.paybill_btn);
        dueAmount.setText(dueamount);
        dueDate.setText(duedate);
        customerName.setText(customername);
        billNumber.setText(billnumber);
        billDate.setText(billdate);
        billPeriod.setText(billperiod);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        btnPayBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pays the fetched due amount rather than the amount field, and passes
                // reference_id, which paybill sends as refno.
                paybill(dueamount, reference_id);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends a paybill request with the given amount and reference id, plus the shared ac, bu,
     * subcode, skey, mobile and device fields. It then handles one of two response shapes.
     */
    private void paybill(String amount, String ref_id) {

        progressDialog.show();
        // Uses the same positional pairing as getBill, with amount after ac and refno after
        // cmobile, so the order of data must match key entry for entry.
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        data.add(getResources().getString(R.string.bbps_url));
        data.add("paybill");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        data.add(skey);
        data.add(ac);
        data.add(amount);
        data.add(mobile.getText().toString());
        data.add(ref_id);
        data.add(bu);
        data.add(subcode);
        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("skey");
        key.add("ac");
        key.add("amount");
        key.add("cmobile");
        key.add("refno");
        key.add("bu");
        key.add("subcode");
        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(BBPSActivity.this, key, data);
                try {
                    String response = getResponce.execute().get().toString();
                    // The dialog closes as soon as a response string exists, before any parsing
                    // that might fail.
                    progressDialog.dismiss();
                    Log.d("response paybill", response);
                    // Parsing happens before the emptiness check, so an empty or non-JSON body
                    // throws JSONException here and reaches the Server Error toast below.
                    JSONObject jsonResponse = new JSONObject(response);
                    if (!TextUtils.isEmpty(response)) {
                        // The shape is chosen by a plain text search. A body containing
                        // ResponseCode anywhere is read as an array under paybill, and only its
                        // first row is used. Otherwise paybill is an object with statuscode,
                        // status and data.
                        if (response.contains("ResponseCode")) {
                            JSONArray jsonArray = jsonResponse.getJSONArray("paybill");
                            JSONObject paybillRow = jsonArray.getJSONObject(0);
                            // Both keys must be present in the first row, or the JSONException
                            // ends in the Server Error toast.
                            String ResponseCode = paybillRow.getString("ResponseCode");
                            String ResponseStatus = paybillRow.getString("ResponseStatus");
                            BBPSActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // In this shape the history screen opens whatever the status
                                    // text says, and this activity stays beneath it.
                                    Toast.makeText(BBPSActivity.this, ResponseStatus, Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(BBPSActivity.this,BBPSTransactionHistory.class));
                                }
                            });
                        } else {
                            JSONObject paybillJson = jsonResponse.getJSONObject("paybill");
                            final String statuscode = paybillJson.getString("statuscode");
                            final String status = paybillJson.getString("status");
                            // data is read before the status check, so a reply without it fails as
                            // a Server Error even when statuscode is not TXN.
                            final JSONObject jsonObject = paybillJson.getJSONObject("data");
                            BBPSActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (statuscode.equalsIgnoreCase("TXN")) {
                                        Toast.makeText(BBPSActivity.this, status, Toast.LENGTH_SHORT).show();
                                        try {
                                            // Passes each data field to the success screen as a
                                            // string extra. If any field is missing, the exception
                                            // is only logged after the status toast, and no screen
                                            // opens.
                                            Intent intent = new Intent(BBPSActivity.this, BbpsTransactionSuccess.class);
                                            intent.putExtra("ipay_id", jsonObject.getString("ipay_id"));
                                            intent.putExtra("agent_id", jsonObject.getString("agent_id"));
                                            intent.putExtra("opr_id", jsonObject.getString("opr_id"));
                                            intent.putExtra("account_no", jsonObject.getString("account_no"));
                                            intent.putExtra("sp_key", jsonObject.getString("sp_key"));
                                            intent.putExtra("trans_amt", jsonObject.getString("trans_amt"));
                                            intent.putExtra("charged_amt", jsonObject.getString("charged_amt"));
                                            intent.putExtra("opening_bal", jsonObject.getString("opening_bal"));
                                            intent.putExtra("datetime", jsonObject.getString("datetime"));
                                            intent.putExtra("status", jsonObject.getString("status"));
                                            startActivity(intent);
                                            // Finishing removes this form, so pressing back on the
                                            // success screen does not return to it.
                                            finish();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Toast.makeText(BBPSActivity.this, status, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    } else {
                        BBPSActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BBPSActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // get() failed before the dismiss that follows it could run, so the progress
                    // dialog is closed here.
                    progressDialog.dismiss();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The progress dialog was already dismissed before parsing began, so only the
                    // toast is needed here.
                    BBPSActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BBPSActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        };
        thread.start();
    }

    /**
     * Fetches the biller list with the elebiller operation. On success it swaps the service
     * spinner's adapter to the server names.
     */
    private void getService() {
        progressDialog.show();
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        data.add(getResources().getString(R.string.bbps_url));
        data.add("elebiller");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        Log.d("params getService", getResources().getString(R.string.bbps_url) + "....elebiller..." + mcode + "..." +
                deviceid + "..." + devip);

        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(BBPSActivity.this, key, data);
                try {
                    String response = getResponce.execute().get().toString();
                    progressDialog.dismiss();
                    Log.d("response", response);
                    // An empty body, or any exception below, leaves the spinner showing whatever
                    // adapter it had. At start-up that is the resource list.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonResponse = new JSONObject(response);
                        JSONArray jsonArray = jsonResponse.getJSONArray("elebiller");
                        // Rows are appended after the placeholder, so server row k ends up at
                        // spinner position k+1. For example, the first row (k = 0) appears at
                        // position 1.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            ServiceName.add(json.getString("servicename"));
                            ServiceKey.add(json.getString("servicekey"));
                            // Each row needs all three keys, and a missing one throws and stops
                            // the loop at that row.
                            txtplace.add(json.getString("txtplace"));
                        }
                        BBPSActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter wraps ServiceName itself, which is the list the
                                // selection listener indexes alongside ServiceKey and txtplace.
                                ArrayAdapter adapter = new ArrayAdapter(BBPSActivity.this, R.layout.spinner_textview, ServiceName);
                                adapter.setDropDownViewResource(R.layout.spinner_textview);
                                spinnerServiceName.setAdapter(adapter);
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

    /**
     * Asks the server whether the selected biller is down, using the chkbiller operation. When
     * is_down is 0 it shows the form laid out for skey, otherwise it hides the form.
     */
    private void checkBill() {
        progressDialog.show();
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        data.add(getResources().getString(R.string.bbps_url));
        data.add("chkbiller");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        data.add(skey);
        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        // The service key is sent here under spkey, not under skey as in the other requests.
        key.add("spkey");
        Log.d("params chkbiller", getResources().getString(R.string.bbps_url) + "....chkbiller..." + mcode + "..." +
                deviceid + "..." + devip + "..." + skey);

        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(BBPSActivity.this, key, data);
                try {
                    String response = getResponce.execute().get().toString();
                    progressDialog.dismiss();
                    Log.d("response", response);
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonResponse = new JSONObject(response);
                        JSONObject chkbillerString = jsonResponse.getJSONObject("chkbiller");
                        JSONArray jsonArray1 = chkbillerString.getJSONArray("data");
                        // Only the first row of the data array is checked.
                        JSONObject jsonObject = jsonArray1.getJSONObject(0);
                        String is_down = jsonObject.getString("is_down");
                        // is_down is compared as text, so only the string 0 counts as up.
                        if (is_down.equalsIgnoreCase("0")) {
                            BBPSActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ll_next.setVisibility(View.VISIBLE);
                                    // Unlike the spinner listener, these branches also set
                                    // ll_amount. It is shown only for the direct-pay keys, because
                                    // only the pay button path sends the typed amount.
                                    if (skey.equalsIgnoreCase("MGE") ||
                                            skey.equalsIgnoreCase("PGE") ||
                                            skey.equalsIgnoreCase("UGE")) {
                                        btn_payBill.setVisibility(View.VISIBLE);
                                        ll_billingUnit.setVisibility(View.GONE);
                                        ll_subDivision.setVisibility(View.GONE);
                                        btn_getBill.setVisibility(View.GONE);
                                        ll_amount.setVisibility(View.VISIBLE);
                                        bu = skey;
                                        subcode = skey;
                                    } else if (skey.equalsIgnoreCase("JBE")) {
                                        btn_payBill.setVisibility(View.GONE);
                                        ll_billingUnit.setVisibility(View.GONE);
                                        ll_subDivision.setVisibility(View.VISIBLE);
                                        btn_getBill.setVisibility(View.VISIBLE);
                                        ll_amount.setVisibility(View.GONE);
                                        bu = skey;
                                    } else if (skey.equalsIgnoreCase("MDE")) {
                                        btn_payBill.setVisibility(View.GONE);
                                        ll_billingUnit.setVisibility(View.VISIBLE);
                                        ll_subDivision.setVisibility(View.GONE);
                                        btn_getBill.setVisibility(View.VISIBLE);
                                        ll_amount.setVisibility(View.GONE);
                                        subcode = skey;
                                    } else {
                                        ll_amount.setVisibility(View.GONE);
                                        btn_getBill.setVisibility(View.VISIBLE);
                                        btn_payBill.setVisibility(View.GONE);
                                        ll_billingUnit.setVisibility(View.GONE);
                                        ll_subDivision.setVisibility(View.GONE);
                                    }

                                }
                            });
                        } else {
                            ll_next.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(BBPSActivity.this, "Server Not Responding", Toast.LENGTH_SHORT).show();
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
        // The home arrow goes through onBackPressed, so the toolbar's up arrow and the back key
        // leave the same way. True is returned for every item, which marks it as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then finish closes this activity.
        super.onBackPressed();
        finish();
    }

}
