/*
 * Lets a logged-in user change their password. The button handler checks the three fields in turn,
 * then builds parallel key and value lists from the form and the saved login preferences and sends
 * them through GetResponce on a background thread. The reply's first cpass entry decides the
 * outcome: success goes to HomeActivity and closes this screen, an inactive-account status sends
 * the user to Login, and any other status is toasted. showToast routes every message back onto the
 * UI thread, and the shared spinner dialog stays up while the request runs.
 */
package com.EldeRa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity {
    EditText oldpass, newpass, repass;
    Button change;
    Context ctx = this;
    private Dialog dialog;
    /**
     * Read from the sharedlogin preferences in onCreate; each is empty when it was never saved.
     */
    String devip, devid, mcode;
    String oldpassword, newpassword;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enables the toolbar's up arrow, which onOptionsItemSelected maps to onBackPressed.
        getSupportActionBar().setTitle("Change Password");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Non-cancelable spinner shown for the request and dismissed once the worker finishes,
        // whatever the result.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        SharedPreferences preferences = getSharedPreferences(
                getString(R.string.sharedlogin), android.content.Context.MODE_PRIVATE);
        devip = preferences.getString("devip", "").toString();
        devid = preferences.getString("devid", "").toString();
        mcode = preferences.getString("mcode", "").toString();

        oldpass = (EditText) findViewById(R.id.old_pass);
        newpass = (EditText) findViewById(R.id.new_pass);
        repass = (EditText) findViewById(R.id.re_pass);
        change = (Button) findViewById(R.id.change);

        change.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Checks run in order old, new, confirm, then equality, and only the first failing
                // check is reported, e.g. empty new and confirm fields give just "Enter New
                // Password".
                if (oldpass.getText().length() != 0
                        && oldpass.getText().toString() != "") {

                    if (newpass.getText().length() != 0
                            && newpass.getText().toString() != "") {

                        if (repass.getText().length() != 0
                                && repass.getText().toString() != "") {

                            // compareTo returns 0 only for identical strings, so the match is
                            // exact and case-sensitive.
                            if (newpass.getText().toString()
                                    .compareTo(repass.getText().toString()) == 0) {

                                oldpassword = oldpass.getText().toString();
                                newpassword = newpass.getText().toString();

                                dialog.show();
                                // The two lists are paired by index, so each data entry must stay
                                // at the same position as its key; the eight pairs here run from
                                // the request url to LongCode.
                                final ArrayList<String> key = new ArrayList<String>();
                                final ArrayList<String> data = new ArrayList<String>();
                                data.add(getString(R.string.domain_name));
                                data.add("cpass");
                                data.add(mcode);
                                data.add(devid);
                                data.add(devip);
                                data.add(oldpassword);
                                data.add(newpassword);
                                data.add(getResources().getString(R.string.long_code));
                                key.add("url");
                                key.add("OPERATIONNAME");
                                key.add("mcode");
                                key.add("deviceid");
                                key.add("loginip");
                                key.add("oldpass");
                                key.add("newpass");
                                key.add("LongCode");
                                // The request result is awaited with get(), so the call runs on a
                                // separate thread to keep the UI thread free.
                                new Thread() {

                                    public void run() {

                                        GetResponce requester = new GetResponce(
                                                ctx, key, data);
                                        try {
                                            String result = requester.execute()
                                                    .get().toString();
                                            // The raw reply is passed through showToast, which
                                            // logs it unless it contains the word Toast.
                                            showToast(result);
                                            JSONObject jsonObj = new JSONObject(
                                                    result);

                                            JSONObject reply = jsonObj
                                                    .getJSONArray("cpass")
                                                    .getJSONObject(0);

                                            // Any ResponseCode containing the digit 1 counts as
                                            // success, e.g. "1".
                                            if (reply.getString("ResponseCode")
                                                    .contains("1")) {

                                                showToast("Toast "
                                                        + reply.getString("ResponseStatus"));

                                                // Success opens HomeActivity and finishes this
                                                // screen so going back does not return to the form.
                                                startActivity(new Intent(ctx,
                                                        HomeActivity.class));
                                                finish();

                                            } else {
                                                dialog.dismiss();
                                                // Only this status text triggers the return to
                                                // Login; any other failure just shows the server's
                                                // status.
                                                if (reply.getString("ResponseStatus").contains("Your account not active")) {

                                                    showToast("Toast Other Device Is Logged Please Login Again !!");
                                                    startActivity(new Intent(getApplicationContext(), Login.class));

                                                } else {
                                                    showToast("Toast "
                                                            + reply.getString("ResponseStatus"));
                                                }

                                            }

                                        } catch (InterruptedException e) {
                                            showToast("Toast InterruptedException");
                                        } catch (ExecutionException e) {
                                            showToast("Toast ExecutionException");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Runs after success, failure and each caught exception,
                                        // so the spinner is closed once the request has been
                                        // handled.
                                        dialog.dismiss();
                                    }
                                }.start();

                            } else {
                                showToast("Toast Password Not Match");
                            }
                        } else {
                            showToast("Toast Please Conform Password");

                        }
                    } else {
                        showToast("Toast Enter New Password");
                    }
                } else {
                    showToast("Toast Enter Old Password");
                }
            }
        });


    }

    /**
     * Reports a connection only when an active network exists and is connected; a null NetworkInfo
     * counts as offline.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }


    // Messages starting with "Toast" are shown (minus the prefix); anything else is logged
    public void showToast(final String toast) {
        // Posted to the UI thread because it is called from the request worker thread.
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    // The text from the first space onward is shown, keeping that space, e.g.
                    // "Toast Password Not Match" shows " Password Not Match".
                    Toast.makeText(ctx, toast.substring(toast.indexOf(' ')),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Returns true for every item, so all menu selections count as handled; only the home
        // arrow acts, by going back.
        return true;
    }

}
