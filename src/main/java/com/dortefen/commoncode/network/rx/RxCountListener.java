/*
 * Callbacks for byte counts during upload and download, plus an adapter that turns those counts
 * into throttled 0 to 100 percentage callbacks. RxSimpleProgressListener keeps the last report
 * time for each direction. Subclasses override onUploadProgress, onDownloadProgress and optionally
 * getMinTimeInterval, while the byte-count methods are final.
 */
package com.dortefen.commoncode.network.rx;

/**
 * 进度统计监听
 */
public interface RxCountListener {

    void onUploadChange(long uploadBytes, long totalBytes);

    void onDownloadChange(long downloadBytes, long totalBytes);

    interface RxProgressListener {
        /**
         * 上传进度(0~100)
         * 至多每 getMinTimeInterval 毫秒回调一次
         * 最后一次100，回调
         *
         * @param progress
         */
        void onUploadProgress(int progress);

        /**
         * 下载进度(0~100)
         * @param progress
         */
        void onDownloadProgress(int progress);
    }

    class RxSimpleCountListenerAdapter implements RxCountListener {
        @Override
        public void onUploadChange(long uploadBytes, long totalBytes) {
            //do nothing
        }

        @Override
        public void onDownloadChange(long downloadBytes, long totalBytes) {
            //do nothing
        }
    }

    class RxSimpleProgressListener extends RxSimpleCountListenerAdapter implements RxProgressListener {

        /**
         * Zero means nothing has been reported yet, so the first count is always forwarded.
         */
        private long preUploadTime = 0;
        private long preDownloadTime = 0;

        @Override
        public void onUploadProgress(int progress) {
            //doing nothing
        }

        @Override
        public void onDownloadProgress(int progress) {

        }

        @Override
        public final void onUploadChange(long uploadBytes, long totalBytes) {
            if (preUploadTime == 0) {
                preUploadTime = System.currentTimeMillis();
                // The percentage is uploadBytes*100/totalBytes in long arithmetic, so 250 of 1000
                // gives 25. A totalBytes of zero makes this division throw ArithmeticException.
                onUploadProgress((int) (uploadBytes * 100 / totalBytes));
            } else {
                long time = System.currentTimeMillis();
                if (time - preUploadTime >= getMinTimeInterval()) {
                    onUploadProgress((int) (uploadBytes * 100 / totalBytes));
                    preUploadTime = time;
                } else if (uploadBytes >= totalBytes) {
                    onUploadProgress(100);
                    preUploadTime = time;
                }
            }
        }

        @Override
        public final void onDownloadChange(long downloadBytes, long totalBytes) {
            // Same throttling as the upload side, with its own timestamp so the two directions do
            // not suppress each other.
            if (preDownloadTime == 0) {
                preDownloadTime = System.currentTimeMillis();
                onDownloadProgress((int) (downloadBytes * 100 / totalBytes));
            } else {
                long time = System.currentTimeMillis();
                if (time - preDownloadTime >= getMinTimeInterval()) {
                    onDownloadProgress((int) (downloadBytes * 100 / totalBytes));
                    preDownloadTime = time;
                } else if (downloadBytes >= totalBytes) {
                    onDownloadProgress(100);
                    preDownloadTime = time;
                }
            }
        }

        public long getMinTimeInterval() {
            return 1000;
        }
    }
}
