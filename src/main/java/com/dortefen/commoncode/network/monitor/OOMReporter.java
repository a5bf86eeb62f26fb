/*
 * Holds one process-wide reporter that supplies a response size limit, measures how much heap can
 * still be allocated, and forwards over-limit records to a caller-supplied IReport. with must run
 * before singleton, which throws otherwise. ResponseSizeChecker reads the limit and the free heap
 * from it and sends its ReportLog through report.
 */
package com.dortefen.commoncode.network.monitor;

public class OOMReporter {
    private static volatile OOMReporter sReporter;
    private static final long DEFAULT_BYTES_LIMIT = 10 * 1024 * 1024;

    private IReport mListener;
    private long customSizeLimit;

    static OOMReporter singleton() {
        if (null == sReporter) {
            throw new IllegalStateException("Must Initialize OOMReporter before using singleton()");
        }
        return sReporter;
    }

    /**
     * Only the first call creates the instance. Later calls return it and ignore their reporter
     * argument.
     */
    public static OOMReporter with(IReport reporter) {
        if (null == sReporter) {
            synchronized (OOMReporter.class) {
                if (null == sReporter) {
                    sReporter = new OOMReporter(reporter);
                }
            }
        }
        return sReporter;
    }

    private OOMReporter(IReport reporter) {
        this.mListener = reporter;
        if (null != reporter) {
            customSizeLimit = reporter.customResponseSize();
        }
    }

    protected long memCanBeAllocated() {
        Runtime r = Runtime.getRuntime();
        long usedMem = r.totalMemory() - r.freeMemory();
        // Max heap minus used heap. For example, max 256 MB with 100 MB total and 20 MB free gives
        // 256 - 80 = 176 MB.
        return r.maxMemory() - usedMem;
    }

    protected long memLimit() {
        // A zero or negative custom value falls back to 10 MiB.
        return customSizeLimit <= 0 ? DEFAULT_BYTES_LIMIT : customSizeLimit;
    }

    protected void report(ReportLog log) {
        if (null != mListener) {
            try {
                mListener.onSizeLimitHit(log);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface IReport {
        /**
         * @return 单次请求返回内容长度限制,0 采用默认值 10 * 1024 * 1024. 该值会作为CheckLength的一部分先行校验
         */
        long customResponseSize();

        /**
         * 上报超限信息
         */
        void onSizeLimitHit(ReportLog log);
    }

}
