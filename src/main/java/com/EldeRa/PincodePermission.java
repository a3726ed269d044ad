/*
 * Gates entry to HomeActivity behind a PIN screen: if the "user_details" preferences already hold
 * "editTextPin", the home screen is started straight away, otherwise a button press checks that
 * the field is not blank and sends a login request. The request is built as two parallel lists
 * (keys and values, index 0 being the endpoint URL) and handed to the Pinvarify task, which POSTs
 * the pairs form-encoded on a worker thread. Back on the UI thread, a JSON reply whose first
 * "login" entry has a ResponseCode containing "1" stores the member fields, refills the same lists
 * for an "optrs" call and opens HomeActivity.
 */
package com.EldeRa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class PincodePermission extends AppCompatActivity  {
    EditText edtPin;
    Button btnPin;
    Context ctx;
    /**
     * Parallel lists: entry i of each forms one request parameter, and index 0 holds the endpoint
     * URL under "url", which Pinvarify uses as the address instead of a body field. Being final
     * and reused, they are cleared before every refill.
     */
    final ArrayList<String> keyNew = new ArrayList<>();
    final ArrayList<String> valueNew = new ArrayList<>();
    private Dialog dialog;
    /**
     * jsonObject first holds the whole parsed reply, then is reassigned to the first element of
     * its "login" array; memberInfo refers to that same element.
     */
    JSONObject jsonObject = null, memberInfo;
    String mmID, mymcode,  mymob, bal;
    WifiManager wifiManager;
    /**
     * urlForPin is read from the domain_name resource on each click and reused as the URL of the
     * follow-up request; reslogin keeps the raw reply text.
     */
    String urlForPin, deviceId, deviceIp, reslogin, resOperators, resTbank, resFbank, resCircle;
    SharedPreferences pref;
    Intent intent;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws when the
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_pincode_permission);

        edtPin = findViewById(R.id.edtPin);
        btnPin = findViewById(R.id.btnPin);

        // In these preferences the presence of "editTextPin" marks that the PIN step was passed
        // before.
        pref = getSharedPreferences("user_details", MODE_PRIVATE);
        intent = new Intent(this, HomeActivity.class);

        CheckDetails();

        // startActivity does not finish this activity, so onCreate goes on to attach the listener
        // and this screen stays in the back stack.
        if (pref.contains("editTextPin")) {
            startActivity(intent);

        }

        btnPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!validatePinCode()) {
                    return;
                } else {
                    SharedPreferences sharedlogin =getSharedPreferences(getString(R.string.sharedlogin),Context.MODE_PRIVATE);
                    sharedlogin.getString("devip","").toString();
                    sharedlogin.getString("devid","").toString();
                    sharedlogin.getString("mcode","").toString();

                    String enteredPin = edtPin.getText().toString();



                    // The marker is written only when the entered text equals this literal string;
                    // the request below is sent in either case.
                    if (enteredPin.equals("editTextPin")) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("editTextPin", enteredPin);
                        // commit writes synchronously, so the marker is on disk before
                        // HomeActivity starts.
                        editor.commit();
                        Toast.makeText(getApplicationContext(), "Login Successful", Toast.LENGTH_SHORT).show();
                        startActivity(intent);
                    }

                    wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    String deviceIp = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
                    String deviceId = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);




                    urlForPin = getString(R.string.domain_name);
                    if (!valueNew.isEmpty()) {
                        valueNew.clear();
                        keyNew.clear();
                    }
                    // Values must be added in the same order as the keys below, e.g. index 4 pairs
                    // enteredPin with "transpin" and the stored "email" is sent under "mobile".
                    valueNew.add(urlForPin);
                    valueNew.add("login");
                    valueNew.add(sharedlogin.getString("email",""));
                    valueNew.add(sharedlogin.getString("password",""));
                    valueNew.add(enteredPin);
                    valueNew.add(deviceId);
                    valueNew.add(deviceIp);
                    valueNew.add(getResources().getString(R.string.long_code));


                    keyNew.add("url");
                    keyNew.add("OPERATIONNAME");
                    keyNew.add("mobile");
                    keyNew.add("password");
                    keyNew.add("transpin");
                    keyNew.add("deviceid");
                    keyNew.add("loginip");
                    keyNew.add("LongCode");

                    Toast.makeText(getApplicationContext(),""+keyNew,Toast.LENGTH_SHORT).show();
                    // The task keeps references to these same list objects, so its onPostExecute
                    // clearing and refilling them also changes what this activity holds.
                    new Pinvarify(keyNew,valueNew).execute();

                }
            }


        });

    }

    private void CheckDetails() {

    }

    /**
     * Trimming makes "   " count as empty, but the untrimmed text is what gets sent.
     */
    private boolean validatePinCode() {
        edtPin.setError(null);
        if (edtPin.getText().toString().trim().isEmpty()) {
            requestFocus(edtPin);
            return false;
        }

        return true;
    }

    private void requestFocus(View view) {
        // requestFocus returns true only when focus was taken; only then is the keyboard forced
        // open.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a confirmation dialog.
        new AlertDialog.Builder(this)
                .setTitle("Want to Quit Your Application")
                .setMessage("You can Close Your Application by pressing ok button Or click cancel to stay continue..")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity, available from API 16, closes every activity of this
                        // task with the same affinity; older versions only finish this one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            finishAffinity();
                        else
                            finish();
                    }

                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    // Builder buttons dismiss the dialog themselves, so cancel needs no code.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();


    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread; the execute
     * arguments are ignored, input comes from the constructor lists.
     */
    public class Pinvarify extends AsyncTask<String, String, String> {
        HttpURLConnection connection;
        URL url = null;

        ArrayList<String> keyNew1 = new ArrayList<>();
        ArrayList<String> valueNew1 = new ArrayList<>();
        Pinvarify(ArrayList<String> keyNew1, ArrayList<String> valueNew1) {
            this.keyNew1=keyNew1;
            this.valueNew1=valueNew1;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The endpoint comes from index 0 of the value list.
                url = new URL(valueNew1.get(0));
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                Uri.Builder builder = new Uri.Builder();
                // index 0 holds the URL, the remaining pairs form the POST body
                for (int i=1;i<valueNew1.size();i++ ){
                    // Example: keys [url, OPERATIONNAME, mobile] with values [u, login, a@b] give
                    // the encoded body "OPERATIONNAME=login&mobile=a%40b".
                    builder.appendQueryParameter(keyNew1.get(i), valueNew1.get(i));
                }
                String query = builder.build().getEncodedQuery();
                // getOutputStream opens the connection itself, so the later connect call has
                // nothing left to do.
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                connection.connect();
            } catch (IOException e) {
                e.printStackTrace();
                // These fallback strings are not JSON, so onPostExecute parsing them lands in its
                // JSONException handler.
                return "exception";
            }


            try {

                // getResponseCode blocks until the server answers.
                int response_code = connection.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a multi-line body is joined into one string.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return result.toString();



                } else {
                    return ("Connection Error");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "Network Error Try Again";

            } finally {
                // Runs after the return value is computed, on the success, error-code and
                // exception paths alike.
                connection.disconnect();

            }
        }

        @Override
        protected void onPostExecute(String result) {
            reslogin = result;
            Toast.makeText(getApplicationContext(), "bugFree"+result, Toast.LENGTH_SHORT).show();
            try {

                // Expected shape: {"login":[{"ResponseCode":..., "Memberid":..., "MyCode":...,
                // "Mobile":..., "Balance":...}]}; a missing key throws JSONException.
                jsonObject = new JSONObject(reslogin);
                JSONArray jarray = jsonObject.getJSONArray("login");

                jsonObject = jarray.getJSONObject(0);
                memberInfo = jarray.getJSONObject(0);
                // contains rather than equals, so both "1" and "11" pass.
                if (jsonObject.getString("ResponseCode").contains("1")) {
                    Toast.makeText(getApplicationContext(), "regLogin"+reslogin, Toast.LENGTH_SHORT).show();
                    mmID = jsonObject.getString("Memberid");
                    mymcode = jsonObject.getString("MyCode");
                    mymob = jsonObject.getString("Mobile");
                    bal = jsonObject.getString("Balance");

                    // The lists are rebuilt with six pairs in matching index order for the "optrs"
                    // operation, reusing urlForPin as the URL.
                    valueNew.clear();
                    keyNew.clear();

                    valueNew.add(urlForPin);
                    valueNew.add("optrs");
                    valueNew.add(memberInfo.getString("MyCode"));
                    valueNew.add(deviceId);
                    valueNew.add(deviceIp);
                    valueNew.add(getResources().getString(R.string.long_code));

                    keyNew.add("url");
                    keyNew.add("OPERATIONNAME");
                    keyNew.add("mcode");
                    keyNew.add("deviceid");
                    keyNew.add("loginip");
                    keyNew.add("LongCode");

                    Toast.makeText(getApplicationContext(), "bugFree"+keyNew, Toast.LENGTH_SHORT).show();

                    startActivity(new Intent(PincodePermission.this, HomeActivity.class));


                }
            } catch (JSONException e) {
                // On a parse failure no message is shown; only an open dialog, if any, is closed.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        }
    }
}
