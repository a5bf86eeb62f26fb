/*
 * Reports the active network as short labels for log and analysis parameters. Both public methods
 * go through getActiveNetwork, which treats a missing, disconnected or unreadable network alike,
 * so both answer "NONE" then. getNetType refines only mobile links by their subtype and hands
 * every other type to typeName, so for Wi-Fi both methods return the same label.
 */
package com.dortefen.commons.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Describes the active network for the log and analysis parameters.
 */
public class NetUtils {

    /** "WIFI", "MOBILE", "ETHERNET" or "OTHER" for the active connection; "NONE" when offline or unreadable. */
    public static String getConnectionType(Context context) {
        // This uses typeName directly, so a mobile link is only "MOBILE" here, with no generation.
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? "NONE" : typeName(info);
    }

    /**
     * "2G", "3G", "4G" or "5G" for a mobile connection ("UNKNOWN" for other mobile kinds), else as
     * getConnectionType.
     */
    public static String getNetType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null) {
            return "NONE";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return typeName(info);
        }
        // Subtypes map to generations by the TelephonyManager constants; for example LTE or IWLAN
        // answers "4G" and HSPAP answers "3G". Any subtype not listed, including an unknown one,
        // falls to "UNKNOWN".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Labels by connection type alone; a mobile link reaches the "MOBILE" case only through
     * getConnectionType, since getNetType handles mobile itself.
     */
    private static String typeName(NetworkInfo info) {
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            default:
                return "OTHER";
        }
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is not connected counts as none, so a link that is not yet
            // up is never labelled.
            return info != null && info.isConnected() ? info : null;
        } catch (Exception e) {
            // e.g. no ACCESS_NETWORK_STATE permission
            return null;
        }
    }
}
