/*
 * A process-wide map from key to StorageFile, reached through a lazily created singleton. The map
 * is static, so every persistent instance shares one StorageFile per key, together with its lock
 * and header fields.
 */
package com.dortefen.rx.storage.module.file;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageFileManager {

    private static Map<String, StorageFile> mStorageFileCache = new ConcurrentHashMap<String, StorageFile>();

    private static class InstanceHolder {
        private static StorageFileManager INSTANCE = new StorageFileManager();
    }

    public static StorageFileManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private StorageFileManager() {
    }

    public void catchStorageFile(String key, StorageFile storageFile) {
        // Putting the same key again replaces the earlier StorageFile.
        mStorageFileCache.put(key, storageFile);
    }

    public StorageFile getStorageFile(String key) {
        return mStorageFileCache.get(key);
    }

}
