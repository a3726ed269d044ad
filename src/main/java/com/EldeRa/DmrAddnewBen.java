/*
 * Collects a payee's bank, IFSC code, account number, mobile number and name, checks them, and
 * sends them to a remote service through GetResponce. Both buttons go through validationCheck,
 * which sets ifsccode and then, according to flagClick, either calls getName to look up the
 * account holder's name or callApi to register the payee. Each request pairs a key list with a
 * value list by position and blocks a background thread on the task result. It then reads the JSON
 * object named after the operation, and UI updates go back through runOnUiThread. The preference
 * values, device id and Wi-Fi IP are read once in onCreateView and reused by every request, and
 * the receiver fills otp_edit (set by the OTP dialog) and submits with the benId that callApi
 * stores.
 */
package com.EldeRa;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * Fragment whose form drives the payee lookup, registration and OTP requests; fields below hold
 * state shared between the listeners, the worker threads and the dialog.
 */
public class DmrAddnewBen extends Fragment {
    View mView;
    Context mContext;
    private Spinner spinner_bankname;
    private TextView txt_ifsc_code;
    private CheckBox check_ifsc;
    private EditText benName, benMobNmbr, benAccntNmbr, benIfscCode;
    Button get_name;
    private Button btnAdd;

    private WifiManager wm;
    /**
     * Request values loaded in onCreateView, except bankName (set by the spinner) and vName (set
     * by the name lookup on a worker thread).
     */
    private String msr, remitid, mobile_number, devip, mCode, deviceid, bankName, vName;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private ProgressDialog progressDialog;

    /**
     * Either "getname" or "add"; each button sets it just before calling validationCheck, so it is
     * never null when that method reads it.
     */
    private String flagClick;
    /**
     * ListBanks and ListIFSC are read by the same spinner position, so the two resource arrays
     * must stay in the same order and length.
     */
    private String[] ListBanks, ListIFSC, XListBanks;
    /**
     * IFSC code chosen by validationCheck from either the manual field or the spinner-derived
     * label; getName and callApi send it.
     */
    private String ifsccode;
    /**
     * Assigned only when showOtpDialog builds its view; the receiver writes into it, so the dialog
     * must exist before an "otp" broadcast arrives.
     */
    EditText otp_edit;
    /**
     * Empty until a successful registration stores the id returned by the service; the receiver
     * submits the OTP with this value.
     */
    String benId = "";

