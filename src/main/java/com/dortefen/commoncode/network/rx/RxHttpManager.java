/*
 * Holds the single RxHttpEngine for the process. prepareNet stores it once, and getHttpEngine
 * hands it out, throwing if nothing has been stored yet.
 */
package com.dortefen.commoncode.network.rx;

import com.dortefen.commoncode.network.rx.engine.RxHttpEngine;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 网络管理器
 */
public class RxHttpManager {
    private final AtomicReference<RxHttpEngine> mHttpEngineHook = new AtomicReference<>();

    private RxHttpManager() {
    }

    private static final class RxHttpHolder {
        private static final RxHttpManager INSTANCE = new RxHttpManager();
    }

    public static RxHttpManager prepareNet(RxHttpEngine engine) {
        // compareAndSet from null lets exactly one call win, even when threads race. Any later
        // call throws, including one that passes the same engine.
        if (RxHttpHolder.INSTANCE.mHttpEngineHook.compareAndSet(null, engine)) {
            return RxHttpHolder.INSTANCE;
        } else {
            throw new IllegalStateException("RxHttpEngine has set.");
        }
    }

    public static RxHttpEngine getHttpEngine() {
        if (RxHttpHolder.INSTANCE.mHttpEngineHook.get() == null) {
            throw new RuntimeException("RxHttpEngine must be init before use.");
        }
        return RxHttpHolder.INSTANCE.mHttpEngineHook.get();
    }
}
