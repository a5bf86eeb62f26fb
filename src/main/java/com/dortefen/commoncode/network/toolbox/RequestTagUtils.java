/*
 * Converts any object to a string tag with toString, so requests queued with one tag object can
 * later be cancelled together by passing an object with the same string; a null request or queue
 * makes either call do nothing.
 */
package com.dortefen.commoncode.network.toolbox;

import com.dortefen.commoncode.network.Request;
import com.dortefen.commoncode.network.RequestQueue;

public class RequestTagUtils {

    public static String getRequestTag(Object obj) {
        // A null object gives a null tag instead of throwing.
        return obj == null ? null : obj.toString();
    }

    public static void doRequest(Request<?> request, RequestQueue queue, Object tag) {
        if (request == null || queue == null) {
            return;
        }
        request.setTag(getRequestTag(tag));
        queue.add(request);
    }

    public static void cancelAll(RequestQueue queue, Object tag) {
        if (queue == null) {
            return;
        }
        queue.cancelAll(getRequestTag(tag));
    }
}
