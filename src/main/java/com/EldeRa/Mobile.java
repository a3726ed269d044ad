/*
 * Runs the mobile recharge entry screen, which turns a typed or contact-picked number, an amount
 * and an operator/circle into the extras for the order screen. On create it reads prepaid or
 * postpaid mode from shared preferences and restores any values passed in the intent extras. It
 * then fetches all operators and circles on a worker thread into the static Prepaid, Postpaid and
 * Circle lists. Once the number reaches 10 digits, getOPC asks the server for that number's
 * operator and circle codes and resolves them to names through those lists. Detection only finds
 * names after getOperators has filled the lists.
 */
package com.EldeRa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.Welnonex.SelectOperatorActivity;
import com.SydeTia.CircleBean;
import com.SydeTia.OperatorBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mobile extends AppCompatActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private RadioButton radioPre, radioPost;
    private EditText mobileNumber, amount;
    private LinearLayout ll_operator, browse;
    private AppCompatButton btn_recharge;
    private ImageView img_operator, Img_contact, imv;
    private TextView operator_text;
    /**
     * Recreated empty by initView on every onCreate and filled on the UI thread by getOperators;
     * getOPC only searches them, so they must be loaded before detection can show names.
     */
    public static List<OperatorBean> Prepaid,Postpaid;
    public static List<CircleBean> Circle;
    private String deviceid,mcode,devip,service_name;
    private WifiManager wm;
    /**
     * Request code passed with the contact picker intent; onActivityResult checks only the result
     * code, not this value.
     */
    static final int PICK_CONTACT = 1;
    private Dialog dialog;
    private LinearLayout ll_main;
    /**
     * Static, so these outlive a finished instance: onClick writes mobile and amt before
     * finishing, and getOPC writes the operator and circle codes and names it resolves.
     */
    public static String mobile, operatorname, operatorcode, circlecode, circlename, amt,servicetype;
    private SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private RelativeLayout layRecent;
    private ListView recentrecharge;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);

        // Runs before the extras block because that block writes into views and reads servicetype,
        // which initView sets from preferences.
        initView();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Recharge");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mobile = extras.getString("mobile");
            circlename = extras.getString("circlename");
            circlecode = extras.getString("circlecode");
            operatorname = extras.getString("operatorname");
            operatorcode = extras.getString("operatorcode");
            amt = extras.getString("amt");
            if (amt != null) {
                amount.setText(amt);
            }
            if (mobile != null) {
                mobileNumber.setText(mobile);
            }
            if (operatorname != null) {
                // The label is built as operator-circle, for example "OpX-CircleY", the same shape
                // getOPC produces after detection.
                operator_text.setText(operatorname+"-"+circlename);

                if(servicetype.equalsIgnoreCase("1")){
                    browse.setVisibility(View.VISIBLE);
                }
            }
        }
        getSupportActionBar().setTitle("Recharge");
        getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Converts the Wi-Fi IPv4 address, held as an int, to dotted text; it is sent as the
        // loginip field in both server requests.
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        sharedPreferences = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Merchant code sent with every request; it is empty when the login preferences hold no
        // "mcode" entry.
        mcode = sharedPreferences.getString("mcode", "").toString();

        // Dialog with a spinner layout, shown and dismissed around the contact-number handling in
        // onActivityResult.
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // a full 10-digit number triggers operator and circle detection
                if (mobileNumber.getText().toString().length() == 10) {
                    getOPC();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }});
        // Starts loading operators and circles asynchronously; onCreate returns before the lists
        // are filled.
        getOperators();

    }

    @Override
    public void onClick(View view) {

        if (view == btn_recharge) {

            // Checks run in order: the number must have at least 10 characters, then the operator
            // label must be non-empty, then the amount must be entered; only the first failing
            // check shows a toast.
            if (!TextUtils.isEmpty(mobileNumber.getText().toString())&&mobileNumber.getText().toString().length()>=10) {
                if (TextUtils.isEmpty(operator_text.getText().toString())) {
                    Toast.makeText(Mobile.this, "Please Select Operator and Circle", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(amount.getText().toString())) {
                        Toast.makeText(Mobile.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // The order screen receives no promotion: promo code, amount and type
                            // are fixed to "0" and payamt equals the entered amount.
                            Intent intent = new Intent(Mobile.this, OrderPage.class);
                            intent.putExtra("cat", "mob");
                            intent.putExtra("number", mobileNumber.getText().toString());
                            intent.putExtra("papply", "N");
                            intent.putExtra("op_name", operatorname);
                            intent.putExtra("op_code", operatorcode);
                            intent.putExtra("cir_code", circlecode);
                            intent.putExtra("promoCode", "0");
                            intent.putExtra("promoamt", "0");
                            intent.putExtra("servicetype", servicetype);
                            intent.putExtra("promotype", "0");
                            intent.putExtra("service_name", service_name);
                            intent.putExtra("amount", amount.getText().toString());
                            intent.putExtra("promomessage", "");
                            intent.putExtra("payamt", amount.getText().toString());
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(Mobile.this, "request Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            else {
                Toast.makeText(Mobile.this, "Enter valid Mobile Number", Toast.LENGTH_SHORT).show();
            }

        }
        // The operator label, its container and its icon all lead to the same operator picker.
        if (view == ll_operator||view==operator_text||view==img_operator) {

            if (!TextUtils.isEmpty(mobileNumber.getText().toString())&&mobileNumber.getText().toString().length()>=10) {

            // Stored in static fields before this activity finishes, so the typed number and
            // amount survive it.
            mobile = mobileNumber.getText().toString();
            amt = amount.getText().toString();
            startActivity(new Intent(Mobile.this, SelectOperatorActivity.class));
            finish();}
            else {
                Toast.makeText(Mobile.this, "Enter valid Mobile Number", Toast.LENGTH_SHORT).show();
            }
        }

        if (view == Img_contact) {
            // Opens the system contact picker; the chosen contact is handled in onActivityResult.
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI),
                    PICK_CONTACT);
            System.out.println("click");
        }
        // Only reachable when browse is visible, which happens in prepaid mode once an operator
        // and circle are known.
        if (view == browse) {

                mobile = mobileNumber.getText().toString();
                amt = amount.getText().toString();
                // Hands the EditText itself, not its text, to BrowsePrice.
                BrowsePrice.setId(mobileNumber);
                Intent intent = new Intent(this, TabPagerActivity.class);
                // The operator and circle codes come from the static fields set by detection, by
                // restored extras, or by an earlier screen.
                intent.putExtra("operator",operatorcode);
                intent.putExtra("circlepic",circlecode );
                intent.putExtra("op_name",operatorname);
                intent.putExtra("circle_name",circlename);

                System.out.println("codes "+operatorcode+",cf"+circlecode);
                startActivity(intent);
                finish();
        }


    }
    /**
     * Binds views, registers this activity as the click handler, resets the static lists and picks
     * the service type.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        radioPre = findViewById(R.id.radioPre);
        radioPost = findViewById(R.id.radioPost);
        mobileNumber = findViewById(R.id.mobileNumber);
        Img_contact = findViewById(R.id.Img_contact);
        operator_text = findViewById(R.id.operator_text);
        ll_operator = findViewById(R.id.ll_operator);
        img_operator = findViewById(R.id.img_operator);
        amount = findViewById(R.id.amount);
        browse = findViewById(R.id.browse);
        btn_recharge = findViewById(R.id.btn_recharge);
        ll_main = findViewById(R.id.ll_main);
        recentrecharge =findViewById(R.id.recentrecharge);
        layRecent =  findViewById(R.id.layRecent);

        Img_contact.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);
        ll_operator.setOnClickListener(this);
        operator_text.setOnClickListener(this);
        img_operator.setOnClickListener(this);
        Img_contact.setOnClickListener(this);
        browse.setOnClickListener(this);
        Prepaid = new ArrayList<>();
        Postpaid = new ArrayList<>();
        Circle = new ArrayList<>();
        SharedPreferences pref = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String prepost = pref.getString("prepost", null);
        // Both checks run independently; a value containing both words ends as postpaid because
        // the second block runs last.
        if(prepost.contains("prepaid")){


            // Service type "1" is prepaid and "2" is postpaid; the same codes select ServiceTypeID
            // in getOperators and the list searched in getOPC.
            servicetype = "1";
            service_name = "Prepaid-Mobile";
            radioPre.setChecked(true);
            radioPost.setChecked(false);
        }if(prepost.contains("postpaid")){
            servicetype = "2";
            service_name = "Postpaid-Mobile";
            radioPre.setChecked(false);
            radioPost.setChecked(true);
        }


    }
    /**
     * Sends the "optrs" operation and splits the returned operators by ServiceTypeID into Prepaid
     * and Postpaid, and circles into Circle.
     */
    private void getOperators(){

        final ProgressDialog pd = new ProgressDialog(Mobile.this);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);
        // The key and data lists are parallel: the entry at each index of key names the value at
        // the same index of data.
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();

        String url =getString(R.string.domain_name);
        data.add(url);
        data.add("optrs");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        Log.d("params get operators and circle",url+"....optrs..."+mcode+"..."+deviceid+"..."+devip);

        Thread t = new Thread() {
            public void run() {

                GetResponce getResponce = new GetResponce(Mobile.this, key, data);
                try {
                    // execute().get() blocks this worker thread until the response arrives, which
                    // keeps the UI thread free while the dialog shows.
                    String response = getResponce.execute().get();
                    final JSONObject reader;
                    Log.d("response",response);
                    reader = new JSONObject(response);
                    pd.cancel();

                    final JSONArray Optrs,CircleArray;

                    Optrs = reader.getJSONArray("optrs");
                    CircleArray = reader.getJSONArray("circle");


                    // List filling is posted to the UI thread, the same thread on which getOPC
                    // later reads these lists.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            OperatorBean optr;

                            for (int i=0; i<Optrs.length();i++){
                                try {
                                    JSONObject jsonObject = Optrs.getJSONObject(i);
                                    // Operators with a ServiceTypeID other than "1" or "2" are
                                    // skipped; a malformed entry is logged and the loop moves to
                                    // the next one.
                                    if(jsonObject.getString("ServiceTypeID").equalsIgnoreCase("1")){

                                       optr = new OperatorBean(jsonObject.getString("OperatorCode")
                                       ,jsonObject.getString("OperatorName")
                                       ,jsonObject.getString("ServiceTypeID")
                                       ,jsonObject.getString("opcname"));
                                       Prepaid.add(optr);
                                    }
                                    else if (jsonObject.getString("ServiceTypeID").equalsIgnoreCase("2")){
                                        optr = new OperatorBean(jsonObject.getString("OperatorCode")
                                                ,jsonObject.getString("OperatorName")
                                                ,jsonObject.getString("ServiceTypeID")
                                                ,jsonObject.getString("opcname"));
                                        Postpaid.add(optr);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            CircleBean circlebean;
                            for(int i=0; i<CircleArray.length(); i++){
                                try {
                                    JSONObject jsonObject = CircleArray.getJSONObject(i);
                                     circlebean = new CircleBean(jsonObject.getString("CircleID")
                                             ,jsonObject.getString("Circlecode")
                                             ,jsonObject.getString("CircleName"));
                                             Circle.add(circlebean);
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
                // Runs after success or any caught failure, so the loading dialog also closes when
                // the request or parsing fails.
                pd.cancel();


            }

        };
        t.start();


    }

    /**
     * Sends the "opcdata" operation with the 10-digit number and maps the returned operator and
     * circle codes to display names and the label.
     */
    private void getOPC(){

        final ProgressDialog pd = new ProgressDialog(Mobile.this);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();

        String url =getString(R.string.domain_name);
        data.add(url);
        data.add("opcdata");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        data.add(mobileNumber.getText().toString());
        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("mobile");

        Log.d("params get op n cr",url+"....opcdata..."+mcode+"..."+deviceid+"..."+devip+"..."+mobileNumber.getText().toString());

        Thread t = new Thread() {
            public void run() {

                GetResponce getResponce = new GetResponce(Mobile.this, key, data);
                try {
                    String response = getResponce.execute().get();
                    final JSONObject reader;
                    Log.d("response",response);

                    pd.cancel();

                    final JSONArray OPCdata;

                    // A response without the text "ResponseCode" is ignored, leaving the label and
                    // codes unchanged.
                    if(response.contains("ResponseCode")){

                        reader = new JSONObject(response);
                        OPCdata = reader.getJSONArray("opcdata");

                    JSONObject opc= OPCdata.getJSONObject(0);
                    // Only ResponseCode "1" updates the codes; otherwise the earlier static
                    // operatorcode and circlecode are matched again below.
                    if(opc.getString("ResponseCode").equalsIgnoreCase("1")){

                        operatorcode = opc.getString("operatorcode");
                        circlecode = opc.getString("circlecode");

                    }


                    // Copied into final locals so the UI runnable can read the values current at
                    // this point.
                    final String finalOperatorcode = operatorcode;
                    final String finalCirclecode = circlecode;
                    runOnUiThread(new Runnable() {
                        public void run() {


                       // The operator list is searched by service type; the last matching entry
                       // sets the label and operatorname, and opcname is used as the display name.
                       if(servicetype.equalsIgnoreCase("1")) {

                           for(int i=0; i<Prepaid.size(); i++) {
                               if (Prepaid.get(i).getOperatorCode().equalsIgnoreCase(finalOperatorcode)) {
                                   operator_text.setText(Prepaid.get(i).getOpcname());
                                   Log.d("prepaidlistInner", finalOperatorcode+ "..." + Prepaid.get(i).getOpcname() + "..." +Prepaid.get(i).getOperatorCode() );
                                    operatorname = Prepaid.get(i).getOpcname();
                               }
                               Log.d("prepaidlist", finalOperatorcode+ "..." + Prepaid.get(i).getOpcname() + "..." +Prepaid.get(i).getOperatorCode() );


                           }
                       } else if(servicetype.equalsIgnoreCase("2")){

                           for(int i=0; i<Postpaid.size(); i++) {

                               if (Postpaid.get(i).getOperatorCode().equalsIgnoreCase(finalOperatorcode)) {
                                   operator_text.setText(Postpaid.get(i).getOpcname());
                                   operatorname = Postpaid.get(i).getOpcname();
                               }

                           }


                        }
                        // Appends "-" plus the circle name to whatever the label holds, so a code
                        // "X" matching circle "Y" after operator "Op" gives "Op-Y".
                        for(int i=0; i<Circle.size();i++){
                            if(Circle.get(i).getCirclecode().equalsIgnoreCase(finalCirclecode)) {
                                operator_text.setText(operator_text.getText().toString() +"-"+Circle.get(i).CircleName);
                                circlename = Circle.get(i).CircleName;

                                // Browsing plans becomes available only in prepaid mode and only
                                // after a circle match.
                                if(servicetype.equalsIgnoreCase("1")) {
                                    browse.setVisibility(View.VISIBLE);
                                }
                            }
                        }


                        }

                    });
                    }else {
                        runOnUiThread(new Runnable() {
                            public void run() {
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
        t.start();


    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Any OK result is treated as a contact pick; each phone number of the chosen contact is
        // normalised and written into the number field in turn, so the last one is kept.
        if (resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            ContentResolver cr = getContentResolver();
            Cursor cur = managedQuery(contactData, null, null, null, null);
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                cur.getString(
                        cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // HAS_PHONE_NUMBER is read as text and parsed, and phone rows are queried only
                // when it is above zero.
                if (Integer.parseInt(cur.getString(
                        cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    while (pCur.moveToNext()) {
                        String phoneNum = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (phoneNum.startsWith("+91")) {
                            // "+919876543210" becomes "19876543210" here, and deleteAllNonDigit
                            // then keeps the last 10 digits, "9876543210".
                            phoneNum = phoneNum.substring(2);
                        }
                        // "919876543210" has 12 digits, so it becomes "19876543210", and the
                        // last-10 rule reduces it to "9876543210".
                        if (phoneNum.startsWith("91") && phoneNum.replaceAll("\\D", "").length() > 10) {
                            phoneNum = phoneNum.substring(1);
                        }

                        // deleteAllNonDigit never returns more than 10 digits, so only numbers
                        // with fewer than 10 digits are rejected, and the field is then cleared.
                        if (deleteAllNonDigit(phoneNum).length() < 10 || deleteAllNonDigit(phoneNum).length() > 10) {
                            Toast.makeText(getApplicationContext(), "This is not a valid number select Another !!!!", Toast.LENGTH_SHORT).show();
                            mobileNumber.setText("");
                        } else {

                            // Setting exactly 10 digits fires the text watcher, which starts
                            // operator detection for the picked number.
                            mobileNumber.setText(deleteAllNonDigit(phoneNum));
                            mobileNumber.requestFocus();

                                dialog.show();
                                String statusUrl = "http://sms-gateway.example/apisms/mapp.aspx?from=123&message=5%20MNP%200000000000%20" + deleteAllNonDigit(phoneNum);
                            dialog.dismiss();
                        }

                    }

                }


            }
        }
    }

    // strips non-digits and keeps the last 10 digits
    private static String deleteAllNonDigit(String str) {
        // "98765-43210" becomes "9876543210"; "12345" has fewer than 10 digits and is returned
        // unchanged.
        String phone = str.replaceAll("\\D", "");
        if (phone.length() < 10) {
            return phone;
        }
        // Keeps the trailing digits, so "09876543210" gives "9876543210".
        return phone.substring(phone.length() - 10, phone.length());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        int id = menuItem.getItemId();
        // The toolbar up arrow behaves like the back button; every menu item is reported as
        // handled.
        if(id == android.R.id.home){
            onBackPressed();
        }
        return true;
    }
}
