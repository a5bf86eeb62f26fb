package com.dortefen.rx.storage;

/**
 * Where KvCache keeps its values: every value is stored as a string under a key.
 */
public interface IPersistent {

    /**
     * Tells a missing key from a stored value, which get cannot when the value equals defValue.
     */
    boolean contain(String key);

    boolean put(String key, String value);

    /** Returns defValue when nothing is stored under key. */
    String get(String key, String defValue);

    boolean delete(String key);

    /** Name of the file (or preference set) that holds key. */
    String getStorageNameByKey(String key);
}
