/*
 * Counts the bytes read through it and reports progress to an RxCountListener after each read that
 * returns data. The constructor taking start supports resumed downloads, because both counters
 * begin offset by the bytes already held.
 */
package com.dortefen.commoncode.network.rx.utils;

import com.dortefen.commoncode.network.rx.RxCountListener;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RxCountInputStream extends FilterInputStream {

    private long mTotalSize = 0;
    private long mDownloadedSize = 0;
    private RxCountListener mCountListener;

    public RxCountInputStream(InputStream in, long start, long totalLength, RxCountListener listener) {
        super(in);
        // A negative start is treated as zero.
        if (start < 0) {
            start = 0;
        }
        // The total includes the earlier part: start 400 with totalLength 600 reports progress
        // from 400 up to 1000.
        mTotalSize = totalLength + start;
        mDownloadedSize = start;
        mCountListener = listener;
    }

    public RxCountInputStream(InputStream in, long totalLength, RxCountListener listener) {
        this(in, 0, totalLength, listener);
    }

    @Override
    public int read() throws IOException {
        int b = in.read();

        // End of stream (-1) leaves the count unchanged and sends no callback.
        if (b != -1) {
            mDownloadedSize++;

            if (mCountListener != null) {
                mCountListener.onDownloadChange(mDownloadedSize, mTotalSize);
            }
        }

        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = in.read(buffer, offset, length);
        if (count != -1) {
            mDownloadedSize += count;

            if (mCountListener != null) {
                mCountListener.onDownloadChange(mDownloadedSize, mTotalSize);
            }
        }
        return count;
    }

}
