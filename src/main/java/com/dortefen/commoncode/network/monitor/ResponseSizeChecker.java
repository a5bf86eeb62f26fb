package com.dortefen.commoncode.network.monitor;

import java.util.Map;

public class ResponseSizeChecker {
    private ReportLog mLog;
    private long limit;

    private boolean outOfLimit;
    
    public ResponseSizeChecker(String url, Map<String, String> params) {
        mLog = new ReportLog(url);
        mLog.setParams(params);
        // Requires OOMReporter to be initialised before any checker is constructed.
        limit = OOMReporter.singleton().memLimit();
    }
    
    private static int ALLOCATE_START = "Failed to allocate a ".length();
    /**
     * Fixed offsets taken from a sample message; they assume the runtime's OOM message has this
     * exact layout and number widths, otherwise substring picks the wrong text or throws.
     */
    private static int ALLOCATE_END = "Failed to allocate a 506286436 byte allocation with 16777216 free bytes and 251MB until OOM".indexOf(" byte allocation");
    private static int FREE_START = "Failed to allocate a 506286436 byte allocation with 16777216 free bytes and 251MB until OOM".indexOf("with ")+"with ".length();
    private static int FREE_END = "Failed to allocate a 506286436 byte allocation with 16777216 free bytes and 251MB until OOM".indexOf(" free bytes");
    public boolean checkBytesLimit(long respLength) {
        long canAllocate = OOMReporter.singleton().memCanBeAllocated();
        // Effective limit is the smaller of the configured cap and current free heap, e.g. cap
        // 10MB with 4MB free checks against 4MB.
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
            // Only the first error's message is parsed.
            String msg = errs[0].getMessage();
            log.setBytes(msg.substring(ALLOCATE_START, ALLOCATE_END), msg
                    .substring(FREE_START, FREE_END));
        }
        OOMReporter.singleton().report(log);
    }

    public Throwable throwable() {
        return new Throwable("Response length out of limit: " + mLog.url);
    }

}
