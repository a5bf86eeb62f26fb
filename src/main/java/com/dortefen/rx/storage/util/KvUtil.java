package com.dortefen.rx.storage.util;

/**
 * Spreads keys over a fixed number of buckets (the storage sub-directories and preference files).
 */
public class KvUtil {

    private static final int BUCKETS = 16;

    /** The bucket index of key, 0 to BUCKETS - 1; the same key always gives the same index. */
    public static int createKey(String key) {
        // Masking the sign bit keeps the index non-negative; e.g. hash 35 gives 35 % 16 = 3.
        return key == null ? 0 : (key.hashCode() & 0x7fffffff) % BUCKETS;
    }
}
