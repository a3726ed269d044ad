/*
 * Runs the PIN login screen: once a full PIN has been typed, it posts the device's location to the
 * server, then sends the saved email and password with the PIN for verification, then fetches
 * operator and bank lists before opening HomeActivity. Control flows from the PinLockView listener
 * or the login button into LoginVerify, whose success branch starts GetData, which writes
 * everything to the "LoginPrefs" preferences. The activity-level key and data lists are reused and
 * cleared between these requests, and the values that LoginVerify reads from the server are held
 * in fields until GetData saves them. Logging out wipes the preferences and returns to the Login
 * screen.
 */
package com.EldeRa;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.GpsTracker;
import com.Zenvatec.ApiConstants;
import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinActivity extends AppCompatActivity {

    private static final int REQUEST_LOCATION = 1;
    /**
     * Preferences file "LoginPrefs", read in onCreate for the stored member id and "Msrno" values
     * sent with the location request.
     */
    private SharedPreferences sharedPreferences;
    IndicatorDots mIndicatorDots ;
    PinLockView mPinLockView ;
    private EditText et_mpin;
    private GpsTracker gpsTracker;
    /**
     * Read once in onCreate from the saved preferences; sent as MemberId and MsrNo in the location
     * request.
     */
    private String memberid, msr;
    /**
     * Coordinates kept as strings so they can go straight into the request lists; resLogin holds
     * the raw login reply that GetData later stores under "info".
     */
    String latitude, longitude, resLogin;
    private Button login_bt,logout;
    WifiManager wm;
    String devip;
    String deviceid;
    /**
     * deviceid, devip and serverUrl are set when a request is built and are later stored by
     * GetData, so they must be filled before LoginVerify succeeds.
     */
    String serverUrl;
    String mmID;
    /**
     * Member fields copied from a successful login reply in LoginVerify and saved to preferences
     * only when GetData completes.
     */
    String bal;
    String aepsbal;
    String mymcode;
    String mymob;
    String memberImage;
    SharedPreferences setting ;

    /**
     * Non-cancelable spinner shown during login; it is dismissed on every path of the two
     * onPostExecute methods.
     */
    private Dialog dialog;

    /**
     * Operator buckets filled by GetData, one per ServiceTypeID, each entry in the form
     * "code,name,opcname"; entries are appended and never cleared in this class.
     */
    ArrayList<String> prepaid = new ArrayList<String>();
    ArrayList<String> postpaid = new ArrayList<String>();
    ArrayList<String> data_card = new ArrayList<String>();
    ArrayList<String> data_postpaid = new ArrayList<String>();
    ArrayList<String> dth = new ArrayList<String>();
    ArrayList<String> landline = new ArrayList<String>();
    ArrayList<String> electricity = new ArrayList<String>();
    ArrayList<String> gas = new ArrayList<String>();
    ArrayList<String> insurence = new ArrayList<String>();
    ArrayList<String> other = new ArrayList<String>();
    ArrayList<String> iso = new ArrayList<String>();
    ArrayList<String> circle = new ArrayList<String>();
    ArrayList<String> fbank = new ArrayList<String>();
    ArrayList<String> tbank = new ArrayList<String>();
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        getSupportActionBar().setTitle("Login");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title and home-up setup above still run, but the bar is hidden, so the home item in
        // onOptionsItemSelected is never shown.
        getSupportActionBar().hide();
        // The dialog is built once and reused for every login attempt.
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        sharedPreferences = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        memberid = sharedPreferences.getString("memberid", "");
        msr = sharedPreferences.getString("Msrno", "");

        // Request code 101 is passed, but this class has no permission result handler, so a grant
        // takes effect only when the PIN is next completed.
        try {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // If not, request the permission
                ActivityCompat.requestPermissions(PinActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads the location right away, even if the permission request is still pending.
        getLocation();
        initView();
    }
    public void getLocation() {
        gpsTracker = new GpsTracker(this);
        // On success the coordinates become strings, for example 12.5 becomes "12.5"; otherwise
        // the settings alert is shown and the fields keep their earlier values, null on the first
        // run.
        if (gpsTracker.canGetLocation()) {
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);
        } else {
            gpsTracker.showSettingsAlert();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for any item, so every menu selection counts as handled here.
        return true;
    }
    private void initView() {
        et_mpin = (EditText) findViewById(R.id.et_mpin);
        login_bt = (Button) findViewById(R.id.login_bt);
        mIndicatorDots = (IndicatorDots)findViewById(R.id.indicator_dots);
        mPinLockView = (PinLockView)findViewById(R.id.pin_lock_view);
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        // The listener keeps mpin and isComplete current; both the button and the automatic
        // location path depend on them.
        mPinLockView.setPinLockListener(mPinLockListener);
        logout=(Button)findViewById(R.id.btnLogoutMpin);
        login_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isComplete is true only after onComplete and before any later edit, so a PIN
                // that was shortened after completion is refused here.
                if (isComplete) {
                    // Reads the Wi-Fi IP as a dotted string, plus the device id, for the loginip
                    // and deviceid parameters.
                    wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                    deviceid = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    serverUrl = getString(R.string.domain_name);
                    setting = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
                    // The shared lists may still hold an earlier request, so they are emptied
                    // before the new parameters are added.
                    if(!data.isEmpty()){
                        data.clear();
                        key.clear();
                    }
                    // Index 0 must be the URL and is not sent; the value at each later index is
                    // paired with the key at the same index, so both lists must stay the same
                    // length and order.
                    data.add(serverUrl);
                    data.add("login");
                    data.add(setting.getString("email",""));
                    data.add(setting.getString("password",""));
                    data.add(deviceid);
                    data.add(devip);
                    data.add(getResources().getString(R.string.long_code));
                    data.add(mpin);

                    // Keys line up with the values above: "url" with serverUrl, "OPERATIONNAME"
                    // with "login", through to "mpin" with the typed PIN.
                    key.add("url");
                    key.add("OPERATIONNAME");
                    key.add("mobile");
                    key.add("password");
                    key.add("deviceid");
                    key.add("loginip");
                    key.add("LongCode");
                    key.add("mpin");

                    dialog.show();

                    // LoginVerify is given these same shared lists, and its onPostExecute refills
                    // them for the operators request.
                    new LoginVerify(PinActivity.this,key,data).execute();

                } else {
                    Toast.makeText(PinActivity.this, "Please enter mPin", Toast.LENGTH_SHORT).show();
                }

            }
        });


        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedpreferences=getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedpreferences.edit();
                editor.remove("logged");
                editor.remove("userid");
                editor.remove("editTextPin");
                // clear() removes every key in LoginPrefs, including the email and password that
                // the login request reads, so the remove calls above change nothing extra.
                editor.clear();
                editor.commit();
                // finish() keeps the user from going back to the PIN screen after logging out.
                Intent intent=new Intent(PinActivity.this,Login.class);
                startActivity(intent);
                finish();

            }
        });
    }
    /**
     * Posts the location, then waits for the reply on a worker thread; after a non-null reply it
     * runs PIN verification using operation "mpin" on the UI thread.
     */
    private void serverRequestForSendLocation() {

        final ProgressDialog pd = new ProgressDialog(PinActivity.this);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);

        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        // These lists are local, unlike the shared key and data fields, so this request does not
        // touch the login request's parameters.
        data.add(ApiConstants.BaseUrl);
        data.add("LocationData");
        data.add(msr);
        data.add(memberid);
        data.add(devip);
        data.add(latitude);
        data.add(longitude);
        key.add("url");
        key.add("OperationName");
        key.add("MsrNo");
        key.add("MemberId");
        key.add("LoginIP");
        key.add("Lat");
        key.add("Long");

        // get() blocks, so it runs on this thread instead of the UI thread; the UI work that
        // follows is posted back with runOnUiThread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce service = new GetResponce(PinActivity.this, key, data);
                try {
                    // The reply text is not inspected; any non-null result moves on to PIN
                    // verification.
                    String response = service.execute().get().toString();
                    pd.cancel();
                    if (response != null) {
                        PinActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                // Rebuilds the same device values the login button gathers,
                                // because this path can run without the button ever being pressed.
                                wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                                devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                                deviceid = Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                                serverUrl = getString(R.string.domain_name);

                                setting = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
                                // Reuses the location lists, so they are emptied before the
                                // verification parameters are added.
                                if(!data.isEmpty()){

                                    data.clear();
                                    key.clear();

                                }
                                data.add(serverUrl);
                                data.add("mpin");
                                data.add(setting.getString("email",""));
                                data.add(setting.getString("password",""));
                                data.add(deviceid);
                                data.add(devip);
                                // Here the PIN comes before LongCode and is sent under "tranpwd",
                                // unlike the button path, which sends it as "mpin" last.
                                data.add(mpin);
                                data.add(getResources().getString(R.string.long_code));
                                key.add("url");
                                key.add("OperationName");
                                key.add("mobile");
                                key.add("password");
                                key.add("deviceid");
                                key.add("loginip");
                                key.add("tranpwd");
                                key.add("LongCode");

                                dialog.show();

                                // Shares LoginVerify's result handling with the button path, so
                                // both look for a "mpin" array in the reply.
                                new LoginVerify(PinActivity.this,key,data).execute();

                            }
                        });
        }
    } catch(InterruptedException e){
            e.printStackTrace();
        } catch(ExecutionException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
};
thread.start();
        }

    /**
     * Latest full PIN from onComplete; it keeps its value after later edits, but isComplete is
     * then false.
     */
    String mpin="";
    boolean isComplete;
    /**
     * Listener that keeps mpin and isComplete in step with the PIN pad and starts the location
     * request once a full PIN is entered.
     */
    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            Log.d("TAG", "Pin complete");
            // Completing the PIN both enables the login button and, if the permission is granted,
            // starts the automatic location-then-verify path.
            isComplete=true;
            mpin=pin;

            try {
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // If not, request the permission
                    ActivityCompat.requestPermissions(PinActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                } else {
                    // Runs only when fine location is already granted; otherwise the PIN waits for
                    // the button or a later completion.
                    serverRequestForSendLocation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onEmpty() {
            Log.d("TAG", "Pin empty");
            // Clearing the pad disables the button path until a full PIN is entered again.
            isComplete=false;
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d("TAG", "Pin changed, new length " + pinLength);
            // Any change, including deleting a digit after completion, marks the PIN incomplete.
            isComplete=false;
        }
    };

    // Shows messages containing "Toast" (from the first space on) on screen, logs the rest
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                // For example, "Toast Error In Getting Data From Server" displays " Error In
                // Getting Data From Server", keeping the leading space because the substring
                // starts at the space itself.
                if (toast.contains("Toast")) {
                    Toast.makeText(PinActivity.this, toast.substring(toast.indexOf(' ')), Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result",toast);
                }
            }
        });
    }
    //-----background task that posts the login request to the server------
    public class LoginVerify extends AsyncTask<String, String, String> {

        /**
         * Posts form-encoded parameters to the URL at index 0 of data1, then hands the reply to
         * onPostExecute on the UI thread.
         */
        HttpURLConnection conn;
        URL url = null;
        ArrayList<String> key1 = new ArrayList<>();
        ArrayList<String> data1 = new ArrayList<>();
        Context ctx;
        //created class contructor
        LoginVerify(Context ctx, ArrayList<String> key1, ArrayList<String> data1) {
            this.ctx = ctx;
            // The caller's lists are kept, not copied, so clearing them before this task runs
            // would change what is sent.
            this.key1 = key1;
            this.data1 = data1;
        }

        @Override
        protected String doInBackground(String... params) {
            // connecting to server url
            try {
                // A bad URL raises MalformedURLException, an IOException, so it also returns
                // "exception".
                url = new URL(data1.get(0));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                Uri.Builder builder = new Uri.Builder();
                // Starts at 1 so the URL is not sent; for the button path the body becomes, for
                // example, "OPERATIONNAME=login&mobile=…&mpin=1234", with values encoded by
                // Uri.Builder.
                for (int i = 1; i < data1.size(); i++) {
                    builder.appendQueryParameter(key1.get(i), data1.get(i));
                }

                // Writing the body opens the connection, so the request is already sent when
                // connect() is called.
                String query = builder.build().getEncodedQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (IOException e1) {
                e1.printStackTrace();
                return "exception";
            }
            try {
                // Only HTTP 200 returns the body; lines are joined without separators, which is
                // harmless for JSON.
                int response_code = conn.getResponseCode();
                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {

                    // Error strings are not JSON, so onPostExecute fails to parse them and shows
                    // the generic server error toast.
                    return ("Connection Error");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return ("Network Error Try Again");
            } finally {
                // Runs on every path that reaches this try; conn is set because a failed open
                // already returned above.
                conn.disconnect();
            }
        }

        // when backgroung task completed then it will call the onpostexecute method
        @Override
        protected void onPostExecute(String login) {
            try {
                resLogin = login;
                // Expects {"mpin":[{...}]}; a missing array, an empty array or a non-JSON reply
                // throws JSONException and goes to the catch below.
                JSONObject jsonObject = new JSONObject(login);
                JSONArray mpinRows = jsonObject.getJSONArray("mpin");
                JSONObject myobject = mpinRows.getJSONObject(0);
                String Responce = myobject.getString("ResponseCode");
                // Success is a ResponseCode containing the character "1", so "1" and "10" both
                // pass, while "0" is treated as a wrong PIN.
                if (Responce.contains("1")) {
                    mmID=myobject.getString("Memberid");
                    mymcode=myobject.getString("MyCode");
                    mymob=myobject.getString("Mobile");
                    bal=myobject.getString("Balance");
                    aepsbal=myobject.getString("aepsbal");
                    memberImage=myobject.getString("MemberImage");

                    //Getting Operators
                    data.clear();
                    // These are the activity's shared lists; LoginVerify's own data1 and key1 may
                    // be the same objects, which is why they are cleared before reuse.
                    key.clear();
                    data.add(serverUrl);
                    data.add("optrs");
                    // MyCode is sent as "mcode"; deviceid and devip are the values gathered when
                    // the request began.
                    data.add(myobject.getString("MyCode"));
                    data.add(deviceid);
                    data.add(devip);
                    data.add(getResources().getString(R.string.long_code));
                    key.add("url");
                    key.add("OPERATIONNAME");
                    key.add("mcode");
                    key.add("deviceid");
                    key.add("loginip");
                    key.add("LongCode");

                    // The spinner stays visible here; GetData dismisses it when it finishes.
                    new GetData(PinActivity.this, key, data).execute();
                }
                else
                {
                    // Dismissing the dialog lets the user enter the PIN again; isComplete is
                    // unchanged.
                    Toast.makeText(ctx, "Invalid Pin !!", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                    // The "Toast" prefix makes showToast display the message instead of only
                    // logging it.
                    showToast("Toast" + " Error In Getting Data From Server");
                    dialog.dismiss();
            }
        }

    }

    /**
     * Shared request lists used by the login button and by LoginVerify's success branch; contents
     * are rebuilt for each request.
     */
    final ArrayList<String> key = new ArrayList<>();
    final ArrayList<String> data = new ArrayList<>();


        /**
         * Fetches operators, banks, circles, news and member data, stores them, marks the user
         * logged in and opens HomeActivity.
         */
        public class GetData extends AsyncTask<String, String, String> {

            HttpURLConnection conn;
            URL url = null;
            /**
             * These fields hide the activity's key and data lists inside this class, while the
             * operator buckets below still refer to the activity.
             */
            ArrayList<String> key = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            Context ctx;
            //created class contructor
            GetData(Context ctx, ArrayList<String> key, ArrayList<String> data) {
                this.ctx = ctx;
                this.key = key;
                this.data = data;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                // connecting to server url
                try {

                    url = new URL(data.get(0));
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    Uri.Builder builder = new Uri.Builder();
                    // Same index pairing as LoginVerify: index 0 is the URL, and each later value
                    // is sent under the key at the same index.
                    for (int i = 1; i < data.size(); i++) {
                        builder.appendQueryParameter(key.get(i), data.get(i));
                    }

                    String query = builder.build().getEncodedQuery();
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();
                    conn.connect();

                } catch (IOException e1) {
                    e1.printStackTrace();
                    return "exception";
                }
                try {
                    int response_code = conn.getResponseCode();

                    // Check if successful connection made
                    if (response_code == HttpURLConnection.HTTP_OK) {
                        // Read data sent from server
                        InputStream input = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                        StringBuilder result = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                        // Pass data to onPostExecute method
                        return (result.toString());

                    } else {

                        return ("Connection Error");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    return ("Network Error Try Again");
                } finally {
                    // Closes the connection on every path that reaches this try, whether it
                    // succeeded or failed.
                    conn.disconnect();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    SharedPreferences sharedPreferences = ctx.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // An error string such as "Connection Error" is not JSON and throws here, so
                    // nothing is stored.
                    JSONObject jsonObject = new JSONObject(result);
                    //Getting Circle
                    editor.putString("circle", jsonObject.getJSONArray("circle").toString());
                    // Each array is committed as soon as it is read, so if a later key such as
                    // "tbank" is missing, "circle" and "fbank" remain saved while the catch shows
                    // an error.
                    editor.commit();
                    JSONArray jsonfbank = jsonObject.getJSONArray("fbank");
                    editor.putString("fbank", jsonfbank.toString());
                    editor.commit();
                    JSONArray jsontbank = jsonObject.getJSONArray("tbank");
                    editor.putString("tbank", jsontbank.toString());
                    editor.commit();

                    //Getting News
                    editor.putString("news", jsonObject.getJSONArray("news").toString());
                    editor.commit();
                    //Getting Last Seen.............
                    editor.putString("lastseen", jsonObject.getJSONArray("member").toString());
                    editor.commit();

                    //Getting All Operators.............
                    JSONArray jsonOprators = jsonObject.getJSONArray("optrs");

                    // Each operator goes into at most one bucket, chosen by its ServiceTypeID
                    // string; IDs such as "4" match no branch and are skipped.
                    for (int i = 0; i < jsonOprators.length(); i++) {
                        JSONObject myobject = jsonOprators.getJSONObject(i);

                        //Prepaid
                        if (myobject.getString("ServiceTypeID").equals("1")) {
                            // For example, OperatorCode "12", OperatorName "Name" and opcname
                            // "abc" give the entry "12,Name,abc".
                            prepaid.add(myobject.getString("OperatorCode") + "," + myobject.getString("OperatorName")+","+myobject.getString("opcname"));
                        }
                        //Postpaid
                        if (myobject.getString("ServiceTypeID").equals("2")) {
                            postpaid.add(myobject.getString("OperatorCode") + "," + myobject.getString("OperatorName")+","+myobject.getString("opcname"));
                        }
                        //Data
                        if (myobject.getString("ServiceTypeID").equals("3")) {
                            data_card.add(myobject.getString("OperatorCode") + "," + myobject.getString("OperatorName") +","+myobject.getString("opcname"));
                        }
                        //DTH
                        if (myobject.getString("ServiceTypeID").equals("5")) {
                            dth.add(myobject.getString("OperatorCode") + "," + myobject.getString("OperatorName") +","+myobject.getString("opcname"));
                        }
                        //Landline
                        if (myobject.getString("ServiceTypeID").equals("6")) {
                            landline.add(myobject.getString("OperatorCode") + "," + myobject.getString("OperatorName") +","+myobject.getString("opcname"));
                        }
                        //electricity
                        if (myobject.getString("ServiceTypeID").equals("7")) {
                            electricity.add(myobject.getString("OperatorCode") + "," + myobject.getString("OperatorName") +","+myobject.getString("opcname"));
                        }
                        //gas
                        if (myobject.getString("ServiceTypeID").equals("8")) {
                            gas.add(myobject.getString("OperatorCode") + "," + myobject.getString("OperatorName")+","+myobject.getString("opcname"));
                        }
                        //insurence
                        if (myobject.getString("ServiceTypeID").equals("9")) {
                            insurence.add(myobject.getString("OperatorCode") + "," + myobject.getString("OperatorName")+","+myobject.getString("opcname"));
                        }
                        //other
                        if (myobject.getString("ServiceTypeID").equals("10")) {
                            other.add(myobject.getString("OperatorCode") + "," + myobject.getString("OperatorName") +","+myobject.getString("opcname"));
                        }
                        //iso
                        if (myobject.getString("ServiceTypeID").equals("11")) {
                            iso.add(myobject.getString("OperatorCode") + "," + myobject.getString("OperatorName") +","+myobject.getString("opcname"));
                        }
                    }//For Loop Ends
                    // Login state is written only after every array above parsed, so a
                    // JSONException leaves the "logged" marker unset.
                    SharedPreferences sharedpreferences = ctx.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sharedpreferences.edit();
                    editor1.putString("logged", "logged");
                    // Stores the full login reply kept in resLogin, together with the member
                    // values copied in LoginVerify.
                    editor1.putString("info", resLogin);
                    editor1.putString("devid", deviceid);
                    editor1.putString("memberid", mmID);
                    editor1.putString("devip", devip);
                    editor1.putString("bal", bal);
                    editor1.putString("aepsbal", aepsbal);
                    editor1.putString("mcode", mymcode);
                    editor1.putString("mob", mymob);
                    editor1.putString("memberImage", memberImage);
                    editor1.commit();
                    // The dialog is dismissed and the activity finished after the start request,
                    // so the PIN screen is not left on the back stack.
                    startActivity(new Intent(ctx, HomeActivity.class));
                    dialog.dismiss();
                    finish();
                } catch (JSONException e) {
                    dialog.dismiss();
                    // Shown through showToast, so the message text starts at the first space,
                    // after "Toast".
                    showToast("Toast" + " Error Json Exception" + e.toString());

                }
            }
        }
    }
