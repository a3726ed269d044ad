/*
 * Reports whether either the Wi-Fi or the mobile network is connected, checking each type
 * separately and treating a missing NetworkInfo for a type as not connected.
 */
package com.EldeRa;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        return wifiNetwork != null && wifiNetwork.isConnected()
                || mobileNetwork != null && mobileNetwork.isConnected();
    }
}
