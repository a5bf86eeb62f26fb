/*
 * Guards one request against responses too large to load. checkBytesLimit compares a response
 * length with the smaller of the configured limit and the currently free heap, and report sends
 * the collected ReportLog through OOMReporter. The constructor reads the limit from the
 * OOMReporter singleton, so OOMReporter.with must have run first.
 */
package com.dortefen.commoncode.network.monitor;

import java.util.Map;

public class ResponseSizeChecker {
    private ReportLog mLog;
    private long limit;

    private boolean outOfLimit;
    
    public ResponseSizeChecker(String url, Map<String, String> params) {
        mLog = new ReportLog(url);
        mLog.setParams(params);
        limit = OOMReporter.singleton().memLimit();
    }
    
    private static int ALLOCATE_START = "Failed to allocate a ".length();
    public boolean checkBytesLimit(long respLength) {
        long canAllocate = OOMReporter.singleton().memCanBeAllocated();
        // Example: a 10 MiB limit with 4 MiB of free heap checks against 4 MiB. A 5 MiB response
        // is then out of limit, and the log records 5 MiB needed and 4 MiB free.
        long limit2check = Math.min(limit, canAllocate);
        outOfLimit = (respLength > limit2check);
        if (outOfLimit) {
            mLog.setBytes(respLength, canAllocate);
            mLog.sizeLimit = limit;
        }
        return outOfLimit;
    }

    public void dump(long len) {
    }

    public boolean isOutOfLimit() {
        return outOfLimit;
    }

    public void report(OutOfMemoryError... errs) {
        ReportLog log = mLog;
        if (null != errs && errs.length > 0) {
            String msg = errs[0].getMessage();
            int allocEnd = null == msg ? -1 : msg.indexOf(" byte allocation");
            // Cuts both sizes from a message shaped like "Failed to allocate a N byte allocation
            // with M free bytes". A missing "with " yields -1 + 5 = 4, which fails the check
            // below. In that case the log keeps the values set by checkBytesLimit.
            int freeStart = null == msg ? -1 : msg.indexOf("with ", allocEnd) + "with ".length();
            int freeEnd = null == msg ? -1 : msg.indexOf(" free bytes", freeStart);
            if (null != msg && msg.startsWith("Failed to allocate a ") && allocEnd >= ALLOCATE_START
                    && freeStart >= "with ".length() && freeEnd >= freeStart) {
                log.setBytes(msg.substring(ALLOCATE_START, allocEnd), msg
                        .substring(freeStart, freeEnd));
            }
        }
        OOMReporter.singleton().report(log);
    }

    public Throwable throwable() {
        return new Throwable("Response length out of limit: " + mLog.url);
    }

}
