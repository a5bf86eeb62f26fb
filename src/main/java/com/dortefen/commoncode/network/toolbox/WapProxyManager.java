package com.dortefen.commoncode.network.toolbox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * Network state: whether there is a connection, and whether it goes through a WAP proxy.
 */
public class WapProxyManager {

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** True on mobile data with a proxy host set, as on a WAP access point. */
    public static boolean isUseProxy(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only mobile connections count; Wi-Fi with a proxy set returns false.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        // Reads the JVM proxy property, not the access point settings.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context reads as no network rather than throwing.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
