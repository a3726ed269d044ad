/*
 * Drives a login screen: it checks the id and password fields, posts a login form to the server
 * address held in a string resource, and on a success code posts a second "optrs" request using
 * the returned member code. The second reply's circle, fbank, tbank, news and member arrays go
 * into the "LoginPrefs" shared preferences, and its operator records are sorted by service type
 * into lists. A background thread then writes seven of those lists into database tables, stores
 * the member details and login flags, and opens PinActivity. The key and data lists, the member
 * fields and the shared jObj carry state between these steps, and each step is started by the one
 * before it.
 */
package com.EldeRa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogInTab extends Fragment {

    /**
     * key and data are parallel lists. Index 0 of data holds the URL, paired with the key "url",
     * and every later index i pairs key.get(i) with data.get(i) as one form field. Both are
     * rebuilt before each request and handed to the tasks by reference.
     */
    final ArrayList<String> key = new ArrayList<>();
    final ArrayList<String> data = new ArrayList<>();
    public static final String PREFS_NAME = "LoginPrefs";
    /**
     * Filled in GetData.onPostExecute, one list per ServiceTypeID, each entry being
     * "OperatorCode,OperatorName,opcname". Nothing here clears them, so a repeat login in the same
     * fragment appends to the earlier entries.
     */
    ArrayList<String> prepaid = new ArrayList<>();
    ArrayList<String> postpaid = new ArrayList<>();
    ArrayList<String> data_card = new ArrayList<>();
    ArrayList<String> data_postpaid = new ArrayList<>();
    ArrayList<String> dth = new ArrayList<>();
    ArrayList<String> landline = new ArrayList<>();
    ArrayList<String> electricity = new ArrayList<>();
    ArrayList<String> gas = new ArrayList<>();
    ArrayList<String> insurence = new ArrayList<>();
    ArrayList<String> other = new ArrayList<>();
    ArrayList<String> iso = new ArrayList<>();
    ArrayList<String> circle = new ArrayList<>();
    ArrayList<String> fbank = new ArrayList<>();
    ArrayList<String> tbank = new ArrayList<>();

    Context ctx;

    /**
     * Reused in turn for the login reply, its first "login" element, the operators reply, and then
     * each operator record, so its value depends on which step last ran.
     */
    JSONObject jObj = null;

    Button login;
    ProgressDialog pDialog;
    /**
     * reslogin and resOperators keep the raw reply strings of the login and operators requests.
     */
    String resOperators, resTbank, resFbank, resCircle, reslogin;
    GetResponce as;
    GetResponce as2;
    /**
     * username, password, deviceid and devip are set by the login click, and the rest come from
     * the login reply. createDataBase saves all of them to preferences, so all must be set before
     * the operators request succeeds.
     */
    String username , mmID, mymcode,deviceid,devip,membertype,bal,aepsbal,MemberTypeId,mymob,Msrno,password;

    private EditText inputid, inputPassword;
    private TextInputLayout inputLayoutid, inputLayoutPassword;
    WifiManager wm;
    String serverUrl;

TextView forgetpass,wlcm,title;
    /**
     * The first element of the login array. It supplies MyCode for the operators request and is
     * saved under "info" as {"mpin":[memberInfo]}.
     */
    JSONObject memberInfo;
/**
 * A spinner shown when login starts. It is dismissed on each failure path, or by handler message 1
 * once createDataBase has saved everything.
 */
private  Dialog dialog;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.login_new, container, false);

        // The host activity, captured once. Later callbacks use it for dialogs, assets, system
        // services and preferences.
        ctx = getActivity();

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // With cancel turned off the user cannot close the spinner while requests run, so only
        // code dismisses it.
        dialog.setCancelable(false);

        inputid = (EditText) rootView.findViewById(R.id.input_name);
        inputPassword = (EditText) rootView.findViewById(R.id.input_password);

        login = (Button) rootView.findViewById(R.id.login_bt);

        inputid.addTextChangedListener(new MyTextWatcher(inputid));
        inputPassword.addTextChangedListener(new MyTextWatcher(inputPassword));

        Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontbold.ttf");
        Typeface typeface_regular = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontregular.ttf");
        forgetpass=(TextView)rootView.findViewById(R.id.tv_forgetpass);
        forgetpass.setTypeface(typeface_regular);
        forgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx,ForgetActivity.class));
            }
        });

        login.setTypeface(typeface);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run only when connected. The name check runs first, so an invalid id
                // focuses that field and the password check is skipped.
                if (ConnectionUtils.isConnected(ctx))
                {
                    if (!validateName()) {
                        return;
                    }
                    if (!validatePassword()) {
                        return;
                    }
                    username = inputid.getText().toString();
                    password = inputPassword.getText().toString();
                    wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                    // WifiManager reports the IPv4 address as an int, and Formatter turns it into
                    // dotted text, which is sent as the loginip field.
                    devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                    deviceid= Settings.Secure.getString(ctx.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    serverUrl = getString(R.string.domain_name);
                    // Both lists are cleared together so their indexes stay aligned. Only data is
                    // tested, because key is assumed to have the same length.
                    if (!data.isEmpty()){
                        data.clear();
                        key.clear();
                    }
                    // The order must match the key list below entry for entry. For example, index
                    // 2 pairs "mobile" with username and index 3 pairs "password" with password.
                    data.add(serverUrl);
                    data.add("login");
                    data.add(username);
                    data.add(password);
                    data.add(deviceid);
                    data.add(devip);
                    data.add(getResources().getString(R.string.long_code));

                    key.add("url");
                    key.add("OPERATIONNAME");
                    key.add("mobile");
                    key.add("password");
                    key.add("deviceid");
                    key.add("loginip");
                    key.add("LongCode");
                    dialog.show();
                    // The text has no "Toast" word, so it is only logged, not shown.
                    showToast("-----"+key);
                    // The task receives these same list objects, not copies, plus the activity as
                    // its context.
                    new LoginVerify(getActivity(), key, data).execute();


                }
                else {
                    Toast.makeText(ctx, "No Internet Connection Found Try Again..", Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }

    /**
     * Runs createDataBase off the UI thread and then starts PinActivity from that same worker
     * thread. PinActivity starts whether or not the database step saved everything.
     */
    private void startDialog() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                createDataBase(electricity, postpaid, data_card, dth, prepaid, insurence, landline);

                showToast("database created");
                startActivity(new Intent(ctx,PinActivity.class));
            }
        }).start();
    }

    // Messages containing "Toast" are shown to the user (text after the first space); others are only logged.
    public void showToast(final String toast) {
        // Posts to the UI thread because one caller is the worker thread in startDialog.
        // getActivity() must be non-null, which means the fragment is still attached.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                if (toast.contains("Toast") == true) {
                    // The cut starts at the first space and keeps it, so "Toast Invalid" shows "
                    // Invalid". Every caller here that means to show text starts with "Toast ", so
                    // the cut drops that word.
                    String newToast = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, newToast, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }


    /**
     * Posts its key/data pairs as a URL-encoded form in the background. onPostExecute then parses
     * the reply, fills the outer fragment's member fields and, on success, starts GetData.
     */
    public class LoginVerify extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        URL url = null;
        ArrayList<String> key1 = new ArrayList<>();
        ArrayList<String> data1 = new ArrayList<>();

        /**
         * Shadows the fragment's ctx, so inside this task ctx means the context passed to the
         * constructor.
         */
        Context ctx;

        LoginVerify(Context ctx, ArrayList<String> key1, ArrayList<String> data1) {
            this.ctx = ctx;
            this.key1 = key1;
            this.data1 = data1;
        }

        @Override
        protected String doInBackground(String... args) {


            try {
                // The first entry holds the URL; the rest are posted as form fields.
                url = new URL(data1.get(0));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                Uri.Builder builder = new Uri.Builder();
                // Starting at 1 skips the url pair. For example, data [url, "login", id, ...]
                // yields "OPERATIONNAME=login&mobile=...", with values percent-encoded by
                // Uri.Builder. key1 must be at least as long as data1, or get(i) throws.
                for (int i = 1; i < data1.size(); i++) {
                    builder.appendQueryParameter(key1.get(i), data1.get(i));
                }
                // getEncodedQuery gives the query text without a leading "?", which is exactly the
                // form body.
                String query = builder.build().getEncodedQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                // Returns a fixed non-JSON string on failure. This string, like "Connection Error"
                // and "Network Error Try Again", makes onPostExecute end in its JSONException
                // branch.
                return "exception";
            }

            try {
                int response_code = conn.getResponseCode();
                // Any status other than 200 returns "Connection Error" without reading the body.
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    // readLine drops the line breaks and the lines are joined with nothing between
                    // them, which leaves JSON text intact.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return (result.toString());
                } else {
                    return ("Connection Error");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "Network Error Try Again";
            } finally {
                // Runs on the success path and on the IOException path, after the return value has
                // already been computed.
                conn.disconnect();
            }


        }

        @Override
        protected void onPostExecute(String response) {
            // Expects {"login":[{...}]} and uses only the first element of that array.
            reslogin=response;

            try {
                jObj = new JSONObject(reslogin);
                JSONArray json = jObj.getJSONArray("login");

                memberInfo = json.getJSONObject(0);

                jObj = json.getJSONObject(0);

                // contains("1") accepts any code holding the digit 1, such as "1", "10" or "21".
                // Any other code shows ResponseStatus instead.
                if (jObj.getString("ResponseCode").contains("1")) {
                    mmID = jObj.getString("Memberid");
                    mymcode = jObj.getString("MyCode");
                    MemberTypeId = jObj.getString("MemberTypeId");
                    mymob = jObj.getString("Mobile");
                    bal = jObj.getString("Balance");
                    aepsbal = jObj.getString("aepsbal");
                    Msrno=jObj.getString("Msrno");
                    // The shared lists are reused for the second request and refilled in aligned
                    // order: url, OPERATIONNAME=optrs, mcode, deviceid, loginip and LongCode.
                    data.clear();
                    key.clear();
                    data.add(serverUrl);
                    data.add("optrs");
                    data.add(memberInfo.getString("MyCode"));
                    data.add(deviceid);
                    data.add(devip);
                    data.add(getResources().getString(R.string.long_code));
                    key.add("url");
                    key.add("OPERATIONNAME");
                    key.add("mcode");
                    key.add("deviceid");
                    key.add("loginip");
                    key.add("LongCode");
                    // The text has no "Toast" word, so it is only logged.
                    showToast(key.toString()+data.toString());
                    new GetData(getActivity(), key, data).execute();

                } else
                {
                    // Dismisses the spinner first. The first call below only logs the status and
                    // the second shows it to the user.
                    dialog.dismiss();
                    showToast(""+jObj.getString("ResponseStatus"));
                    showToast("Toast " + jObj.getString("ResponseStatus"));
                }
            }
            catch (JSONException e)
            {
                // Reached on malformed JSON, a missing key, or one of the plain error strings from
                // doInBackground.
                showToast("Toast Error In Getting Data From Server");
                dialog.dismiss();
            }

        }
    }


    /**
     * Sends the same kind of form POST as LoginVerify. Its onPostExecute saves the reply arrays to
     * preferences, groups the operators and then calls startDialog.
     */
    public class GetData extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        URL url = null;
        ArrayList<String> key= new ArrayList<>();
      ArrayList<String> data= new ArrayList<>();
        Context ctx;

        GetData(Context ctx, ArrayList<String> key, ArrayList<String> data) {
            this.ctx = ctx;
            this.key = key;
            this.data = data;
        }


        /**
         * Only defers to the superclass and adds no setup.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {


            try {

                url = new URL(data.get(0));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                Uri.Builder builder = new Uri.Builder();
                for (int i = 1; i < data.size(); i++) {
                    builder.appendQueryParameter(key.get(i), data.get(i));
                }
                String query = builder.build().getEncodedQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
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
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return (result.toString());
                } else {
                    return ("Connection Error");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "Network Error Try Again";
            } finally {
                conn.disconnect();
            }


        }

        @Override
        protected void onPostExecute(String response) {
            System.out.print("................."+response);
            showToast("................."+response);
            try {
                resOperators = response;
                // ctx here is the task's own context, the activity passed in.
                SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                jObj = new JSONObject(resOperators);

                // Each array is stored as its JSON text, and each commit writes synchronously. If
                // a later key is missing, a JSONException is thrown after the earlier keys are
                // already committed, so some of these preferences can be saved without the rest.
                editor.putString("circle", jObj.getJSONArray("circle").toString());
                editor.commit();
                editor.putString("fbank", jObj.getJSONArray("fbank").toString());
                editor.commit();
                editor.putString("tbank", jObj.getJSONArray("tbank").toString());
                editor.commit();
                editor.putString("news", jObj.getJSONArray("news").toString());
                editor.commit();

                // The "member" array is stored under the key "lastseen".
                editor.putString("lastseen", jObj.getJSONArray("member").toString());
                editor.commit();

                JSONArray operators = jObj.getJSONArray("optrs");
                showToast("operatord................."+operators.toString());
                // Each record becomes one comma-joined entry. For example, OperatorCode "A1",
                // OperatorName "Alpha" and opcname "al" give "A1,Alpha,al". A comma inside a name
                // yields extra fields when the entry is split.
                for (int i = 0; i < operators.length(); i++) {
                    jObj = operators.getJSONObject(i);


                    // The IDs are compared as strings in separate ifs, so "01" matches none of
                    // them. IDs not listed, such as "4", are dropped.
                    if (jObj.getString("ServiceTypeID").equals("1")) {
                        prepaid.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("2")) {
                        postpaid.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("3")) {
                        data_card.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("5")) {
                        dth.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("6")) {
                        landline.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("7")) {
                        electricity.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("8")) {
                        gas.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("9")) {
                        insurence.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("10")) {
                        other.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("11")) {
                        iso.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }


                }

                // Runs only after every record has been sorted. The spinner stays up until the
                // handler dismisses it.
                startDialog();

            }catch (JSONException e){
                // On a parse failure the spinner is closed and the user stays on the login screen.
                dialog.dismiss();
                showToast("Toast Error Json Exception"+e.toString());
            }
        }

    }

    /**
     * With no looper argument, this Handler runs messages on the looper of the thread that builds
     * the fragment. That lets the worker thread in createDataBase dismiss the dialog through
     * message 1.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                dialog.dismiss();
        }
    };

    /**
     * The parameters shadow the field lists of the same names. The method creates seven tables if
     * they are missing, inserts one row into each, then saves the session to preferences.
     */
    public void createDataBase(ArrayList<String> electricity,ArrayList<String> postpaid,ArrayList<String> data_card,ArrayList<String> dth,ArrayList<String> prepaid,ArrayList<String>Insurence,ArrayList<String>landline) {

        TestAdapter mDataBaseHelper = new TestAdapter(ctx);
        mDataBaseHelper.createDatabase();
        mDataBaseHelper.open();
        // IF NOT EXISTS keeps existing tables and their rows, so each successful login adds
        // another row to each table.
        mDataBaseHelper.executeQuery("CREATE TABLE IF NOT EXISTS opele(data VARCHAR);");
        mDataBaseHelper.executeQuery("CREATE TABLE IF NOT EXISTS opdth(data VARCHAR);");
        mDataBaseHelper.executeQuery("CREATE TABLE IF NOT EXISTS opdatacard(data VARCHAR);");
        mDataBaseHelper.executeQuery("CREATE TABLE IF NOT EXISTS oppre(data VARCHAR);");
        mDataBaseHelper.executeQuery("CREATE TABLE IF NOT EXISTS oppost(data VARCHAR);");
        mDataBaseHelper.executeQuery("CREATE TABLE IF NOT EXISTS opland(data VARCHAR);");
        mDataBaseHelper.executeQuery("CREATE TABLE IF NOT EXISTS opinsu(data VARCHAR);");
        // Each table receives the accumulated object so far, quotes escaped for the SQL literal.
        JSONObject operatorLists = new JSONObject();
        try {
            operatorLists.put("electricity", new JSONArray(electricity));
            // For example, the opele row holds only "electricity", while the opinsu row holds all
            // seven keys. Doubling each ' keeps the JSON inside the SQL string literal.
            mDataBaseHelper.executeQuery("insert into opele values('" + operatorLists.toString().replace("'", "''") + "');");
            operatorLists.put("dth", new JSONArray(dth));
            mDataBaseHelper.executeQuery("insert into opdth values('" + operatorLists.toString().replace("'", "''") + "');");
            operatorLists.put("datacard", new JSONArray(data_card));
            mDataBaseHelper.executeQuery("insert into opdatacard values('" + operatorLists.toString().replace("'", "''") + "');");
            operatorLists.put("postpaid", new JSONArray(postpaid));
            mDataBaseHelper.executeQuery("insert into oppost values('" + operatorLists.toString().replace("'", "''") + "');");
            operatorLists.put("prepaid", new JSONArray(prepaid));
            mDataBaseHelper.executeQuery("insert into oppre values('" + operatorLists.toString().replace("'", "''") + "');");
            operatorLists.put("landline", new JSONArray(landline));
            mDataBaseHelper.executeQuery("insert into opland values('" + operatorLists.toString().replace("'", "''") + "');");
            operatorLists.put("insurence", new JSONArray(Insurence));
            mDataBaseHelper.executeQuery("insert into opinsu values('" + operatorLists.toString().replace("'", "''") + "');");
            // Reached only after all seven inserts. A JSONException skips these preferences and
            // the handler message, so the spinner is not dismissed here.
            SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("logged", "logged");
            // Stores the login record wrapped as {"mpin":[memberInfo]}.
            editor.putString("info", new JSONObject().put("mpin", new JSONArray().put(memberInfo)).toString());
            editor.putString("devid",deviceid);
            editor.putString("memberid",mmID);
            editor.putString("devip",devip);
            editor.putString("bal",bal);
            editor.putString("aepsbal",aepsbal);
            editor.putString("mcode",mymcode);
            editor.putString("MemberTypeId",MemberTypeId);
            editor.putString("mob",mymob);
            editor.putString("Msrno",Msrno);
            editor.putString("email",username);
            editor.putString("password",password);
            editor.putBoolean("isFirst", true);
            // commit writes synchronously, so the preferences are saved before the dismiss message
            // is sent and before startDialog opens PinActivity.
            editor.commit();
            handler.sendEmptyMessage(1);
        } catch (final JSONException e) {

            e.printStackTrace();


        }

    }

    private boolean validateName() {
        // The id must have more than 9 characters after trimming. For example, a 10-digit mobile
        // number passes and a 9-digit one fails.
        if (inputid.getText().toString().trim().length() <= 9) {
            inputid.setError("Enter User id");
            requestFocus(inputid);
            return false;
        }
        return true;
    }
    private boolean validatePassword() {
        // A password of only spaces is rejected, but the untrimmed text is what gets sent.
        if (inputPassword.getText().toString().trim().isEmpty()) {
            inputPassword.setError("Enter Password");
            requestFocus(inputPassword);
            return false;
        }
        return true;
    }


    /**
     * Re-runs the matching validator after each edit so error marks appear while typing. A failed
     * check also asks for focus on that field.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // Chooses by view id, and any view other than the two fields is ignored.
            switch (view.getId()) {
                case R.id.input_name:
                    validateName();
                    break;
                case R.id.input_password:
                    validatePassword();
                    break;
            }
        }
    }



    /**
     * Forces the soft keyboard visible only when focus was granted. The setting applies to the
     * whole activity window.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }



}
