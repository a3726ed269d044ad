/*
 * Runs the customer-lookup screen for an Aadhaar-enabled payment flow. A 10-digit mobile number
 * starts a "search" request that fills and locks the name field, or unlocks it for registration
 * when no name comes back. The Check button validates the form for balance enquiry or withdrawal,
 * then sends a "getrd" request whose reply supplies capture options for a fingerprint device app.
 * The device app's result decides which next activity opens. Each request runs on its own thread,
 * and only runOnUiThread bodies touch the views; form values pass onward through static
 * ApiConstants fields.
 */
package com.EldeRa.AepsActivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.EldeRa.GetResponce;
import com.EldeRa.Login;
import com.EldeRa.R;
import com.EldeRa.SpinnerAdeptr;
import com.Zenvatec.ApiConstants;
import com.Zenvatec.CommonUtils;
import com.Zenvatec.GoogleProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SearchCustomer extends AppCompatActivity {

    public static final String SEARCH_CUSTOMER = "SearchCustomer";
    /**
     * Serves both as the OperationName sent to the server and as the key read back from the
     * response object in getRdDataHash.
     */
    public static final String GETRD = "getrd";
    EditText mobile,name,adhar,amount;
    LinearLayout llAmount;
    RadioButton withdrawal,balanceInfo;
    AutoCompleteTextView autoCompleteTextView;
    Spinner spinnerBank,spinnerDevice;
    Button btnChkMember;
    Toolbar toolbar;

    /**
     * Display names for the device spinner; position 0 is treated as a placeholder by the
     * selection listener and by validationCheck.
     */
    private List<String> deviceName;
    /**
     * Parallel lists from two resource arrays: bankiin.get(i) is taken as the IIN for
     * bankName.get(i), so both arrays must keep the same order and length.
     */
    private List<String> bankName,bankiin;
    /**
     * DeviceName and BankIIN stay null until the user picks a spinner position other than 0;
     * deviceid, LoginIp, agent_id and mCode are set once in setBodyUI and sent with every request.
     */
    private String deviceid,DeviceName,agent_id,BankIIN,LoginIp,mCode;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private GoogleProgressDialog progressDialog;
    /**
     * 1 means the search found a name; 2 means it did not, which lets a 12-character Aadhaar entry
     * start registeration().
     */
    private int regFlag = 1;
    /**
     * Set in getRdDataHash from the chosen device position just before getPid, which targets its
     * capture intent at this package.
     */
    private String devicePackageName;
    ImageView imgAeps;
    WifiManager wm;
    Context context = SearchCustomer.this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_customer);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimary));
            }
        }

        // An empty VmPolicy builder turns VM-level checks off; the thread policy below uses
        // permitAll, so no thread-policy violation is reported either.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        setBodyUI();

    }

    /**
     * Binds views, loads stored login values and device identifiers, fills both spinners and the
     * autocomplete box, then attaches every listener that drives the requests below.
     */
    private void setBodyUI() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        imgAeps = (ImageView)findViewById(R.id.img_aeps);
        balanceInfo = (RadioButton)findViewById(R.id.balanceInfo);
        withdrawal = (RadioButton)findViewById(R.id.withdrawal);
        mobile = (EditText)findViewById(R.id.mobile);
        name = (EditText)findViewById(R.id.name);
        adhar = (EditText)findViewById(R.id.adhar);
        amount = (EditText)findViewById(R.id.amount);
        llAmount = (LinearLayout)findViewById(R.id.ll_amount);
        spinnerBank = (Spinner)findViewById(R.id.spinner_bank);
        spinnerDevice = (Spinner)findViewById(R.id.spinner_device);
        btnChkMember = (Button) findViewById(R.id.btn_chk_member);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("AEPS");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        autoCompleteTextView = (AutoCompleteTextView)findViewById(R.id.autoCompleteTextView);

        progressDialog = new GoogleProgressDialog(this);
        // mcode and memberid default to an empty string when absent, and that empty value is still
        // sent with each request.
        sharedPreferences = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        mCode = sharedPreferences.getString("mcode","").toString();
        agent_id = sharedPreferences.getString("memberid","").toString();
        wm = (WifiManager)context.getSystemService(WIFI_SERVICE);
        LoginIp = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        // ANDROID_ID is sent as the deviceid field in every request built below.
        deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Animation aniFade = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        imgAeps.setAnimation(aniFade);

        // The result is fixed-size and backed by the resource array.
        deviceName = Arrays.asList(getResources().getStringArray(R.array.device_list));
        // Uses the same list as the resource array, so the spinner positions match the indexes in
        // device_list.
        SpinnerAdeptr deviceadeptr = new SpinnerAdeptr(SearchCustomer.this,deviceName);
        spinnerDevice.setAdapter(deviceadeptr);


        bankName = Arrays.asList(getResources().getStringArray(R.array.aeps_bank_name));
        // Read separately from the names; only its index alignment with aeps_bank_name links a
        // bank name to its IIN.
        bankiin = Arrays.asList(getResources().getStringArray(R.array.aeps_bank_iin));
        SpinnerAdeptr bankadeptr = new SpinnerAdeptr(SearchCustomer.this,bankName);
        spinnerBank.setAdapter(bankadeptr);

        // Suggests from the same bankName list the bank spinner shows, so a picked suggestion can
        // be matched back to a spinner position.
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.select_dialog_item,bankName);
        autoCompleteTextView.setThreshold(1);                   //will start working from first character
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setTextColor(Color.BLACK);



        // Only records the choice; position 0 leaves DeviceName unchanged, which can be a value
        // picked earlier.
        spinnerDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0){
                    // Appends "_PROTOBUF" to the visible name, which goes to the server as the
                    // Device field; e.g. a name "X" becomes "X_PROTOBUF".
                    DeviceName = spinnerDevice.getSelectedItem()+"_PROTOBUF";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinnerBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0){
                    // Looks up the IIN by spinner position; choosing position 3 reads
                    // bankiin.get(3). Returning to 0 keeps the old BankIIN, but validationCheck
                    // rejects position 0 anyway.
                    BankIIN = bankiin.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Links the autocomplete box to the bank spinner so a typed search picks the bank without
        // scrolling.
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String getselect = (String)adapterView.getItemAtPosition(i);
                // Linear scan for an exact, case-sensitive match; the first matching index wins,
                // so duplicate names always resolve to the earlier position.
                for(int j =0 ;j<bankName.size();j++)
                {
                    if (bankName.get(j).equals(getselect))
                    {
                        // Changing the spinner position fires the bank listener above, which sets
                        // BankIIN; the autocomplete itself never sets it.
                        spinnerBank.setSelection(j);
                        break;
                    }
                }
            }
        });


        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (mobile.getText().toString().length() == 10){
                    searchCustomer();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        adhar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Registration needs both a full 12-character Aadhaar entry and regFlag 2, which
                // only a search with no name found sets.
                if (adhar.getText().toString().length() == 12 && regFlag == 2){
                    registeration();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Balance enquiry needs no amount, so the amount row is hidden; only the checked-true
        // event acts.
        balanceInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    llAmount.setVisibility(View.GONE);
                }
            }
        });

        withdrawal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                   llAmount.setVisibility(View.VISIBLE);
                }
            }
        });

        btnChkMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               validationCheck();
            }
        });
    }

    /**
     * Validates fields in a fixed order and shows one toast for the first problem found; only a
     * form that passes every check reaches getRdDataHash. If neither radio button is checked,
     * nothing happens.
     */
    private void validationCheck() {

        if(balanceInfo.isChecked()){

            // Set before validation, so this mode is recorded even when a check fails;
            // onActivityResult later reads it to pick the next screen.
            ApiConstants.AepsService = "BALANCEINFO";

            // TextUtils.isEmpty only rejects zero-length text, so a field holding spaces passes.
            if (TextUtils.isEmpty(mobile.getText().toString())){
                Toast.makeText(SearchCustomer.this, "Please enter Mobile number", Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(name.getText().toString())){
                Toast.makeText(SearchCustomer.this, "Please enter Name", Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(adhar.getText().toString())){
                Toast.makeText(SearchCustomer.this, "Please enter Aadhaar Card Number", Toast.LENGTH_SHORT).show();
            }
            else if (spinnerBank.getSelectedItemPosition() == 0){
                Toast.makeText(SearchCustomer.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
            }
            else if (spinnerDevice.getSelectedItemPosition() == 0){
                Toast.makeText(SearchCustomer.this, "Please Select Device", Toast.LENGTH_SHORT).show();
            }
            else {
                getRdDataHash();
            }

        }
        else if(withdrawal.isChecked()){

            // Any service value other than BALANCEINFO sends onActivityResult to the Withdrawal
            // screen.
            ApiConstants.AepsService = "WITHDRAWAL";

            if (TextUtils.isEmpty(mobile.getText().toString())){
                Toast.makeText(SearchCustomer.this, "Please enter Mobile number", Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(name.getText().toString())){
                Toast.makeText(SearchCustomer.this, "Please enter Name", Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(adhar.getText().toString())){
                Toast.makeText(SearchCustomer.this, "Please enter Aadhaar Card Number", Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(amount.getText().toString())){
                Toast.makeText(SearchCustomer.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
            }
            else if (Integer.parseInt(amount.getText().toString()) < 100){
                Toast.makeText(SearchCustomer.this, "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
            }
            else if (spinnerBank.getSelectedItemPosition() == 0){
                Toast.makeText(SearchCustomer.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
            }
            else if (spinnerDevice.getSelectedItemPosition() == 0){
                Toast.makeText(SearchCustomer.this, "Please Select Device", Toast.LENGTH_SHORT).show();
            }
            else {
                // Same request as the balance path; only the static AepsService value and the
                // amount copied later differ.
                getRdDataHash();
            }

        }

    }

    /**
     * Looks up the customer by mobile number and either reports a status, shows the session
     * dialog, or fills the name field and sets regFlag from the reply.
     */
    private void searchCustomer() {

        progressDialog.show();
        // key and data are parallel lists: the n-th key names the n-th value, with the base URL
        // first under "url", so both must grow in the same order.
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        data.add(ApiConstants.BaseUrlAEPS);
        data.add("search");
        data.add(mCode);
        data.add(deviceid);
        data.add(LoginIp);
        data.add(agent_id);
        data.add(mobile.getText().toString());


        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("Agentd_id");
        key.add("CUSTOMER_MOBILE");


        // The network wait runs on a plain worker thread; each view update is posted back through
        // runOnUiThread.
        Thread th = new Thread() {
            public void run() {
                final GetResponce getResponce = new GetResponce(SearchCustomer.this, key, data);
                try {
                    // Blocks this worker thread until the response string is ready; an interrupt
                    // or execution failure falls to the catch blocks below, which only print the
                    // stack trace.
                    String response = getResponce.execute().get().toString();
                    progressDialog.dismiss();
                    Log.d("response",response);
                    final JSONObject result = new JSONObject(response);
                    // Checks the raw text, not a parsed field: any reply containing "status"
                    // anywhere is handled as a status reply, and every other reply as a data
                    // reply.
                    if (response.contains("status")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // Parses the "search" value on its own to tell whether the
                                    // server sent an object or an array, since the two shapes are
                                    // handled differently.
                                    Object json = new JSONTokener(result.getString("search")).nextValue();
                                    if (json instanceof JSONObject) {
                                        JSONObject resultObj = result.getJSONObject("search");
                                        Toast.makeText(SearchCustomer.this, resultObj.getString("status"), Toast.LENGTH_SHORT).show();
                                    } else if (json instanceof JSONArray) {
                                        // Reading element 0 throws JSONException on an empty
                                        // array, which skips the dialog; otherwise the dialog
                                        // shown ends the session.
                                        result.getJSONArray("search").getJSONObject(0);
                                        showDialog();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A data reply is expected to hold "search" as an object with
                                    // RESP_MSG and DATA; a missing key throws and is only logged.
                                    JSONObject resultObj = result.getJSONObject("search");
                                    Toast.makeText(SearchCustomer.this, resultObj.getString("RESP_MSG"), Toast.LENGTH_SHORT).show();
                                    Object json = new JSONTokener(resultObj.getString("DATA")).nextValue();
                                    // Only a DATA object can carry a name; any other shape is
                                    // treated as "customer not found".
                                    if (json instanceof JSONObject) {
                                        JSONObject data = resultObj.getJSONObject("DATA");
                                        if (data != null) {
                                            // A non-empty first name locks the field and sets
                                            // regFlag 1 so the Aadhaar watcher won't register. An
                                            // empty one clears and unlocks the field and sets
                                            // regFlag 2.
                                            if (!TextUtils.isEmpty(data.getString("SEDNER_FNAME"))){
                                                name.setText(data.getString("SEDNER_FNAME"));
                                                name.setEnabled(false);
                                                regFlag = 1;
                                            }else {
                                                name.setText("");
                                                name.setEnabled(true);
                                                regFlag = 2;
                                            }

                                            // Closes the keyboard only when DATA was an object;
                                            // the not-found branch below leaves it open for typing
                                            // the name.
                                            CommonUtils.hideSoftKeyboard(SearchCustomer.this);
                                        }
                                    }else {
                                            // regFlag 2 here means a later 12-character Aadhaar
                                            // entry sends registeration() with whatever name is
                                            // typed.
                                            name.setText("");
                                            name.setEnabled(true);
                                            regFlag = 2;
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
        th.start();

    }

    /**
     * Shows a non-cancelable dialog whose only button clears stored login data and returns to
     * Login; runOnUiThread lets it be called from any thread.
     */
    private void showDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(SearchCustomer.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // With no cancel, Back cannot dismiss it, so the OK button is the only way out.
                dialog.setCancelable(false);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.session, null, false);
                Button btn_ok =  (Button) dialogView.findViewById(R.id.btn_ok);

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        SharedPreferences sharedPreferences = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.remove("logged");
                        editor.remove("userid");
                        editor.remove("editTextPin");
                        // clear() empties every key in LoginPrefs, so the three remove calls
                        // before it are covered as well; commit() writes to storage before Login
                        // starts.
                        editor.clear();
                        editor.commit();
                        Intent i = new Intent(SearchCustomer.this, Login.class);
                        startActivity(i);
                        // Finishing removes this screen, so Back from Login does not return here.
                        finish();

                    }
                });

                // Changes the activity window's soft-input mode, not the dialog's own window,
                // which is set up below.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.setContentView(dialogView);
                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                dialog.show();

            }
        });


    }

    /**
     * Requests capture options for the chosen device. On a data reply it copies the form into
     * ApiConstants and starts the fingerprint capture through getPid.
     */
    private void getRdDataHash() {
        progressDialog.show();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        data.add(ApiConstants.BaseUrlAEPS);
        data.add(GETRD);
        data.add(mCode);
        data.add(deviceid);
        data.add(LoginIp);
        data.add(agent_id);
        data.add(mobile.getText().toString());
        // validationCheck only calls this once the device position is not 0, so DeviceName has
        // been set by the device listener.
        data.add(DeviceName);

        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("Agentd_id");
        key.add("CUSTOMER_MOBILE");
        key.add("Device");


        Thread th = new Thread() {
            public void run() {
                final GetResponce getResponce = new GetResponce(SearchCustomer.this, key, data);
                try {
                    String response = getResponce.execute().get().toString();
                    progressDialog.dismiss();
                    Log.d("response", response);
                    final JSONObject result = new JSONObject(response);
                    // Same raw-text test as in searchCustomer: a "status" anywhere in the reply
                    // means the status branch.
                    if (response.contains("status")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    Object json = new JSONTokener(result.getString(GETRD)).nextValue();
                                    if (json instanceof JSONObject) {
                                        JSONObject resultObj = result.getJSONObject(GETRD);
                                        Toast.makeText(SearchCustomer.this, resultObj.getString("status"), Toast.LENGTH_SHORT).show();
                                    } else if (json instanceof JSONArray) {
                                        // Both reply shapes show the same toast; for an array only
                                        // the first element's status is read.
                                        JSONObject resultObj = result.getJSONArray(GETRD).getJSONObject(0);
                                        Toast.makeText(SearchCustomer.this, resultObj.getString("status"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject resultObj = result.getJSONObject(GETRD);
                                    Toast.makeText(SearchCustomer.this, resultObj.getString("RESP_MSG"), Toast.LENGTH_SHORT).show();
                                    // getJSONObject throws when DATA is missing or not an object,
                                    // so the null check below never sees null; the throw is caught
                                    // and only logged.
                                    JSONObject data = resultObj.getJSONObject("DATA");
                                    if (data != null) {
                                       String pidoptins = data.getString("pidOpt");
                                        // Copied into static fields so later screens can read them
                                        // after this activity starts them; amount is copied even
                                        // for a balance enquiry.
                                        ApiConstants.Aadhar = adhar.getText().toString();
                                        ApiConstants.mobile = mobile.getText().toString();
                                        ApiConstants.AgentName = name.getText().toString();
                                        ApiConstants.amount = amount.getText().toString();
                                        ApiConstants.iin = BankIIN;
                                        // Position 1 passes the server's pidOpt to the device app,
                                        // position 2 a fixed PidOptions string; other positions
                                        // start no capture.
                                        if (spinnerDevice.getSelectedItemPosition() == 1){
                                            devicePackageName = "com.mantra.rdservice";
                                            System.out.println("xxxxpkg"+devicePackageName);
                                            getPid(pidoptins);
                                        }else if (spinnerDevice.getSelectedItemPosition() == 2){
                                            devicePackageName = "com.scl.rdservice";
                                            System.out.println("xxxxpkg"+devicePackageName);
                                            getPid( "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"1\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/></PidOptions>");
                                        }

                                } }catch (JSONException e) {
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
        th.start();

    }

    /**
     * Registers the mobile number with the typed name. A data reply locks the name field; a status
     * reply only shows a toast and leaves the field editable.
     */
    private void registeration() {

        progressDialog.show();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        data.add(ApiConstants.BaseUrlAEPS);
        data.add("custmerreg");
        data.add(mCode);
        data.add(deviceid);
        data.add(LoginIp);
        data.add(agent_id);
        data.add(mobile.getText().toString());
        // The name is sent as typed, with no empty check here; the Aadhaar watcher only tests
        // length and regFlag.
        data.add(name.getText().toString());


        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("Agentd_id");
        key.add("CUSTOMER_MOBILE");
        key.add("CustmerName");


        Thread th = new Thread() {
            public void run() {
                final GetResponce getResponce = new GetResponce(SearchCustomer.this, key, data);
                try {
                    String response = getResponce.execute().get().toString();
                    progressDialog.dismiss();
                    Log.d("response",response);
                    final JSONObject result = new JSONObject(response);
                    // Same raw-text "status" test as the other requests, with "custmerreg" as the
                    // response key.
                    if (response.contains("status")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    Object json = new JSONTokener(result.getString("custmerreg")).nextValue();
                                    if (json instanceof JSONObject) {
                                        JSONObject resultObj = result.getJSONObject("custmerreg");
                                        Toast.makeText(SearchCustomer.this, resultObj.getString("status"), Toast.LENGTH_SHORT).show();
                                    } else if (json instanceof JSONArray) {
                                        JSONObject resultObj = result.getJSONArray("custmerreg").getJSONObject(0);
                                        Toast.makeText(SearchCustomer.this, resultObj.getString("status"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject resultObj = result.getJSONObject("custmerreg");
                                    Toast.makeText(SearchCustomer.this, resultObj.getString("RESP_MSG"), Toast.LENGTH_SHORT).show();
                                    // regFlag stays 2 here, so a later edit that leaves the
                                    // Aadhaar field at 12 characters sends registration again.
                                    name.setEnabled(false);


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
        th.start();

    }

    /**
     * Starts the fingerprint capture in the device app named by devicePackageName, sending the
     * options under PID_OPTIONS; a null options string starts nothing.
     */
    private void getPid(String pidOptions){
        if(pidOptions != null){
            try {
                Log.e("PidOptions", pidOptions);
                Intent i = new Intent();
                // Setting the package makes the intent explicit to one app, so if several apps
                // handle the capture action, only the chosen device's service answers.
                i.setPackage(devicePackageName);
                i.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                i.putExtra("PID_OPTIONS", pidOptions);
                // Request code 1 is not checked in onActivityResult, so any result returned to
                // this activity goes through the same handling.
                startActivityForResult(i,1);
            }catch (Exception e){
                // If no installed app handles the intent, startActivityForResult throws; it is
                // only logged, so the user sees no message.
                Log.e("Error",e.toString());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Stored statically for the next screen. If the extra is absent, getStringExtra
            // returns null and the contains call below throws.
            ApiConstants.PidData = data.getStringExtra("PID_DATA");
            // A plain substring test, e.g. a PID_DATA string holding errCode="0" passes, while
            // errCode="720" fails and shows the error toast.
            if (ApiConstants.PidData.contains("errCode=\"0\"")){
                // Case-insensitive match on the mode set in validationCheck; every other value
                // leads to Withdrawal.
                if (ApiConstants.AepsService.equalsIgnoreCase("BALANCEINFO")){
                    startActivity(new Intent(SearchCustomer.this,BalanceInfo.class));
                }else {
                    startActivity(new Intent(SearchCustomer.this,Withdrawal.class));
                }

            }
            else {
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        } else {
            // Covers both a cancelled capture and an OK result with no data.
            Toast.makeText(this, getString(R.string.not_fingerprint_captured), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
