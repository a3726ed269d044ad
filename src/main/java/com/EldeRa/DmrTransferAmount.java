/*
 * Runs the money-transfer step for one chosen beneficiary: shows the beneficiary's name, account
 * number and IFSC, takes an amount and a mode (IMPS or NEFT), asks the server to send an OTP, then
 * posts the transfer with the OTP the user enters. Every server call builds two index-matched
 * lists, one of parameter names and one of values, passes them to GetResponce on a worker thread,
 * and blocks on its result there so the UI thread stays free. Toasts and dialogs are posted back
 * to the UI thread. A transfer rejected with a pending beneficiary verification starts a side
 * flow: resend the beneficiary OTP, show a dialog, then submit that OTP.
 */
package com.EldeRa;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.stfalcon.smsverifycatcher.OnSmsCatchListener;
import com.stfalcon.smsverifycatcher.SmsVerifyCatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fragment that handles only the transfer button itself; the dialog buttons have their own
 * listeners.
 */
public class DmrTransferAmount extends Fragment implements View.OnClickListener {


    /**
     * Labels filled once in initView from the beneficiary details passed as fragment arguments.
     */
    private TextView name, accnt_nmbr, ifsc_code;
    /**
     * Mode picker; position 0 is the "Select" prompt and never sets the mode.
     */
    private Spinner trans_type;


    private EditText amount;
    private Button btn_transfer;
    /**
     * Set to the host activity in onCreateView and used as the context for every dialog, toast and
     * request.
     */
    Context mContext;

    /**
     * Spinner entries, kept as a field so the selection listener can map a position back to its
     * text.
     */
    List<String> listType;
    /**
     * One dialog shared by all four requests: shown before each request starts and dismissed once
     * its worker thread gets a reply.
     */
    ProgressDialog progressDialog;
    View mView;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * mCode and mob come from the "LoginPrefs" store (empty string when missing); url is the
     * server base sent as the "url" entry of every request.
     */
    private String mCode, mob, url;
    /**
     * remitter_mob is sent as "mobile" in the transfer and the beneficiary-OTP submit; deviceid is
     * the ANDROID_ID.
     */
    private String deviceid, remitter_mob;

    /**
     * Beneficiary and remitter details taken from the fragment arguments; they stay null when no
     * arguments are given.
     */
    private String beniId, remitId, bankName, beniName, accntNmbr, ifscCode;
    /**
     * Fills whichever OTP field is open when an SMS is caught; it is started and stopped with the
     * fragment.
     */
    SmsVerifyCatcher smsVerifyCatcher;

    /**
     * edittext_otp belongs to the transfer OTP dialog and edit_otp to the beneficiary verification
     * dialog; both stay null until their dialog is first built.
     */
    EditText edit_otp, edittext_otp;
    /**
     * Mode text sent as "mode"; stays null until the user picks a non-zero spinner position, which
     * blocks the transfer in onClick.
     */
    private String type;
    private WifiManager wm;
    /**
     * LoginIp is read again from Wi-Fi before each request that sends it, so it holds the address
     * at call time.
     */
    private String LoginIp, beniMob;

    /**
     * Reads the beneficiary details before initView runs, because initView copies them into the
     * labels.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.dmr_transfer_amount, container, false);
        mContext = getActivity();


        // Keys must match what the caller puts in the arguments; any key that is absent leaves its
        // field null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            beniId = bundle.getString("beniId", null);
            remitId = bundle.getString("remitId", null);
            bankName = bundle.getString("bankName", null);
            beniName = bundle.getString("name", null);
            accntNmbr = bundle.getString("accntNmbr", null);
            ifscCode = bundle.getString("ifscCode", null);
            beniMob = bundle.getString("beniMob", null);
        }
        // The arguments must already be read here, since the labels and later requests use those
        // fields.
        initView(mView);


        return mView;
    }

    /**
     * Binds the views, loads the stored login values and wires the spinner, SMS catcher and
     * transfer button.
     */
    private void initView(View view) {
        name = view.findViewById(R.id.name);
        accnt_nmbr = view.findViewById(R.id.accnt_nmbr);
        ifsc_code = view.findViewById(R.id.ifsc_code);
        trans_type = view.findViewById(R.id.trans_type);
        amount = view.findViewById(R.id.amount);
        btn_transfer = view.findViewById(R.id.btn_transfer);


        //add items in spinner
        listType = new ArrayList<>();
        // The order gives the positions: 1 picks "IMPS" and 2 picks "NEFT".
        listType.add("Select");
        listType.add("IMPS");
        listType.add("NEFT");


        progressDialog = new ProgressDialog(mContext);

        // A key that is missing yields "", so a request then carries an empty mcode or mobile
        // rather than null.
        sharedPreferences = getActivity().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mCode = sharedPreferences.getString("mcode", "").toString();
        mob = sharedPreferences.getString("mob", "").toString();
        remitter_mob = sharedPreferences.getString("remitnumber", "").toString();


        url = mContext.getString(R.string.domain_name);
        // Read once here and reused by the transfer and beneficiary calls.
        deviceid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);


