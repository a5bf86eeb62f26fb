/*
 * Collects hardware, network, telephony and identity details of the running device through static
 * helpers that each return a string or number and catch most failures, returning a fallback value
 * instead of throwing. Several helpers share private parsers: parseHardwareLine reads /proc files,
 * parseKeyValueFile splits "key: value" lines, readFileWithCat runs an external cat, and intToIp
 * renders packed IPv4 ints. Some methods take a Context, while getSensorTypes, getWifiSsid and
 * getNeighboringCellIds rely on PackageUtils supplying one. The only mutable shared state is
 * rootState, which isRooted rewrites on every call.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

/**
 * Static-only helper; no instance state is used, so every method can be called from any thread
 * without setup except where PackageUtils or StorageUtils must already be usable.
 */
public class DeviceInfoUtils2 {
    
    /**
     * 获取开机时间
     * @return
     */
    public static long getBootTimestamp() {
        // Result is in nanoseconds: wall-clock milliseconds times 1,000,000 minus nanoseconds
        // since boot. Current epoch millis of about 1.7e12 give about 1.7e18, which still fits in
        // a long (max about 9.2e18).
        return System.currentTimeMillis() * 1000000 - getElapsedRealtimeNanos();
    }

    /**
     * Returns nanoseconds elapsed since boot, falling back in steps when the platform call is
     * unavailable.
     */
    private static long getElapsedRealtimeNanos() {
        // elapsedRealtimeNanos exists only from API 17, so older releases take the file-based
        // route below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return SystemClock.elapsedRealtimeNanos();
        }
        // 老版本Android系统，采用Linux读取方式
        String uptime = parseHardwareLine("/proc/uptime");
        // When the helper returns text, the first space-separated token is read as seconds; for
        // example "12.5" becomes 12,500,000,000 ns. A null or empty result, or an unparsable
        // token, drops through to System.nanoTime().
        if (!TextUtils.isEmpty(uptime)) {
            String[] parts = uptime.split(" ");
            if (parts.length > 0) {
                try {
                    double time = Double.parseDouble(parts[0]);
                    return (long) (time * 1000000000);
                } catch (Exception e) {
                    // Ignore
                }
            }
        }
        // 采用System.nanoTime()获取代替
        return System.nanoTime();
    }


    /**
     * Plain holder filled by getCpuInfo; any field may be null (hardware) or "N/A" or empty
     * (frequencies) when the source cannot be read.
     */
    public static class CpuInfo {
        public String hardware;
        public String maxFreq;
        public String minFreq;
    }

    /**
     * 获取总内存
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory(Context context) {
        // Stays 0 on releases below API 16, where MemoryInfo.totalMem does not exist.
        long memory = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            memory = memoryInfo.totalMem;
        }
        return memory;
    }

    /**
     * 获取CPU信息
     */
    public static CpuInfo getCpuInfo() {
        // The map is empty rather than null if the file cannot be read, so a missing "Hardware"
        // key just leaves the field null.
        HashMap<String, String> cpuInfos = parseKeyValueFile("/proc/cpuinfo");

        CpuInfo cpuInfo = new CpuInfo();
        cpuInfo.hardware = cpuInfos.get("Hardware");
        // Frequency strings are returned exactly as the kernel prints them, trimmed, without unit
        // conversion.
        cpuInfo.maxFreq = readFileWithCat("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        cpuInfo.minFreq = readFileWithCat("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");

        return cpuInfo;
    }

    /**
     * 解析key-value内容的文件
     *
     * @param filePath
     * @return
     */
    private static HashMap<String, String> parseKeyValueFile(String filePath) {
        // Returns an empty map if the file is missing or reading fails; the exception is only
        // printed.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            Scanner scanner = new Scanner(new File(filePath));
            while (scanner.hasNextLine()) {
                String key = scanner.nextLine();
                // Only lines containing ": " are kept, and only the text between the first and
                // second ": " becomes the value. A repeated key, such as a per-processor field,
                // keeps the last occurrence.
                String[] split = key.split(": ");
                if (split.length > 1) {
                    hashMap.put(split[0].trim(), split[1].trim());
                }
            }
            scanner.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * int ip位置调整
     *
     * @param i 输入ip
     * @return 调整后ip
     */
    private static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }


    /**
     * Reads the adapter's private mService field and invokes IBluetooth.getAddress on it by
     * reflection; returns null for a null adapter.
     */
    static String getBluetoothAddressReflect(BluetoothAdapter bluetoothAdapter) {
        if (bluetoothAdapter == null) {
            return null;
        }
        String address = null;
        Class<?> clazz = bluetoothAdapter.getClass();
        try {
            Class<?> cb = Class.forName("android.bluetooth.IBluetooth");

            Field field = clazz.getDeclaredField("mService");
            field.setAccessible(true);

            Method method = cb.getMethod("getAddress");
            method.setAccessible(true);

            Object binder = field.get(bluetoothAdapter);

            address = (String) method.invoke(binder);

        } catch (Exception e) {
            // Any reflection failure (missing class, field or method, access denied, or a null
            // service object) falls back to the public getAddress call.
            address = bluetoothAdapter.getAddress();
        }
        return address;
    }

    /**
     * Runs /system/bin/cat on the path and returns its standard output trimmed, or "N/A" if the
     * process cannot be started or read. Error output is not read, so a missing file usually
     * yields an empty string rather than "N/A".
     */
    public static String readFileWithCat(String path) {
        String res = "N/A";
        String[] cmd = {"/system/bin/cat", path};
        try {
            ProcessBuilder process = new ProcessBuilder(cmd);
            InputStream catInStream = process.start().getInputStream();
            // Output is gathered in 24-byte chunks and each chunk is decoded with the default
            // charset before being appended.
            byte[] buff = new byte[24];
            res = "";
            int len;
            while ((len = catInStream.read(buff)) != -1) {
                res += new String(buff, 0, len);
            }
            catInStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            res = "N/A";
        }
        return res.trim();
    }


    /**
     * cpu 硬件信息
     *
     * @return /proc/cpuinfo 中的 Hardware 信息
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String getCpuSerial() {
        // The placeholder of sixteen zeros is returned only when the file does not exist; if it
        // exists but has no Hardware line the result is null.
        if (new File("/proc/cpuinfo").exists()) {
            return readCpuHardware("/proc/cpuinfo");//缓存读取
        }
        return "0000000000000000";
    }

    /**
     * Thin pass-through, so callers get parseHardwareLine's null and untrimmed-value behavior.
     */
    public static String readCpuHardware(String path) {
        return parseHardwareLine(path);
    }

    //缓存读取，返回以 Hardware 开头的行的值
    public static String parseHardwareLine(String path) {
        // Returns the value of the first line starting with "Hardware", or null when no such line
        // exists or reading throws.
        InputStream localFileReader = null;
        String line = null;
        try {
            localFileReader = new FileInputStream(path);
            BufferedInputStream buffer = new BufferedInputStream(localFileReader);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(buffer, "UTF-8"));
            while ((line = bufferedReader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    String[] arrayOfString = line.split(":");
                    // The value is taken only when the line has exactly one colon, and it keeps
                    // any leading space after the colon; with more colons the whole line is
                    // returned unchanged.
                    if (arrayOfString.length == 2) {
                        line = arrayOfString[1];
                    }
                    return line;
                }
            }
            bufferedReader.close();
            buffer.close();
        } catch (Exception e) {
            line = null;
        } finally {
            // This finally block closes the underlying file stream on every path, including the
            // early return from inside the loop.
            try {
                if (localFileReader != null) {
                    localFileReader.close();
                }
            } catch (Exception e) {

            }
        }
        return line;
    }

    /**
     * Bluetooth Mac地址
     */
    public static String getBluetoothMacAddress() {
        // Returns an empty string when the device has no Bluetooth adapter.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String bluetoothMacAddress = "";
        if (mBluetoothAdapter != null) {
            // From API 23 the address goes through the reflection helper instead of the direct
            // call, and the helper may return null.
            if (Build.VERSION.SDK_INT < 23) {       //Android 6.0以前可以直接拿到蓝牙地址
                bluetoothMacAddress = mBluetoothAdapter.getAddress();
            } else {
                bluetoothMacAddress = getBluetoothAddressReflect(mBluetoothAdapter);
            }
            return bluetoothMacAddress;

        }
        return "";
    }


    /**
     * 判断是否root
     */
    static int rootState = -1;

    /**
     * Re-checks both fixed su paths on every call and records the result in rootState as 1 or 0.
     * If the file check throws, rootState keeps its previous value, which is -1 before any
     * successful check and then reads as not rooted.
     */
    public static boolean isRooted() {
        try {
            if ((new File("/system/bin/su")).exists() || (new File("/system/xbin/su")).exists()) {
                rootState = 1;
            } else {
                rootState = 0;
            }
        } catch (Exception e) {

        }

        return rootState == 1;
    }

    /**
     * Builds a comma-separated list of numeric sensor type codes, e.g. types 1 and 4 give "1,4".
     * The result is empty when there is no sensor manager or no sensors.
     */
    public static String getSensorTypes() {
        SensorManager sensorManager = (SensorManager) PackageUtils.getContext().getSystemService(Context.SENSOR_SERVICE);
        StringBuilder builder = new StringBuilder();
        if (sensorManager != null) {
            List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
            for (Sensor sensor : sensorList) {
                builder.append(sensor.getType()).append(",");
            }
            // Removes the trailing comma left by the loop; the length check keeps this safe when
            // the list is empty.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    /**
     * android获取wifi的mac地址
     *
     * @param context
     * @return
     */
    public static String getWifiMacAddress(Context context) {
        // Scans every network interface and formats each hardware address, but only an interface
        // named exactly "wlan0" sets the result. The method returns null when none exists or
        // enumeration fails.
        String macAddress = null;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            NetworkInterface networkInterface = null;
            while (networkInterfaces.hasMoreElements()) {
                networkInterface = networkInterfaces.nextElement();
                byte[] macBytes = new byte[0];
                try {
                    macBytes = networkInterface.getHardwareAddress();
                } catch (SocketException e) {
                    e.printStackTrace();
                }
                if (macBytes != null && macBytes.length != 0) {
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte is printed as two uppercase hex digits followed by a colon, so
                        // bytes 0x0A, 0xFF become "0A:FF:" before the last colon is removed.
                        res1.append(String.format("%02X:", b));
                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    String curMacAddress = res1.toString();
                    String interName = networkInterface.getName();
                    if (interName.equals("wlan0")) {
                        macAddress = curMacAddress;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * 获取WIFI 的名称
     *
     * @return 名称
     */
    public static String getWifiSsid() {
        String ssid = "";
        // Uses the application context from PackageUtils, so that helper must be initialized
        // before this is called.
        WifiManager wifiManager = (WifiManager) PackageUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
        }
        return ssid;
    }

    public static String getAndroidId(Context context) {
        // Returns whatever the secure settings provider holds for ANDROID_ID, without a default.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取或生成一个DeviceId,并保持到本地
     *
     * @param context
     * @return
     */
    public static String getOrCreateDeviceId(Context context) {
        // 生成一个客户ID
        String deviceId = StorageUtils.getUu(context);
        // Only an empty or missing stored value triggers generation: a random UUID is created and
        // written back, so a later call that finds it in storage returns the same string.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            StorageUtils.setUu(context, deviceId);
        }
        return deviceId;
    }

    @TargetApi(11)
    @SuppressWarnings("deprecation")
    public static long getTotalStorage(String dir) {
        // Total bytes equal the block size times the block count, e.g. 4096 × 1,000,000 =
        // 4,096,000,000. The long getters from API 18 avoid int limits, and older int results are
        // widened before multiplying.
        StatFs statFs = new StatFs(dir);

        long blockSizeLong = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getBlockSizeLong() : statFs.getBlockSize();
        long blockCountLong = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getBlockCountLong() : statFs.getBlockCount();
        return blockSizeLong * blockCountLong;
    }

    /**
     * 获取可用存储的大小
     *
     * @param dir 目录地址
     * @return 大小
     */
    @TargetApi(11)
    @SuppressWarnings("deprecation")
    public static long getAvailableStorage(String dir) {
        // Same computation as getTotalStorage but with blocks available to the app, so the result
        // is at most the total size.
        StatFs statFs = new StatFs(dir);
        long blockSizeLong = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getBlockSizeLong() : statFs.getBlockSize();
        long availableBlocksLongs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getAvailableBlocksLong() : statFs.getAvailableBlocks();
        return blockSizeLong * availableBlocksLongs;
    }



    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE, or when the platform returns null, the result is an empty
        // string, never null.
        if (PermissionUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            String deviceId = tm.getDeviceId();
            return deviceId == null ? "" : deviceId;
        }

        return "";
    }


    public static String getImsi(Context context) {
        // A null context, missing permission, null subscriber id, or any thrown exception all
        // yield an empty string.
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (PermissionUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                String subscriberId = tm.getSubscriberId();
                return subscriberId == null ? "" : subscriberId;
            }
        } catch (Exception e) {

        }

        return "";
    }


    /**
     * 获取屏幕宽度 横向分辨率
     * 单位px
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Pixel width from the context's resources, which follows the current orientation rather
        // than a fixed panel size.
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度 纵向分辨率
     * 单位px
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        // Pixel height from the same display metrics, so it also swaps with orientation.
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
    }

        /**
         * Chooses the lookup by active network type. Mobile takes the first non-loopback IPv4 of
         * any interface, Wi-Fi converts WifiInfo's packed int, and Ethernet delegates to
         * getLocalIpv4Address.
         */
        public static String getIpAddress2(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {// 网络已经连接
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {// 是否为移动数据发出的ip
                    try {
                        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                        while (networkInterfaces.hasMoreElements()) {
                            NetworkInterface networkInterface = networkInterfaces.nextElement();
                            Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                            while (inetAddresses.hasMoreElements()) {
                                InetAddress addresses = inetAddresses.nextElement();
                                if (!addresses.isLoopbackAddress() && addresses instanceof Inet4Address) {
                                    return addresses.getHostAddress();
                                }

                            }

                        }

                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {// wifi
                    // 获取wifimanager
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    int ipAddress = connectionInfo.getIpAddress();
                    return intToIp(ipAddress);
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {// 以太网
                    return getLocalIpv4Address();
                }
            }
            return null;
        }

        private static String getLocalIpv4Address() {
            try {
                Enumeration<NetworkInterface> ns = NetworkInterface.getNetworkInterfaces();
                while (ns.hasMoreElements()) {
                    NetworkInterface intf = ns.nextElement();
                    Enumeration<InetAddress> addressEnumeration = intf.getInetAddresses();
                    while (addressEnumeration.hasMoreElements()) {
                        InetAddress a = addressEnumeration.nextElement();
                        if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                            return a.getHostAddress();
                        }

                    }
                }
            } catch (SocketException ex) {
            }
            return "0.0.0.0";
        }

    /**
     * 提供商信息
     *
     * @return str
     */
    public static String getSimOperatorName2(Context context) {
        // Null and empty operator names both become an empty string.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperatorName = telephonyManager.getSimOperatorName();
        if (!TextUtils.isEmpty(simOperatorName)) {
            return simOperatorName;
        }
        return "";
    }

    public static CdmaCellLocation getCdmaCellLocation(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Both fine and coarse location permissions must be granted. The result is null
            // without them, without a TelephonyManager, or when the current location is not a CDMA
            // one.
            if (PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    && PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                CellLocation cellLocation = telephonyManager.getCellLocation();
                if (cellLocation != null && cellLocation instanceof CdmaCellLocation) {
                    return (CdmaCellLocation) cellLocation;
                }
            }
        }
        return null;
    }


    /**
     * 获取邻区基站信息
     *
     * @return 邻区基站ID, 每个ID后跟一个 , 
     */
    public static String getNeighboringCellIds(Context context) {
        // This check uses PackageUtils rather than the Context passed in, so that helper must be
        // initialized.
        if (!PackageUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        StringBuilder neighboringCellStringBuilder = new StringBuilder();
        if (telephonyManager != null) {
            List<NeighboringCellInfo> neighboringCellInfoList = telephonyManager.getNeighboringCellInfo();
            for (NeighboringCellInfo neighboringCellInfo : neighboringCellInfoList) {
                int neighboringCellId = neighboringCellInfo.getCid();
                // Every cell id is followed by a comma, so ids 101 and 202 give "101,202," with a
                // trailing comma.
                neighboringCellStringBuilder.append(neighboringCellId).append(",");
            }
        }
        // The result is empty when the permission is missing, there is no TelephonyManager, or no
        // neighbors are reported.
        return neighboringCellStringBuilder.toString();
    }

}
