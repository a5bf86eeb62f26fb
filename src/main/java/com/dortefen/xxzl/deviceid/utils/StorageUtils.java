/*
 * Persists the device ID, smart ID, sid and a "uu" value in the private SharedPreferences file
 * "deviceids". The device ID (key "deviceids") and "uu" are also mirrored, through saveValue and
 * loadValue, to a hidden file in the external storage root named by a fixed prefix plus the key.
 * Smart ID and sid live only in preferences and default to "". getDeviceId caches in a static
 * field and reloads only while the cache is empty; setDeviceId updates the cache and both stores.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StorageUtils {

    private static String deviceIdCache;

    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceIdCache)) {
            deviceIdCache = loadValue(context, "deviceids");
        }
        // The cached value is returned trimmed, and a null gives "".
        return deviceIdCache != null ? deviceIdCache.trim() : "";
    }

    public static String readFile(File file) throws IOException {
        FileInputStream is = new FileInputStream(file);
        String result = readStream(is);
        is.close();
        return result;
    }

    /**
     * readLine strips line terminators and lines are joined with no separator, so "ab\ncd" reads
     * back as "abcd"; bytes are decoded with the platform default charset.
     */
    public static String readStream(InputStream is) throws IOException {
        BufferedReader reader;
        reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        reader.close();
        return builder.toString();
    }

    public static void setDeviceId(Context context, String id) {
        deviceIdCache = id;
        saveValue(context, "deviceids", id);
    }

    private static void saveValue(Context context, String key, String value) {
        context.getSharedPreferences("deviceids", Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
        // The file is deleted and rewritten with the value's default-charset bytes; write failures
        // are ignored, leaving the preference as the only copy.
        File root = Environment.getExternalStorageDirectory();
        File holder = new File(root, ".wuba" + key);
        if (holder.exists()) {
            holder.delete();
        }
        try {
            FileOutputStream stream = new FileOutputStream(holder);
            stream.write(value.getBytes());
            stream.close();
        } catch (Exception e) {
        }
    }

    public static String getSmartId(Context context) {
        return context.getSharedPreferences("deviceids", Context.MODE_PRIVATE).getString("smart", "");
    }

    public static void setSmartId(Context context, String id) {
        context.getSharedPreferences("deviceids", Context.MODE_PRIVATE).edit().putString("smart", id).apply();
    }

    public static String getSid(Context context) {
        return context.getSharedPreferences("deviceids", Context.MODE_PRIVATE).getString("sid", "");
    }

    public static void setSid(Context context, String id) {
        context.getSharedPreferences("deviceids", Context.MODE_PRIVATE).edit().putString("sid", id).apply();
    }

    public static String getUu(Context context)
    {
        return loadValue(context, "uu");
    }

    public static void setUu(Context context, String uu) {
        saveValue(context, "uu", uu);
    }

    /**
     * A non-empty preference wins and is written back to both places. Otherwise the file value is
     * used, which may be null; a null is not saved, so an unreadable file stays.
     */
    private static String loadValue(Context context, String key) {
        String id = context.getSharedPreferences("deviceids", Context.MODE_PRIVATE).getString(key, "");
        File root = Environment.getExternalStorageDirectory();
        String oldId = null;
        File holder = new File(root, ".wuba" + key);
        if (holder.exists()) {
            try {
                oldId = readFile(holder);
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(id)) {
            saveValue(context, key, id);
        } else {
            if (oldId != null) {
                saveValue(context, key, oldId);
            }
            id = oldId;
        }
        return id;
    }
}
