/*
 * Adapts a per-process SharedPreferences adapter to the IPersistent interface. Instances are built
 * only through load, which turns an SPRequestConfig into an adapter, and each key operation is
 * delegated to that adapter.
 */
package com.dortefen.rx.storage.module.sp;

import com.dortefen.rx.storage.IPersistent;
import com.dortefen.rx.storage.KvCache;
import com.dortefen.rx.storage.util.KvUtil;

/**
 * 基于SharedPreference开始的数据持久层
 */
public class SPPersistent implements IPersistent {

    private SPMultiProcessAdapter mAdapter;

    public static SPPersistent load(SPRequestConfig config) {
        // A negative mode, including the config's unset default of -1, becomes 0.
        SPMultiProcessAdapter ad = new SPMultiProcessAdapter(KvCache.mApplicationCtx
                , config.name
                , config.mode < 0 ? 0 : config.mode, config.pid());
        SPPersistent at = new SPPersistent();
        at.setAdapter(ad);
        return at;
    }

    private void setAdapter(SPMultiProcessAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean contain(String key) {
        return mAdapter.contain(key);
    }

    @Override
    public boolean put(String key, String value) {
        return mAdapter.put(key, value);
    }

    @Override
    public String get(String key, String defValue) {
        return mAdapter.get(key, defValue);
    }

    @Override
    public boolean delete(String key) {
        return mAdapter.delete(key);
    }

    @Override
    public String getStorageNameByKey(String key) {
        // The storage name is a fixed prefix joined to the key KvUtil derives, independent of the
        // preferences file name.
        return "wuba" + KvUtil.createKey(key);
    }
}
