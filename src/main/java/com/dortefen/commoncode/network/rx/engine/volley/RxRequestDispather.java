package com.dortefen.commoncode.network.rx.engine.volley;

import android.annotation.TargetApi;
import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;

import com.dortefen.commoncode.network.Cache;
import com.dortefen.commoncode.network.Network;
import com.dortefen.commoncode.network.NetworkHook;
import com.dortefen.commoncode.network.NetworkResponse;
import com.dortefen.commoncode.network.NoConnectionError;
import com.dortefen.commoncode.network.Request;
import com.dortefen.commoncode.network.Response;
import com.dortefen.commoncode.network.VolleyError;
import com.dortefen.commoncode.network.VolleyLog;
import com.dortefen.commoncode.network.toolbox.TimePointsUtils;
import com.dortefen.commoncode.network.toolbox.XmlRequest;

/**
 * Runs requests synchronously on the caller's thread and returns the parsed result directly
 * instead of delivering it through a queue.
 */
public class RxRequestDispather {
    private Cache mCache;
    private Network mNetWork;

    public RxRequestDispather(Cache cache,Network net){
        mCache=cache;
        mNetWork=net;
    }

    /**
     * 从缓存中获取数据
     */
    public <T> T getByCache(Request<T> request) throws VolleyError {
        request.addMarker("cache-queue-take");

        // If it's been canceled, don't bother dispatching.
        if (request.isCanceled()) {
            request.finish("cache-discard-canceled");
            return null;
        }

        // Attempt to retrieve this item from cache.
        Cache.Entry entry = mCache.get(request.getCacheKey());
        if (entry == null) {
            request.addMarker("cache-miss");
            // On a miss or a hard-expired entry the network result is returned directly. For an
            // expired entry the entry is attached first so the network layer can reuse it.
            return getByNet(request);
        }

        // If it is completely expired, just send it to the network.
        if (entry.isExpired()) {
            request.addMarker("cache-hit-expired");
            request.setCacheEntry(entry);
            return getByNet(request);
        }

        // We have a cache hit; parse its data for delivery back to the request.
        request.addMarker("cache-hit");
        Response<T> response = request.parseNetworkResponse(new NetworkResponse(entry.data, entry.responseHeaders));
        request.addMarker("cache-hit-parsed");

        if (!entry.refreshNeeded()) {
            // Completely unexpired cache hit. Just deliver the response.
            return response.result;
        } else {
            // Soft-expired cache hit. We can deliver the cached response,
            // but we need to also send the request to the network for
            // refreshing.
            request.addMarker("cache-hit-refresh-needed");
            request.setCacheEntry(entry);
            // Mark the response as intermediate.
            response.intermediate = true;
            // A soft-expired hit is not returned; the cached response is only marked intermediate,
            // and the caller gets the network result instead.
            return getByNet(request);
        }
    }

    /**
     * 从网络中获取数据
     */

    public <T> T getByNet(Request<T> request) throws VolleyError {

        if (!NetworkHook.getInstance().isConnected()) {
            throw new NoConnectionError();
        }

        long startTimeMs = SystemClock.elapsedRealtime();
        long startTimeMsCopy = System.currentTimeMillis();
        try {
            String url = request.getUrl();
            // The query string is stripped so timing points are grouped by path; "a/b?x=1" is
            // recorded as "a/b".
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            request.addMarker("network-http-begin");
            TimePointsUtils.beginTimePoints(url, startTimeMsCopy);
            if (request.isCanceled()) {
                request.finish("network-discard-cancelled");
                return null;
            }

            addTrafficStatsTag(request);

            // Perform the network request.
            NetworkResponse networkResponse = mNetWork.performRequest(request);
            request.addMarker("network-http-complete");
            TimePointsUtils.endTimePoints(url, startTimeMsCopy, "connect");

            // If the server returned 304 AND we delivered a response already,
            // we're done -- don't deliver a second identical response.
            if (networkResponse.notModified && request.hasHadResponseDelivered()) {
                request.finish("not-modified");
                return null;
            }
            // Parse the response here on the worker thread.
            TimePointsUtils.endTimePoints(url, startTimeMsCopy, "read");
            Response<T> response = request.parseNetworkResponse(networkResponse);

            request.addMarker("network-parse-complete");
            String name = "parser json";
            if (request instanceof XmlRequest) {
                name = "parser xml";
            }
            TimePointsUtils.endTimePoints(url, startTimeMsCopy, name);

            // Write to cache if applicable.
            if (request.shouldCache() && response.cacheEntry != null) {
                mCache.put(request.getCacheKey(), response.cacheEntry);
                request.addMarker("network-cache-written");
            }

            if (request.isCanceled()) {
                request.finish("network-discard-cancelled");
                return null;
            }
            request.markDelivered();
            request.finish("done");
            // A failed parse is thrown only after the request is marked delivered and finished.
            if (!response.isSuccess()) {
                throw response.error;
            }
            return response.result;
        } catch (VolleyError volleyError) {
            // Elapsed time is measured with elapsedRealtime, so wall-clock changes do not affect
            // it.
            volleyError.setNetworkTimeMs(SystemClock.elapsedRealtime() - startTimeMs);
            // The error goes through the request's own error parsing before it is thrown.
            throw request.parseNetworkError(volleyError);
        } catch (Exception e) {
            VolleyLog.e(e, "Unhandled exception %s", e.toString());
            VolleyError volleyError = new VolleyError(e);
            volleyError.setNetworkTimeMs(SystemClock.elapsedRealtime() - startTimeMs);
            throw volleyError;
        }
    }
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void addTrafficStatsTag(Request<?> request) {
        // Tag the request (if API >= 14)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TrafficStats.setThreadStatsTag(request.getTrafficStatsTag());
        }
    }
}
