/*
 * Runs the member profile screen. initView binds the rows, reads member ids from the "LoginPrefs"
 * preferences and attaches a click action to each row, then SetData fills in the name and email
 * from a second preferences file. Ten of the seventeen rows first call
 * demo.executeVideoKYCStatusCheck with kycRequest and go on only when demo.status reads "true".
 * The ll_icici_kyc row chains three blocking JSON POSTs: executePostKycStatus, then
 * onBoardKycIcici when the status is "false", then showOnboardKycDialog, whose submit calls
 * executePostKycSubmit. The ll_aeps_kyc row instead runs checkStatus on a worker thread.
 */
package com.EldeRa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.Demo;
import com.Zenvatec.ApiConstants;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Clickable menu rows. initView assigns the ones that get listeners, and any other row field
     * stays null.
     */
    private LinearLayout ll_profile,ll_fund,ll_bank,ll_change_pass,ll_rate,ll_contact,ll_transaction,
            ll_signout,ll_payout,ll_express,ll_icici_kyc,ll_aeps_kyc,ll_purchase_plan,ll_give_top,
            ll_new_mem,ll_mycommision,ll_exp_dmr,ll_dmr,ll_express_payout,ll_kyc,
            ll_icici_aeps_report;
    private TextView txt_email;
    private TextView txt_name;
    /**
     * Member identifiers read from "LoginPrefs" in initView, with "" as the default for a missing
     * key. devid is the device's ANDROID_ID. They are copied into the request bodies and the
     * checkStatus parameters.
     */
    private String mcode,msr,MemberTypeId,memberid,devid;
    private SharedPreferences sharedPreferences;
    /**
     * Filled by SetData from the stored profile JSON and passed to EditProfile as extras. They
     * stay null if that JSON fails to parse.
     */
    String myEmail,myCon,myName, memberImage;
    /**
     * Request bodies sent as their JSON text. iciciKycRequest carries only msrno. kycRequest
     * carries memberid and msrno and feeds every gated status check and the onboarding fetch.
     * iciciKycForm is rebuilt each time the onboarding dialog opens.
     */
    JsonObject iciciKycRequest,kycRequest,iciciKycForm;
    private CirculerImage dp;
/**
 * Created in initView before any listener is attached. Every gated handler reads demo.status right
 * after calling the status check on it.
 */
