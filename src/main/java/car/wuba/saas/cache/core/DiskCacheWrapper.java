/*
 * Stores each CacheResource as Gson JSON in value 0 of a DiskLruCache entry. All instances share
 * one static DiskLruCache, which cache() opens lazily under the class lock with a 10 MB limit.
 * clear deletes that cache and drops the reference, so the next call reopens an empty one. Read,
 * write and JSON errors are logged and turned into null or false rather than thrown.
 */
package car.wuba.saas.cache.core;

import android.util.Log;

import car.wuba.saas.cache.bean.CacheResource;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * describe :磁盘缓存:每条缓存以JSON存入DiskLruCache;目录为临时目录(java.io.tmpdir,Android上即应用的cache目录)下的saas_cache,进程内共用
 */
public class DiskCacheWrapper implements CacheWrapper {

    private static final String TAG = "DiskCacheWrapper";
    private static final long MAX_DISK_CACHE_SIZE = 10 * 1024 * 1024; //10M

    private static DiskLruCache diskLruCache;

    private final Gson gson = new Gson();

    private static synchronized DiskLruCache cache() throws IOException {
        if (diskLruCache == null) {
            File directory = new File(System.getProperty("java.io.tmpdir"), "saas_cache");
            // The cache uses appVersion 1 and one value per key. Changing either number makes open
            // empty the whole directory.
            diskLruCache = DiskLruCache.open(directory, 1, 1, MAX_DISK_CACHE_SIZE);
        }
        return diskLruCache;
    }

    @Override
    public <T> CacheResource<T> get(String key, Class<T> clazz) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            // Keys must match DiskLruCache's [a-z0-9_-]{1,120} pattern, which Encrypt's MD5 hex
            // does. Any other key throws IllegalArgumentException out of this method.
            snapshot = cache().get(key);
            if (snapshot == null) {
                return null;
            }
            InputStreamReader reader = new InputStreamReader(snapshot.getInputStream(0), StandardCharsets.UTF_8);
            // The parameterized type rebuilds CacheResource<clazz>, so Gson returns data as clazz
            // rather than as a generic map.
            return gson.fromJson(reader, TypeToken.getParameterized(CacheResource.class, clazz).getType());
        } catch (IOException | JsonParseException e) {
            Log.e(TAG, "read error " + key, e);
            return null;
        } finally {
            // Closing the snapshot also closes the file stream that the reader wraps.
            if (snapshot != null) snapshot.close();
        }
    }

    /**
     * @return false也包括同一key正被另一次写入占用
     */
    @Override
    public <T> boolean put(String key, CacheResource<T> resource) {
        DiskLruCache.Editor editor = null;
        try {
            editor = cache().edit(key);
            if (editor == null) {
                return false;
            }
            Writer writer = new OutputStreamWriter(editor.newOutputStream(0), StandardCharsets.UTF_8);
            try {
                gson.toJson(resource, writer);
            } finally {
                writer.close();
            }
            // commit renames the .tmp file over the live value, so readers keep seeing the old
            // value until this point.
            editor.commit();
            return true;
        } catch (IOException | JsonIOException e) {
            Log.e(TAG, "write error " + key, e);
            try {
                // abort deletes the partly written .tmp file and frees the key for the next edit.
                // If commit itself threw, the editor is already done and abort throws
                // IllegalStateException, which is swallowed here.
                if (editor != null) editor.abort();
            } catch (IOException | IllegalStateException ignored) {
            }
            return false;
        }
    }

    @Override
    public void remove(String key) {
        try {
            cache().remove(key);
        } catch (IOException e) {
            Log.e(TAG, "remove error " + key, e);
        }
    }

    @Override
    public void clear() {
        // cache() takes the same class lock, so no caller can receive the deleted instance between
        // delete and the reset to null.
        synchronized (DiskCacheWrapper.class) {
            try {
                cache().delete();
            } catch (IOException e) {
                Log.e(TAG, "clear error", e);
            }
            diskLruCache = null;
        }
    }
}
