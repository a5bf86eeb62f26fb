package com.dortefen.commoncode.network;

import java.util.Map;

/**
 * A cache of response bodies and headers, keyed by the request's cache key.
 */
public interface Cache {

    /** The entry for the key, or null on a miss. */
    Entry get(String key);

    void put(String key, Entry entry);

    /** Prepares the cache; may do I/O, so it runs on a worker thread. */
    void initialize();

    /** A cached body with the metadata used to revalidate it. */
    class Entry {
        public RespInputStream data;

        /** ETag for cache coherency. */
        public String etag;

        /** Last-Modified time of the resource, in ms; 0 or less when unknown. */
        public long lastModified;

        /** Hard expiry, in ms since the epoch. */
        public long ttl;

        /** Soft expiry: past it the entry is served but refreshed from the network. */
        public long softTtl;

        public Map<String, String> responseHeaders;

        public boolean isExpired() {
            // Compared with the wall clock, so a clock change moves expiry.
            return this.ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            // e.g. softTtl = now - 1 and ttl = now + 60000: the entry is served, then refreshed.
            return this.softTtl < System.currentTimeMillis();
        }
    }
}
