/*
 * Shows the account's wallet transaction history in a list. On creation it reads the login
 * identity from shared preferences and sends the aepswallet operation on a background thread. It
 * then turns each element of the returned array into a WalletTransactionBean and hands the filled
 * list to a new WalletTransactionAdapter on the UI thread.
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

import androidx.fragment.app.Fragment;

import com.Meldeto.WalletTransactionAdapter;
import com.SydeTia.WalletTransactionBean;
import com.EldeRa.GetResponce;
import com.EldeRa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AepsWalletTransaction extends Fragment{

    Context mContext;
    View mView;
    private ListView list;
    private String devip, deviceid, mcode, memberid;
    private WifiManager wm;
    private SharedPreferences sharedPreferences;
    /**
     * A single list reused across loads. It is cleared and refilled on the worker thread, then
     * wrapped by a fresh adapter on the UI thread.
     */
    List<WalletTransactionBean> walletTransactionBeans;
    WalletTransactionAdapter walletTransactionAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.aeps_wallet_transaction_frg, container, false);
        // init must run before the request, because the request reads the identity fields and the
        // bean list that init creates.
        init(mView);
        getWallettransactionList();
        return mView;
    }

    private void init(View view) {
        list = view.findViewById(R.id.walletTransaction_List);
        wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        deviceid = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        sharedPreferences = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        mcode = sharedPreferences.getString("mcode", "").toString();
        memberid = sharedPreferences.getString("memberid", "");
        walletTransactionBeans = new ArrayList<>();
    }

    private void getWallettransactionList() {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);
        ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        String url = getString(R.string.domain_name);
        data.add(url);
        data.add("aepswallet");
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
        Log.d("params wallet transaction", url + "....aepswallet..." + mcode + "..." + deviceid + "..." + devip + "..." + memberid);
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
                    pd.dismiss();
                    JSONArray jsonArray = object.getJSONArray("aepswallet");
                    // Cleared only after the aepswallet array is found. If that key is missing, a
                    // JSONException is thrown first, and the old contents and adapter stay in
                    // place.
                    walletTransactionBeans.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        {
                            WalletTransactionBean bean = new WalletTransactionBean();
                            // Amount and balance arrive as strings and are parsed here. A
                            // non-numeric value throws NumberFormatException into the generic
                            // catch, which leaves the list partly filled and never shows it.
                            bean.setAmount(Double.parseDouble(jsonObject.getString("amount")));
                            bean.setBalance(Double.parseDouble(jsonObject.getString("Balance")));
                            bean.setDate(jsonObject.getString("Date"));
                            bean.setFactor(jsonObject.getString("Factor"));
                            bean.setNarration(jsonObject.getString("narration"));
                            walletTransactionBeans.add(bean);
                        }
                    }
                    // Every element has been parsed before this post, so the adapter receives the
                    // complete list.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                             walletTransactionAdapter = new WalletTransactionAdapter(mContext, walletTransactionBeans);
                            list.setAdapter(walletTransactionAdapter);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        };
        thread.start();
    }
}
