/*
 * Wraps a Context and, on onRestart, builds the "bal" form from the domain_name string (URL), the
 * stored mcode, ANDROID_ID and the Wi-Fi IP. It posts the form through GetResponce on a new
 * thread, so the caller returns at once and the preferences change later. Nothing is written
 * unless the first element of the "bal" array has ResponseCode "1".
 */
package com.EldeRa;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes the member's stored balances: onRestart asks the server for "bal" (as
 * HomeActivity.getBalance does) and, on ResponseCode "1", keeps "balance" as bal and "RBalance"
 * as aepsbal in LoginPrefs, where HomeActivity reads them.
 */
public class Balance {

    /**
     * Same preferences file that the AEPS screens read mcode from.
     */
    public static final String PREFS_NAME = "LoginPrefs";
    Context ctx;

    public Balance(Context ctx) {
        this.ctx = ctx;
    }

    public void onRestart() {
        // Final so the worker thread can write through it.
        final SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        String deviceid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Parallel lists: index 0 is the URL and the rest pair as key=value form fields.
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();
        data.add(ctx.getString(R.string.domain_name));
        data.add("bal");
        data.add(settings.getString("mcode", ""));
        data.add(deviceid);
        data.add(devip);
        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        new Thread() {
            public void run() {
                try {
                    // A non-JSON failure string, such as "Connection Error", throws JSONException
                    // here; it is only logged and the stored balances stay as they were.
                    String result = new GetResponce(ctx, key, data).execute().get().toString();
                    JSONObject jObj = new JSONObject(result).getJSONArray("bal").getJSONObject(0);
                    // "1" is compared ignoring case; any other code leaves both stored values
                    // untouched.
                    if (jObj.getString("ResponseCode").equalsIgnoreCase("1")) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("bal", jObj.getString("balance"));
                        editor.putString("aepsbal", jObj.getString("RBalance"));
                        // commit writes synchronously, which is acceptable on this worker thread.
                        editor.commit();
                    }
                } catch (JSONException e) {
                    Log.d("Balance", e.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
