/*
 * Stores each cache entry in its own file, named from the key. The file holds a magic int, the
 * key, the etag, three longs, a header count with name/value pairs, and then the body bytes up to
 * the end of the file. get and put are synchronized on the cache. Every put that succeeds is
 * followed by a size check that deletes the least recently modified files.
 */
package com.dortefen.commoncode.network.toolbox;

import com.dortefen.commoncode.network.Cache;
import com.dortefen.commoncode.network.RespInputStream;
import com.dortefen.commoncode.network.VolleyLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A cache with one file per key in a directory: the entry's metadata and headers, then its body. When the files
 * pass the size limit (5 MB for a size of 0 or less) the oldest are deleted.
 */
public class DiskBasedCache implements Cache {

    private static final int DEFAULT_DISK_USAGE_BYTES = 5 * 1024 * 1024;
    /**
     * Pruning stops at 90% of the limit, so the next few puts do not each prune again. For the 5
     * MB default, it stops at 4,718,592 bytes.
     */
    private static final float HYSTERESIS_FACTOR = 0.9f;
    private static final int CACHE_MAGIC = 0x20150306;

    private final File mRootDirectory;
    private final int mMaxCacheSizeInBytes;

    public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        mRootDirectory = rootDirectory;
        // A size of zero or less selects the 5 MB default.
        mMaxCacheSizeInBytes = maxCacheSizeInBytes > 0 ? maxCacheSizeInBytes : DEFAULT_DISK_USAGE_BYTES;
    }

    @Override
    public synchronized void initialize() {
        // A directory that cannot be created is only logged; later puts then fail, and each one
        // deletes its file and returns.
        if (!mRootDirectory.exists() && !mRootDirectory.mkdirs()) {
            VolleyLog.e("Unable to create cache dir %s", mRootDirectory.getAbsolutePath());
        }
    }

    @Override
    public synchronized Entry get(String key) {
        File file = getFileForKey(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            // another key with the same file name
            if (in.readInt() != CACHE_MAGIC || !key.equals(in.readUTF())) {
                // The file is left in place, because it may hold a valid entry for another key
                // whose name hashes the same way.
                return null;
            }
            Entry entry = new Entry();
            String etag = in.readUTF();
            // put writes a null etag as an empty string, and this turns it back into null.
            entry.etag = etag.isEmpty() ? null : etag;
            entry.lastModified = in.readLong();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            // The map ignores case, so a header is found whatever case its name was stored in.
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (int i = in.readInt(); i > 0; i--) {
                headers.put(in.readUTF(), in.readUTF());
            }
            entry.responseHeaders = headers;
            // The whole body is read into memory, and its byte count becomes the length of the
            // stream returned.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            entry.data = new RespInputStream(new ByteArrayInputStream(body.toByteArray()), body.size());
            return entry;
        } catch (IOException e) {
            VolleyLog.d("%s: %s", file.getAbsolutePath(), e.toString());
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        File file = getFileForKey(key);
        DataOutputStream out = null;
        try {
            // Opening the stream truncates any file already stored for this key.
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeInt(CACHE_MAGIC);
            out.writeUTF(key);
            out.writeUTF(entry.etag == null ? "" : entry.etag);
            out.writeLong(entry.lastModified);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            Map<String, String> headers = entry.responseHeaders;
            out.writeInt(headers == null ? 0 : headers.size());
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    out.writeUTF(header.getKey());
                    out.writeUTF(header.getValue() == null ? "" : header.getValue());
                }
            }
            // This reads entry.data to its end, so the caller cannot read that stream again after
            // put.
            if (entry.data != null) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = entry.data.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            // Closing flushes the buffered bytes before pruning measures the file sizes.
            out.close();
            out = null;
        } catch (IOException e) {
            VolleyLog.d("Could not write %s: %s", file.getAbsolutePath(), e.toString());
            closeQuietly(out);
            // A partly written file is removed so get never sees a short entry, and no pruning
            // runs.
            file.delete();
            return;
        }
        pruneIfNeeded();
    }

    private void pruneIfNeeded() {
        File[] files = mRootDirectory.listFiles();
        // listFiles returns null when the directory is missing or cannot be listed.
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= mMaxCacheSizeInBytes) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Files sort oldest first by modification time, which put refreshes on each
                // rewrite.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= mMaxCacheSizeInBytes * HYSTERESIS_FACTOR) {
                break;
            }
            long length = f.length();
            // Only files actually deleted reduce the running total.
            if (f.delete()) {
                total -= length;
            }
        }
    }

    private File getFileForKey(String key) {
        // The name joins the hash codes of the key's two halves. For "abcd" that is 3105 and 3169,
        // giving "31053169". Different keys can produce the same name, which is why get checks the
        // key stored in the file.
        int half = key.length() / 2;
        return new File(mRootDirectory, key.substring(0, half).hashCode() + "" + key.substring(half).hashCode());
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
