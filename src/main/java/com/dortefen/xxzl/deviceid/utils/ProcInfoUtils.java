/*
 * Builds a fingerprint from a fixed list of proc paths by hashing each file's contents with MD5.
 * collectProcInfo prefixes each relative path with "/". readFileHash skips paths that are missing,
 * not regular files, or unreadable. computeMd5 streams the file, and toHex formats the digest.
 * Each non-empty hash goes into the caller's map under the path with slashes turned into
 * underscores, so "proc/bootdevice/cid" becomes "proc_bootdevice_cid". Files that are absent or
 * fail to read add no key.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.HashMap;

public class ProcInfoUtils {

    private final static String[] procFilePaths = new String[] {
            "proc/fp_id",
            "proc/rid",
            "proc/serial_num",
            "proc/hwinfo",
            "proc/oppoCustom/Sensor",
            "proc/bootdevice/product_name",
            "proc/bootdevice/cid",
            "proc/cpufreq/cpufreq_oppidx"
    };

    private static String readFileHash(String path) {
        File procFile = new File(path);
        if (procFile.exists()) {
            if (procFile.isFile() && procFile.canRead()) {
                return computeMd5(path);
            }
        }
        return null;
    }

    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        int value;
        for (int i = 0, length = data.length; i < length; i++) {
            // Adding 256 forces three hex digits so the leading zero survives: byte 0x0A gives
            // 266, "10a", then "0a" after dropping the first digit.
            value = data[i] & 255;
            value += 256;
            String st = Integer.toString(value, 16);
            sb.append(st.substring(1));
        }
        return sb.toString().toLowerCase();
    }

    public static void collectProcInfo(HashMap<String, String> properties) {
        for (String procFile : procFilePaths) {
            String md5 = readFileHash("/" + procFile);
            if (!TextUtils.isEmpty(md5)) {
                properties.put(procFile.replace("/", "_"), md5);
            }
        }
    }

    private static String computeMd5(String path) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            byte[] buffer = new byte[1024];
            int readSize = 0;
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The loop ends when read returns -1; zero-length reads skip the update.
            while (readSize != -1) {
                readSize = inputStream.read(buffer);
                if (readSize > 0) {
                    messageDigest.update(buffer, 0, readSize);
                }
            }
            return toHex(messageDigest.digest());
        } catch (Exception e) {
            // Any failure, including an unavailable MD5 digest, gives null, which collectProcInfo
            // treats as no entry.
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e2) {
            }
        }
    }
}
