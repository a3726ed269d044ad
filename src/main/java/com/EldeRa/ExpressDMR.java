/*
 * Runs an express money transfer in two server round trips. The submit button checks that account,
 * IFSC and amount are filled, then callApi sends the amount with the stored mobile and member id
 * as an otpsendxpressdmr request, and a reply naming that operation opens the OTP dialog.
 * Submitting the dialog calls expressDmr, which sends a traxpressdmr request with the login code,
 * device id, Wi-Fi IP, the three form fields and the typed OTP. Both requests wait on GetResponce
 * in a new thread and post every view change back through runOnUiThread, and the dialog and OTP
 * field are shared fields that the second step reads.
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

import com.Zenvatec.CommonUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressDMR extends AppCompatActivity {

    Toolbar toolbar;
    private WifiManager wm;
    Context mContext;
    EditText etAcc, etIfsc, etAmt;
    Button btnSubmit, btnReset;
    /**
     * Filled once in setBodyUI; a key missing from the preferences becomes an empty string, which
     * is sent as it is.
     */
    private String memberid, url, mcode;
    private String user_mobile;
    /**
     * Both are replaced each time showOtpDialog runs, so expressDmr reads the OTP from, and
     * dismisses, the most recently shown dialog.
     */
    EditText edit_otp;
    Dialog dialog;
    private SharedPreferences sharedPreferences;
    /**
     * The device id and IP are sent only with the transfer request, as deviceid and loginip, and
     * are captured once when the screen is built.
     */
    private String deviceid;
    private String devip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_dmr);

        // On API 23 and above this clears the translucent status flag, lets the layout extend
        // under the status bar while keeping insets stable, and paints the bar with
        // colorPrimaryDark; older versions keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            }
        }
        // mContext must be set before setBodyUI, which uses it for the device id lookup and later
        // for dialogs, toasts and requests.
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
        getSupportActionBar().setTitle("Express DMR");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Login values come from the LoginPrefs file; each read defaults to an empty string when
        // the key is absent.
        sharedPreferences = getApplicationContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        mcode = sharedPreferences.getString("mcode", "").toString();
        memberid = sharedPreferences.getString("memberid", "");
        user_mobile=sharedPreferences.getString("mob","");

        wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // The connection's IP is an int formatted to dotted text; with no Wi-Fi address the int is
        // 0, which formats as 0.0.0.0.
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        deviceid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        url = getResources().getString(R.string.domain_name);

        // The checks run in order and stop at the first empty field, so only one error shows at a
        // time; for example, an empty IFSC with an empty amount flags only IFSC. Amount is checked
        // only for emptiness, not for format or size.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etAcc.getText().toString().isEmpty()) {
                    etAcc.setError("please enter account number");
                } else if (etIfsc.getText().toString().isEmpty()) {
                    etIfsc.setError("please enter IFSC code");
                } else if (etAmt.getText().toString().isEmpty()) {
                    etAmt.setError("please enter amount");
                } else {
                    callApi();
                }
            }
        });
        // Reset clears only the three form fields; it doesn't touch login values or any open
        // dialog.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetData();
            }
        });
    }

    /**
     * Requests an OTP for the entered amount. The dialog's resend button calls this again after
     * dismissing the old dialog.
     */
    private void callApi() {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);

        // key and data are filled in the same order, so each name sits at the same index as its
        // value; for example, index 2 pairs Amount with the amount text. Adding to one list
        // without the other at the same position shifts every later pair.
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        data.add(url);
        data.add("otpsendxpressdmr");
        data.add(etAmt.getText().toString());
        data.add(user_mobile);
        data.add(memberid);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("Amount");
        key.add("Mobile");
        key.add("MemberId");

        // The wait below blocks, so it runs on a new thread; toasts and dialogs are posted back
        // with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                final GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    // get() blocks this worker until the request ends; the progress dialog is
                    // cancelled as soon as a result arrives, before the reply is checked.
                    final String response = getResponce.execute().get().toString();
                    pd.cancel();
                    // An empty reply shows Server Error and skips parsing.
                    if (TextUtils.isEmpty(response)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ExpressDMR.this, "Server Error", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // The reply is parsed before any check, so text that isn't a JSON object
                        // throws here and ends in the last catch, which only prints the stack
                        // trace.
                        final JSONObject obj = new JSONObject(response);
                        // The dispatch looks at the raw text: any reply that contains the
                        // operation name opens the OTP dialog, and this test comes before the
                        // Unknown cases.
                        if (response.contains("otpsendxpressdmr")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // the OTP goes to the phone by SMS; the transfer sends the user's entry for the server to check
                                    showOtpDialog();
                                }
                            });
                        } else if (response.contains("Unknown") && obj.getJSONArray("Unknown").getJSONObject(0).getString("ResponseCode").equalsIgnoreCase("0")) {
                            // This branch runs when the first entry of the Unknown array has
                            // ResponseCode 0, and that entry's ResponseStatus text is shown as it
                            // is.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(ExpressDMR.this,
                                                obj.getJSONArray("Unknown").getJSONObject(0).getString("ResponseStatus"), Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else if (response.contains("Unknown") && obj.getJSONArray("Unknown").getJSONObject(0).getString("ResponseStatus").equalsIgnoreCase("Surcharge not define.")) {
                            // This is reached only when that code isn't 0 and the status matches
                            // the surcharge text, ignoring case. If no branch matches, nothing is
                            // shown.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ExpressDMR.this, "Surcharge not define.", Toast.LENGTH_SHORT).show();
                                }
                            });


                        } else if (response.contains("Unknown") && obj.getJSONArray("Unknown").getJSONObject(0).getString("ResponseStatus").equalsIgnoreCase("Wallet balance is insufficent for this transcation !")) {
                            // The insufficient-balance text is compared ignoring case and shown
                            // with the same wording.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ExpressDMR.this, "Wallet balance is insufficent for this transcation !", Toast.LENGTH_SHORT).show();
                                }
                            });


                        }
                    }

                } catch (InterruptedException e) {
                    // An interrupted or failed request still cancels the progress dialog and shows
                    // the exception type as a toast.
                    pd.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "InterruptedException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ExecutionException e) {
                    pd.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "ExecutionException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    // Other failures, JSON errors among them, only print a stack trace; the
                    // progress dialog was already cancelled if a reply arrived.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Builds a dialog that back and outside taps can't close. The close icon, Cancel and Resend
     * dismiss it, and so do the result branches in expressDmr.
     */
    private void showOtpDialog() {
        // The view work is wrapped in runOnUiThread so it happens on the UI thread even when
        // called from a worker; from the UI thread it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View layout = inflater.inflate(R.layout.dialog_otp, null, false);
                Button btnSubmitOtp = layout.findViewById(R.id.btn_submitOtp);
                Button btnCancelOtp = layout.findViewById(R.id.btn_cancelOtp);
                TextView btnResendOtp = layout.findViewById(R.id.btn_resendOtp);
                // Kept in a field so that expressDmr can read the typed OTP later.
                edit_otp = layout.findViewById(R.id.edittext_otp);
                ImageView close = layout.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnCancelOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnSubmitOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty OTP shows a toast and leaves the dialog open, so no transfer is
                        // sent.
                        if (edit_otp.getText().toString().isEmpty()) {
                            Toast.makeText(mContext, getResources().getString(R.string.please_enter_otp), Toast.LENGTH_SHORT).show();
                        } else {
                            expressDmr();
                        }
                    }
                });

                btnResendOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The old dialog is closed first. callApi then asks the server again and,
                        // on a matching reply, shows a new dialog with an empty OTP field.
                        dialog.dismiss();
                        callApi();
                    }
                });
                ((Activity) mContext).getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // The content is set before the window is sized: full width, content height and
                // centred, then shown.
                dialog.setContentView(layout);
                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                dialog.show();
            }
        });
    }

    /**
     * Sends the transfer with the OTP. The form fields are read again here, so an amount changed
     * after the OTP was requested goes out in this request and not the one sent by callApi.
     */
    private void expressDmr() {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);

        // Nine names are matched to nine values by position, with otp last, read from the current
        // dialog's field.
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        data.add(url);
        data.add("traxpressdmr");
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

        new Thread() {
            @Override
            public void run() {
                final GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    final String response = getResponce.execute().get().toString();
                    Log.d("response dmr otpcheck", response);
                    pd.cancel();
                    // Only replies containing traxpressdmr are handled; any other reply leaves the
                    // OTP dialog open with no message.
                    if (response.contains("traxpressdmr")) {
                        final JSONObject reply = new JSONObject(response);
                        final JSONObject jsonObject = reply.getJSONObject("traxpressdmr");
                        // ACCEPTED closes the dialog, shows statusMessage, hides the keyboard and
                        // clears only the amount, so account and IFSC stay filled.
                        if (jsonObject.getString("status").equalsIgnoreCase("ACCEPTED")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        dialog.dismiss();
                                        Toast.makeText(ExpressDMR.this, jsonObject.getString("statusMessage"), Toast.LENGTH_SHORT).show();
                                        CommonUtils.hideSoftKeyboard(ExpressDMR.this);
                                        etAmt.setText("");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else if (jsonObject.getString("status").equalsIgnoreCase("FAILURE")) {
                            // On FAILURE the dialog is dismissed after the try, so it closes even
                            // when statusMessage is missing and the toast is skipped.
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
                            // optString returns an empty string when ResponseStatus is absent, so
                            // this check doesn't throw and falls through to the last branch.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "Surcharge Not Define", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // Any other status closes the dialog first, then shows statusMessage
                            // if it is present.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        dialog.dismiss();
                                        Toast.makeText(ExpressDMR.this, jsonObject.getString("statusMessage"), Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }

                } catch (InterruptedException e) {
                    // As in callApi, a wait failure cancels the progress dialog and names the
                    // exception in a toast.
                    pd.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "InterruptedException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ExecutionException e) {
                    pd.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "ExecutionException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    // Parse failures print a stack trace only, and the OTP dialog stays open.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Clears the three form fields without touching login values or the shared dialog.
     */
    private void resetData() {
        etAcc.setText("");
        etIfsc.setText("");
        etAmt.setText("");
    }

    /**
     * The toolbar's up arrow acts like back; returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
