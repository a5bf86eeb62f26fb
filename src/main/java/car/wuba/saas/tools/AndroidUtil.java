package car.wuba.saas.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device and app facts sent in cookies and device reports. Every method returns a non-null String
 * ("" when the value cannot be read).
 */
public class AndroidUtil {

    /** The manifest meta-data that names the distribution channel. */
    private static final String META_CHANNEL = "CHANNEL";

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            // Any exception, a null context included, gives "".
            return nvl(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMEI the telephony service reports; "" without READ_PHONE_STATE, on Android 10+ or with no phone. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException when the permission is missing. The catch turns
            // that into "".
            return tm == null ? "" : nvl(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    /** The device token: the IMEI where there is one, else the ANDROID_ID. */
    public static String getDeviceId(Context context) {
        String imei = getIMEI(context);
        // The token changes kind when phone permission is granted or revoked.
        return imei.isEmpty() ? getAndroidId(context) : imei;
    }

    /**
     * Read from Build; the result is the same for every context.
     */
    public static String getBrand(Context context) {
        return nvl(Build.BRAND);
    }

    public static String getModel(Context context) {
        return nvl(Build.MODEL);
    }

    /** Maker and model, e.g. "Xiaomi MI 8". */
    public static String getDeviceModel() {
        // trim drops the space when one part is empty. For example, MANUFACTURER "" and MODEL "X1"
        // give "X1", and both empty give "".
        return (nvl(Build.MANUFACTURER) + " " + nvl(Build.MODEL)).trim();
    }

    public static String getSystemVersion(Context context) {
        return nvl(Build.VERSION.RELEASE);
    }

    public static String getVersionName(Context context) {
        try {
            // Flags 0 ask for the plain package info. A null versionName gives "".
            return nvl(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same value as getVersionName.
     */
    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    /** The channel named by the manifest's meta-data CHANNEL. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data. get is used, not getString,
            // because a numeric value is stored as a number; 123 comes back as an Integer and
            // toString gives "123".
            Object channel = info.metaData == null ? null : info.metaData.get(META_CHANNEL);
            return channel == null ? "" : channel.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The first IPv4 address of an interface that is up and not loopback. */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces are taken in the order the system lists them, so with Wi-Fi and mobile
            // both up, the first one listed wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped, so an interface with only IPv6 adds nothing.
                    if (address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            // no interfaces readable
        }
        return "";
    }

    /** The Wi-Fi MAC address read from the wlan0 interface, as "aa:bb:cc:dd:ee:ff". */
    public static String getMacFromHardware() {
        try {
            // The interface name is fixed, so a device without wlan0 gives "".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // A colon goes before every byte but the first.
                if (sb.length() > 0) sb.append(':');
                // Formatter prints a negative byte as unsigned hex, so {0x0A, (byte) 0xFF} gives
                // "0a:ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Turns null into "", which keeps every public method's non-null promise.
     */
    private static String nvl(String s) {
        return s == null ? "" : s;
    }
}
