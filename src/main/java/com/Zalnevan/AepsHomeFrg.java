/*
 * Shows a member's wallet balances and stored bank account, and lets the member edit and submit
 * new bank details. init finds the views, reads mcode and memberid from the login preferences,
 * reads the device IP and Android ID, and then calls aepsData and getBankDetail. Both are also
 * re-run from the scroll callback of the activity's static ViewPager. Each of the three request
 * methods shows a non-cancelable progress dialog, builds paired key and value lists, waits for
 * GetResponce on a new thread, and posts view changes back through runOnUiThread. The update
 * button's label switches the screen between read and edit layouts, and updateBankDetail restores
 * read mode and reloads details on SUCCESS.
 */
package com.Zalnevan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.Welnonex.AepsWalletActivity;
import com.EldeRa.GetResponce;
import com.EldeRa.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AepsHomeFrg extends Fragment implements View.OnClickListener {

    /**
     * mContext is taken from getActivity() in onCreateView and is then used for every dialog,
     * adapter and request.
     */
    View mView;
    Context mContext;

    /**
     * The three balance views are filled only by aepsData, from walletbal, usebal and fzbal.
     */
    private TextView aepsWalletBalance;
    private TextView UsableWalletBalance;
    private TextView FundRequestWalletBalance;

    /**
     * These are the read-only bank views filled by getBankDetail; the editable copies below get
     * the same values.
     */
    private TextView bankName;
    private TextView branchName;
    private TextView ifscCode;
    private TextView accountNumber;
    private TextView AccountHolderName;

    private WifiManager wm;
    /**
     * devip, deviceid, mcode and memberid are set once in init and sent with every request. The
     * selected_ fields are filled in onClick just before updateBankDetail reads them.
     */
    private String devip, deviceid, mcode,memberid,selected_bankName,selected_bankIfsc,selected_bankAccount,selected_branchName,selected_custmorname;

    private SharedPreferences sharedPreferences;
    /**
     * editor is shared by the UI runnables of aepsData and getBankDetail, and each of them calls
     * commit after its puts.
     */
    SharedPreferences.Editor editor;

    /**
     * These are the spinner entries, and spinner positions index straight into this array. onClick
     * treats position 0 as "no bank chosen".
     */
    private String[] ListBanks;

    private Spinner spinner_bankName;
    private EditText branchName_editable,ifscCode_editable,accountNumber_editable,accountHolderName_editable;
    /**
     * Only one of these two layouts is visible at a time, and the button label tracks which one it
     * is.
     */
    private LinearLayout ll_bankDetails,ll_bankDetailsEditable;
    /**
     * The button's text doubles as the mode flag: "Update Bank Details" means read mode, and any
     * other text means edit mode.
     */
    private Button UpdateBankDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext must be set before init runs, because init builds the adapter, WifiManager and
        // dialogs from it.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.aeps_home_frg, container, false);
        init(mView);
        return mView;
    }

    private void init(View mView) {
        aepsWalletBalance = mView.findViewById(R.id.aepsWalletBalance);
        UsableWalletBalance = mView.findViewById(R.id.UsableWalletBalance);
        FundRequestWalletBalance = mView.findViewById(R.id.FundRequestWalletBalance);

        bankName = mView.findViewById(R.id.bankName);
        branchName = mView.findViewById(R.id.branchName);
        ifscCode = mView.findViewById(R.id.ifscCode);
        accountNumber = mView.findViewById(R.id.accountNumber);
        AccountHolderName = mView.findViewById(R.id.AccountHolderName);
        ll_bankDetails = mView.findViewById(R.id.ll_bankDetails);

        spinner_bankName = mView.findViewById(R.id.spinner_bankName);
        branchName_editable = mView.findViewById(R.id.branchName_editable);
        ifscCode_editable = mView.findViewById(R.id.ifscCode_editable);
        accountNumber_editable = mView.findViewById(R.id.accountNumber_editable);
        accountHolderName_editable = mView.findViewById(R.id.accountHolderName_editable);
        ll_bankDetailsEditable = mView.findViewById(R.id.ll_bankDetailsEditable);
        UpdateBankDetails = mView.findViewById(R.id.UpdateBankDetails);
        UpdateBankDetails.setOnClickListener(this);

        // The same array backs the adapter and the name lookup in getBankDetail and onClick, so
        // their positions stay in step.
        ListBanks = getResources().getStringArray(R.array.bank_name);

        ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_textview, ListBanks);
        bankAdapter.setDropDownViewResource(R.layout.spinner_textview);
        spinner_bankName.setAdapter(bankAdapter);

        wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        deviceid = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // mcode and memberid fall back to "" when they have not been stored.
        sharedPreferences = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mcode = sharedPreferences.getString("mcode", "").toString();
        memberid = sharedPreferences.getString("memberid", "");

        // setOnPageChangeListener replaces any earlier listener on the shared pager.
        // onPageScrolled is called many times during one swipe, and each call starts both requests
        // again, each with its own dialog.
        AepsWalletActivity.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                aepsData();
                getBankDetail();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The initial load starts both requests at once on separate threads, so their dialogs and
        // UI updates can interleave.
        aepsData();
        getBankDetail();
    }

    @Override
    public void onClick(View view) {
        if (view == UpdateBankDetails) {
            // The label comparison ignores case. The first press only switches to edit mode, and
            // any later press falls through to validation.
            if (UpdateBankDetails.getText().toString().equalsIgnoreCase("Update Bank Details")) {
                UpdateBankDetails.setText("Submit");
                ll_bankDetails.setVisibility(View.GONE);
                ll_bankDetailsEditable.setVisibility(View.VISIBLE);
            } else if (spinner_bankName.getSelectedItemPosition() == 0) {
                Toast.makeText(getActivity(), "please select bank name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(ifscCode_editable.getText().toString())) {
                Toast.makeText(getActivity(), "please fill IFSC Code", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(accountNumber_editable.getText().toString())) {
                Toast.makeText(getActivity(), "please fill Account Number", Toast.LENGTH_SHORT).show();
            } else {
                // Branch and holder name are not checked, so they may be sent as empty strings.
                selected_bankName = ListBanks[spinner_bankName.getSelectedItemPosition()];
                selected_bankIfsc = ifscCode_editable.getText().toString();
                selected_bankAccount = accountNumber_editable.getText().toString();
                selected_branchName = branchName_editable.getText().toString();
                selected_custmorname = accountHolderName_editable.getText().toString();
                updateBankDetail();
            }

        }
    }

    /**
     * Fetches the "aepsbal" balances and either fills the three balance views or toasts the
     * server's status message.
     */
    private void aepsData() {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        // Once shown, the dialog cannot be dismissed by the user; only the pd.cancel calls in the
        // worker thread close it.
        pd.setCancelable(false);

        // The key and data lists pair by index, so key i names data i and both must be appended in
        // the same order.
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<>();
        String url = getString(R.string.domain_name);
        data.add(url);
        data.add("aepsbal");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        data.add(memberid);

        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("memberid");
        Log.d("params aeps balance", url + "..." + "aepsbal" + "..." + mcode + "..." + deviceid + "..." + devip + "..." + memberid);

        new Thread() {
            public void run() {
                GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    // The worker thread blocks on get() until the response is ready; only this
                    // thread waits, not the UI.
                    String res = getResponce.execute().get().toString();
                    Log.d("response", res);
                    final JSONObject jsonResponse = new JSONObject(res);
                    // The dialog is cancelled only after the text parses as JSON; if parsing
                    // fails, the JSONException catch cancels it instead.
                    pd.cancel();

                    JSONArray jsonArray = jsonResponse.getJSONArray("aepsbal");
                    // The test is on the raw string, so "ResponseCode" anywhere in the reply picks
                    // the error path. For example,
                    // {"aepsbal":[{"ResponseCode":"1","ResponseStatus":"X"}]} shows a toast "X".
                    if (res.contains("ResponseCode")) {
                        final JSONObject jObj = jsonArray.getJSONObject(0);
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    Toast.makeText(getActivity(), jObj.getString("ResponseStatus"), Toast.LENGTH_LONG).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // getString throws when a key is absent, so the views are changed only if
                        // all three balances are present.
                        JSONObject jObj = jsonArray.getJSONObject(0);
                        final String usebal = jObj.getString("usebal");
                        final String walletbal = jObj.getString("walletbal");
                        final String fzbal = jObj.getString("fzbal");

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                aepsWalletBalance.setText(walletbal);
                                UsableWalletBalance.setText(usebal);
                                FundRequestWalletBalance.setText(fzbal);

                                // The usable balance is cached under "useablebalance" in the login
                                // preferences for other readers of that file.
                                editor.putString("useablebalance", usebal);
                                editor.commit();

                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.cancel();
                }
            }
        }.start();
    }

    /**
     * Fetches the stored bank record with "getbankdtl" and copies it into the read views, the edit
     * fields, the spinner and preferences.
     */
    private void getBankDetail() {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);

        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<>();
        String url = getString(R.string.domain_name);
        data.add(url);
        data.add("getbankdtl");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        data.add(memberid);

        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("memberid");
        Log.d("params get bank detail", url + "...." + "getbankdtl" + "..." + mcode + "..." + deviceid + "..." + devip + "..." + memberid);
        new Thread() {
            public void run() {
                GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    String res = getResponce.execute().get().toString();
                    Log.d("response", res);
                    final JSONObject jsonResponse = new JSONObject(res);
                    pd.cancel();

                    // Only the first array element is read; an empty array throws JSONException,
                    // which is caught below.
                    JSONArray jsonArray = jsonResponse.getJSONArray("getbankdtl");
                    JSONObject jObj = jsonArray.getJSONObject(0);
                    final String bankname = jObj.getString("bankname");
                    final String bankifsc = jObj.getString("bankifsc");
                    final String bankac = jObj.getString("bankac");
                    final String branchname = jObj.getString("branchname");
                    final String custmername = jObj.getString("custmername");

                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            bankName.setText(bankname);
                            ifscCode.setText(bankifsc);
                            // The editable fields are prefilled so that edit mode starts from the
                            // current stored values.
                            ifscCode_editable.setText(bankifsc);
                            accountNumber.setText(bankac);
                            accountNumber_editable.setText(bankac);
                            AccountHolderName.setText(custmername);
                            accountHolderName_editable.setText(custmername);
                            branchName.setText(branchname);
                            branchName_editable.setText(branchname);

                            // The loop has no break, so if several entries match ignoring case,
                            // the last one wins. If none match, the spinner keeps its current
                            // position; for example, "sbi" would select an entry "SBI".
                            for (int i = 0; i < ListBanks.length; i++) {
                                if (ListBanks[i].equalsIgnoreCase(bankname)) {
                                    spinner_bankName.setSelection(i);
                                }
                            }

                            // Only the bank name, IFSC and account number are cached; the branch
                            // and holder name are not.
                            editor.putString("bankName", bankname);
                            editor.putString("bankifsc", bankifsc);
                            editor.putString("bankac", bankac);
                            editor.commit();
                        }
                    });


                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.cancel();
                }
            }
        }.start();

    }

    /**
     * Sends the five selected_ values with "ubankdtl" and, on SUCCESS, returns to read mode and
     * reloads the record.
     */
    private void updateBankDetail() {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);

        // There are eleven key and value pairs: the six shared by every request, then bankname,
        // bankifsc, bankac, branchname and custmername in that order.
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<>();
        String url = getString(R.string.domain_name);
        data.add(url);
        data.add("ubankdtl");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        data.add(memberid);
        data.add(selected_bankName);
        data.add(selected_bankIfsc);
        data.add(selected_bankAccount);
        data.add(selected_branchName);
        data.add(selected_custmorname);

        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("memberid");
        key.add("bankname");
        key.add("bankifsc");
        key.add("bankac");
        key.add("branchname");
        key.add("custmername");
        Log.d("params update bank detail", url + "...." + "ubankdtl" + "..." + mcode + "..." + deviceid + "..." + devip + "..." + memberid);
        new Thread() {
            public void run() {
                GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    String res = getResponce.execute().get().toString();
                    Log.d("response", res);
                    final JSONObject jsonResponse = new JSONObject(res);
                    pd.cancel();

                    JSONArray jsonArray = jsonResponse.getJSONArray("ubankdtl");
                    JSONObject jObj = jsonArray.getJSONObject(0);
                    // A missing RESPONSE or RESP_MSG throws JSONException, which leads to the
                    // generic error toast.
                    final String response = jObj.getString("RESPONSE");
                    final String RESP_MSG = jObj.getString("RESP_MSG");

                    // Only SUCCESS, in any letter case, changes the UI. Any other RESPONSE leaves
                    // edit mode showing and displays no message.
                    if (response.equalsIgnoreCase("SUCCESS")) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getActivity(), RESP_MSG, Toast.LENGTH_SHORT).show();
                                UpdateBankDetails.setText("Update Bank Details");
                                ll_bankDetails.setVisibility(View.VISIBLE);
                                ll_bankDetailsEditable.setVisibility(View.GONE);
                                // getBankDetail is started from the UI thread here, so its dialog
                                // is created on the main thread and its request runs on its own
                                // new thread.
                                getBankDetail();
                            }
                        });
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }  catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.cancel();
                    // Of the three methods, only this one reports a JSON failure to the user, with
                    // the generic something_went_wrong string.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.cancel();
                }
            }
        }.start();

    }
}
