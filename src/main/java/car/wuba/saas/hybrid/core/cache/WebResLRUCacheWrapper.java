/*
 * Keeps web resources in a disk LRU cache limited to 50 MB, with each entry stored in value slot 0
 * as an optional header block written by ExtraDiskCache, followed by the body bytes. One shared
 * instance holds the DiskLruCache. open must run before saveToDisk, getHeaders or
 * getContentStream, because those calls use diskLruCache directly, and colse releases it.
 * saveToDisk copies a stream into an entry. getHeaders reads back only the header block.
 * getContentStream returns a stream placed just after the headers, or at the first byte when no
 * header block is read.
 */
package car.wuba.saas.hybrid.core.cache;

import android.util.Log;

import car.wuba.saas.cache.core.DiskLruCache;
import car.wuba.saas.hybrid.utils.ExtraDiskCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * 摘    要：文件缓存包装类
 */
public class WebResLRUCacheWrapper {
    private static final String TAG="WebResLRUCacheWrapper";
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, passed to DiskLruCache.open as the cache's size limit.
     */
    private static final long MAX_DISK_WEB_CACHE_SIZE = 50 * 1024 * 1024; //50M
    /**
     * Static, so the path is resolved once, when this class is first loaded.
     */
    public static final File diskCacheDirectory=new File(WebResCacheManager.getWebDefaultCachePath());
    public static ExtraDiskCache extraDiskCache=new ExtraDiskCache(diskCacheDirectory);


    /**
     * The JVM initialises this holder on the first getInstance call, so the single instance is
     * built lazily and only once.
     */
    private static class SingleTon {
        private static WebResLRUCacheWrapper INSTANCE = new WebResLRUCacheWrapper();
    }
    private WebResLRUCacheWrapper(){

    }

    public static WebResLRUCacheWrapper getInstance() {
        return SingleTon.INSTANCE;
    }

    public DiskLruCache diskLruCache;

    /**
     * Opens with app version 1 and one value per entry, so every read and write uses index 0. If
     * opening fails, the exception is printed and diskLruCache keeps its earlier value. Returns
     * this so calls can be chained.
     */
    public WebResLRUCacheWrapper open(){
        try {
            diskLruCache=DiskLruCache.open(diskCacheDirectory,1,1,MAX_DISK_WEB_CACHE_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    public void colse(){
        try {
            diskLruCache.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only after commit succeeds. It returns false when no editor is given for the
     * key, or when writing headers or body throws. The finally block closes the caller's
     * inputStream in every case, including the early return, so the caller must not reuse it.
     */
    public boolean saveToDisk(String url,Map<String,String> headers,InputStream inputStream){
        DiskLruCache.Editor editor = null;
        BufferedOutputStream bos = null;
        InputStream is=inputStream;
        boolean downloaded = false;
        try {
            editor = diskLruCache.edit(url);
            if (null == editor) return false;
            OutputStream os = editor.newOutputStream(0);
            bos = new BufferedOutputStream(os);
            // A null or empty map writes no header block, and the entry then holds only the body.
            if(headers!=null&&headers.size()>0) {
                if (extraDiskCache.writeHeader(bos, headers)) {

                } else {
                    throw new IOException();
                }
            }

            // net stream to file stream
            int n;
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks until read returns 0 or -1.
            while ((n = is.read(buffer)) > 0) {
                bos.write(buffer, 0, n);
            }
            bos.flush();
            // Commit makes the written entry readable. Without it the edit stays unpublished.
            editor.commit();
            Log.d(TAG,"write data success");
            downloaded = true;
        } catch (IOException e) {
            Log.e(TAG, "write data error", e);
            try {
                // Abort throws away the partly written entry so no broken value stays under this
                // key.
                if (null != editor) editor.abort();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                if (null != bos) bos.close();
                if (null != is) is.close();
            } catch (IOException e) {
                Log.e(TAG, "close stream error", e);
            }
        }
        return downloaded;
    }

    /**
     * Returns null when the key has no entry or reading throws. Otherwise it returns what
     * readHeader produces. The snapshot is closed in finally, so no stream stays open.
     */
    public Map<String, String> getHeaders(String key) {
        Map<String, String> headers = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskLruCache.get(key);
            // if null means not cache
            if (null == snapshot) return null;
            // file cache exists
            // read snapshot for headers
            is =snapshot.getInputStream(0);
            bis=new BufferedInputStream(is);
            headers = extraDiskCache.readHeader(bis);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != snapshot) snapshot.close();
        }

        return headers;
    }

    /**
     * When headers are read, the returned stream is already past them and stays open on the
     * snapshot, so the caller must close it. Returns null when there is no entry or on
     * IOException.
     */
    public InputStream getContentStream(String key){
        InputStream is = null;
        try {
            DiskLruCache.Snapshot snapshot = diskLruCache.get(key);
            // if null means not cache
            if (null == snapshot) return null;
            // file cache exists
            // read snapshot for headers
            is =snapshot.getInputStream(0);
            BufferedInputStream bis = new BufferedInputStream(is);
            Map<String,String> headers=extraDiskCache.readHeader(bis);
            if(headers!=null){
                // skip header length, return left content
                return bis;
            }
            // Closing bis also closes is, so the entry is read again from the start below.
            bis.close();
            // readHeader may already have used up bytes from the first stream, so a new snapshot
            // is needed to give the body from its first byte.
            snapshot = diskLruCache.get(key);
            if (null == snapshot) return null;
            // return content stream if no header
            return new BufferedInputStream(snapshot.getInputStream(0));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


}
