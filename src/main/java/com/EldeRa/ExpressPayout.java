/*
 * Runs a two-step bank payout from a form of beneficiary name, account number, IFSC and amount.
 * Submit validates the form, then callApi requests an OTP on a background thread. A recognised
 * reply opens the OTP dialog, and submitting the OTP calls expressDmr, which posts the transfer
 * together with login and device details. Both requests pass parallel key and data lists to
 * GetResponce and block a worker thread on its result. They then hand every view change back to
 * the UI thread through runOnUiThread. The shared fields dialog and edit_otp are created by
 * showOtpDialog and read later by expressDmr, so the OTP step must come first.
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
import android.os.StrictMode;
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

import com.Demo;
import com.Zenvatec.ApiConstants;
import com.Zenvatec.CommonUtils;
import com.Zenvatec.GoogleProgressDialog;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressPayout extends AppCompatActivity {
    Toolbar toolbar;
    Button btnSubmit,btnReset;
    Context mContext;
    /**
     * Its showDialog is called from both JSON parsing failure paths, and the anonymous subclass
     * built in setBodyUI only delegates to the superclass.
     */
    Demo demo = null;
    /**
     * Shown for the transfer request in expressDmr; callApi uses its own local ProgressDialog
     * instead, so the two indicators are independent.
     */
    GoogleProgressDialog progressDialog;
    /**
     * memberid, mcode and user_mobile come from the "LoginPrefs" preferences, and devid and devip
     * are read from the device in setBodyUI; all stay fixed for the life of the activity.
     */
    private String memberid,devid,devip,mcode,user_mobile;
    EditText etAcc,etIfsc,etAmt,etName;

    private SharedPreferences sharedPreferences;
    private WifiManager wm;
    /**
     * Replaced by each call to showOtpDialog; the response callbacks in expressDmr dismiss
     * whichever instance was created last.
     */
    Dialog dialog;
    /**
     * Lives inside the OTP dialog, so it is null until showOtpDialog has run once; expressDmr
     * reads the OTP from here.
     */
    EditText edit_otp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_payout);

        // Clears the translucent status flag and lays content out behind the status bar before
        // colouring it with colorPrimaryDark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(lp);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            }
        }
        // Installs a VM policy built with no detections, so no VM-level violations are reported.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // permitAll lets disk and network work on the main thread run without StrictMode flagging
        // it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        mContext = ExpressPayout.this;
        setBodyUI();
    }

    private void setBodyUI() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        etAcc = findViewById(R.id.et_acc);
        etIfsc = findViewById(R.id.et_ifsc);
        etAmt = findViewById(R.id.et_amt);
        btnSubmit = findViewById(R.id.btn_submit);
        btnReset = findViewById(R.id.btn_reset);
        etName = findViewById(R.id.et_name);

        demo = new Demo() {
            @Override
            public void showDialog(Context mContext) {
                super.showDialog(mContext);
            }
        };

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Express Payout");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new GoogleProgressDialog(mContext);
        // getting shared preferences
        sharedPreferences = getApplicationContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        // Each missing preference falls back to an empty string, so these fields are never null
        // but may be empty.
        mcode = sharedPreferences.getString("mcode", "").toString();
        memberid = sharedPreferences.getString("memberid", "");
        user_mobile = sharedPreferences.getString("mob", "");

        // The device id and Wi-Fi address are sent as deviceid and loginip with the transfer in
        // expressDmr.
        devid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Fields are checked in the order name, account, IFSC, amount, and only the first
              // empty one gets an error. Only emptiness is tested, so a lone space or a
              // non-numeric amount still reaches callApi.
              if(etName.getText().toString().isEmpty()){
                  etName.setError("please enter beneficiary name");
              } else if(etAcc.getText().toString().isEmpty()){
                  etAcc.setError("please enter account number");
              } else if(etIfsc.getText().toString().isEmpty()) {
                  etIfsc.setError("please enter IFSC code");
              } else if(etAmt.getText().toString().isEmpty()){
                  etAmt.setError("please enter amount");
              } else {
                  callApi();
              }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetData();
            }
        });
    }

    /**
     * Requests an OTP for the entered amount, tied to the member id and the mobile number on
     * record, and picks a UI reaction from the reply text.
     */
    private void callApi() {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        // Not cancelable, so the loading indicator stays until one of the result paths below
        // cancels it.
        pd.setCancelable(false);

        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();

        // data and key are parallel lists, so index i of one pairs with index i of the other.
        // Adding or reordering an entry in only one list would misalign every parameter after it.
        data.add(ApiConstants.BaseUrl); //0
        data.add("otpsendxpresspayout"); //1
        data.add(etAmt.getText().toString()); //2
        data.add(user_mobile); //3
        data.add(memberid); //4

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
                    // get() blocks this worker thread, not the UI thread, until the request
                    // finishes; a failed or interrupted task surfaces as the two exceptions caught
                    // below.
                    String responce = getResponce.execute().get().toString();

                    pd.cancel();
                    if(!TextUtils.isEmpty(responce)) {
                        final JSONObject obj = new JSONObject(responce);
                        // This is a plain substring test on the raw reply, so any reply mentioning
                        // the operation name opens the OTP dialog without looking at its fields.
                        if (responce.contains("otpsendxpresspayout")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showOtpDialog();
                                }
                            });
                        } else if(responce.contains("Unknown") && obj.getJSONArray("Unknown").getJSONObject(0).getString("ResponseCode").equalsIgnoreCase("0")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        Toast.makeText(ExpressPayout.this, obj.getJSONArray("Unknown").getJSONObject(0).getString("ResponseStatus"), Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } else if(responce.contains("Unknown") && obj.getJSONArray("Unknown").getJSONObject(0).getString("ResponseStatus").equalsIgnoreCase("Surcharge not define.")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                        Toast.makeText(ExpressPayout.this,"Surcharge not define.", Toast.LENGTH_SHORT).show();


                                }
                            });
                        } else if(responce.contains("Unknown") && obj.getJSONArray("Unknown").getJSONObject(0).getString("ResponseStatus").equalsIgnoreCase("Wallet balance is insufficent for this transcation !")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                        Toast.makeText(ExpressPayout.this, "Wallet balance is insufficent for this transcation !", Toast.LENGTH_SHORT).show();


                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ExpressPayout.this,"Server Error", Toast.LENGTH_SHORT).show();
                                resetData();
                            }
                        });
                    }
                }  catch (InterruptedException e) {
                    pd.cancel();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(mContext, "InterruptedException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ExecutionException e) {
                    pd.cancel();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(mContext, "ExecutionException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            demo.showDialog(mContext);
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    pd.cancel();
                    e.printStackTrace();
                }
            }
        };
        thread.start();

    }

    /**
     * Builds the OTP dialog on the UI thread; when called from there already, runOnUiThread runs
     * the block at once.
     */
    private void showOtpDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // With cancel disabled, back and outside taps do nothing, so only the close icon,
                // Cancel, Resend or a server reply in expressDmr dismiss it.
                dialog.setCancelable(false);

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View promptView = inflater.inflate(R.layout.dialog_otp, null, false);

                Button btnSubmitOTP = (Button) promptView.findViewById(R.id.btn_submitOtp);
                Button btnCancelOTP = (Button) promptView.findViewById(R.id.btn_cancelOtp);
                TextView btnResendOTP = (TextView) promptView.findViewById(R.id.btn_resendOtp);
                edit_otp = (EditText) promptView.findViewById(R.id.edittext_otp);
                ImageView btnClose = (ImageView) promptView.findViewById(R.id.close);

                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnCancelOTP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btnSubmitOTP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty OTP only shows a toast, and any non-empty text is sent as
                        // typed.
                        if(edit_otp.getText().toString().isEmpty()){
                            Toast.makeText(mContext, getResources().getString(R.string.please_enter_otp), Toast.LENGTH_SHORT).show();
                        } else {
                            expressDmr();
                        }

                    }
                });

                btnResendOTP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resend closes this dialog and restarts the OTP request; a successful
                        // reply builds a new dialog, which replaces the dialog and edit_otp
                        // fields.
                        dialog.dismiss();
                        callApi();
                    }
                });

                //Grab the window of the dialog, and change the width
                ((Activity)mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.setContentView(promptView);
                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                dialog.show();
            }
        });

    }

    /**
     * Submits the transfer with the OTP the user typed, then reacts to the "status" field of the
     * "traxpresspayout" object in the reply.
     */
    private void expressDmr() {

        progressDialog.show();
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        data.add(ApiConstants.BaseUrl); //0
        data.add("traxpresspayout"); //1
        data.add(mcode); //2
        data.add(devid); //3
        data.add(devip); //4
        // Form values are read at submit time, not at OTP request time, so the amount sent here is
        // whatever the field holds now.
        data.add(etAmt.getText().toString()); //5
        data.add(etAcc.getText().toString()); //6
        data.add(etIfsc.getText().toString()); //7
        data.add(etName.getText().toString()); //8
        data.add(edit_otp.getText().toString()); //9


        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("amount");
        key.add("account");
        key.add("ifsc");
        key.add("benename");
        key.add("otp");


        Thread thread = new Thread() {
            @Override
            public void run() {

                GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    String responce = getResponce.execute().get().toString();
                    Log.d("response dmr otpcheck",responce);

                    // The loader is dismissed before the reply is parsed. If the reply lacks
                    // "traxpresspayout", nothing else happens and the OTP dialog stays open for
                    // another attempt.
                    progressDialog.dismiss();
                    if (responce.contains("traxpresspayout")) {
                        final JSONObject jsonObject = new JSONObject(responce).getJSONObject("traxpresspayout");
                        // getString throws when "status" is absent, which sends control to the
                        // JSONException handler. The ResponseStatus branch is therefore reached
                        // only when status exists but is neither ACCEPTED nor FAILURE.
                        if (jsonObject.getString("status").equalsIgnoreCase("ACCEPTED")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // On ACCEPTED the dialog closes, the keyboard hides and
                                        // the form clears, leaving only the beneficiary name.
                                        dialog.dismiss();
                                        Toast.makeText(ExpressPayout.this, jsonObject.getString("statusMessage"), Toast.LENGTH_SHORT).show();
                                        CommonUtils.hideSoftKeyboard(ExpressPayout.this);
                                        resetData();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } else if(jsonObject.getString("status").equalsIgnoreCase("FAILURE")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // optString falls back to "Service Provider Down" when
                                    // statusMessage is missing. The form is not reset here, so the
                                    // user can retry with the same details.
                                    Toast.makeText(mContext, jsonObject.optString("statusMessage", "Service Provider Down"), Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                        } else if(jsonObject.optString("ResponseStatus").equalsIgnoreCase("Error | Surcharge Not Define")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "Surcharge Not Define", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // Any other status shows the server message and clears the form, as in
                            // the accepted case.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        dialog.dismiss();
                                        Toast.makeText(ExpressPayout.this, jsonObject.getString("statusMessage"), Toast.LENGTH_SHORT).show();
                                        resetData();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }   catch (InterruptedException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(mContext, "InterruptedException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ExecutionException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(mContext, "ExecutionException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            demo.showDialog(mContext);
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    });

                }
            }
        };
        thread.start();
    }

    /**
     * The beneficiary name field is left as entered.
     */
    private void resetData() {
        etAcc.setText("");
        etIfsc.setText("");
        etAmt.setText("");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
