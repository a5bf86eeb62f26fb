/*
 * Gathers device facts into a string map for reporting. collect() builds a static cache of values
 * that do not change, on its first call or on the first call after init(). It then copies that
 * cache and adds the values that change between calls, so each caller gets a new map it may
 * modify. Every value passes through put(), which turns it into a string and drops nulls and read
 * failures. As a result, a missing key means the value could not be read. Both public methods lock
 * the class, so init() cannot clear the cache while it is being built.
 */
package com.dortefen.xxzl.deviceid.info;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.dortefen.xxzl.deviceid.utils.DeviceInfoUtils2;
import com.dortefen.xxzl.deviceid.utils.LogUtil;
import com.dortefen.xxzl.deviceid.utils.PackageUtils;
import com.dortefen.xxzl.deviceid.utils.ProcInfoUtils;
import com.dortefen.xxzl.deviceid.utils.SystemInfoUtils;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Builds the report parameters. Fixed device facts are read once and kept until init() (server
 * code 2) asks for a fresh read; changing ones are read on every collect.
 */
public class DeviceInfoCollector {

    /**
     * A null value means the cache is not built yet; only collect() builds it and only init()
     * clears it.
     */
    private static HashMap<String, String> fixedInfo;

    public static synchronized void init() {
        fixedInfo = null;
    }

    public static synchronized HashMap<String, String> collect(final Context context) {
        if (fixedInfo == null) {
            HashMap<String, String> p = new HashMap<String, String>();
            put(p, "brand", () -> Build.BRAND);
            put(p, "model", () -> Build.MODEL);
            put(p, "manufacturer", () -> Build.MANUFACTURER);
            put(p, "osversion", () -> Build.VERSION.RELEASE);
            // The int is boxed and put() stores it as text, e.g. 28 becomes "28".
            put(p, "sdkint", () -> Build.VERSION.SDK_INT);
            put(p, "androidid", () -> DeviceInfoUtils2.getAndroidId(context));
            put(p, "uu", () -> DeviceInfoUtils2.getOrCreateDeviceId(context));
            put(p, "imei", () -> DeviceInfoUtils2.getImei(context));
            put(p, "imsi", () -> DeviceInfoUtils2.getImsi(context));
            // Read once and shared by the three cpu keys; if it returns null, each lambda's
            // dereference throws inside put() and those keys are left out.
            final DeviceInfoUtils2.CpuInfo cpu = DeviceInfoUtils2.getCpuInfo();
            put(p, "cpuhardware", () -> cpu.hardware);
            put(p, "cpumaxfreq", () -> cpu.maxFreq);
            put(p, "cpuminfreq", () -> cpu.minFreq);
            put(p, "totalmemory", () -> DeviceInfoUtils2.getTotalMemory(context));
            put(p, "totalstorage", () -> DeviceInfoUtils2.getTotalStorage(Environment.getDataDirectory().getPath()));
            put(p, "screenwidth", () -> DeviceInfoUtils2.getScreenWidth(context));
            put(p, "screenheight", () -> DeviceInfoUtils2.getScreenHeight(context));
            put(p, "bluetoothmac", () -> DeviceInfoUtils2.getBluetoothMacAddress());
            put(p, "wifimac", () -> DeviceInfoUtils2.getWifiMacAddress(context));
            // The boolean is stored as "1" or "0", not as "true" or "false".
            put(p, "root", () -> DeviceInfoUtils2.isRooted() ? "1" : "0");
            put(p, "sensors", () -> DeviceInfoUtils2.getSensorTypes());
            put(p, "font", () -> SystemInfoUtils.getDefaultFontName());
            put(p, "ringtone", () -> SystemInfoUtils.getRingtonePath(context));
            put(p, "alarm", () -> SystemInfoUtils.getAlarmSoundPath(context));
            put(p, "notification", () -> SystemInfoUtils.getNotificationSoundPath(context));
            put(p, "inputmethods", () -> SystemInfoUtils.getInputMethodPackages(context));
            put(p, "pkg", () -> PackageUtils.getPackageName2());
            put(p, "appname", () -> PackageUtils.getAppName());
            put(p, "appversion", () -> PackageUtils.getAppVersionName());
            put(p, "packages", () -> PackageUtils.getInstalledPackageNames());
            try {
                // Writes straight into p rather than through put(); entries it added before a
                // throw stay in the map.
                ProcInfoUtils.collectProcInfo(p);
            } catch (Throwable e) {
                LogUtil.e(e);
            }
            // Set only after every fixed read has run, so other threads never see a half-built
            // cache.
            fixedInfo = p;
        }
        // A copy, so per-call values never enter the cache and callers cannot change it.
        HashMap<String, String> p = new HashMap<String, String>(fixedInfo);
        // These values are read again on every call because they can change between reports.
        put(p, "boottime", () -> DeviceInfoUtils2.getBootTimestamp());
        put(p, "availablestorage", () -> DeviceInfoUtils2.getAvailableStorage(Environment.getDataDirectory().getPath()));
        put(p, "ip", () -> DeviceInfoUtils2.getIpAddress2(context));
        put(p, "ssid", () -> DeviceInfoUtils2.getWifiSsid());
        put(p, "operator", () -> DeviceInfoUtils2.getSimOperatorName2(context));
        put(p, "cellids", () -> DeviceInfoUtils2.getNeighboringCellIds(context));
        return p;
    }

    /**
     * A value that cannot be read (no permission, API gone on this system) is logged and left out.
     */
    private static void put(HashMap<String, String> p, String key, Callable<Object> value) {
        // The Callable lets each read fail on its own; catching Throwable also covers errors such
        // as a missing method, not only exceptions.
        try {
            Object v = value.call();
            if (v != null) {
                // A null result adds no key at all, rather than the text "null".
                p.put(key, String.valueOf(v));
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }
}
