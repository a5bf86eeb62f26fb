package com.dortefen.ercar.utils;

/**
 * Compares dotted version numbers, segment by segment as numbers.
 */
public class VersionNumberUtils {

    /** True when v1 is a higher version than v2 (the update check's comparison). */
    public static boolean compareVersions(String v1, String v2) {
        // Goes through AppUpdateTool so both callers share one comparison rule.
        return AppUpdateTool.INSTANCE.compareVersions(v1, v2);
    }
}
