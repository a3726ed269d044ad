/*
 * Registers a new money-transfer remitter and confirms the registration with a one-time password.
 * Once each of the form's four fields is non-empty, callApi sends a "remitreg" request on a worker
 * thread. When the reply's statuscode contains "TXN" and the remitter's is_verified is "0",
 * showOtpDialog asks for the code. checkOtp then sends that code with the remitter id as a
 * "remitregval" request. Other replies show the server's text, and most of them clear the form
 * through resetData. Network waits run off the UI thread, while toasts, form resets and the dialog
 * are posted back with runOnUiThread.
 */
package com.EldeRa;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvatec.CommonUtils;
import com.Zenvatec.GoogleProgressDialog;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class DmrRgisterFrg extends Fragment implements View.OnClickListener {
    private EditText name, surname, mob_nmbr, pin_code;
    /**
     * Reassigned each time showOtpDialog inflates a dialog. The submit listener reads it at click
     * time, so it refers to the field of the latest dialog.
     */
    EditText edit_otp;
    private Button register, reset;
    Context mContext;
    View mView;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Shared by callApi and checkOtp. Each shows it before its request and dismisses it once a
     * reply arrives or the wait is interrupted or fails.
     */
    GoogleProgressDialog progressDialog;
    private String mCode;
    private String url;
    /**
     * The OTP dialog on screen, replaced on each showOtpDialog call. Its buttons close it, and so
     * does a checkOtp reply that has a statuscode.
     */
    Dialog dialog;
    WifiManager wm;
    private String LoginIp,deviceid;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dmr_register_frg, container, false);
        mContext = getActivity();
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        name = mView.findViewById(R.id.name);
        surname = mView.findViewById(R.id.surname);
        mob_nmbr = mView.findViewById(R.id.mob_nmbr);
        pin_code = mView.findViewById(R.id.pin_code);
        register = mView.findViewById(R.id.register);
        reset = mView.findViewById(R.id.reset);
        // This literal file name matches DmrProfileFrg.PREFS_NAME, so both screens read the same
        // "mcode" value.
        sharedPreferences = getActivity().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mCode=sharedPreferences.getString("mcode","");
        url = mContext.getString(R.string.domain_name);
        deviceid=android.provider.Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        progressDialog = new GoogleProgressDialog(mContext);
        register.setOnClickListener(this);
        reset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                // Checks the fields in order and stops at the first empty one, so only one error
                // shows per click. For example, with both surname and pin empty, only surname is
                // marked. Only emptiness is tested.
                if (name.getText().toString().isEmpty()) {
                    name.setError("please enter your name");
                } else if (surname.getText().toString().isEmpty()) {
                    surname.setError("please enter your surname");
                } else if (mob_nmbr.getText().toString().isEmpty()) {
                    mob_nmbr.setError("please enter mobile number");
                } else if (pin_code.getText().toString().isEmpty()) {
                    pin_code.setError("please enter your pin");
                } else {
                    callApi();
                }
                break;
            case R.id.reset:
                resetData();
                break;
        }
    }

    /**
     * Sends the registration using the current form values. The OTP dialog's resend link also
     * calls this, which simply repeats the registration request.
     */
    private void callApi() {
        progressDialog.show();
        wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        LoginIp= Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data =new ArrayList<>();
        // Nine values, each at the same index as its key below: url, operation "remitreg", mcode,
        // deviceid, loginip, then the four form fields.
        data.add(url);
        data.add("remitreg");
        data.add(mCode);
        data.add(deviceid);
        data.add(LoginIp);
        data.add(mob_nmbr.getText().toString());
        data.add(name.getText().toString());
        data.add(surname.getText().toString());
        data.add(pin_code.getText().toString());
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("mobile");
        key.add("name");
        key.add("surname");
        key.add("pin");
        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    String result = getResponce.execute().get().toString();
                    Log.d("response dmr reg", result);
                    progressDialog.dismiss();
                    // An empty reply shows "Server Error" and clears the form. A non-empty reply
                    // without the text "remitreg" matches neither branch and shows nothing.
                    if (!TextUtils.isEmpty(result)) {
                        if (result.contains("remitreg")) {
                            JSONObject remitreg = new JSONObject(result).getJSONObject("remitreg");
                            // A reply that has a statuscode takes the normal path. One without it
                            // is read for a "ResponseStatus" field instead.
                            if (remitreg.has("statuscode")) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Uses contains rather than equals, so any status code
                                            // that includes "TXN" counts as success.
                                            if (remitreg.getString("statuscode").contains("TXN")) {
                                                JSONObject jsonObject=remitreg.getJSONObject("data");
                                                JSONObject remitter=jsonObject.getJSONObject("remitter");
                                                String otpVerified = remitter.getString("is_verified");
                                                String remitterId = remitter.getString("id");
                                                // An is_verified of "0" (case ignored) means the OTP
                                                // still has to be confirmed, so the dialog opens
                                                // with the remitter id. Any other value is reported
                                                // as already registered, and the form is kept.
                                                if (otpVerified.equalsIgnoreCase("0")) {
                                                    showOtpDialog( remitterId);
                                                } else {
                                                    Toast.makeText(getActivity(), "Remitter already registered", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(getActivity(), remitreg.getString("status"), Toast.LENGTH_SHORT).show();
                                                resetData();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Toast.makeText(getActivity(),  remitreg.getString("ResponseStatus"), Toast.LENGTH_SHORT).show();
                                            resetData();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                                resetData();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    progressDialog.dismiss();
                    showToast("InterruptedException");
                } catch (ExecutionException e) {
                    progressDialog.dismiss();
                    showToast("ExecutionException");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Clears the four form fields. Because it touches views, callers on the worker thread post it
     * through runOnUiThread.
     */
    private void resetData() {
        name.setText("");
        surname.setText("");
        mob_nmbr.setText("");
        pin_code.setText("");
    }

    /**
     * Posts a toast from any thread. A message containing "Toast" is cut at its first space and
     * keeps that space, so "Toast saved" shows " saved". Other messages are shown whole and also
     * logged under "result".
     */
    public void showToast(final String toast) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast.contains("Toast")) {
                    String message = toast.substring(toast.indexOf(' '));
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Sends the entered OTP as a "remitregval" request. The mobile number is read again from the
     * form, which is not cleared before the dialog opens, so it still holds the registered number
     * unless the user edits it.
     */
    private void checkOtp(final String id, final String otp) {
        progressDialog.show();
        wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        LoginIp= Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        // Eight values aligned by index with the keys below. The OTP and the remitter id are the
        // last two entries.
        data.add(url);
        data.add("remitregval");
        data.add(mCode);
        data.add(deviceid);
        data.add(LoginIp);
        data.add(mob_nmbr.getText().toString());
        data.add(otp);
        data.add(id);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("mobile");
        key.add("otp");
        key.add("remitterid");
        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    String result = getResponce.execute().get().toString();
                    Log.d("response dmr otpcheck", result);
                    progressDialog.dismiss();
                    // A reply without the text "remitregval" is ignored. Any reply with a
                    // statuscode closes the dialog and clears the form whatever the code's value,
                    // and the status text tells the user the outcome.
                    if (result.contains("remitregval")) {
                        JSONObject obj = new JSONObject(result).getJSONObject("remitregval");
                        if (obj.has("statuscode")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Has no effect when the submit button has already closed
                                        // the dialog.
                                        dialog.dismiss();
                                        Toast.makeText(getActivity(), obj.getString("status"), Toast.LENGTH_SHORT).show();
                                        CommonUtils.hideSoftKeyboard(getActivity());
                                        resetData();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(getActivity(), obj.getString("ResponseStatus"), Toast.LENGTH_SHORT).show();
                                        resetData();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }
                } catch (InterruptedException e) {
                    progressDialog.dismiss();
                    showToast("InterruptedException");
                } catch (ExecutionException e) {
                    progressDialog.dismiss();
                    showToast("ExecutionException");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Builds a fresh, non-cancelable OTP dialog on each call. Back presses and outside taps do not
     * close it, only its buttons do.
     */
    private void showOtpDialog(final String id) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.dialog_otp, null, false);
                Button btn_submitOtp = view.findViewById(R.id.btn_submitOtp);
                Button btn_cancelOtp = view.findViewById(R.id.btn_cancelOtp);
                TextView btn_resendOtp = view.findViewById(R.id.btn_resendOtp);
                edit_otp = view.findViewById(R.id.edittext_otp);
                btn_cancelOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btn_submitOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty OTP keeps the dialog open and shows a toast. Otherwise the
                        // dialog closes before checkOtp sends the code with the remitter id passed
                        // in.
                        if (edit_otp.getText().toString().isEmpty()) {
                            Toast.makeText(mContext,getResources().getString(R.string.please_enter_otp), Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            checkOtp(id, edit_otp.getText().toString());
                        }
                    }
                });
                // Closes this dialog and reruns callApi. A new "TXN" reply with is_verified "0"
                // then opens a new dialog.
                btn_resendOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        callApi();
                    }
                });
                ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.setContentView(view);
                Window window = dialog.getWindow();
                // Setting the width to MATCH_PARENT after setContentView makes the dialog span the
                // screen width, with its height fitted to the content and the dialog centred.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                dialog.show();
            }
        });
    }
}