        //trans_type adapter
        SpinnerAdeptr adeptr = new SpinnerAdeptr(getActivity(), listType);
        trans_type.setAdapter(adeptr);

        name.setText(beniName);
        accnt_nmbr.setText(accntNmbr);
        ifsc_code.setText(ifscCode);


        // Only a real choice changes type; position 0 leaves the previous value as it was.
        trans_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // For example, choosing "NEFT" at position 2 sets type to "NEFT", which callApi
                // then sends as "mode".
                if (position != 0) {
                    type = listType.get(position);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The caught message is cut to a fixed-length prefix before it is put in a field.
        smsVerifyCatcher = new SmsVerifyCatcher(getActivity(), new OnSmsCatchListener<String>() {
            @Override
            public void onSmsCatch(String message) {
                // edit_otp is checked first, so once the verification dialog has been built it
                // takes the first five characters; otherwise the transfer dialog gets the first
                // three.
                if (edit_otp != null) {
                    edit_otp.setText(message.substring(0, 5));
                } else if (edittext_otp != null) {
                    edittext_otp.setText(message.substring(0, 3));
                }


            }
        });

        btn_transfer.setOnClickListener(this);


    }

    /**
     * Checks the inputs in order, mode and then amount, and shows only the first problem found.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_transfer) {
            // TextUtils.isEmpty is true for null, which covers a mode that was never picked.
            if (TextUtils.isEmpty(type)) {
                Toast.makeText(mContext, getResources().getString(R.string.please_select_transcation_type), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(amount.getText().toString())) {
                Toast.makeText(mContext, getResources().getString(R.string.please_enter_amount), Toast.LENGTH_SHORT).show();
            } else {
                getOTP();
            }

        }
    }

    /**
     * Asks the server to send an OTP for this amount and opens the OTP dialog when the reply names
     * the operation.
     */
    private void getOTP() {

        progressDialog.show();

        // Names and values pair by index: "Amount" goes with the typed amount and "Mobile" with
        // the stored mob.
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();

        value.add(url);
        value.add("otpsenddmr");


        value.add(amount.getText().toString());
        value.add(mob);

        key.add("url");
        key.add("OperationName");

        key.add("Amount");
        key.add("Mobile");

        Log.d("params get OTP : ", "otpsenddmr..." + amount.getText().toString() + "..." + mob);


        // get() blocks until the request finishes, so it must run off the UI thread.
        new Thread() {
            @Override
            public void run() {

                GetResponce getResponce = new GetResponce(mContext, key, value);

                try {

                    String response = getResponce.execute().get().toString();
                    Log.d("response", response);
                    progressDialog.dismiss();

                    // An empty reply is the only case that tells the user; a reply that lacks the
                    // operation name ends quietly after the spinner closes.
                    if (TextUtils.isEmpty(response)) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "Server Error", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {

                        // Plain substring test on the raw text.
                        if (response.contains("otpsenddmr")) {


                            // The parsed object is not read further; a reply that is not valid
                            // JSON throws here and the dialog never opens.
                            final JSONObject result = new JSONObject(response);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // the OTP goes to the phone by SMS; the transfer sends the user's entry for the server to check
                                    OtpDailog();
                                }
                            });


                        }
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
     * Builds the transfer OTP dialog, which cannot be dismissed by back or outside taps, and sends
     * the transfer on submit.
     */
    public void OtpDailog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_otp, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);

        Button btn_cancelOtp = view.findViewById(R.id.btn_cancelOtp);
        Button btn_submitOtp = view.findViewById(R.id.btn_submitOtp);
        TextView btn_resendOtp = view.findViewById(R.id.btn_resendOtp);
        // Saved in the field so the SMS catcher can fill it and callApi can read it.
        edittext_otp = view.findViewById(R.id.edittext_otp);
        // This dialog has no resend; only the beneficiary verification dialog uses that button.
        btn_resendOtp.setVisibility(View.GONE);

        btn_cancelOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btn_submitOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // callApi reads the OTP text on the UI thread before its worker starts, so
                // dismissing right after does not lose it.
                callApi();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Posts the transfer and routes the reply by its JSON shape and status code.
     */
    private void callApi() {

        progressDialog.show();

        // getIpAddress gives an int that formatIpAddress turns into dotted IPv4 text for
        // "loginip".
        wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        LoginIp = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        // Fifteen names and fifteen values; index 8 pairs "amount" with the typed amount and index
        // 9 pairs "mode" with type.
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();

        value.add(url);
        value.add("tra");

        value.add(mCode);
        value.add(deviceid);
        value.add(LoginIp);
        value.add(remitter_mob);

        value.add(beniId);
        value.add(remitId);

        value.add(amount.getText().toString());
        value.add(type);


        value.add(beniName);
        value.add(accntNmbr);
        value.add(ifscCode);
        value.add(bankName);
        // Needs OtpDailog to have run, since edittext_otp is set only there.
        value.add(edittext_otp.getText().toString());

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("mobile");
        key.add("beniid");
        key.add("remitid");
        key.add("amount");
        key.add("mode");
        key.add("beniname");
        key.add("beniac");
        key.add("beniifsc");
        key.add("bankname");
        key.add("otp");


        // Blocks on the result off the UI thread, as in getOTP.
        new Thread() {
            @Override
            public void run() {

                GetResponce getResponce = new GetResponce(mContext, key, value);
                try {
                    String responseText = getResponce.execute().get().toString();
                    Log.d("response tra", responseText);
                    progressDialog.dismiss();

                    // nextValue shows whether the reply is an object or an array without parsing
                    // it twice for both shapes.
                    Object object = new JSONTokener(responseText).nextValue();

                    if (object instanceof JSONObject) {

                        JSONObject reply = new JSONObject(responseText);

                        // Substring test on the raw text: when the word appears anywhere, "tra" is
                        // read as an array; otherwise it is read as an object holding "response".
                        if (responseText.contains("ResponseStatus")) {

                            String msg = reply.getJSONArray("tra").getJSONObject(0).getString("ResponseStatus");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                                }
                            });


                        } else {

                            // Any missing level throws a JSONException that falls to the last
                            // catch, which only prints the trace.
                            final JSONObject response = reply.getJSONObject("tra").getJSONObject("response");

                            // optString gives "" for a missing status code, so such a reply goes
                            // to the last branch.
                            if (response.optString("statuscode").compareTo("TXN") == 0) {

                                // The success path needs a "data" object; without it this call
                                // throws and no success toast appears.
                                response.getJSONObject("data");

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Toast.makeText(mContext, "Transaction Successfully", Toast.LENGTH_SHORT).show();
                                        // Adds the profile screen into the frameDmr container on
                                        // top of this fragment.
                                        getFragmentManager().beginTransaction().add(R.id.frameDmr, new DmrProfileFrg()).commit();

                                    }
                                });

                            } else if (response.optString("statuscode").compareTo("ERR") == 0) {

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The match ignores case but must otherwise equal this
                                        // exact text, spelling included, to start beneficiary
                                        // verification.
                                        if (response.optString("status").equalsIgnoreCase("Beneficiary Verifiaction Pending")) {
                                            callApiOtpResend(beniId);
                                            Log.d("statusTransfer11", response.optString("status").toString() + "..." + beniId);
                                        }
                                        Toast.makeText(mContext, response.optString("status"), Toast.LENGTH_SHORT).show();

                                    }
                                });

                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Toast.makeText(mContext, response.optString("status"), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                    } else if (object instanceof JSONArray) {

                        // An array reply is shown by the "Request" value of its first element; a
                        // missing or odd element is silently ignored.
                        final JSONArray array = new JSONArray(responseText);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    Toast.makeText(mContext, array.getJSONObject(0).getString("Request"), Toast.LENGTH_SHORT).show();

                                } catch (Exception e) {
                                }

                            }
                        });

                    }


                } catch (InterruptedException e) {

                    // Only interrupt and execution failures get a toast; JSON and other errors are
                    // just printed.
                    progressDialog.dismiss();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "InterruptedException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ExecutionException e) {
                    progressDialog.dismiss();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "ExecutionException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Asks the server to send a fresh beneficiary-registration OTP, then opens the verification
     * dialog once a "beniregReotp" object is in the reply.
     */
    private void callApiOtpResend(final String beniId) {
        progressDialog.show();

        wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        LoginIp = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());


        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();

        value.add(url);
        value.add("beniregReotp");

        value.add(mCode);
        value.add(deviceid);
        value.add(LoginIp);

        // Seven names and seven values; this call uses "benid", not the "beniid" the transfer
        // sends.
        value.add(remitId);
        value.add(beniId);


        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        key.add("remitid");
        key.add("benid");

        Log.d("paramsOTPresend", remitId + "..." + beniId);


        new Thread() {
            @Override
            public void run() {
                GetResponce responce = new GetResponce(mContext, key, value);

                try {
                    progressDialog.dismiss();
                    String response = responce.execute().get().toString();
                    Log.d("response", response);

                    JSONObject object = new JSONObject(response);
                    // Checks that the "beniregReotp" object exists; without it a JSONException
                    // skips the dialog and only prints the trace.
                    object.getJSONObject("beniregReotp");

                    // Passes the field beniId, which here holds the same beneficiary the parameter
                    // named.
                    showOtpDialog(mContext, DmrTransferAmount.this.beniId);


                } catch (InterruptedException e) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "InterruptedException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ExecutionException e) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "ExecutionException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();


                }
            }
        }.start();
    }

    /**
     * Builds the beneficiary OTP dialog; it may be called from a worker thread, so all work is
     * posted to the UI thread.
     */
    private void showOtpDialog(final Context contxt, final String benid) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final Dialog dialog = new Dialog(contxt);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);

                LayoutInflater inflater = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_otp, null, false);

                final Button btn_submitOtp = view.findViewById(R.id.btn_submitOtp);
                Button btn_cancelOtp = view.findViewById(R.id.btn_cancelOtp);
                TextView btn_resendOtp = view.findViewById(R.id.btn_resendOtp);
                // Once set, this field wins in the SMS catcher over the transfer dialog's field.
                edit_otp = view.findViewById(R.id.edittext_otp);

                btn_cancelOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                btn_submitOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An empty entry only shows a toast and keeps the dialog open; otherwise
                        // the dialog closes before the submit is sent.
                        if (edit_otp.getText().toString().isEmpty()) {

                            Toast.makeText(mContext, getResources().getString(R.string.please_enter_otp), Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.cancel();
                            callApisubmitOtp(benid, edit_otp.getText().toString());
                        }
                    }
                });

                // Resend runs the whole request again, and a good reply opens a new dialog.
                btn_resendOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callApiOtpResend(benid);
                    }
                });

                ((Activity) contxt).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // The soft input mode is set on the host window, so contxt must be an Activity;
                // mContext is getActivity(), which meets this.
                dialog.setContentView(view);

                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                dialog.show();

            }
        });

    }

    /**
     * Submits the beneficiary OTP with the beneficiary's details and reports the verification
     * result in a toast.
     */
    private void callApisubmitOtp(String benid, String otp) {
        progressDialog.show();

        WifiManager manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        LoginIp = Formatter.formatIpAddress(manager.getConnectionInfo().getIpAddress());


        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();

        value.add(url);
        value.add("benisub");

        value.add(mCode);
        value.add(deviceid);
        value.add(LoginIp);
        value.add(remitter_mob);

        // Thirteen names and thirteen values; benid and otp come from the dialog, the rest from
        // the fields.
        value.add(benid);
        value.add(otp);

        value.add(beniName);
        // beniMob is read only here, sent as "benimob".
        value.add(beniMob);
        value.add(ifscCode);
        value.add(accntNmbr);
        value.add(remitId);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("mobile");
        key.add("benid");
        key.add("otp");

        key.add("beniname");
        key.add("benimob");
        key.add("beniifsc");
        key.add("beniac");
        key.add("remitid");


        new Thread() {
            @Override
            public void run() {
                GetResponce responce = new GetResponce(mContext, key, value);

                try {
                    progressDialog.dismiss();
                    String response = responce.execute().get().toString();
                    Log.d("response", response);

                    JSONObject object = new JSONObject(response);
                    // A reply without a "benisub" object throws and ends with only a printed
                    // trace.
                    final JSONObject benisub = object.getJSONObject("benisub");

                    // Toasts must be shown on the UI thread
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the exact status code "TXN" counts as verified; any other code
                            // shows the server's status text.
                            if (benisub.optString("statuscode").compareTo("TXN") == 0) {

                                Toast.makeText(mContext, getResources().getString(R.string.benificary_verified_successful), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(mContext, benisub.optString("status"), Toast.LENGTH_SHORT).show();

                            }
                        }
                    });


                } catch (InterruptedException e) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "InterruptedException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ExecutionException e) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "ExecutionException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();


                }
            }
        }.start();
    }


    /**
     * Starts the SMS catcher while the fragment is visible; onStop stops it, so OTP autofill works
     * only between the two.
     */
    @Override
    public void onStart() {
        super.onStart();
        smsVerifyCatcher.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        smsVerifyCatcher.onStop();
    }

    /**
     * Hands permission results to the SMS catcher as well as to the fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        smsVerifyCatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
