package com.dortefen.ercar.utils;

/**
 * Compares dotted version numbers segment by segment, as numbers ("1.10" is above "1.9"); missing segments count
 * as 0.
 */
public class VersionNumberUtils {

    /** True when v1 is a higher version than v2; false when it is not or either is empty or not numeric. */
    public static boolean compareVersions(String v1, String v2) {
        if (v1 == null || v2 == null || v1.isEmpty() || v2.isEmpty()) {
            return false;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        try {
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
                int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
                if (x != y) {
                    return x > y;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }
}
