/*
 * Shows the remitter's money-transfer profile and the beneficiaries saved for that remitter. On
 * creation it reads the "mcode" and "remitnumber" values from the "LoginPrefs" preferences.
 * callApi then sends a "remitdtl" request on a worker thread. When the reply carries remitter
 * data, setData fills the name, mobile and limit fields on the UI thread, stores the remitter id
 * and starts getBeneficiaryList. getBeneficiaryList repeats the request and turns the
 * "beneficiary" array into BenDetailsBean rows for a horizontal, page-snapping RecyclerView. The
 * two buttons swap this fragment in the "frameDmr" container for the remitter login screen or the
 * add-beneficiary screen.
 */
package com.EldeRa;

import android.app.Fragment;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public class DmrProfileFrg extends Fragment implements View.OnClickListener {

    private TextView name, mobile_nmbr,total_consumedlimit,remainig_limit;
    View mView;
    Context mContext;
    private LinearLayout btn_add_ben;
    /**
     * Holds the beneficiaries parsed from the latest reply. getBeneficiaryList clears it before
     * refilling, so repeated loads do not stack duplicate rows, and the same list object is handed
     * to the adapter.
     */
    private List<BenDetailsBean> data_arr;
    private ListView beneficiary_list;
    /**
     * Reference to this fragment, kept so the anonymous Runnable in setBeneficiaryData can pass
     * the fragment itself to BeniDetailAdapter.
     */
    private DmrProfileFrg dmrProfileFrg;
    private Button change_remitter;
    /**
     * Value of the "mcode" preference, sent as the "mcode" field of both requests and handed to
     * the adapter.
     */
    private String mCode;
    private String LoginIp;
    private WifiManager wm;
    private String mobile_number;
    /**
     * url comes from the domain_name string resource and is sent as the "url" entry. deviceid is
     * the device's Settings.Secure ANDROID_ID.
     */
    private String url,deviceid;
    private ProgressDialog progressDialog;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * The same file name is used as a literal by DmrRgisterFrg, so both screens read the same
     * stored values.
     */
    public static final String PREFS_NAME = "LoginPrefs";
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    String defaultValue="0";
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dmr_profile_frg, container, false);
        mContext = getActivity();
        dmrProfileFrg = this;
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        name = mView.findViewById(R.id.name);
        mobile_nmbr = mView.findViewById(R.id.mobile_nmbr);
        change_remitter = mView.findViewById(R.id.change_remitter);
        total_consumedlimit= mView.findViewById(R.id.total_consumedlimit);
        remainig_limit= mView.findViewById(R.id.remainig_limit);
        btn_add_ben =  mView.findViewById(R.id.btn_add_ben);
        beneficiary_list = mView.findViewById(R.id.beneficiary_list);
        recyclerView=mView.findViewById(R.id.recyclerView);
        data_arr = new ArrayList<>();
        progressDialog = new ProgressDialog(mContext);
        // The "mcode" and "remitnumber" values read here feed every
        // request, and a missing key becomes "" rather than null.
        sharedPreferences = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mCode=sharedPreferences.getString("mcode","");
        mobile_number=sharedPreferences.getString("remitnumber","").toString();
        // HORIZONTAL with reverseLayout false lays the beneficiary cards left to right. The
        // PagerSnapHelper attached below makes each fling settle on a single card, like a pager.
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        final SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        url = mContext.getString(R.string.domain_name);
        deviceid=android.provider.Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        change_remitter.setOnClickListener(this);
        btn_add_ben.setOnClickListener(this);
        // Started last, because the request uses url, deviceid, mCode and mobile_number, which are
        // all set above.
        callApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_remitter:
                // Replaced without addToBackStack, so pressing Back after switching remitter does
                // not return to this profile.
                getFragmentManager().beginTransaction().replace(R.id.frameDmr, new DmrLoginFrg()).commit();
                break;
            case R.id.btn_add_ben:

                // Added to the back stack, so Back from the add-beneficiary screen restores this
                // fragment, which recreates its view and reloads the data.
                getFragmentManager().beginTransaction().replace(R.id.frameDmr, new DmrAddnewBen())
                        .addToBackStack(null)
                        .commit();

                break;
        }
    }

    /**
     * Loads the remitter's details. The result reaches the screen only through setData, which in
     * turn triggers the beneficiary list load.
     */
    public void callApi() {
        progressDialog.show();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        LoginIp= Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        // data and key are filled in the same order, so each value sits at the index of its key.
        // Adding a field means adding to both lists at the same position.
        data.add(url);
        data.add("remitdtl");
        data.add(mCode);
        data.add(deviceid);
        data.add(LoginIp);
        data.add(mobile_number);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("mobile");

        // The blocking get() runs on this worker thread so the UI thread is not held up. View
        // changes from here go through runOnUiThread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    String result = getResponce.execute().get().toString();
                    progressDialog.dismiss();
                    Log.d("response", result);
                    JSONObject object = new JSONObject(result);
                    JSONObject remitdtl = object.getJSONObject("remitdtl");
                    // Status codes "0" and "RNF" only show the server's status text. Any other
                    // code is taken as success and must carry data.remitter. If it does not,
                    // getJSONObject throws and the generic catch prints the trace. For example, a
                    // reply with statuscode "TXN" goes on to setData.
                    if (remitdtl.optString("statuscode").compareTo("0") == 0 || (remitdtl.optString("statuscode")).compareTo("RNF") == 0) {
                        final String status = remitdtl.optString("status");
                        // Toasts must be shown on the UI thread
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, status, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {

                        JSONObject jsonObject = remitdtl.getJSONObject("data");
                        JSONObject remitter=jsonObject.getJSONObject("remitter");
                        setData(remitter);
                    }
                } catch (InterruptedException e) {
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
        };
        thread.start();
    }

    /**
     * Applies the remitter object to the screen on the UI thread, since it is called from the
     * worker thread in callApi.
     */
    private void setData(final JSONObject remitter) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences =  mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Saved under "remiterid" with commit(), which writes synchronously, before the
                // beneficiary request starts.
                editor.putString("remiterid",remitter.optString("id"));
                editor.commit();
                name.setText(remitter.optString("name"));
                mobile_nmbr.setText(remitter.optString("mobile"));
                // optInt gives 0 when the key is missing or not numeric, so the field then shows
                // "0". remaininglimit is shown as raw text instead.
                int consumedlimit=remitter.optInt("consumedlimit");
                total_consumedlimit.setText(""+consumedlimit);
                remainig_limit.setText(remitter.optString("remaininglimit"));
                // Called only after the remitter fields are filled, so the list is requested only
                // when a remitter was found.
                getBeneficiaryList();
            }
        });
    }

    /**
     * Sends the same "remitdtl" request as callApi but reads the reply differently. Here only
     * statuscode "TXN" counts as success, and then both data.remitter and the data.beneficiary
     * array are read.
     */
    private void getBeneficiaryList() {
        progressDialog.show();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        LoginIp = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        data.add(url);
        data.add("remitdtl");
        data.add(mCode);
        data.add(deviceid);
        data.add(LoginIp);
        data.add(mobile_number);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("mobile");
        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(mContext, key, data);
                try {
                    String result = getResponce.execute().get().toString();
                    Log.d("response", result);
                    progressDialog.dismiss();
                    JSONObject reply=new JSONObject(result);
                    JSONObject remitdtl=reply.getJSONObject("remitdtl");
                    if (remitdtl.optString("statuscode").compareTo("TXN") == 0) {
                        JSONObject jsonObject=remitdtl.getJSONObject("data");

                        JSONObject remitter=jsonObject.getJSONObject("remitter");
                        JSONArray jsonArray=jsonObject.getJSONArray("beneficiary");
                        // Cleared only on a "TXN" reply, so any other reply leaves the previous
                        // list in place and only shows the status text.
                        data_arr.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject beneficiary = jsonArray.getJSONObject(i);
                            BenDetailsBean benBankBean = new BenDetailsBean();
                            benBankBean.setId(beneficiary.optString("id"));
                            benBankBean.setName(beneficiary.optString("name"));
                            benBankBean.setMobile(beneficiary.optString("mobile"));
                            benBankBean.setAccnt_nmber(beneficiary.optString("account"));
                            benBankBean.setBankname(beneficiary.optString("bank"));
                            benBankBean.setIfsc_code(beneficiary.optString("ifsc"));
                            benBankBean.setVerification_status(beneficiary.optString("imps"));
                            // Each row also carries the remitter's id and mobile from the same
                            // reply, so the adapter has them for every beneficiary.
                            benBankBean.setRemitid(remitter.optString("id"));
                            benBankBean.setRemit_nmbr(remitter.optString("mobile"));
                            data_arr.add(benBankBean);
                        }

                       // Hands the filled list to the UI thread. An empty array still produces an
                       // adapter with no cards.
                       setBeneficiaryData(data_arr);
                    } else {
                        final String status = remitdtl.optString("status");
                        // Toasts must be shown on the UI thread
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, status, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (InterruptedException e) {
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
        };
        thread.start();
    }

    /**
     * Builds a new adapter on each call instead of updating an existing one, passing it this
     * fragment and mCode along with the list.
     */
    private void setBeneficiaryData(final List<BenDetailsBean> data_arr) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BeniDetailAdapter beniDetailAdapter = new BeniDetailAdapter(mContext, getActivity(), dmrProfileFrg, mCode, data_arr);
                recyclerView.setAdapter(beniDetailAdapter);
            }
        });
    }
}
