package com.dortefen.commoncode.network.rx.engine.okhttp;

import okhttp3.Request;

/**
 * Receives the times (ms since the epoch) of each request that got a response.
 */
@Deprecated
public interface PerformanceMonitorListener {
    /**
     * endTime - beginTime is the whole request in ms, e.g. 1000 to 1250 is 250 ms.
     */
    void doMonitor(Request request, long beginTime, long connectTime, long endTime);
}
