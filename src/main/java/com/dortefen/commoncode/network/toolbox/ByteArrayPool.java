package com.dortefen.commoncode.network.toolbox;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A pool of byte buffers for reading bodies, up to a total size; the least recently returned buffers go first.
 */
public class ByteArrayPool {

    private final List<byte[]> mBuffersByLastUse = new LinkedList<byte[]>();
    /**
     * Kept sorted by length, ascending, so getBuf takes the smallest buffer that fits.
     */
    private final List<byte[]> mBuffersBySize = new ArrayList<byte[]>(64);
    private int mCurrentSize = 0;
    private final int mSizeLimit;

    public ByteArrayPool(int sizeLimit) {
        mSizeLimit = sizeLimit;
    }

    /** A pooled buffer at least len long, or a new one. */
    public synchronized byte[] getBuf(int len) {
        for (int i = 0; i < mBuffersBySize.size(); i++) {
            byte[] buf = mBuffersBySize.get(i);
            if (buf.length >= len) {
                mCurrentSize -= buf.length;
                mBuffersBySize.remove(i);
                mBuffersByLastUse.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void returnBuf(byte[] buf) {
        // A buffer larger than the whole pool could never be kept, so it is dropped.
        if (buf == null || buf.length > mSizeLimit) {
            return;
        }
        mBuffersByLastUse.add(buf);
        int pos = 0;
        while (pos < mBuffersBySize.size() && mBuffersBySize.get(pos).length < buf.length) {
            pos++;
        }
        mBuffersBySize.add(pos, buf);
        mCurrentSize += buf.length;
        // Evicts the earliest returned buffers first, possibly several, until the total is within
        // the limit.
        while (mCurrentSize > mSizeLimit) {
            byte[] oldest = mBuffersByLastUse.remove(0);
            mBuffersBySize.remove(oldest);
            mCurrentSize -= oldest.length;
        }
    }
}
