package com.dortefen.rx.storage.module.sp;

/**
 * A named SharedPreferences file, for SPRequestConfig.setName.
 */
public interface SPName {
    /**
     * Used as the SharedPreferences file name.
     */
    String getName();
}
