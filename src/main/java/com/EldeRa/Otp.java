/*
 * Collects the one-time code typed after signup, submits it with the stored signup details to the
 * server's signupverify operation, and moves to Login on success. The signup details come from the
 * "data" string-list extra and are mapped by index into a parallel key/value request run through
 * GetResponce on a worker thread. Replies and errors reach the screen only through showToast,
 * which posts to the UI thread. Pressing Back asks for confirmation before opening Login.
 */
package com.EldeRa;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Otp extends AppCompatActivity {

 ArrayList<String> signUpData=new ArrayList<>();
    String vali,responce;
    TextView title,wlcm;
    Button bt;
    String resotp;
    EditText otp;
    private Dialog dialog;
Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        title = (TextView) findViewById(R.id.titlelogin);
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontbold.otf");
        title.setTypeface(typeface);
        wlcm = (TextView) findViewById(R.id.welcomenot);
        Typeface typeface1 = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontregular.otf");
        wlcm.setTypeface(typeface1);
        otp = (EditText) findViewById(R.id.otp);
        bt = (Button) findViewById(R.id.bt);
        Bundle bundle = getIntent().getExtras();
        resotp = bundle.getString("otp");
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);


        bt.setOnClickListener(new View.OnClickListener() {





            @Override
            public void onClick(View v) {

                final ArrayList<String> key = new ArrayList<String>();
                final ArrayList<String> data = new ArrayList<String>();

                String enteredOtp=otp.getText().toString();

                // Only emptiness is checked here: an empty entry shows "Wrong Otp" and sends
                // nothing, and whether the code is right is left to the server.
                if(!enteredOtp.isEmpty()) {

                    String url=ctx.getString(R.string.domain_name);
                    // The signup list must hold at least eight items. Indexes 2, 3, 4, 6 and 7
                    // become mobile, email, refid, deviceid and loginip, and indexes 0, 1 and 5
                    // are not sent.
                    signUpData = getIntent().getExtras().getStringArrayList("data");
                    Log.d("old-", signUpData.toString());

                    // data and key are parallel, with entry i of key naming entry i of data, so
                    // additions must stay in step; memberimage is sent empty.
                    data.add(url);
                    data.add("signupverify");
                    data.add(signUpData.get(2));
                    data.add(signUpData.get(3));
                    data.add(signUpData.get(4));
                    data.add(signUpData.get(6));
                    data.add(signUpData.get(7));
                    data.add("");
                    data.add(getResources().getString(R.string.long_code));
                    data.add(enteredOtp);

                    key.add("url");
                    key.add("OPERATIONNAME");

                    key.add("mobile");

                    key.add("email");
                    key.add("refid");
                    key.add("deviceid");
                    key.add("loginip");
                    key.add("memberimage");
                    key.add("LongCode");
                    key.add("otp");

                    Log.d("new-",data.toString());


                    dialog.show();

                    Thread t = new Thread() {
                        @Override
                        public void run() {

                            GetResponce service = new GetResponce(ctx, key, data);
                            String jsondata = "";
                            try {
                                // get() waits for the request result on this worker thread,
                                // keeping the wait off the UI thread.
                                jsondata = service.execute().get();
                                // The Toast prefix makes the raw reply appear on screen, while the
                                // array shown next has no prefix and is only logged.
                                showToast("Toast "+jsondata);
                                JSONObject jsonObject = new JSONObject(jsondata);

                                JSONArray signupverify = jsonObject.getJSONArray("signupverify");
                                showToast(signupverify.toString());
                                JSONObject login = signupverify.getJSONObject(0);
                                // Substring test: any ResponseCode containing "1" counts as
                                // success, which opens Login and finishes this screen.
                                if (login.getString("ResponseCode").contains("1")) {
                                    showToast("Toast Registration Success");
                                    Intent i = new Intent(ctx, Login.class);
                                    startActivity(i);
                                    Thread.currentThread();
                                    finish();


                                } else {
                                    // On failure the spinner closes and the server's
                                    // ResponseStatus is shown, so the user can type another code
                                    // and retry.
                                    dialog.dismiss();
                                    showToast("Toast "+login.getString("ResponseStatus"));
                                }
                            } catch (InterruptedException ie) {
                                // Each caught error shows a short toast and then logs the
                                // exception text, which has no Toast prefix; the dialog is
                                // dismissed after the try.
                                showToast("Toast I/O Error");
                                showToast(ie.toString());
                            } catch (ExecutionException ee) {
                                showToast("Toast I/O Error");
                                showToast(ee.toString());
                            } catch (JSONException e) {
                                showToast("Toast Fetching Error");
                                showToast(e.toString());

                            }
                            dialog.dismiss();
                        }
                    };
                    t.start();

                }
                else{
                    showToast("Toast Wrong Otp");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the activity stays open unless the user confirms. Yes
        // starts Login without finishing this screen, and No only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Sure to go to login Page")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(ctx,Login.class));
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
    /**
     * Uses the same filter as OrderPage: text containing "Toast" is shown from its first space
     * onwards, anything else goes to the log, and it is posted to the UI thread so worker threads
     * can call it.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast.contains("Toast")) {
                    // text from the first space onwards
                    String newString = toast.substring(toast.indexOf(' '));

                    Toast.makeText(ctx, newString, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }
}
