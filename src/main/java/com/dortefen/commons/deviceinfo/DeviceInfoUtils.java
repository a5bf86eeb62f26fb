package com.dortefen.commons.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device identifiers and facts sent with the action log and analysis requests. Every method
 * returns a non-null String ("" when the value cannot be read).
 */
public class DeviceInfoUtils {

    /**
     * Changing this name or key loses the stored id, and a new one is made for the install.
     */
    private static final String PREF_NAME = "device_info";
    private static final String KEY_UNIQUE_ID = "unique_id";

    private static String sRealImei;
    private static String sUniqueId;

    /** The IMEI the telephony service reports; "" without READ_PHONE_STATE, on Android 10+ or with no phone. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getRealImei(Context context) {
        // Only a real IMEI is cached; an empty result is read again on each call, e.g. after the
        // permission is granted.
        if (sRealImei == null) {
            String imei = null;
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm == null ? null : tm.getDeviceId();
            } catch (Exception e) {
                // SecurityException without the permission
            }
            // A "0" counts as no IMEI.
            if (imei == null || "0".equals(imei.trim())) {
                return "";
            }
            sRealImei = imei.trim();
        }
        return sRealImei;
    }

    /** The real IMEI where there is one, else this install's unique id. */
    public static String genImei(Context context) {
        String imei = getRealImei(context);
        // The result can change from the unique id to the IMEI if the IMEI becomes readable later.
        return TextUtils.isEmpty(imei) ? getUniqueId(context) : imei;
    }

    /** The ANDROID_ID of the device. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        try {
            return nvl(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /** A random id made on first use and kept in preferences, so it holds for the life of the install. */
    public static synchronized String getUniqueId(Context context) {
        // Synchronized so that two first calls cannot each make and store a different id.
        if (sUniqueId == null) {
            SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String id = sp.getString(KEY_UNIQUE_ID, null);
            if (TextUtils.isEmpty(id)) {
                // 32 hex characters, with the dashes removed.
                id = UUID.randomUUID().toString().replace("-", "");
                // apply writes in the background; meanwhile the cached field serves this process.
                sp.edit().putString(KEY_UNIQUE_ID, id).apply();
            }
            sUniqueId = id;
        }
        return sUniqueId;
    }

    /** The Wi-Fi MAC address as the system reports it (a fixed placeholder on Android 6+). */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null || wm.getConnectionInfo() == null ? "" : nvl(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    /** TelephonyManager's phone type as a number: "0" none, "1" GSM, "2" CDMA, "3" SIP. */
    public static String getPhoneType(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : String.valueOf(tm.getPhoneType());
        } catch (Exception e) {
            return "";
        }
    }

    /** The SIM's operator as MCC+MNC (e.g. "46000"); "" without a ready SIM. */
    public static String getSimOperatorType(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : nvl(tm.getSimOperator());
        } catch (Exception e) {
            return "";
        }
    }

    /** The screen size in pixels as "width*height". */
    public static String getDisplay(Context context) {
        // Pixels in the current orientation, so width and height swap on rotation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }
}
