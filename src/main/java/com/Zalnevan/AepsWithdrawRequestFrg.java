/*
 * Shows the account's list of bank transfer requests. On creation it reads the login identity from
 * shared preferences and sends the listtrabank operation on a background thread. It then turns
 * each returned array element into a WithdrawRequestBean with id, amount, bank, account, date and
 * status, and shows the list through a new WithdrawRequestAdapter set on the UI thread. A reply
 * that cannot be parsed as JSON produces a short error toast.
 */
package com.Zalnevan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.Meldeto.WithdrawRequestAdapter;
import com.SydeTia.WithdrawRequestBean;
import com.EldeRa.GetResponce;
import com.EldeRa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AepsWithdrawRequestFrg extends Fragment{

    Context mContext;
    View mView;
    private ListView list;
    private String devip, deviceid, mcode, memberid;
    private WifiManager wm;
    private SharedPreferences sharedPreferences;
    /**
     * Filled on the worker thread and cleared before each refill. A new adapter over this list is
     * created on the UI thread after every successful load.
     */
    List<WithdrawRequestBean> withdrawRequestBeans;
    WithdrawRequestAdapter withdrawRequestAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.aeps_withdraw_request_frg, container, false);
        init(mView);
        // init must run before the request, because the request reads the identity fields and the
        // bean list that init creates.
        getWithdrawRequestList();
        return mView;
    }

    private void init(View view) {
        list = view.findViewById(R.id.withdrawRequest_List);
        wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        deviceid = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        sharedPreferences = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings, and those empty strings are then sent with the
        // request.
        mcode = sharedPreferences.getString("mcode", "").toString();
        memberid = sharedPreferences.getString("memberid", "");
        withdrawRequestBeans = new ArrayList<>();
    }

    private void getWithdrawRequestList() {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);
        ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        String url = getString(R.string.domain_name);
        data.add(url);
        data.add("listtrabank");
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
        Log.d("params withdraw request", url + "....listtrabank..." + mcode + "..." + deviceid + "..." + devip + "..." + memberid);
        final Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    // get() blocks this worker thread until the request finishes, which is why the
                    // call runs off the UI thread.
                    String response = getResponce.execute().get();

                    Log.d("response", response);
                    JSONObject object = new JSONObject(response);
                    // The dialog closes once the reply parses as a JSON object. Parse failures
                    // close it in the catch blocks instead.
                    pd.cancel();
                    JSONArray jsonArray = object.getJSONArray("listtrabank");
                    // Cleared only after the listtrabank array is found. If that key is missing,
                    // the JSONException path leaves the previous entries and adapter untouched.
                    withdrawRequestBeans.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        {
                            WithdrawRequestBean bean = new WithdrawRequestBean();
                            bean.setTxnid(jsonObject.getString("txnid"));
                            // The amount arrives as a string and is parsed to a double. A
                            // non-numeric value throws NumberFormatException into the generic
                            // catch, which closes the dialog without a message and leaves the list
                            // partly filled but not shown.
                            bean.setAmount(Double.parseDouble(jsonObject.getString("amount")));
                            bean.setBank(jsonObject.getString("bank"));
                            bean.setAc(jsonObject.getString("ac"));
                            bean.setAdate(jsonObject.getString("adate"));
                            bean.setStattus(jsonObject.getString("Stattus"));
                            withdrawRequestBeans.add(bean);
                        }
                    }
                    // Every element has been parsed before this post, so the adapter receives the
                    // complete list.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            withdrawRequestAdapter = new WithdrawRequestAdapter(mContext, withdrawRequestBeans);
                            list.setAdapter(withdrawRequestAdapter);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    // Only JSON failures show the something_went_wrong toast, posted to the UI
                    // thread because this code runs on the worker thread.
                    e.printStackTrace();
                    pd.cancel();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    // Any other failure, such as a bad amount, only closes the dialog.
                    e.printStackTrace();
                    pd.cancel();
                }
            }
        };
        thread.start();
    }
}
