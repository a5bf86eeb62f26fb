/*
 * Copies every byte read through it into a temporary file next to a target cache path, and makes
 * that temp file the cache file only when makeSuccessed is called. Each read feeds writeToCache:
 * end of stream flushes and closes the cache output, while any write error switches caching off
 * and deletes the temp. close and makeFail also delete the temp, so makeSuccessed must be called
 * after the stream is consumed and before close.
 */
package com.dortefen.commoncode.network.rx.utils;

import android.text.TextUtils;

import com.dortefen.commoncode.network.VolleyLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RxCacheFileInputStream extends FilterInputStream {

    private OutputStream mCacheOut; //写入文件
    private String mTempFilePath; //文件临时名称
    private String mSaveFilePath; //文件正式名称

    /**
     * With an empty path no cache output is created and the stream only passes bytes through.
     */
    public RxCacheFileInputStream(InputStream in, String cacheFilePath) {
        super(in);

        mSaveFilePath = cacheFilePath;

        // 初始化缓存输出流
        if (!TextUtils.isEmpty(mSaveFilePath)) {
            mTempFilePath = mSaveFilePath + ".tmp";
            try {
                // If the temp file cannot be opened, mCacheOut stays null and reading still works
                // without caching.
                mCacheOut = new BufferedOutputStream(new FileOutputStream(mTempFilePath), 8 * 1024);
            } catch (Throwable t) {
                VolleyLog.ii("RxCacheFileInputStream create cache outputstream failed.");
            }
        }

    }

    @Override
    public int read() throws IOException {
        int bv = in.read();
        // -1 is passed on as well, and writeToCache reads it as the end of the stream.
        writeToCache(bv);
        return bv;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int bv = in.read(buffer, offset, length);
        // A count of -1 from the source marks the end, and the cache is closed then; a count of 0
        // writes nothing.
        writeToCache(buffer, offset, bv);
        return bv;
    }

    @Override
    public void close() throws IOException {
        // Closing without makeSuccessed discards the partial copy; after a rename, the temp path
        // no longer exists and the delete has nothing to remove.
        closeCache();
        deleteTempFile();
        super.close();
    }

    /**
     * 完成缓存
     */
    public void makeSuccessed() {
        // Has no effect on the cache if an earlier write failure already deleted the temp, because
        // deleteTempFile clears mTempFilePath.
        renameTempToCache();
        closeCache();
    }

    /**
     * 缓存失败
     */
    public void makeFail() {
        // Only removes the temp file; the cache output stays open until close.
        deleteTempFile();
    }


    ///////////////////////////////////////////////////////////////////////////
    // private
    ///////////////////////////////////////////////////////////////////////////

    private void writeToCache(int bv) {
        if (mCacheOut != null) {
            try {
                // End of source: flush and close so the file content is complete before
                // makeSuccessed renames it.
                if (bv == -1) {
                    mCacheOut.flush();
                    mCacheOut.close();
                } else {
                    mCacheOut.write(bv);
                }
            } catch (Throwable t) {
                // Any failure switches caching off for the rest of the stream: the output is
                // closed, the reference dropped and the temp deleted, while the read result still
                // goes back to the caller.
                try {
                    mCacheOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mCacheOut = null;
                deleteTempFile();
                VolleyLog.ii("RxCacheFileInputStream cache failed.");
            }
        }
    }

    private void writeToCache(byte[] buffer, int offset, int length) {
        if (mCacheOut != null) {
            try {
                if (length == -1) {
                    mCacheOut.flush();
                    mCacheOut.close();
                } else {
                    mCacheOut.write(buffer, offset, length);
                }
            } catch (Throwable t) {
                try {
                    mCacheOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mCacheOut = null;
                deleteTempFile();
                VolleyLog.ii("RxCacheFileInputStream cache failed.");
            }
        }
    }

    private void closeCache() {
        if (mCacheOut != null) {
            try {
                mCacheOut.close();
            } catch (IOException e) {
                deleteTempFile();
                e.printStackTrace();
            } finally {
                try {
                    mCacheOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Dropping the reference makes later closeCache and writeToCache calls do nothing.
                mCacheOut = null;
            }
        }
    }

    /**
     * 最终提交，如果临时文件存在的话
     */
    private void renameTempToCache() {
        // Null after deleteTempFile has run, for example after a write failure, so nothing is
        // promoted.
        if (mTempFilePath == null) {
            return;
        }
        File temp = new File(mTempFilePath);
        if (!temp.exists()) {
            return;
        }

        File cache = new File(mSaveFilePath);
        // An existing cache file is deleted first; if that delete fails, the rename is skipped and
        // the old cache file stays.
        if (cache.exists()) {
            if (cache.delete()) {
                File temp1 = new File(mTempFilePath);
                boolean rename = temp1.renameTo(cache);
                VolleyLog.dd("RxCacheFileInputStream cache file " + cache + ", success? " + rename);
            }
        } else {
            File temp1 = new File(mTempFilePath);
            boolean rename = temp1.renameTo(cache);
            VolleyLog.dd("RxCacheFileInputStream cache file " + cache + ", success? " + rename);
        }
    }

    private void deleteTempFile() {
        if (mTempFilePath != null) {
            File temp = new File(mTempFilePath);
            boolean delete = temp.delete();
            VolleyLog.dd("RxCacheFileInputStream delete temp file: " + mTempFilePath + ", success? " + delete);
            // Clearing the path makes repeated calls harmless and stops renameTempToCache from
            // promoting a deleted file.
            mTempFilePath = null;
        }
    }

}
