/*
 * Keeps a size-bounded LRU store of files in one directory, rebuilt from the files themselves on
 * open. load checks the journal header, then indexes every key whose value files all exist,
 * ordered by modification time. edit hands out an Editor that writes .tmp files; commit renames
 * them into place and updates size. get opens one stream per value inside a Snapshot. entries is
 * access-ordered, so each get or commit moves a key to the end, and trimToSize evicts from the
 * front.
 */
package car.wuba.saas.cache.core;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * describe :有容量上限的磁盘缓存:每条缓存有valueCount个值,值i存为文件"key.i";写入先进"key.i.tmp",commit时才生效;
 * 总大小超过maxSize时删除最久未用的条目。目录下的journal记着appVersion和valueCount,不符时整个目录清空
 */
public final class DiskLruCache implements Closeable {

    private static final String JOURNAL = "journal";
    private static final String TMP = ".tmp";
    /**
     * Keys become file-name prefixes, so only lowercase letters, digits, underscore and hyphen are
     * allowed. A 32-character MD5 hex key fits.
     */
    private static final Pattern LEGAL_KEY = Pattern.compile("[a-z0-9_-]{1,120}");

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * Sum of the lengths stored in entries. load, commit, remove, get and trimToSize keep it in
     * step.
     */
    private long size;
    /** key -> 该条所有值文件的字节数,按访问顺序排列(最久未用的在前) */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Keys with an open Editor. edit enforces at most one writer per key.
     */
    private final Set<String> editing = new HashSet<>();
    /**
     * Set by close. Afterwards edit, get, remove, commit and abort throw IllegalStateException
     * through checkOpen.
     */
    private boolean closed;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        // The header is appVersion and valueCount joined by a space, for example "1 1" for
        // DiskCacheWrapper.
        cache.load(appVersion + " " + valueCount);
        return cache;
    }

    /** 按目录里已有的完整条目重建索引,最近修改的排在最后;残留的tmp和不完整的条目删掉 */
    private void load(String header) throws IOException {
        File journal = new File(directory, JOURNAL);
        // A missing or unreadable journal yields null, and a different version yields another
        // string. In either case the directory is emptied and a new journal is written.
        if (!header.equals(readHeader(journal))) {
            deleteContents(directory);
            // mkdirs handles the first open, when the directory does not exist yet.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("cannot create " + directory);
            }
            FileOutputStream out = new FileOutputStream(journal);
            try {
                out.write(header.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        }
        File[] files = directory.listFiles();
        Map<String, Integer> valuesFound = new HashMap<>();
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // Leftover .tmp files come from edits that were never committed. Names without a dot
            // are not value files and are deleted, except the journal.
            if (name.endsWith(TMP) || dot < 0) {
                if (!name.equals(JOURNAL)) file.delete();
                continue;
            }
            String key = name.substring(0, dot);
            // Counts value files per key. With valueCount 1, a key is complete once "key.0"
            // exists.
            valuesFound.put(key, valuesFound.containsKey(key) ? valuesFound.get(key) + 1 : 1);
        }
        // Sorting oldest first means the loop below inserts the most recently written keys last,
        // where trimming reaches them last.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // Files deleted in the first pass are still in the array, so exists() skips them.
            if (dot < 0 || !file.exists()) continue;
            String key = name.substring(0, dot);
            Integer found = valuesFound.get(key);
            // Each file of a complete key reaches this line. Removing and re-putting the key
            // leaves it at the position of its newest value file.
            if (found != null && found == valueCount) {
                entries.remove(key);
                entries.put(key, valuesLength(key));
            } else {
                // Files of keys with fewer than valueCount values are deleted one by one as the
                // loop reaches them.
                file.delete();
            }
        }
        for (Long length : entries.values()) {
            size += length;
        }
        // Trims at once in case the files already on disk total more than the maxSize passed to
        // open.
        trimToSize();
    }

    /**
     * @return 该key正在被另一个Editor写入时为null
     */
    public synchronized Editor edit(String key) throws IOException {
        checkOpen();
        checkKey(key);
        // HashSet.add returns false when the key is already being edited, so a second writer gets
        // null instead of an Editor.
        return editing.add(key) ? new Editor(key) : null;
    }

    /**
     * @return 没有该条缓存时为null;Snapshot用完要close
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkOpen();
        checkKey(key);
        // On the access-ordered map, this get also marks the key as most recently used.
        if (entries.get(key) == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(valueFile(key, i, false));
            }
        } catch (FileNotFoundException e) {
            // 文件已在缓存之外被删除
            new Snapshot(ins).close();
            // The streams already opened are closed through the throwaway Snapshot, which skips
            // null slots. The entry is then dropped and its recorded length subtracted from size.
            size -= entries.remove(key);
            return null;
        }
        return new Snapshot(ins);
    }

    /**
     * @return 有该条缓存并已删除为true
     */
    public synchronized boolean remove(String key) throws IOException {
        checkOpen();
        checkKey(key);
        Long length = entries.remove(key);
        if (length == null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = valueFile(key, i, false);
            // A file that is already gone is accepted. One that exists but cannot be deleted
            // throws, after the key has already left entries.
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
        }
        size -= length;
        return true;
    }

    @Override
    public synchronized void close() {
        // Only the in-memory index is dropped. The files stay on disk, and a later open reindexes
        // them.
        closed = true;
        entries.clear();
        editing.clear();
    }

    /** 关闭并删除目录下的所有缓存 */
    public void delete() throws IOException {
        close();
        // deleteContents runs outside the lock and removes the directory's contents but keeps the
        // directory itself.
        deleteContents(directory);
    }

    private synchronized void complete(Editor editor, boolean success) throws IOException {
        if (editor.done) {
            throw new IllegalStateException("edit already committed or aborted");
        }
        editor.done = true;
        // The key is released before any check that can fail, so the next edit of it is not
        // blocked.
        editing.remove(editor.key);
        checkOpen();
        // Each value needs either a new .tmp file or an existing committed file. With valueCount
        // 2, writing only index 0 of a key that already has key.1 still commits.
        for (int i = 0; success && i < valueCount; i++) {
            success = valueFile(editor.key, i, true).exists() || valueFile(editor.key, i, false).exists();
        }
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                valueFile(editor.key, i, true).delete();
            }
            return;
        }
        for (int i = 0; i < valueCount; i++) {
            File tmp = valueFile(editor.key, i, true);
            File clean = valueFile(editor.key, i, false);
            if (tmp.exists()) {
                // The old file is deleted first because File.renameTo may fail when the target
                // exists.
                clean.delete();
                if (!tmp.renameTo(clean)) {
                    throw new IOException("failed to rename " + tmp);
                }
            }
        }
        // size grows by the difference. An old length of 300 and a new length of 500 add 200; a
        // new key adds its full length.
        Long old = entries.put(editor.key, valuesLength(editor.key));
        size += entries.get(editor.key) - (old == null ? 0 : old);
        trimToSize();
    }

    private void trimToSize() throws IOException {
        Iterator<Map.Entry<String, Long>> eldest = entries.entrySet().iterator();
        // Evicts from the least recently used end until size fits. A single entry larger than
        // maxSize therefore evicts everything before it, and then itself.
        while (size > maxSize && eldest.hasNext()) {
            Map.Entry<String, Long> entry = eldest.next();
            for (int i = 0; i < valueCount; i++) {
                valueFile(entry.getKey(), i, false).delete();
            }
            size -= entry.getValue();
            eldest.remove();
        }
    }

    /**
     * Sums the committed file lengths. A missing file counts as 0 because File.length returns 0
     * for it.
     */
    private long valuesLength(String key) {
        long length = 0;
        for (int i = 0; i < valueCount; i++) {
            length += valueFile(key, i, false).length();
        }
        return length;
    }

    private File valueFile(String key, int index, boolean tmp) {
        // For example, key "abc" with index 0 maps to "abc.0", and its pending write to
        // "abc.0.tmp".
        return new File(directory, key + "." + index + (tmp ? TMP : ""));
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private static void checkKey(String key) {
        if (!LEGAL_KEY.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match [a-z0-9_-]{1,120}: \"" + key + "\"");
        }
    }

    private static String readHeader(File journal) {
        // A header of two ints and a space needs at most 23 bytes, so 64 is enough. An empty
        // journal gives "", which never equals a real header.
        byte[] buffer = new byte[64];
        try (FileInputStream in = new FileInputStream(journal)) {
            int n = in.read(buffer);
            return n < 0 ? "" : new String(buffer, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // Subdirectories are emptied first, because File.delete removes only empty
            // directories.
            if (file.isDirectory()) deleteContents(file);
            if (!file.delete()) throw new IOException("failed to delete " + file);
        }
    }

    /** 一次写入;commit后写入的值才可读,abort则丢弃 */
    public final class Editor {
        private final String key;
        private boolean done;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            if (index < 0 || index >= valueCount) {
                throw new IllegalArgumentException("index " + index + " not in 0.." + (valueCount - 1));
            }
            // Reopening the same index truncates its .tmp file, so a value can be rewritten before
            // commit.
            return new FileOutputStream(valueFile(key, index, true));
        }

        /** 新条目须写过每一个值,否则按abort处理 */
        public void commit() throws IOException {
            complete(this, true);
        }

        public void abort() throws IOException {
            complete(this, false);
        }
    }

    /** 一条缓存各个值的输入流 */
    public final class Snapshot implements Closeable {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            // The index must be below valueCount, or ArrayIndexOutOfBoundsException is thrown.
            return ins[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                // Null slots come from a get that failed part way through opening streams.
                if (in == null) continue;
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