    /**
     * Binds the views, loads the values every request needs, and wires the spinner, checkbox and
     * buttons; nothing is sent to the server here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.dmr_add_new_beneficiary, container, false);
        mContext = getActivity();
        spinner_bankname = (Spinner) mView.findViewById(R.id.spinner_bankname);
        txt_ifsc_code = (TextView) mView.findViewById(R.id.txt_ifsc_code);
        check_ifsc = (CheckBox) mView.findViewById(R.id.check_ifsc);
        benName = (EditText) mView.findViewById(R.id.ben_name);
        benMobNmbr = (EditText) mView.findViewById(R.id.ben_mob_nmbr);
        benAccntNmbr = (EditText) mView.findViewById(R.id.ben_accnt_nmbr);
        txt_ifsc_code = (TextView) mView.findViewById(R.id.txt_ifsc_code);
        benIfscCode = (EditText) mView.findViewById(R.id.ben_ifsc_code);
        get_name = (Button) mView.findViewById(R.id.get_name);
        btnAdd = (Button) mView.findViewById(R.id.btn_add);

        progressDialog = new ProgressDialog(mContext);
        sharedPreferences = getActivity().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        wm = (WifiManager) mContext.getSystemService(mContext.WIFI_SERVICE);
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        // All four preference reads default to "", so a missing login value is sent as an empty
        // parameter rather than failing here.
        mCode = sharedPreferences.getString("mcode", "");
        msr = sharedPreferences.getString("Msrno", "").toString();
        remitid = sharedPreferences.getString("remiterid", "").toString();
        mobile_number = sharedPreferences.getString("remitnumber", "").toString();
        deviceid = android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        ListBanks = getResources().getStringArray(R.array.bank_name);
        ListIFSC = getActivity().getResources().getStringArray(R.array.ifsc_codes);
        // The same row layout serves both the closed spinner and its drop-down list.
        ArrayAdapter<String> aa = new ArrayAdapter<String>(mContext, R.layout.spinner_textview, ListBanks);
        aa.setDropDownViewResource(R.layout.spinner_textview);
        spinner_bankname.setAdapter(aa);
        spinner_bankname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is treated as the placeholder entry: it clears the IFSC label and
                // bank name, and validationCheck rejects it.
                if (position != 0) {
                    // For example, selecting position 3 shows ListIFSC[3] and stores ListBanks[3];
                    // that label is what validationCheck uses when the checkbox is unchecked.
                    txt_ifsc_code.setText(ListIFSC[position]);
                    bankName = ListBanks[position];
                } else {
                    txt_ifsc_code.setText("");
                    bankName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Toggles between the read-only IFSC from the bank list and a typed IFSC field; only one
        // is visible at a time.
        check_ifsc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    txt_ifsc_code.setVisibility(View.GONE);
                    benIfscCode.setVisibility(View.VISIBLE);
                } else {
                    txt_ifsc_code.setVisibility(View.VISIBLE);
                    benIfscCode.setVisibility(View.GONE);
                }
            }
        });

        // Both buttons share validationCheck; the flag set first decides which request it sends.
        get_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flagClick = "getname";
                validationCheck();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flagClick = "add";
                validationCheck();
            }
        });


        return mView;
    }

    /**
     * Asks the service (operation "acval") for the holder name of the entered account and, on
     * success, locks the name in through setData.
     */
    private void getName() {
        progressDialog.show();
        // Keys and values are matched by index, so an entry added to one list needs its partner at
        // the same place in the other.
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        data.add(getResources().getString(R.string.domain_name));
        data.add("acval");
        data.add(mCode);
        data.add(deviceid);
        data.add(devip);
        data.add(benMobNmbr.getText().toString());
        data.add(ifsccode);
        data.add(benAccntNmbr.getText().toString());
        data.add(remitid);
        // The msr preference value is sent under the "account" key below.
        data.add(msr);

        key.add("url"); //key is the fixed parameter and remain constant.
        key.add("OPERATIONNAME"); //key is the fixed parameter and remain constant.
        key.add("mcode"); //key is the fixed parameter and remain constant.
        key.add("deviceid");
        key.add("loginip");
        key.add("mobile");
        key.add("beniifsc");
        key.add("beniac");
        key.add("remitid");
        key.add("account");

        // execute().get() blocks until the task finishes, so it runs on its own thread to keep the
        // UI thread free.
        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponse = new GetResponce(mContext, key, data);
                try {
                    String serverResponse = getResponse.execute().get().toString();
                    Log.d("response", serverResponse);
                    progressDialog.dismiss();
                    // The reply wraps its result in an object named after the operation; a missing
                    // key throws JSONException, which falls into the generic catch and is only
                    // printed.
                    JSONObject jsonObject = new JSONObject(serverResponse).getJSONObject("acval");

                    // "TXN" returns the verified name in data.benename; "DTX" means the account
                    // was already verified; any other code shows the server's status text.
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                        JSONObject jObj = jsonObject.getJSONObject("data");
                        vName = jObj.getString("benename");

                        // setData touches views, so it must run on the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                setData(vName);
                                Toast.makeText(mContext, vName, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else if (jsonObject.getString("statuscode").equalsIgnoreCase("DTX")) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(mContext, "Account is already verified", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // Server status text has no "Toast" prefix, so showToast shows it whole
                        // and logs it.
                        showToast(jsonObject.getString("status"));
                    }
                } catch (InterruptedException e) {
                    // The "Toast " prefix makes showToast drop the word, so the user sees "
                    // InterruptedException".
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Registers the payee (operation "benireg") and, on "TXN", stores the returned beneficiary id
     * and swaps in the profile screen.
     */
    private void callApi() {
        progressDialog.show();
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        data.add(getResources().getString(R.string.domain_name));
        data.add("benireg");
        data.add(mCode);
        data.add(deviceid);
        data.add(devip);
        data.add(mobile_number);
        data.add(benName.getText().toString());
        data.add(benMobNmbr.getText().toString());
        data.add(ifsccode);
        data.add(benAccntNmbr.getText().toString());
        data.add(remitid);

        key.add("url"); //key is the fixed parameter and remain constant.
        key.add("OPERATIONNAME"); //key is the fixed parameter and remain constant.
        key.add("mcode"); //key is the fixed parameter and remain constant.
        key.add("deviceid");
        key.add("loginip");
        key.add("mobile");
        key.add("beniname");
        key.add("benimob");
        key.add("beniifsc");
        key.add("beniac");
        key.add("remitid");

        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponse = new GetResponce(mContext, key, data);
                try {
                    String serverResponse = getResponse.execute().get().toString();
                    Log.d("response", serverResponse);
                    progressDialog.dismiss();
                    JSONObject obj_inner = new JSONObject(serverResponse).getJSONObject("benireg");
                    // optString gives "" when statuscode is missing, so a reply without it takes
                    // the failure branch instead of throwing.
                    if (obj_inner.optString("statuscode").compareTo("TXN") == 0) {
                        JSONObject jsonObject = obj_inner.getJSONObject("data").getJSONObject("beneficiary");
                        // Stored in the field so the OTP receiver can submit against this
                        // beneficiary later.
                        benId = jsonObject.optString("id");
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getActivity(), obj_inner.optString("status"), Toast.LENGTH_SHORT).show();
                                // replace removes this fragment from frameDmr, so the form is gone
                                // once registration succeeds.
                                getFragmentManager().beginTransaction().replace(R.id.frameDmr, new DmrProfileFrg()).commit();
                            }
                        });

                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                Toast.makeText(getActivity(), obj_inner.optString("status"), Toast.LENGTH_SHORT).show();
                            }

                        });

                    }

                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();

    }

    /**
     * Asks the service to resend the registration OTP (operation "beniregReotp") for the given
     * beneficiary id; the reply is logged and parsed but nothing is shown unless an exception
     * occurs.
     */
    private void callApiOtpResend(String benId) {
        progressDialog.show();
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        data.add(getResources().getString(R.string.domain_name));
        data.add("beniregReotp");
        data.add(mCode);
        data.add(deviceid);
        data.add(devip);
        data.add(remitid);
        data.add(benId);

        key.add("url"); //key is the fixed parameter and remain constant.
        key.add("OPERATIONNAME"); //key is the fixed parameter and remain constant.
        key.add("mcode"); //key is the fixed parameter and remain constant.
        key.add("deviceid");
        key.add("loginip");
        key.add("remitid");
        key.add("benid");

        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponse = new GetResponce(mContext, key, data);
                try {
                    String serverResponse = getResponse.execute().get().toString();
                    progressDialog.dismiss();
                    Log.d("response", serverResponse);
                    JSONObject obj_inner = new JSONObject(serverResponse).getJSONObject("beniregReotp");
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();

    }

    /**
     * Submits the OTP with the full payee details (operation "benisub"); both outcomes add the
     * profile screen on top of frameDmr.
     */
    private void callApisubmitOtp(String benId, String otp) {
        ArrayList<String> keyArrayList = new ArrayList<String>();
        ArrayList<String> valueArrayList = new ArrayList<String>();
        valueArrayList.add(getResources().getString(R.string.domain_name));
        valueArrayList.add("benisub");
        valueArrayList.add(mCode);
        valueArrayList.add(deviceid);
        valueArrayList.add(devip);
        valueArrayList.add(mobile_number);
        valueArrayList.add(benId);
        valueArrayList.add(otp);
        valueArrayList.add(benName.getText().toString());
        valueArrayList.add(benMobNmbr.getText().toString());
        // This request reads the typed IFSC field directly, whereas getName and callApi send
        // ifsccode.
        valueArrayList.add(benIfscCode.getText().toString());
        valueArrayList.add(benAccntNmbr.getText().toString());
        valueArrayList.add(remitid);

        keyArrayList.add("url"); //key is the fixed parameter and remain constant.
        keyArrayList.add("OPERATIONNAME"); //key is the fixed parameter and remain constant.
        keyArrayList.add("mcode"); //key is the fixed parameter and remain constant.
        keyArrayList.add("deviceid");
        keyArrayList.add("loginip");
        keyArrayList.add("mobile");
        keyArrayList.add("benid");
        keyArrayList.add("otp");
        keyArrayList.add("beniname");
        keyArrayList.add("benimob");
        keyArrayList.add("beniifsc");
        keyArrayList.add("beniac");
        keyArrayList.add("remitid");

        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponse = new GetResponce(mContext, keyArrayList, valueArrayList);
                try {
                    String serverResponse = getResponse.execute().get().toString();
                    Log.d("response", serverResponse);
                    // No progress dialog is shown by this method; dismissing one that is not
                    // showing has no effect.
                    progressDialog.dismiss();
                    JSONObject obj_inner = new JSONObject(serverResponse).getJSONObject("benisub");
                    if (obj_inner.optString("statuscode").compareTo("TXN") == 0) {

                        // add, not replace, keeps this fragment under the new profile screen in
                        // frameDmr.
                        getFragmentManager().beginTransaction().add(R.id.frameDmr, new DmrProfileFrg()).commit();
                        showToast("beneficiary added successfully");
                    } else {
                        getFragmentManager().beginTransaction().add(R.id.frameDmr, new DmrProfileFrg()).commit();
                        showToast(obj_inner.optString("status"));
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    // Fills in the OTP from an incoming "otp" broadcast and submits it
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() must be non-null here, since equalsIgnoreCase is called on it.
            if (intent.getAction().equalsIgnoreCase("otp")) {
                String msgOtp = intent.getStringExtra("message");
                // Keeps the first five characters of the message, so the message must have at
                // least five, or substring throws.
                String otp_no = msgOtp.substring(0, 5);
                // Needs otp_edit from showOtpDialog; without the dialog this field is still null.
                otp_edit.setText(otp_no);
                callApisubmitOtp(benId, otp_no);
            }

        }
    };

    /**
     * Builds and shows the OTP entry dialog on the UI thread; its buttons use the benId passed in,
     * which shadows the field of the same name.
     */
    private void showOtpDialog(Context mContext, String benId) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so the dialog closes only through the cancel or submit buttons.
                dialog.setCancelable(false);
                LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = li.inflate(R.layout.dialog_otp, null, false);
                // Kept in the field so the SMS receiver can fill the same box.
                otp_edit = (EditText) dialogView.findViewById(R.id.edittext_otp);
                Button btn_submitOtp = (Button) dialogView.findViewById(R.id.btn_submitOtp);
                Button btn_cancelOtp = (Button) dialogView.findViewById(R.id.btn_cancelOtp);
                TextView btn_resendOtp = (TextView) dialogView.findViewById(R.id.btn_resendOtp);

                btn_cancelOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

                btn_submitOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // "please enter otp" lacks the "Toast" prefix, so it is shown whole and
                        // also logged.
                        if (otp_edit.getText().toString().isEmpty()) {
                            showToast("please enter otp");
                        } else {
                            dialog.cancel();
                            callApisubmitOtp(benId, otp_edit.getText().toString());
                        }
                    }
                });

                // Resending leaves the dialog open so the new code can be typed into it.
                btn_resendOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callApiOtpResend(benId);
                    }
                });

                ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // The window layout is set after setContentView and before show so the dialog
                // spans the screen width and is centred.
                dialog.setContentView(dialogView);
                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                dialog.show();
            }
        });
    }

    /**
     * Shows a message on the UI thread; messages containing "Toast" are client-side, and
     * everything before the first space is dropped from them.
     */
    public void showToast(final String toast) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    // The cut keeps the space itself, e.g. "Toast please fill ifsc code" becomes "
                    // please fill ifsc code"; other messages are shown whole and logged under
                    // "result".
                    String xToast = toast.substring(toast.indexOf(' '));
                    Toast.makeText(mContext, xToast, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Checks the form in a fixed order and shows only the first failure, then sends the request
     * picked by flagClick.
     */
    private void validationCheck() {

        // The checkbox decides which source holds the IFSC, matching the view the listener made
        // visible.
        if (check_ifsc.isChecked()) {
            ifsccode = benIfscCode.getText().toString();
        } else {
            ifsccode = txt_ifsc_code.getText().toString();
        }
        // The bank must be chosen even when the IFSC is typed by hand, since this check comes
        // first.
        if (spinner_bankname.getSelectedItemPosition() == 0) {
            showToast("Toast please select bank name");
        } else if (TextUtils.isEmpty(ifsccode)) {
            showToast("Toast please fill ifsc code");
        } else if (TextUtils.isEmpty(benAccntNmbr.getText().toString())) {
            showToast("Toast please fill bank account number");
        } else if (TextUtils.isEmpty(benMobNmbr.getText().toString())) {
            showToast("Toast please fill beneficiary mobile number");
        } else if (flagClick.equalsIgnoreCase("getname")) {
            // The name lookup needs no payee name; only registration requires it, which is why
            // that check sits under the "add" branch.
            getName();
        } else if (flagClick.equalsIgnoreCase("add")) {
            if (TextUtils.isEmpty(benName.getText().toString())) {
                showToast("Toast please fill beneficiary name");
            } else {
                callApi();
            }
        }

    }

    /**
     * Fills the name from the lookup and disables the lookup button so the verified name is not
     * requested again.
     */
    private void setData(String vName) {
        benName.setText(vName);
        get_name.setText("VERIFIED");
        get_name.setClickable(false);
        get_name.setEnabled(false);
    }


}
