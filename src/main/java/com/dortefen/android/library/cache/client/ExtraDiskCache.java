package com.dortefen.android.library.cache.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A flat disk cache: each entry is the file dir/name with its content, plus a small map of extra
 * facts (such as a version) kept in dir/.extra/name.
 */
public class ExtraDiskCache {

    /**
     * The directory is created on the first save, not here.
     */
    private final File dir;

    public ExtraDiskCache(File dir) {
        this.dir = dir;
    }

    /**
     * Stores the stream's bytes under name and then its extra map. The content is written to a
     * temporary file first, so a failed copy leaves no half entry. Returns whether both were saved.
     */
    public boolean save(String name, Map<String, String> extra, InputStream in) {
        File file = new File(dir, name);
        File tmp = new File(dir, name + ".tmp");
        try {
            dir.mkdirs();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                // The caller's stream is closed here, whether the copy succeeds or fails.
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            } finally {
                out.close();
                in.close();
            }
            // renameTo does not replace an existing file on every platform, so the old content is
            // removed first.
            if (file.exists()) file.delete();
            // A failed rename returns false before any extra map is written.
            if (!tmp.renameTo(file)) return false;

            Properties info = new Properties();
            // Properties rejects null keys and values with a NullPointerException, which is not
            // caught here.
            if (extra != null) info.putAll(extra);
            File infoFile = infoFile(name);
            // The extra map is written after the content is in place; if this fails, the new
            // content stays and false is returned.
            infoFile.getParentFile().mkdirs();
            OutputStream infoOut = new FileOutputStream(infoFile);
            try {
                info.store(infoOut, null);
            } finally {
                infoOut.close();
            }
            return true;
        } catch (IOException e) {
            tmp.delete();
            return false;
        }
    }

    /** The extra map saved with name; null when there is none. */
    public Map<String, String> getInfo(String name) {
        File infoFile = infoFile(name);
        if (!infoFile.isFile()) return null;
        Properties info = new Properties();
        try {
            InputStream in = new FileInputStream(infoFile);
            try {
                info.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        // Only String keys and values are copied.
        for (String key : info.stringPropertyNames()) map.put(key, info.getProperty(key));
        return map;
    }

    /** The content saved under name; null when there is none. */
    public InputStream getContentStream(String name) {
        try {
            // The caller must close the returned stream.
            return new FileInputStream(new File(dir, name));
        } catch (IOException e) {
            return null;
        }
    }

    private File infoFile(String name) {
        // The extra maps live in the hidden subdirectory ".extra" of dir.
        return new File(new File(dir, ".extra"), name);
    }
}
