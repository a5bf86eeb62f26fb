/*
 * Adds the size of each write to a running total and reports it, together with the expected
 * content length, to an RxCountListener.
 */
package com.dortefen.commoncode.network.rx.utils;

import com.dortefen.commoncode.network.rx.RxCountListener;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RxCountOutputStream extends FilterOutputStream {

    /**
     * The expected total is passed on unchanged, so a -1 from the caller reaches the listener as
     * is.
     */
    private long mContentLength = -1;
    private long mTransferred = 0;
    private RxCountListener mCountListener;

    public RxCountOutputStream(OutputStream out, long contentLength, RxCountListener listener) {
        super(out);
        mContentLength = contentLength;
        mCountListener = listener;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        // Counts only after the underlying write returns, so a write that throws is not counted;
        // overriding the array write also avoids one callback per byte.
        out.write(buffer, offset, length);
        mTransferred += length;

        if (mCountListener != null) {
            mCountListener.onUploadChange(mTransferred, mContentLength);
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        mTransferred++;

        if (mCountListener != null) {
            mCountListener.onUploadChange(mTransferred, mContentLength);
        }
    }

}
