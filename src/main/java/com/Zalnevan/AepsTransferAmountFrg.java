/*
 * Lets the user move the usable balance returned by the aepsbal operation either to the wallet or
 * to a bank account. On creation it reads the login identity from shared preferences. It then
 * starts two background requests: one fetches the balance shown on screen, and the other fetches
 * bank details that are kept in fields for later bank transfers. Pressing the transfer button
 * checks the typed amount against the displayed balance and the chosen mode, then sends a wallet
 * or a bank transfer request. Each request builds parallel key and value lists for GetResponce and
 * waits for the reply on a new thread. It then parses the first element of a JSON array named
 * after the operation and posts UI changes through runOnUiThread.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.EldeRa.GetResponce;
import com.EldeRa.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AepsTransferAmountFrg extends Fragment implements View.OnClickListener{

    Context mContext;
    View mView;
    private TextView total_transactionAmount;
    private Spinner spinner_mode;
    private EditText transactionAmount;
    private Button transferAmount;
    private SharedPreferences sharedPreferences;
    /**
     * amount is set by validationCheck just before a transfer starts. The selected_* bank fields
     * are filled only by getBankDetail's UI-thread callback and stay null until it runs.
     */
    private String devip, deviceid, mcode, memberid, amount, selected_bankName, selected_bankIfsc,selected_bankAccount,selected_branchName,selected_custmorname;
    /**
     * Labels for the mode spinner, taken from the mode_list array resource. validationCheck gives
     * positions 0, 1 and 2 their meaning, so reordering the resource changes which transfer runs.
     */
    String[] ListMode;
    private WifiManager wm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before initView, because initView uses it for the Wi-Fi service and the spinner
        // adapter, and every request uses it for its progress dialog.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.aeps_transfer_amount_frg, container, false);
        // initView must run first, because both requests read mcode, deviceid, devip and memberid
        // from fields it fills.
        initView(mView);
        // aepsData and getBankDetail each start their own thread and dialog without waiting, so
        // both requests can be in flight at the same time.
        aepsData();
        getBankDetail();
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Only the transfer button registers this listener in initView, so it is the single click
        // source handled.
        if (v==transferAmount){
            try {
                validationCheck();
            } catch (NumberFormatException e) {
                // An amount or a balance that is not a number (a lone ".", no balance loaded).
                Toast.makeText(getActivity(), "please fill correct amount", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initView(View view) {
        total_transactionAmount = view.findViewById(R.id.total_transactionAmount);
        spinner_mode = view.findViewById(R.id.spinner_mode);
        transactionAmount = view.findViewById(R.id.transactionAmount);
        transferAmount = view.findViewById(R.id.transferAmount);
        transferAmount.setOnClickListener(this);
        wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // The address comes from the current Wi-Fi connection info and is formatted as a dotted
        // string before it is sent as loginip.
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        deviceid = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        sharedPreferences = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings, and those empty strings are then sent with
        // every request.
        mcode = sharedPreferences.getString("mcode", "").toString();
        memberid = sharedPreferences.getString("memberid", "");
        ListMode = getResources().getStringArray(R.array.mode_list);
        ArrayAdapter aa_mode = new ArrayAdapter(mContext, R.layout.spinner_textview, ListMode);
        aa_mode.setDropDownViewResource(R.layout.spinner_textview);
        spinner_mode.setAdapter(aa_mode);
        // Shows the cached balance until aepsData replaces it with the server's value.
        // validationCheck compares against whatever this text holds at click time.
        total_transactionAmount.setText(sharedPreferences.getString("useablebalance",""));
    }

    private void transferFromWallet() {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);
        // key and data are parallel lists: entry i of key names entry i of data. Adding to one
        // list without the other shifts every later pair.
        ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        String url = getString(R.string.domain_name);
        data.add(url);
        // The operation name also names the JSON array read from the reply.
        data.add("tramwallet");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        data.add(memberid);
        data.add(amount);
        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("memberid");
        key.add("amount");
        Log.d("params transfer amount from wallet", url + "...aepsbal..." + mcode + "..." + deviceid + "..." + devip + "..." + memberid);
        // The reply is awaited on a separate thread because get() blocks until the request
        // finishes. Any UI change from here must go through runOnUiThread.
        final Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    String response = getResponce.execute().get();
                    Log.d("response", response);
                    JSONObject object = new JSONObject(response);
                    // The dialog closes only once the reply parses as a JSON object. A malformed
                    // reply goes to the JSONException branch, which closes it.
                    pd.cancel();
                    JSONArray jsonArray = object.getJSONArray("tramwallet");
                    // Only the first element of the returned array is read.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    final String RESPONSE = jsonObject.getString("RESPONSE");
                    final String RESP_MSG = jsonObject.getString("RESP_MSG");
                    // The match ignores case. Any other RESPONSE value leaves the form as it is
                    // and shows no message.
                    if (RESPONSE.equalsIgnoreCase("SUCCESS")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), RESP_MSG, Toast.LENGTH_SHORT).show();
                                transactionAmount.setText("");
                                spinner_mode.setSelection(0);
                                // Reloads the balance so the next validationCheck compares against
                                // the balance after the transfer.
                                aepsData();
                            }
                        });}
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
        };
        thread.start();
    }

    private void transferFromBank() {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);
        ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        String url = getString(R.string.domain_name);
        data.add(url);
        data.add("trabank");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        data.add(memberid);
        data.add(amount);
        // These come from getBankDetail and are null if that request has not yet delivered its
        // result.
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
        key.add("amount");
        key.add("bankname");
        key.add("bankifsc");
        key.add("bankac");
        key.add("branchname");
        key.add("custmername");
        Log.d("params transfer amount from bank", url + "...trabank..." + mcode + "..." + deviceid + "..." + devip + "..." + memberid + "..." + amount +
                "..." + selected_bankName + "..." + selected_bankIfsc + "..." + selected_bankAccount);
        final Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    String response = getResponce.execute().get();
                    // Unlike the other requests, this one closes the dialog as soon as any reply
                    // arrives, before parsing.
                    pd.cancel();
                    Log.d("response", response);
                    // This is a plain substring test on the raw reply. Any reply containing
                    // "Unknown" anywhere takes this branch and must then hold an "Unknown" array,
                    // or it fails with a JSONException.
                    if (response.contains("Unknown")){
                        JSONObject object = new JSONObject(response);
                        JSONArray jsonArray = object.getJSONArray("Unknown");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        jsonObject.getString("ResponseCode");
                        final String ResponseStatus = jsonObject.getString("ResponseStatus");
                            // Shows ResponseStatus and resets the form, but unlike the success
                            // path it does not reload the balance.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), ResponseStatus, Toast.LENGTH_SHORT).show();
                                    transactionAmount.setText("");
                                    spinner_mode.setSelection(0);
                                }
                            });
                    }else {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("trabank");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    final String RESPONSE = jsonObject.getString("RESPONSE");
                    final String RESP_MSG = jsonObject.getString("RESP_MSG");
                    // Same case-insensitive SUCCESS check as the wallet transfer. The success path
                    // also reloads the balance.
                    if (RESPONSE.equalsIgnoreCase("SUCCESS")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), RESP_MSG, Toast.LENGTH_SHORT).show();
                                transactionAmount.setText("");
                                spinner_mode.setSelection(0);
                                aepsData();
                            }
                        });
                       }
                    }
                    } catch(InterruptedException e){
                        e.printStackTrace();
                    } catch(ExecutionException e){
                        e.printStackTrace();
                    } catch(JSONException e){
                        e.printStackTrace();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
        };
        thread.start();
    }

    private void aepsData() {
        // Called from onCreateView and again on the UI thread after each successful transfer, and
        // each call shows its own dialog.
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);
        ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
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
        Log.d("params aeps balance", url + "...aepsbal..." + mcode + "..." + deviceid + "..." + devip + "..." + memberid);
        final Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    String response = getResponce.execute().get();
                    Log.d("response", response);
                    JSONObject object = new JSONObject(response);
                    pd.cancel();
                    JSONArray jsonArray = object.getJSONArray("aepsbal");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // The balance is kept as text. validationCheck parses it with
                    // Double.parseDouble, so a non-numeric value makes every later check end in
                    // onClick's NumberFormatException toast.
                    final String usebal = jsonObject.getString("usebal");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            total_transactionAmount.setText(usebal);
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
        };
        thread.start();
    }

    private void getBankDetail() {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);
        ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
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
        Log.d("params get bank detail", url + "....getbankdtl..." + mcode + "..." + deviceid + "..." + devip + "..." + memberid);
        final Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    String response = getResponce.execute().get();
                    Log.d("response", response);
                    JSONObject object = new JSONObject(response);
                    pd.cancel();
                    JSONArray jsonArray = object.getJSONArray("getbankdtl");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    final String bankname = jsonObject.getString("bankname");
                    final String bankifsc = jsonObject.getString("bankifsc");
                    final String bankac = jsonObject.getString("bankac");
                    final String branchname = jsonObject.getString("branchname");
                    final String custmername = jsonObject.getString("custmername");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // These are assigned on the UI thread, the same thread that runs
                            // onClick, so a transfer started by a later click sees either all five
                            // values or none.
                            selected_bankName=bankname;
                            selected_bankIfsc=bankifsc;
                            selected_bankAccount=bankac;
                            selected_branchName=branchname;
                            selected_custmorname=custmername;
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.cancel();
                }catch (Exception e) {
                    e.printStackTrace();
                    pd.cancel();
                }
            }
        };
        thread.start();
    }

    private void validationCheck(){
        // Stored in the field that both transfer methods send as the amount.
        amount = transactionAmount.getText().toString();
        if (TextUtils.isEmpty(amount)){
            Toast.makeText(getActivity(), "please enter amount", Toast.LENGTH_SHORT).show();
        }else if ((Double.parseDouble(transactionAmount.getText().toString()))>(Double.parseDouble(total_transactionAmount.getText().toString()))){
            Toast.makeText(getActivity(), "please fill correct amount", Toast.LENGTH_SHORT).show();
        }
        else if (spinner_mode.getSelectedItemPosition()==0){
            Toast.makeText(getActivity(), "please select transaction mode", Toast.LENGTH_SHORT).show();
        }else if (spinner_mode.getSelectedItemPosition()==1){
            transferFromWallet();
        }else if (spinner_mode.getSelectedItemPosition()==2){
            transferFromBank();
        }
    }
}
