/*
 * Collects a payout amount, fills the bank account and IFSC from the server, and then runs a
 * two-step transfer: the first request asks for an OTP for the amount, and the second sends the
 * amount, account, IFSC and the entered OTP. Each server call builds parallel key and value lists,
 * passes them to GetResponce on a worker thread, waits there for the reply, and posts UI changes
 * back with runOnUiThread while a non-cancelable progress dialog is shown. The fields read in
 * setBodyUI feed every request. showOtpDialog sets edit_otp and dialog, which expressDmr then
 * reads, so the order is: setBodyUI, getBankDetail, Submit, callApi, showOtpDialog, expressDmr.
 */
package com.EldeRa;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.Zenvatec.ApiConstants;
import com.Zenvatec.CommonUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payout extends AppCompatActivity {

    Toolbar toolbar;

    private WifiManager wm;
    private String user_mobile;
    Button btnSubmit, btnReset;

    /**
     * Session values from LoginPrefs, the device IP, the Android ID and the domain string are all
     * filled once in setBodyUI. Every later request reads them.
     */
    private String mcode, deviceid, memberid, devip, url;

    /**
     * Rebuilt on each showOtpDialog call. The result handlers in expressDmr dismiss it, so they
     * rely on it having been created first.
     */
    Dialog dialog;
    /**
     * edit_otp belongs to the dialog layout, not the activity layout, and stays null until
     * showOtpDialog has run.
     */
    EditText etAcc, etIfsc, etAmt, edit_otp;
    /**
     * Holds the activity itself; showOtpDialog casts it back to Activity.
     */
    Context mContext;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout);

        // Only on API 23 and later is the translucent status flag cleared and the layout drawn
        // behind the status bar. The nested LOLLIPOP check is always met inside this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);

            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            }
        }

        // Must be set before setBodyUI, which uses it for the Android ID lookup and for
        // getBankDetail's progress dialog.
        mContext = this;

        setBodyUI();
    }

    private void setBodyUI() {

        toolbar = findViewById(R.id.toolbar);
        etAcc = findViewById(R.id.et_acc);
        etIfsc = findViewById(R.id.et_ifsc);
        etAmt = findViewById(R.id.et_amt);
        btnSubmit = findViewById(R.id.btn_submit);
        btnReset = findViewById(R.id.btn_reset);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Payout");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each value is read with an empty-string default, so a missing key is sent to the server
        // as an empty value.
        sharedPreferences = getApplicationContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);

        mcode = sharedPreferences.getString("mcode", "").toString();
        memberid = sharedPreferences.getString("memberid", "");
        user_mobile = sharedPreferences.getString("mob", "");
        wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        deviceid = Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        // Base address for callApi and expressDmr; getBankDetail uses ApiConstants.BaseUrl
        // instead.
        url= getResources().getString(R.string.domain_name);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order (account, IFSC, amount), and only the first failing one
                // is reported. Blank text and the word "null" in any letter case both count as
                // missing. The amount is only checked for emptiness, not parsed as a number.
                if (etAcc.getText().toString().isEmpty() || etAcc.getText().toString().equalsIgnoreCase("null")) {
                    Toast.makeText(mContext, "please update your bank details", Toast.LENGTH_SHORT).show();
                } else if (etIfsc.getText().toString().isEmpty() || etIfsc.getText().toString().equalsIgnoreCase("null")) {
                    Toast.makeText(mContext, "lease update your bank details IFSC code", Toast.LENGTH_SHORT).show();
                } else if (etAmt.getText().toString().isEmpty()) {
                    etAmt.setError("please enter amount");
                } else {
                    // Only requests the OTP; the transfer itself is sent later by expressDmr.
                    callApi();
                }

            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetData();
            }
        });

        // Runs each time the activity is created. Until the reply arrives, both bank fields are
        // empty, and Submit shows the bank-details toast.
        getBankDetail();

    }

    private void getBankDetail() {
        // Closed by cancel inside the worker and again in finally, so error paths also remove it.
        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);

        // key and data are parallel lists: entry i of key names entry i of data, so both must be
        // appended in the same order. For example, index 1 pairs "OperationName" with
        // "getbankdtl", and index 0 pairs "url" with the base address.
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        data.add(ApiConstants.BaseUrl);
        data.add("getbankdtl");
        data.add(mcode);
        data.add(ApiConstants.deviceid);
        data.add(devip);
        data.add(memberid);

        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("memberid");

        Log.d("params get bank detail", ApiConstants.BaseUrl+"....getbankdtl..."+mcode+"..." + ApiConstants.deviceid + "..."+devip+"..."+ memberid);


        Thread t = new Thread() {

            @Override
            public void run() {
                // GetResponce receives both lists. execute().get() waits for the result on this
                // worker thread rather than on the UI thread.
                GetResponce doProcess = new GetResponce(mContext, key, data);
                try {
                    String response = doProcess.execute().get().toString();
                    Log.d("response", response);
                    JSONObject rootObject = new JSONObject(response);
                    pd.cancel();
                    // Expects a shape like {"getbankdtl":[{...}]} and reads only the first
                    // element. A missing key or an empty array throws, and the catches below leave
                    // both fields empty.
                    JSONArray jsonArray = rootObject.getJSONArray("getbankdtl");

                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // all fields are required in the response, only account and IFSC are shown
                    jsonObject.getString("bankname");
                    String ifsc = jsonObject.getString("bankifsc");
                    String account = jsonObject.getString("bankac");
                    jsonObject.getString("branchname");

                    jsonObject.getString("custmername");
                    // The EditText updates are posted to the main thread because views must not be
                    // touched from this worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            etAcc.setText(account);
                            etIfsc.setText(ifsc);
                        }
                    });


                } catch (InterruptedException e) {
                    // Every failure here is only printed. The user sees just the progress dialog
                    // closing and empty bank fields.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    pd.cancel();
                }
            }
        };
        t.start();
    }

    private void callApi() {

        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);

        // Same parallel-list layout as getBankDetail, though the operation key is spelled
        // "OPERATIONNAME". The amount is sent as raw text.
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        data.add(url);
        data.add("otpsendpayoutdmr");
        data.add(etAmt.getText().toString());
        data.add(user_mobile);
        data.add(memberid);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("Amount");
        key.add("Mobile");
        key.add("MemberId");

        Thread thread = new Thread() {

            @Override
            public void run() {

                GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    String response = getResponce.execute().get().toString();
                    pd.cancel();
                    // An empty reply shows "Server Error"; a non-empty reply that is not valid
                    // JSON throws and reaches the generic catch.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        // The branch is chosen by substring tests on the raw text, checked in
                        // order. For example,
                        // {"Unknown":[{"ResponseCode":"0","ResponseStatus":"X"}]} toasts X.
                        // Because the first Unknown branch takes any ResponseCode "0", the two
                        // text checks after it only apply to other codes. A reply matching no
                        // branch shows nothing.
                        if (response.contains("otpsendpayoutdmr")) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // showOtpDialog posts its own work to the UI thread as well,
                                    // so this nesting only delays it by one extra post.
                                    showOtpDialog();
                                }
                            });

                        } else if (response.contains("Unknown") && jsonObject.getJSONArray("Unknown").getJSONObject(0).getString("ResponseCode").equalsIgnoreCase("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(Payout.this, jsonObject.getJSONArray("Unknown").getJSONObject(0).getString("ResponseStatus"),
                                                Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else if (response.contains("Unknown") && jsonObject.getJSONArray("Unknown").getJSONObject(0).getString("ResponseStatus").equalsIgnoreCase("Surcharge not define.")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Payout.this, "Surcharge not define.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (response.contains("Unknown") && jsonObject.getJSONArray("Unknown").getJSONObject(0).getString("ResponseStatus").equalsIgnoreCase("Wallet balance is insufficent for this transcation !")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Payout.this, "Wallet balance is insufficent for this transcation !", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Payout.this, "Server Error", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (InterruptedException e) {
                    // Interruption and execution failures show their exception name as a toast.
                    // Other exceptions, including JSON errors, are only printed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "InterruptedException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ExecutionException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "ExecutionException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    pd.cancel();
                }

            }
        };
        thread.start();

    }

    /**
     * Each call builds a fresh non-cancelable dialog, so back presses and outside touches do not
     * close it. Only the close icon, Cancel, Resend or an expressDmr result dismisses it.
     */
    private void showOtpDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_otp, null, false);

                Button submitButton = view.findViewById(R.id.btn_submitOtp);
                Button btnCancel = view.findViewById(R.id.btn_cancelOtp);
                TextView btnReSendOtp = view.findViewById(R.id.btn_resendOtp);
                // Reassigned on every call so that expressDmr reads the OTP box of the dialog
                // currently shown.
                edit_otp = view.findViewById(R.id.edittext_otp);

                ImageView imageView = view.findViewById(R.id.close);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });

                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only emptiness is checked; the OTP is sent as typed.
                        if (edit_otp.getText().toString().isEmpty()) {
                            Toast.makeText(mContext, getResources().getString(R.string.please_enter_otp), Toast.LENGTH_SHORT).show();
                        } else {

                            expressDmr();
                        }
                    }
                });

                // Dismisses this dialog and reruns callApi with whatever etAmt holds now. A
                // successful reply opens a new dialog.
                btnReSendOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        callApi();
                    }
                });

                ((Activity)mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                // The width is set after the content so the dialog spans the screen width at
                // wrapped height.
                dialog.setContentView(view);
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                dialog.show();
            }
        });

    }

    /**
     * Reads amount, account and IFSC from the main form at the moment of the call, so edits made
     * after the OTP was requested are the values sent. This request carries the Android ID rather
     * than ApiConstants.deviceid, and it omits memberid.
     */
    private void expressDmr() {

        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);

        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();

        data.add(url);
        data.add("trapayoutdmr");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        data.add(etAmt.getText().toString());
        data.add(etAcc.getText().toString());
        data.add(etIfsc.getText().toString());
        data.add(edit_otp.getText().toString());

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("amount");
        key.add("account");
        key.add("ifsc");
        key.add("otp");

        Thread t = new Thread() {

            @Override
            public void run() {

                GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    final String response = getResponce.execute().get().toString();
                    Log.d("response dmr otpcheck", response);
                    pd.cancel();
                    // Expects {"trapayoutdmr":{"status":...,"statusMessage":...}} as an object,
                    // not an array. A reply without that substring is ignored, and the OTP dialog
                    // stays open.
                    if (response.contains("trapayoutdmr")) {
                        JSONObject reply = new JSONObject(response);
                        JSONObject jsonObject = reply.getJSONObject("trapayoutdmr");
                        // On ACCEPTED only the amount is cleared, so account and IFSC stay filled
                        // for the next payout. The dismiss runs before getString, so the dialog
                        // closes even if statusMessage is missing.
                        if (jsonObject.getString("status").equalsIgnoreCase("ACCEPTED")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        dialog.dismiss();
                                        Toast.makeText(Payout.this, jsonObject.getString("statusMessage"), Toast.LENGTH_SHORT).show();

                                        CommonUtils.hideSoftKeyboard(Payout.this);
                                        etAmt.setText("");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else if (jsonObject.getString("status").equalsIgnoreCase("FAILURE")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        Toast.makeText(mContext, jsonObject.getString("statusMessage"), Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                }
                            });
                        } else if (jsonObject.optString("ResponseStatus").equalsIgnoreCase("Error | Surcharge Not Define")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(mContext, "Surcharge Not Define", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        dialog.dismiss();
                                        Toast.makeText(Payout.this, jsonObject.getString("statusMessage"), Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                } catch (InterruptedException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "InterruptedException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ExecutionException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "ExecutionException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    // JSON errors, including a missing "status", land here and are only printed.
                    // The dialog stays open.
                    e.printStackTrace();
                } finally {
                    pd.cancel();
                }

            }
        };
        t.start();

    }

    /**
     * Clears the form only. The bank fields stay empty until the activity is recreated, because
     * getBankDetail runs only from setBodyUI.
     */
    private void resetData() {
        etAcc.setText("");
        etIfsc.setText("");
        etAmt.setText("");
    }

    /**
     * The Up arrow enabled in setBodyUI behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
