package com.dortefen.ercar.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network's state for the error messages: 1 without a connection, 2 on Wi-Fi, 3 on a mobile network.
 */
public class NetUtils {

    public static int getNetWorkStart(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as no connection.
        if (info == null || !info.isConnected()) {
            return 1;
        }
        // Every connected type other than Wi-Fi, Ethernet included, reports 3.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 3;
    }
}
