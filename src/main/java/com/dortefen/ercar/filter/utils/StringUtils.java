package com.dortefen.ercar.filter.utils;

import java.util.Locale;

/**
 * String helpers for the filter lists and the request parameters.
 */
public class StringUtils {

    /** null becomes "". */
    public static String nvl(String str) {
        return str == null ? "" : str;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** The index letter of a pinyin text: its first character upper-cased if that is a Latin letter, else "#". */
    public static String getAlpha(String str) {
        return getAlpha(str, false);
    }

    /**
     * As getAlpha(String); with keepOther a text that starts with anything else (e.g. the hot-brand
     * group "热") keeps that first character instead of "#". Empty or null gives "#".
     */
    public static String getAlpha(String str, boolean keepOther) {
        // Text of only whitespace counts as empty.
        if (str == null || str.trim().length() == 0) {
            return "#";
        }
        // Leading spaces are skipped, so " bmw" gives "B".
        char c = str.trim().charAt(0);
        // Only ASCII letters qualify. Accented or full-width letters give "#", or themselves with
        // keepOther.
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            // Locale.US keeps upper-casing independent of the device language.
            return String.valueOf(c).toUpperCase(Locale.US);
        }
        return keepOther ? String.valueOf(c) : "#";
    }
}
