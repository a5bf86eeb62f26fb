/*
 * Times a request: the start time is taken when the handler reads the request while building the
 * call, and both later timestamps are taken when the response is stored. The static listener then
 * receives the request and the three times. A failed call sets an exception instead and is not
 * reported.
 */
package com.dortefen.commoncode.network.rx.engine.okhttp;

import okhttp3.Request;
import okhttp3.Response;

@Deprecated
public class PerformanceMonitorEntity extends BaseOkHttpEntity{
    private static PerformanceMonitorListener sListener;

    private long mBeginTime;
    private long mConnectTime;
    private long mEndTime;
    private Request mRequest;

    @Override
    Request getRequest() {
        mRequest = super.getRequest();
        mBeginTime = System.currentTimeMillis();
        return mRequest;
    }

    @Override
    void setResponse(Response response) {
        super.setResponse(response);
        mConnectTime = System.currentTimeMillis();
        mEndTime = System.currentTimeMillis();
        onRequestFinish();
    }

    public static void setMonitorListener(PerformanceMonitorListener listener) {
        PerformanceMonitorEntity.sListener = listener;
    }

    private void onRequestFinish() {
        if (sListener != null) {
            sListener.doMonitor(mRequest, mBeginTime, mConnectTime, mEndTime);
        }
    }
}
