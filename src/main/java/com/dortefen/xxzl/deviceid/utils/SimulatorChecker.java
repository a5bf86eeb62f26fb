/*
 * Decides whether the app runs on an emulator. It checks build property strings first, then
 * emulator-only device files, then the network operator name, and returns true at the first match.
 * One instance is created lazily under the class lock and holds the application context.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Tells an emulator from a device by its build properties, emulator-only files and the
 * emulator's "Android" network operator.
 */
public class SimulatorChecker {

    /**
     * Created by the first getInstance() call; contexts passed in later calls are ignored.
     */
    private static SimulatorChecker instance;

    private final Context context;

    private SimulatorChecker(Context context) {
        // Keeps the application context, so an activity passed in is not held by the static
        // instance.
        this.context = context.getApplicationContext();
    }

    public static synchronized SimulatorChecker getInstance(Context context) {
        if (instance == null) {
            instance = new SimulatorChecker(context);
        }
        return instance;
    }

    public boolean isSimulator() {
        // String.valueOf turns a null field into "null", so the startsWith and contains calls
        // below never throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox86")) {
            return true;
        }
        if (new File("/dev/qemu_pipe").exists() || new File("/dev/socket/qemud").exists()
                || new File("/system/lib/libc_malloc_debug_qemu.so").exists()) {
            return true;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device without a telephony service gets a null manager, and this returns false.
        return tm != null && "Android".equalsIgnoreCase(tm.getNetworkOperatorName());
    }
}
