/*
 * Supplies the fallback collaborators that RxHttpEngineBuilder uses when the caller sets none: an
 * OkHttp client, an empty header provider and an OOM reporter.
 */
package com.dortefen.commoncode.network.rx;

import android.util.Log;

import com.dortefen.commoncode.network.monitor.OOMReporter;
import com.dortefen.commoncode.network.monitor.ReportLog;
import com.dortefen.commoncode.network.toolbox.ICommonHeader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RxHttpDefaultCreator {

    public static OkHttpClient creatDefaultOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Sixty-second connect, write and read timeouts. OkHttp itself does not retry failed
        // connections.
        builder.connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);

        return builder.build();
    }

    public static ICommonHeader creatDefaultCommonHeader() {
        return new ICommonHeader() {
            @Override
            public Map<String, String> get(String absoluteUrl) {
                // A fresh empty map on each call, whatever the URL.
                return new HashMap<>();
            }
        };
    }

    public static OOMReporter.IReport creatDefaultOOMReporter() {
        return new OOMReporter.IReport() {
            @Override
            public void onSizeLimitHit(ReportLog log) {
                Log.i("http", "limit-" + log.url + log.json());
            }

            @Override
            public long customResponseSize() {
                // Long.MAX_VALUE makes OOMReporter's limit effectively unbounded, so
                // ResponseSizeChecker ends up comparing only against free heap.
                return Long.MAX_VALUE;
            }
        };
    }

}
