/*
 * Fetches the merchant's mPOS transaction records from the server and shows them in a list.
 * onCreate collects the Wi-Fi IP, the Android ID and the stored merchant code into fields, then
 * calls getHistory. getHistory sends these values, with the operation name, as parallel key/value
 * lists through GetResponce on a worker thread. The "mpostxn" array in the JSON reply becomes
 * MposBean objects in mposBeans, and the adapter is attached on the UI thread. A reply without
 * that text, or one that fails to parse, shows a "No records found" toast instead, while a
 * non-cancelable progress dialog covers the wait.
 */
package com.Welnonex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Meldeto.MposHistoryAdapter;
import com.SydeTia.MposBean;
import com.EldeRa.GetResponce;
import com.EldeRa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MposTransactionHistory extends AppCompatActivity {

    private ListView mpos_list;
    /**
     * Filled on the worker thread in getHistory and given to the adapter only after the loop ends,
     * so the list is never shown half built.
     */
    private List<MposBean>mposBeans;
    private WifiManager wm;
    /**
     * Request values captured once in onCreate; getHistory depends on them, which is why it is
     * called last there.
     */
    private String devip, deviceid, mcode;
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpos_transaction_history);
        getSupportActionBar().setTitle("Mpos Transaction History");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mposBeans = new ArrayList();
        mpos_list = findViewById(R.id.mpos_list);
        wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // formatIpAddress turns the integer Wi-Fi address into dotted form; with no Wi-Fi
        // connection the integer is 0 and the result is 0.0.0.0.
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        deviceid = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        sharedPreferences = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // Falls back to an empty string when the preference is absent, and the request is still
        // sent with that value.
        mcode = sharedPreferences.getString("mcode", "").toString();

        getHistory();
    }

    private void getHistory() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();
        // Non-cancelable, so the back key cannot dismiss it; it closes only through the cancel()
        // calls in the worker.
        pd.setCancelable(false);
        // key and values are parallel lists matched by index, so a new entry must go at the same
        // position in both; for example, index 1 pairs OperationName with mpostxn.
        ArrayList key = new ArrayList();
        ArrayList values = new ArrayList();
        String url = getString(R.string.domain_name);
        values.add(url);
        values.add("mpostxn");
        values.add(mcode);
        values.add(deviceid);
        values.add(devip);
        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        Log.d("params mpos list", url + "..." + "mpostxn" + "..." + mcode + "..." + deviceid + "..." + devip);

        // The network wait runs off the UI thread, and every view change inside it goes back
        // through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                GetResponce getResponse = new GetResponce(MposTransactionHistory.this, key, values);
                try {
                    // get() waits for the request's result, which is why this runs on a worker
                    // thread and not the UI thread.
                    String response = getResponse.execute().get().toString();
                    Log.d("response", response);
                    // Parsed before the check below, so a reply that is not a JSON object goes
                    // straight to the JSONException branch.
                    JSONObject jsonObject = new JSONObject(response);

                    // A plain text match on the raw reply: if the word appears but the top-level
                    // key is missing or is not an array, getJSONArray throws and the JSONException
                    // branch shows the toast.
                    if (response.contains("mpostxn")) {
                        pd.cancel();
                        JSONArray array = jsonObject.getJSONArray("mpostxn");
                        for (int i = 0; i < array.length(); i++) {
                            // A record missing any of the keys read below throws JSONException,
                            // which ends the loop before the adapter is set.
                            JSONObject innerObj = array.getJSONObject(i);
                            MposBean mb = new MposBean();
                            mb.setCardHolderName(innerObj.getString("CardHolderName"));
                            mb.setDte(innerObj.getString("Dte"));
                            // getInt converts a numeric value to int by dropping the fraction, so
                            // an amount sent as 11.5 is stored as 11.
                            mb.setAmount(innerObj.getInt("Amount"));
                            mb.setCardBrand(innerObj.getString("CardBrand"));
                            mb.setCardType(innerObj.getString("CardType"));
                            mb.setPaymentId(innerObj.getString("PaymentId"));
                            mb.setTransactionId(innerObj.getString("TransactionId"));
                            mb.setRrn(innerObj.getString("Rrn"));
                            mb.setTxnType(innerObj.getString("TxnType"));
                            mposBeans.add(mb);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Created after every record has been added, so the adapter starts
                                // with the complete list.
                                MposHistoryAdapter adapter = new MposHistoryAdapter(MposTransactionHistory.this, mposBeans);
                                mpos_list.setAdapter(adapter);

                            }
                        });
                    } else {
                        pd.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MposTransactionHistory.this, "No records found", Toast.LENGTH_SHORT).show();

                            }
                        });

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    // Reached for a non-JSON reply or an incomplete record, and reported the same
                    // way as a reply without mpostxn.
                    e.printStackTrace();
                    pd.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MposTransactionHistory.this, "No records found", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    // Catches any other failure, such as a null result reaching toString(), and
                    // closes the dialog without a message.
                    e.printStackTrace();
                    pd.cancel();
                }
            }
        }.start();
    }
}
