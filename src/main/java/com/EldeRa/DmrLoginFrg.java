/*
 * Drives a money-remittance login screen: the user enters a remitter mobile number, and the
 * fragment looks it up on the server, confirms it by OTP if the remitter is unverified, or opens
 * the profile screen. Each server call fills two parallel lists, where key i names value i, and
 * hands them to GetResponce on a new worker thread. Results are parsed there and sent back to the
 * UI thread with runOnUiThread. Fields such as mCode, deviceid, LoginIp and the OTP dialog are
 * shared by these calls. A second button fetches the list of banks marked as down and shows it in
 * a sorted dialog.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.Meldeto.DownlineBankListAdapter;
import com.Zenvatec.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DmrLoginFrg extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView, and mContext is the host activity. Both are set before
     * initView runs, because initView reads views from the root and builds the ProgressDialog and
     * content-resolver lookup from the context.
     */
    View mView;
    Context mContext;
    private EditText mob_number;
    private Button btn_login;
    private TextView btn_registration,btn_downBank;
    SharedPreferences sharedPreferences;
    private ProgressDialog progressDialog;
    /**
     * mCode is read once from LoginPrefs under "mcode", defaulting to an empty string. deviceid is
     * the secure ANDROID_ID. LoginIp is recomputed from Wi-Fi info before every request rather
     * than cached.
     */
    String deviceid, LoginIp,mCode;
    private WifiManager wm;
    /**
     * Names of down banks, cleared and refilled on each downline-bank response and then sorted in
     * place by offlineBankDialog.
     */
    private List<String> bankNameList;
    SharedPreferences.Editor editor;
    /**
     * OTP dialog kept as a field so that checkOtp, running later, can dismiss the same instance
     * that showOtpDialog created.
     */
    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dmr_login_frg,container,false);
        mContext=getActivity();
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        mob_number=mView.findViewById(R.id.mob_number);
        btn_login=mView.findViewById(R.id.btn_login);
        btn_registration=mView.findViewById(R.id.btn_registration);
        btn_downBank = mView.findViewById(R.id.btn_downBank);
        progressDialog = new ProgressDialog(mContext);
        // The editor is created once here and reused by the login flow to save the verified mobile
        // number.
        sharedPreferences = getActivity().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        mCode = sharedPreferences.getString("mcode","").toString();
        deviceid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        bankNameList = new ArrayList<>();
        btn_login.setOnClickListener(this);
        btn_registration.setOnClickListener(this);
        btn_downBank.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                validationCheck();
                break;
            case R.id.btn_registration:
                // Registration replaces the frameDmr container and is added to the back stack, so
                // Back returns to this login screen.
                getFragmentManager().beginTransaction().replace(R.id.frameDmr, new DmrRgisterFrg()).addToBackStack(null).commit();
                break;
            case R.id.btn_downBank:
                getDownlineBankList();
                break;
        }
    }

    /**
     * Only the length is tested after the empty check. For example, "98765" (5 characters) gets
     * the invalid-number toast, while any text of ten or more characters goes to dmrLoginApi.
     */
    private void validationCheck() {
        if (TextUtils.isEmpty(mob_number.getText().toString())) {
            Toast.makeText(mContext, getResources().getString(R.string.please_enter_mobile_number), Toast.LENGTH_SHORT).show();
        }else if(mob_number.getText().toString().length()<10) {
            Toast.makeText(mContext, getResources().getString(R.string.please_enter_valid_mobile_number), Toast.LENGTH_SHORT).show();
        }
        else {
            dmrLoginApi();
        }
    }

    /**
     * The progress dialog is shown before the worker thread starts and is dismissed as soon as the
     * response or an InterruptedException or ExecutionException arrives.
     */
    private void dmrLoginApi() {
        progressDialog.show();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // Formatter.formatIpAddress turns the integer address from the current Wi-Fi connection
        // into dotted text, which is sent as loginip.
        LoginIp = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        // The order of data entries must match the key list below: index 0 url, 1 operation name
        // "remitdtl", 2 mcode, 3 deviceid, 4 loginip, 5 mobile.
        data.add(getResources().getString(R.string.domain_name));
        data.add("remitdtl");
        data.add(mCode);
        data.add(deviceid);
        data.add(LoginIp);
        data.add(mob_number.getText().toString());

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("mobile");

        new Thread() {
            public void run() {
                final GetResponce getReponce= new GetResponce(mContext,key,data);

                try {
                    // get() waits on this worker thread for the request result, which is why the
                    // call is not made on the UI thread.
                    String response = getReponce.execute().get().toString();
                    progressDialog.dismiss();
                    Log.d("response", response);
                    // A response containing "ResponseCode" anywhere is read as an error envelope:
                    // "remitdtl" is an array, and the first element's ResponseStatus is shown as a
                    // toast.
                    if (response.contains("ResponseCode")) {
                        JSONObject obj = new JSONObject(response);
                        JSONArray array = obj.getJSONArray("remitdtl");
                        JSONObject object = array.getJSONObject(0);
                        final String ResponseStatus =object.getString("ResponseStatus");
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(mContext, ResponseStatus, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else {
                        // Otherwise "remitdtl" is an object. Its statuscode must equal "TXN" for
                        // success, and in every other case its status text is shown.
                        JSONObject json=new JSONObject(response).getJSONObject("remitdtl");
                        final String status=json.getString("status");
                        if (json.optString("statuscode").compareTo("TXN")==0) {
                            JSONObject data_json = json.getJSONObject("data");
                            JSONObject remitter_json = data_json.getJSONObject("remitter");
                            final String is_verified = remitter_json.getString("is_verified");
                            final String remitId = remitter_json.getString("id");
                            // An unverified remitter has to confirm the OTP first
                            if (Integer.parseInt(is_verified) == 0) {
                                showOtpDialog(remitId);
                            } else {
                                // The number is stored as "remitnumber" in LoginPrefs, and commit
                                // writes it synchronously, so it is saved before DmrProfileFrg is
                                // created.
                                editor.putString("remitnumber", mob_number.getText().toString());
                                editor.commit();
                                CommonUtils.hideSoftKeyboard(getActivity());
                                getFragmentManager().beginTransaction().replace(R.id.frameDmr, new DmrProfileFrg()).addToBackStack(null).commit();
                            }
                        }else {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(mContext, status, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (InterruptedException e) {
                    progressDialog.dismiss();
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(mContext, "InterruptedException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ExecutionException e) {
                    progressDialog.dismiss();
                    getActivity().runOnUiThread(new Runnable() {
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
     * Sorts the caller's list itself rather than a copy. For example, "canara", "Axis", "bank"
     * becomes "Axis", "bank", "canara", so bankNameList stays in this order afterwards.
     */
    public void offlineBankDialog(List<String> list) {
        AlertDialog.Builder mainbuilder = new AlertDialog.Builder(mContext);
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }
        });
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_offline_bank, null);
        mainbuilder.setView(root);

        // This local dialog is separate from the dialog field and closes only through the close
        // image or the usual AlertDialog dismissal.
        final AlertDialog dialog = mainbuilder.create();
        ListView bankList = root.findViewById(R.id.bankList);
        ImageView close = root.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        DownlineBankListAdapter adapter = new DownlineBankListAdapter(mContext, list);
        bankList.setAdapter(adapter);
        dialog.show();
    }


    /**
     * Uses the same request and threading pattern as dmrLoginApi, with operation "downbank" and no
     * mobile number.
     */
    private void getDownlineBankList() {
        progressDialog.show();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        LoginIp = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        data.add(getResources().getString(R.string.domain_name));
        data.add("downbank");
        data.add(mCode);
        data.add(deviceid);
        data.add(LoginIp);

        key.add("url");
        // This key is "OperationName", while the other two requests send "OPERATIONNAME".
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        new Thread() {
            public void run() {
                final GetResponce getReponce= new GetResponce(mContext,key,data);

                try {
                    String response = getReponce.execute().get().toString();
                    progressDialog.dismiss();
                    Log.d("response", response);
                    // Clearing before parsing keeps repeated taps from piling up names from
                    // earlier responses.
                    bankNameList.clear();
                    if (response.contains("ResponseCode")) {
                        JSONObject obj = new JSONObject(response);
                        JSONArray array = obj.getJSONArray("downbank");
                        JSONObject object = array.getJSONObject(0);
                        final String ResponseStatus =object.getString("ResponseStatus");
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(mContext, ResponseStatus, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else if (response.contains("data")) {
                        JSONObject obj_inner = new JSONObject(response).getJSONObject("downbank");
                        final String status=obj_inner.getString("status");
                        if (obj_inner.optString("statuscode").compareTo("TXN")==0) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        // The list is filled inside a UI-thread runnable, so
                                        // bankNameList is changed only on the main thread.
                                        JSONArray jsonArray = obj_inner.getJSONArray("data");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            // Only entries whose is_down equals "1", ignoring
                                            // case, are collected. An entry without is_down or
                                            // bank_name throws JSONException, which stops the loop
                                            // and keeps the names gathered so far.
                                            if (jsonObject.getString("is_down").equalsIgnoreCase("1")) {
                                                Log.d("is_down", jsonObject.getString("bank_name"));
                                                    bankNameList.add(jsonObject.getString("bank_name"));
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Both runnables are posted from this worker thread to the main
                            // thread's queue in order, so the list is filled before
                            // offlineBankDialog reads it.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    offlineBankDialog(bankNameList);
                                }
                            });

                        }else {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(mContext, status, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (InterruptedException e) {
                    progressDialog.dismiss();
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(mContext, "InterruptedException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ExecutionException e) {
                    progressDialog.dismiss();
                    getActivity().runOnUiThread(new Runnable() {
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
     * Called from the login worker thread, so the whole dialog is built inside runOnUiThread. The
     * remitter id is captured for the submit handler.
     */
    private void showOtpDialog(String id) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so Back or an outside tap will not close it. Only Cancel or a
                // non-empty submit dismisses it.
                dialog.setCancelable(false);
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = layoutInflater.inflate(R.layout.dialog_otp, null, false);
                Button btn_submitOtp = (Button) layout.findViewById(R.id.btn_submitOtp);
                Button btn_cancelOtp = (Button) layout.findViewById(R.id.btn_cancelOtp);
                TextView btn_resendOtp = (TextView) layout.findViewById(R.id.btn_resendOtp);
                final EditText edit_otp = (EditText) layout.findViewById(R.id.edittext_otp);
                // Resend is hidden, so a new OTP can only come from starting login again.
                btn_resendOtp.setVisibility(View.GONE);


                btn_cancelOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btn_submitOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty OTP only shows a toast and leaves the dialog open. Any
                        // non-empty text is sent unchanged to checkOtp.
                        if (edit_otp.getText().toString().isEmpty()) {
                            Toast.makeText(mContext, getResources().getString(R.string.please_enter_otp), Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            checkOtp(id, edit_otp.getText().toString());
                        }
                    }
                });

                ((Activity)mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // The layout is applied before the window is sized, and the width is set to
                // MATCH_PARENT so the dialog spans the screen and sits centred.
                dialog.setContentView(layout);
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                dialog.show();
            }
        });

    }

    /**
     * Sends the OTP with the remitter id from the login response and the current text of the
     * mobile field. That text must still be the number that was looked up.
     */
    private void checkOtp(final String remitterId, final String otp) {
        progressDialog.show();
        wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        LoginIp = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        data.add(getResources().getString(R.string.domain_name));
        data.add("remitregval");
        data.add(mCode);
        data.add(deviceid);
        data.add(LoginIp);
        data.add(mob_number.getText().toString());
        // Indices 6 and 7 carry otp and remitterId, matching the last two keys.
        data.add(otp);
        data.add(remitterId);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("mobile");
        key.add("otp");
        key.add("remitterid");

        new Thread() {
            public void run() {
                final GetResponce getReponce = new GetResponce(mContext, key, data);

                try {
                    progressDialog.dismiss();
                    String response = getReponce.execute().get().toString();
                    Log.d("response dmr otpcheck", response);
                    // Nothing is shown when the response lacks "remitregval". When it is present,
                    // a statuscode field selects the status message, and otherwise ResponseStatus
                    // is used.
                    if (response.contains("remitregval")) {
                        final JSONObject obj = new JSONObject(response).getJSONObject("remitregval");
                        if (obj.has("statuscode")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This inner runOnUiThread is already on the UI thread, so it
                                    // runs its body at once.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                dialog.dismiss();
                                                CommonUtils.hideSoftKeyboard(getActivity());
                                                Toast.makeText(getActivity(), obj.getString("status"), Toast.LENGTH_SHORT).show();
                                                // Clearing the mobile field after either outcome
                                                // means the user must enter the number again before
                                                // the next login.
                                                resetData();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        Toast.makeText(getActivity(), obj.getString("ResponseStatus"), Toast.LENGTH_SHORT).show();
                                        // Reached when the object has no statuscode. The field is
                                        // cleared here too, although the OTP dialog field is not
                                        // touched on this path.
                                        resetData();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (InterruptedException e) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(mContext, "InterruptedException", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ExecutionException e) {
                    getActivity().runOnUiThread(new Runnable() {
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
     * Clears only the mobile number. mCode, deviceid and the saved "remitnumber" preference are
     * left as they are.
     */
    public void resetData(){
        mob_number.setText("");
    }
}