Demo demo=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
    }

    /**
     * Sets up the whole screen in one pass: bind views, load ids, build the request bodies, set
     * row visibility, attach listeners, and finally call SetData. The request bodies must be built
     * before any listener can fire, so this order matters.
     */
    private void initView() {
        txt_email = findViewById(R.id.txt_email);
        txt_name = findViewById(R.id.txt_name);
        ll_profile = findViewById(R.id.ll_profile);
        ll_fund = findViewById(R.id.ll_fund);
        ll_bank = findViewById(R.id.ll_bank);
        ll_transaction = findViewById(R.id.ll_transaction);
        ll_contact = findViewById(R.id.ll_contact);
        ll_rate = findViewById(R.id.ll_rate);
        ll_change_pass = findViewById(R.id.ll_change_pass);
        ll_signout = findViewById(R.id.ll_signout);
        ll_signout = findViewById(R.id.ll_signout);
        ll_payout = findViewById(R.id.ll_payout);
        ll_icici_kyc = findViewById(R.id.ll_icici_kyc);
        ll_express = findViewById(R.id.ll_express);
        ll_kyc = findViewById(R.id.ll_kyc);
        ll_aeps_kyc = findViewById(R.id.ll_aeps_kyc);
        ll_new_mem = findViewById(R.id.ll_new_mem);
        ll_purchase_plan = findViewById(R.id.ll_purchase_plan);
        ll_give_top = findViewById(R.id.ll_give_top);
        ll_express_payout = findViewById(R.id.ll_express_payout);
        dp = findViewById(R.id.dp);
        sharedPreferences = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        // Both overrides only delegate to super, so the calls behave as the parent class defines
        // them.
        demo= new Demo() {
            @Override
            public void showDialog(Context context) {
                super.showDialog(context);
            }

            @Override
            public String executeVideoKYCStatusCheck(Activity activity, String URL, String parameters) {
                return super.executeVideoKYCStatusCheck(activity, URL, parameters);
            }
        };
        // The thread policy permits everything, including network access on the main thread. The
        // blocking HTTP methods below depend on that, because click handlers call them on the UI
        // thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // A VM policy built with no detections enabled replaces any VM policy set earlier, so no
        // VM-level violations are reported.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        memberid = sharedPreferences.getString("memberid", "");
        msr = sharedPreferences.getString("Msrno", "");
        mcode = sharedPreferences.getString("mcode", "");
        MemberTypeId = sharedPreferences.getString("MemberTypeId", "");

        iciciKycRequest = new JsonObject();
        iciciKycRequest.addProperty("msrno", msr);

        kycRequest = new JsonObject();
        kycRequest.addProperty("memberid", memberid);
        kycRequest.addProperty("msrno", msr);

        // ANDROID_ID is sent as the "deviceid" parameter in checkStatus.
        devid = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Member type "5" hides the new-member and purchase-plan rows. Any other value shows them,
        // including the "" default when no type is stored.
        if (MemberTypeId.equalsIgnoreCase("5")) {
            ll_new_mem.setVisibility(View.GONE);
            ll_purchase_plan.setVisibility(View.GONE);
        }else {
            ll_new_mem.setVisibility(View.VISIBLE);
            ll_purchase_plan.setVisibility(View.VISIBLE);
        }
        // Passes the profile fields loaded by SetData. If SetData failed, these extras are null.
        ll_profile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, EditProfile.class);
                intent.putExtra("email",myEmail);
                intent.putExtra("name",myName);
                intent.putExtra("memberImage",memberImage);
                startActivity(intent);
            }
        });
        ll_fund.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Wallet.class));
            }
        });
        // The gated rows all follow this pattern: run the status check with kycRequest and open
        // the screen only if demo.status equals "true", ignoring case. Any other value, such as
        // "false", leaves the user on this screen with no further action from here.
        ll_bank.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                demo.executeVideoKYCStatusCheck(ProfileActivity.this,"http://api.example/KycApi/CentralKYC.aspx/CheckStatus",String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")){
                    startActivity(new Intent(getApplicationContext(), BankDetails.class));
                }

            }
        });
        // A positive check shows a confirmation toast and opens nothing.
        ll_kyc.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            demo.executeVideoKYCStatusCheck(ProfileActivity.this,"http://api.example/KycApi/CentralKYC.aspx/CheckStatus",String.valueOf(kycRequest));
            if (demo.status.equalsIgnoreCase("true")){
                Toast.makeText(ProfileActivity.this, "KYC Successfully Done",
                        Toast.LENGTH_SHORT).show();

            }

        }

        });
        // A positive check starts checkStatus, which asks the backend for the AEPS KYC record and
        // then decides between the KYC form and a status toast.
        ll_aeps_kyc.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            demo.executeVideoKYCStatusCheck(ProfileActivity.this,"http://api.example/KycApi/CentralKYC.aspx/CheckStatus",String.valueOf(kycRequest));
            if (demo.status.equalsIgnoreCase("true")){
                checkStatus();
            }

        } });
        ll_new_mem.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            demo.executeVideoKYCStatusCheck(ProfileActivity.this,"http://api.example/KycApi/CentralKYC.aspx/CheckStatus",String.valueOf(kycRequest));
            if (demo.status.equalsIgnoreCase("true")){
                startActivity(new Intent(getApplicationContext(), NewMemberRegistration.class));
            }

        } });
        ll_purchase_plan.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {

            demo.executeVideoKYCStatusCheck(ProfileActivity.this,"http://api.example/KycApi/CentralKYC.aspx/CheckStatus",String.valueOf(kycRequest));
            if (demo.status.equalsIgnoreCase("true")){
                startActivity(new Intent(getApplicationContext(),
                        PurchasePlan.class));
            }

        } });
        ll_give_top.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            demo.executeVideoKYCStatusCheck(ProfileActivity.this,"http://api.example/KycApi/CentralKYC.aspx/CheckStatus",String.valueOf(kycRequest));
            if (demo.status.equalsIgnoreCase("true")){
                startActivity(new Intent(getApplicationContext(),
                        GiveTopUp.class));
            }

        }
        });
        ll_express_payout.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {

            demo.executeVideoKYCStatusCheck(ProfileActivity.this,"http://api.example/KycApi/CentralKYC.aspx/CheckStatus",String.valueOf(kycRequest));
            if (demo.status.equalsIgnoreCase("true")){
                startActivity(new Intent(getApplicationContext(), ExpressPayout.class));
            }

        } });
        ll_transaction.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            startActivity(new Intent(getApplicationContext(), ReportsActivity.class));

        }
        });
        ll_contact.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            startActivity(new Intent(getApplicationContext(), ContactUs.class));
        }
        });
        ll_rate.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {

            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            // The market: scheme opens the store app. If no activity handles that scheme,
            // startActivity throws ActivityNotFoundException and the same page opens as a web URL
            // instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }


        }
        });
        ll_change_pass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                startActivity(new Intent(ProfileActivity.this, ChangePassword.class));
            }
        });
        ll_payout.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            demo.executeVideoKYCStatusCheck(ProfileActivity.this,"http://api.example/KycApi/CentralKYC.aspx/CheckStatus",String.valueOf(kycRequest));
            if (demo.status.equalsIgnoreCase("true")){
                Intent intent = new Intent(ProfileActivity.this, Payout.class);
                startActivity(intent);
            }

        }
        });
        ll_express.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
            demo.executeVideoKYCStatusCheck(ProfileActivity.this,"http://api.example/KycApi/CentralKYC.aspx/CheckStatus",String.valueOf(kycRequest));
            if (demo.status.equalsIgnoreCase("true")){
                Intent intent = new Intent(ProfileActivity.this, ExpressDMR.class);
                startActivity(intent);
            }

        } });
        // After a positive check, queries this KYC status by posting iciciKycRequest, which holds
        // only msrno. The result decides whether the onboarding dialog appears.
        ll_icici_kyc.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
            demo.executeVideoKYCStatusCheck(ProfileActivity.this,"http://api.example/KycApi/CentralKYC.aspx/CheckStatus",String.valueOf(kycRequest));
            if (demo.status.equalsIgnoreCase("true")){
                String url="http://api.example/EzulixApp/IciciAeps.aspx/getkycstatus";
                executePostKycStatus(url,String.valueOf(iciciKycRequest));
            }

        } });
        // remove followed by clear means every key in "LoginPrefs" is removed, not only the three
        // named ones. commit writes synchronously before Login starts. finish takes this screen
        // off the back stack.
        ll_signout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences pref = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("logged");
                editor.remove("userid");
                editor.remove("editTextPin");
                editor.clear();
                editor.commit();
                Intent intent = new Intent(ProfileActivity.this, Login.class);
                startActivity(intent);
                finish();
            }
        });

        // Runs last, once txt_email and txt_name are bound, because it writes into them.
        SetData();
    }

    /**
     * Posts the AEPS KYC status request through GetResponce on a new thread, so the UI thread is
     * not blocked while it waits. Then it routes on the record's "Statu" field. The progress
     * dialog is not cancelable, so the user waits until the response arrives.
     */
    private void checkStatus() {
        final ProgressDialog pd = new ProgressDialog(ProfileActivity.this);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);
        // Parallel lists: the key at each index names the value at the same index, six pairs in
        // total, so entries must be added to both lists in the same order.
        final ArrayList key = new ArrayList();
        final ArrayList data = new ArrayList();
        data.add(ApiConstants.BaseUrl);
        data.add("aepskyccheckstatus");
        data.add(mcode);
        data.add(devid);
        data.add(msr);
        data.add(memberid);
        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("msrno");
        key.add("memberid");
        Log.d("params aeps status",ApiConstants.BaseUrl+"..."+"aepskyccheckstatus"+"..."+mcode+"..."+ApiConstants.deviceid+"..."+msr+"..."+memberid);
        new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(ProfileActivity.this, key, data);
                try {
                    // get() blocks this worker thread until the request's result is available. Any
                    // exception lands in one of the catch blocks below, which only print the trace
                    // and leave the dialog undismissed.
                    String response = getResponce.execute().get().toString();
                    Log.d("response",response);
                    pd.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // The raw text is checked for the array name before parsing it. A response
                    // without it, for example an error payload, falls through to opening AepsKyc
                    // with an empty rejection reason.
                    if (response.contains("aepskyccheckstatus")){
                        JSONObject object=jsonObject.getJSONArray("aepskyccheckstatus").getJSONObject(0);
                        String status=null;
                        // status stays null when "Statu" is empty. The next test treats null and
                        // "Rejected" the same way and opens AepsKyc with the server's "rejection"
                        // text. If either key is missing, getString throws and the outer catch
                        // swallows it.
                        if (!TextUtils.isEmpty(object.getString("Statu"))){
                            status=object.getString("Statu");
                        }
                        if (TextUtils.isEmpty(status) || status.equalsIgnoreCase("Rejected")){
                            String reason=object.getString("rejection");
                            Intent intent=new Intent(ProfileActivity.this,AepsKyc.class);
                            intent.putExtra("rejection",reason);
                            startActivity(intent);
                        }else {
                            // A new local is declared so the Runnable can capture it; the
                            // lambda-style capture needs an effectively final variable.
                            String finalStatus = status;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ProfileActivity.this, "Your AEPS KYC status is : "+finalStatus, Toast.LENGTH_SHORT).show();

                                }
                            });
                        }

                    }else {
                        Intent intent=new Intent(ProfileActivity.this,AepsKyc.class);
                        intent.putExtra("rejection","");
                        startActivity(intent);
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
        }.start();
    }

    /**
     * Builds a non-cancelable dialog pre-filled with the merchant details from onBoardKycIcici so
     * the user can correct them. Only the Submit and Cancel buttons close it.
     */
    private void showOnboardKycDialog(String name, String mobile, String pin, String pan, String address, String state, String city) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.onboard_kyc_icici_layout, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
        final EditText et_name=(EditText) dialogView.findViewById(R.id.et_name);
        final EditText et_mobile=(EditText) dialogView.findViewById(R.id.et_mobile);
        final EditText et_pin=(EditText) dialogView.findViewById(R.id.et_pin);
        final EditText et_pan=(EditText) dialogView.findViewById(R.id.et_pan);
        final EditText et_address=(EditText) dialogView.findViewById(R.id.et_address);
        final EditText et_state=(EditText) dialogView.findViewById(R.id.et_state);
        final EditText et_city=(EditText) dialogView.findViewById(R.id.et_city);
        et_name.setText(name);
        et_mobile.setText(mobile);
        et_pin.setText(pin);
        et_pan.setText(pan);
        et_address.setText(address);
        et_state.setText(state);
        et_city.setText(city);
        // Reset on each dialog open, so a new submission never carries properties from an earlier
        // one.
        iciciKycForm=new JsonObject();
        // Matches exactly five letters, four digits and one letter, because matches() requires the
        // whole input to fit. "ABCDE1234F" passes, while "ABCD1234F" fails on the letter count.
        Pattern pattern_pan = Pattern.compile("(([A-Za-z]{5})([0-9]{4})([a-zA-Z]))");
        Button sbmit = (Button) dialogView.findViewById(R.id.buttonSubmit);
        Button cancel = (Button) dialogView.findViewById(R.id.buttoncancel);
        builder.setCancelable(false);
        builder.setView(dialogView);
        AlertDialog dailog = builder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailog.dismiss();
            }
        });
        sbmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rules are checked in order, and only the first failure is reported as a toast.
                // The dialog stays open so the user can fix it. Mobile and PIN have only minimum
                // lengths: "98765" fails the 10-character mobile rule, while 11 characters would
                // pass.
                if (TextUtils.isEmpty(et_name.getText())) {
                    Toast.makeText(ProfileActivity.this, "please enter name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_mobile.getText())) {
                    Toast.makeText(ProfileActivity.this, "please enter mobile number", Toast.LENGTH_SHORT).show();
                } else if (et_mobile.getText().length() < 10) {
                    Toast.makeText(ProfileActivity.this, "Invalid mobile number!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_pin.getText())) {
                    Toast.makeText(ProfileActivity.this, "please enter PIN", Toast.LENGTH_SHORT).show();
                } else if (et_pin.getText().length() < 6) {
                    Toast.makeText(ProfileActivity.this, "Invalid PIN", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_pan.getText())) {
                    Toast.makeText(ProfileActivity.this, "please enter PAN number!", Toast.LENGTH_SHORT).show();
                } else if (!pattern_pan.matcher(et_pan.getText().toString()).matches()) {
                    Toast.makeText(ProfileActivity.this, "invalid pan number!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_address.getText())) {
                    Toast.makeText(ProfileActivity.this, "please enter address", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_state.getText().toString())) {
                    Toast.makeText(ProfileActivity.this, "please enter state name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_city.getText().toString())) {
                    Toast.makeText(ProfileActivity.this, "please enter city name", Toast.LENGTH_SHORT).show();
                }else {
                    // The keys sent to the submit endpoint combine the stored ids with the edited
                    // fields. The PAN is sent as typed, in any letter case the pattern allowed.
                    iciciKycForm.addProperty("memberid",memberid);
                    iciciKycForm.addProperty("msrno",msr);
                    iciciKycForm.addProperty("c_merchantname",et_name.getText().toString());
                    iciciKycForm.addProperty("c_merchantphone",et_mobile.getText().toString());
                    iciciKycForm.addProperty("c_pan",et_pan.getText().toString());
                    iciciKycForm.addProperty("c_pin",et_pin.getText().toString());
                    iciciKycForm.addProperty("c_address",et_address.getText().toString());
                    iciciKycForm.addProperty("c_state",et_state.getText().toString());
                    iciciKycForm.addProperty("c_city",et_city.getText().toString());
                    String url="https://api.example/EzulixApp/IciciAeps.aspx/submitkyc";
                   // executePostKycSubmit blocks until the server answers or fails, so the dialog
                   // is dismissed only after its result toast has been posted.
                   executePostKycSubmit(url,String.valueOf(iciciKycForm));
                    dailog.dismiss();
                }
            }
        });

        dailog.show();
    }



    /**
     * Synchronous POST of the JSON body in parameters. When called from executePostKycStatus, that
     * body is kycRequest. A "true" status opens showOnboardKycDialog pre-filled from the
     * response's "data" object. A "false" status shows the server message. Any other status shows
     * nothing. Returns the raw response with each line followed by '\r', or null after any
     * exception.
     */
    public String onBoardKycIcici(String URL, String parameters) {
        ProgressDialog processDialog = new ProgressDialog(ProfileActivity.this);
        processDialog.setMessage("loading");
        processDialog.show();
        processDialog.setCancelable(false);
        HttpURLConnection connection=null;
        try {
            URL url=new URL(URL);
            connection=(HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type","application/json");
            // Content-Length counts bytes in the platform default charset, while writeBytes sends
            // one byte per char. The two agree for ASCII bodies.
            connection.setRequestProperty("Content-Length",""+Integer.toString(parameters.getBytes().length));
            connection.setRequestProperty("Content-Language","en-US");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Both the connect and read timeouts are 70000 ms, i.e. 70 seconds. A timeout surfaces
            // as SocketTimeoutException and makes the method return null.
            connection.setConnectTimeout(70000);
            connection.setReadTimeout(70000);
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(parameters);
            wr.flush();
            wr.close();
            InputStream in = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(in));
            StringBuffer res = new StringBuffer();
            Log.d("res", String.valueOf(res));
            String line;
            // Each line is parsed on its own, so the server is expected to send one complete JSON
            // object per line.
            while ((line = rd.readLine()) != null) {
                res.append(line);

                processDialog.cancel();
                // The reply wraps its payload as a JSON string under "d", which has to be parsed a
                // second time. For example, {"d":"{\"status\":\"false\",\"message\":\"x\"}"}
                // yields an inner object whose status is "false".
                JSONObject object=new JSONObject(line);
                String d=object.getString("d");
                String info = d.replaceAll("^\"+|\"+$", "");
                final JSONObject jsonObject=new JSONObject(d);
                if (jsonObject.getString("status").equalsIgnoreCase("true")){
                    // showOnboardKycDialog builds views, so it is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject resObject=jsonObject.getJSONObject("data");
                                if (resObject!=null){
                                    String name=resObject.getString("merhantname")!=null? resObject.getString("merhantname"):"";
                                    String mobile=resObject.getString("merchantphone")!=null? resObject.getString("merchantphone"):"";
                                    String pan=resObject.getString("pan")!=null?resObject.getString("pan") :"";
                                    String address=resObject.getString("address")!=null?resObject.getString("address") :"";
                                    String pin=resObject.getString("pin")!=null?resObject.getString("pin") :"";
                                    String state=resObject.getString("state")!=null?resObject.getString("state") :"";
                                    String city=resObject.getString("city")!=null?resObject.getString("city") :"";
                                    showOnboardKycDialog(name,mobile,pin,pan,address,state,city);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if (jsonObject.getString("status").equalsIgnoreCase("false")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(ProfileActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                res.append('\r');
            }
            rd.close();
            return res.toString();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        }catch (MalformedURLException ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
        }catch (UnknownHostException e) {
            e.printStackTrace();
        }catch (IOException ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Runs on success and on every caught exception, so the progress dialog never outlives
            // the request and the connection is always released.
            processDialog.cancel();
            if(connection!=null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Synchronous POST that reports this KYC status, using the same one-JSON-object-per-line reply
     * format as onBoardKycIcici. A "true" status only shows the server's message. A "false" status
     * starts onboarding by fetching the stored merchant details with kycRequest. Returns the raw
     * reply, or null after any exception.
     */
    public String executePostKycStatus(String URL, String parameters) {
        ProgressDialog processDialog = new ProgressDialog(ProfileActivity.this);
        processDialog.setMessage("loading");
        processDialog.show();
        processDialog.setCancelable(false);
        HttpURLConnection connection=null;
        try {
            URL url=new URL(URL);
            connection=(HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type","application/json");
            connection.setRequestProperty("Content-Length",""+Integer.toString(parameters.getBytes().length));
            connection.setRequestProperty("Content-Language","en-US");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(70000);
            connection.setReadTimeout(70000);
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(parameters);
            wr.flush();
            wr.close();
            InputStream in = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(in));
            StringBuffer res = new StringBuffer();
            Log.d("res", String.valueOf(res));
            String line;
            while ((line = rd.readLine()) != null) {
                res.append(line);

                processDialog.cancel();
                JSONObject object=new JSONObject(line);
                String d=object.getString("d");
                String info = d.replaceAll("^\"+|\"+$", "");
                final JSONObject jsonObject=new JSONObject(d);
                if (jsonObject.getString("status").equalsIgnoreCase("true")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(ProfileActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if (jsonObject.getString("status").equalsIgnoreCase("false")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Starts the second blocking POST from inside this Runnable on the UI
                            // thread. The first call's progress dialog was already cancelled when
                            // its reply line was read.
                            onBoardKycIcici("https://api.example/EzulixApp/IciciAeps.aspx/txnicicikyc",String.valueOf(kycRequest));
                        }
                    });
                }
                res.append('\r');
            }
            rd.close();
            return res.toString();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        }catch (MalformedURLException ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
        }catch (UnknownHostException e) {
            e.printStackTrace();
        }catch (IOException ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            processDialog.cancel();
            if(connection!=null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Final step of the onboarding chain: posts the completed form and shows the server's message
     * whether the status is "true" or "false". It encodes the body as UTF-8 for both the length
     * header and the bytes written, so a name containing "é" adds 2 to Content-Length and both
     * values match.
     */
    public String executePostKycSubmit(String URL, String parameters) {
        ProgressDialog processDialog = new ProgressDialog(ProfileActivity.this);
        processDialog.setMessage("loading");
        processDialog.show();
        processDialog.setCancelable(false);
        HttpURLConnection connection=null;
        try {
            URL url=new URL(URL);
            connection=(HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type","application/json");
            connection.setRequestProperty("Content-Length",""+Integer.toString(parameters.getBytes("UTF-8").length));
            connection.setRequestProperty("Content-Language","en-US");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(70000);
            connection.setReadTimeout(70000);
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.write(parameters.getBytes("UTF-8"));
            wr.flush();
            wr.close();
            InputStream in = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(in));
            StringBuffer res = new StringBuffer();
            Log.d("res", String.valueOf(res));
            String line;
            // The same per-line parse as the other two POST methods: the outer "d" string holds
            // the status object.
            while ((line = rd.readLine()) != null) {
                res.append(line);

                processDialog.cancel();
                JSONObject object=new JSONObject(line);
                String d=object.getString("d");
                String info = d.replaceAll("^\"+|\"+$", "");
                final JSONObject jsonObject=new JSONObject(d);
                if (jsonObject.getString("status").equalsIgnoreCase("true")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(ProfileActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if (jsonObject.getString("status").equalsIgnoreCase("false")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(ProfileActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                res.append('\r');
            }
            rd.close();
            return res.toString();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        }catch (MalformedURLException ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
        }catch (UnknownHostException e) {
            e.printStackTrace();
        }catch (IOException ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            processDialog.cancel();
            if(connection!=null) {
                connection.disconnect();
            }
        }
        // Reached only when an exception skipped the return inside try, so "Server Error" appears
        // after failures and never after a parsed reply.
        Toast.makeText(ProfileActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
        return null;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar up button has an action, which acts like back. The method returns
        // true for every item, so no item is passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Reads the cached login payload from the R.string.sharedlogin preferences, which are separate
     * from "LoginPrefs", and shows the first "mpin" entry's email and name. It also stores the
     * email, name and image URL in fields for the edit-profile row.
     */
    public void SetData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences shared = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                String news=(shared.getString("news", null));
                String lastSeen=(shared.getString("lastseen", null));
                // The payload is expected to look like
                // {"mpin":[{"Email":..,"MemberName":..,"MemberImage":..}]}. If it is empty, the
                // row is missing, or any key is absent, the code falls into the JSONException
                // branch and shows a toast, and the profile fields stay null.
                final String info = (shared.getString("info", "")).toString();
                myCon=(shared.getString("mob", "")).toString();

                try {
                    JSONObject infoJson = new JSONObject(info);
                    JSONArray mpinRows = infoJson.getJSONArray("mpin");
                    JSONObject member = mpinRows.getJSONObject(0);
                    myEmail=(member.getString("Email")).toString();
                    myName=(member.getString("MemberName")).toString();
                    memberImage=(member.getString("MemberImage")).toString();
                    txt_email.setText(myEmail);
                    txt_name.setText(myName);
                    // Opening the image URL is network I/O, so it runs on its own thread. An
                    // unreachable or malformed URL raises an IOException, which is only printed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                URL url = new URL(memberImage);
                                InputStream is = url.openConnection().getInputStream();
                                BitmapFactory.decodeStream(is);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            } catch (IOException e) {
                                System.out.println(e);
                            }
                        }
                    }).start();

                } catch (final JSONException e) {
                    Toast.makeText(ProfileActivity.this, "Error in Facting data-" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
