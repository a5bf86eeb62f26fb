package com.dortefen.commons.deviceinfo;

import java.util.UUID;

/**
 * Makes the ids that tie action-log records to a page visit (GTID, ClickID).
 */
public class UUIDUtils {

    /** A new random id on every call. */
    public static String getSourceID() {
        // Keeps the dashes, 36 characters, unlike DeviceInfoUtils.getUniqueId.
        return UUID.randomUUID().toString();
    }
}
