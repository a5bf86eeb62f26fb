/*
 * Stores one cached value per key as a file named after the key plus a fixed suffix, inside a
 * subfolder of the storage path named by an int that KvUtil derives from the key. Each file holds
 * a header followed by the data string. The header is a tag int and then the version, fresh-time
 * and expire-time longs. write builds the header from this object's fields, and read parses it
 * back into those fields. A read-write lock guards read and write. Both time windows are measured
 * from the file's last-modified time: read deletes an expired file without returning it, and
 * returns a stale-but-unexpired file once before deleting it.
 */
package com.dortefen.rx.storage.module.file;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dortefen.rx.storage.StorageLogger;
import com.dortefen.rx.storage.util.KvUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class StorageFile {

    private static final String LOG_TAG = "KvCache";

    private static final String SUFFIX = "wuba";

    /**
     * Written first in every file and checked first on read. A file that does not start with it is
     * treated as unreadable.
     */
    private static final int STORAGE_CACHE_TAG = 538249480;

    private String mStoragePath;

    private String mKey;

    /**
     * Names the subfolder under mStoragePath that holds this key's file, so keys spread across
     * folders.
     */
    private int mIndex;

    private long mVersion;

    /**
     * Both windows are in milliseconds and are compared against the file's age, that is, the
     * current time minus lastModified.
     */
    private long mFreshTime = -1;

    private long mExpireTime = -1;

    private ReadWriteLock mLock;


    /**
     * Only the root storage folder is created here, and a failure throws a RuntimeException. The
     * per-key subfolder is created later, by write or createNewFile.
     */
    public StorageFile(@NonNull String storagePath, String key, long version, long freshtime, long expiretime) {

        mStoragePath = storagePath;

        mKey = key;

        mIndex = KvUtil.createKey(key);

        mVersion = version;

        mFreshTime = freshtime;

        mExpireTime = expiretime;

        File path = new File(mStoragePath);
        if (!path.exists()) {
            if (!path.mkdirs()) {
                throw new RuntimeException("create storage path " + storagePath + " failed!");
            }
        }

        mLock = new ReentrantReadWriteLock();
    }

    /**
     * 更新存储路径，当父文件夹路径发生变化，进行路径更新
     * @param newPath 新的父文件夹路径地址
     */
    public void updateStoragePath(String newPath) {
        // An empty path is ignored, so the old path stays. The lock is not taken here.
        if (!TextUtils.isEmpty(newPath)) {
            mStoragePath = newPath;
        }
    }

    public StorageFileExtendInfo buildExtendInfo() {
        if (!TextUtils.isEmpty(getFileName())) {
            return new StorageFileExtendInfo(getFileName(), mVersion, mFreshTime, mExpireTime);
        }
        return null;
    }

    /**
     * 读取内容
     * @return 消息体json数据
     */
    public String read() {

        File realFile = null;
        StorageFileReader reader = null;

        mLock.readLock().lock();
        try {

            if (TextUtils.isEmpty(getPath()) || TextUtils.isEmpty(getFileName())) {
                StorageLogger.e("StorageFile path or file name is empty");
                return null;
            }
            // 根据文件路径和文件名称拼装文件
            realFile = getRealFile();
            if (realFile == null) {
                StorageLogger.e("File not exists");
                return null;
            }
            if (!realFile.exists()) {
                StorageLogger.e("File " + realFile.getAbsolutePath() + " does not exists");
                return null;
            }
            // This check uses the window this object already holds, from the constructor or an
            // earlier read, before the file's own header is parsed.
            if (isExpired()) {
                // 删除过期文件
                if (!realFile.delete()) {
                    StorageLogger.e("File " + realFile.getAbsolutePath() + " failed");
                }
                return null;
            }

            reader = new StorageFileReader(realFile);

            // readExtendInfo replaces mVersion, mFreshTime and mExpireTime with the file's header
            // values. On a tag mismatch it returns before changing any field, and the file is left
            // in place.
            if (!readExtendInfo(reader)) {
                return null;
            }

            String data = reader.readString();

            StorageLogger.d("StorageFile:Read key = " + mKey + " from " + realFile.getAbsolutePath() + " data = " + data);

            // Now uses the fresh window from the file's header. Example: with fresh 1 hour and
            // expire 24 hours, a file written 2 hours ago is not expired but no longer fresh, so
            // its data is returned this once and the file is removed.
            if (!isFresh()) {
                if (!realFile.delete()) {
                    StorageLogger.e("File " + realFile.getAbsolutePath() + " failed");
                }
            }

            return data;
        } catch (Exception e) {
            StorageLogger.e(e.getMessage());
        } finally {
            if (reader != null) {
                reader.safeClose();
            }
            mLock.readLock().unlock();
        }

        // Reached only after an exception. The message is logged and null is returned, and the
        // finally block has already closed the reader and released the read lock.
        return null;
    }


    /**
     * 写入内容
     * @param data 消息体json数据
     * @return 写入结果
     */
    public boolean write(String data) {

        // The lock is taken before the checks, and only the final try has a finally. Each early
        // return below must therefore unlock by hand, or the write lock stays held.
        mLock.writeLock().lock();
        File realFile = null;
        StorageFileWriter writer = null;

        if (TextUtils.isEmpty(getPath()) || TextUtils.isEmpty(getFileName())) {
            StorageLogger.e("StorageFile path or file name is empty");
            mLock.writeLock().unlock();
            return false;
        }

        if (TextUtils.isEmpty(data)) {
            StorageLogger.e("StorageFile " + getPath() + "\\" + getFileName() + " data is empty");
            mLock.writeLock().unlock();
            return false;
        }

        realFile = getRealFile();

        // The old file is removed first, so the new header and data go into a freshly created
        // file.
        if (realFile.exists()) {
            if (realFile.delete()) {
                StorageLogger.d("File " + realFile.getAbsolutePath() + " exist and delete");
            }
        }

        // 创建文件，如果存在，则不进行重复创建
        if (!realFile.exists()) {

            try {
                // The first write for a key creates its index subfolder.
                if (!realFile.getParentFile().exists()) {
                    if (!realFile.getParentFile().mkdirs()) {
                        StorageLogger.e("Create file parent path " + realFile.getParentFile().getAbsolutePath() + " failed");
                        mLock.writeLock().unlock();
                        return false;
                    }
                }

                if (!realFile.createNewFile()) {
                    StorageLogger.e("Create file : " + realFile.getAbsolutePath() + " failed.");
                    mLock.writeLock().unlock();
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        try {
            writer = new StorageFileWriter(realFile);

            // The header must come before the data, in the same order that readExtendInfo reads
            // it.
            appendExtendInfo(writer);

            writer.writeString(data);

            StorageLogger.d("StorageFile:Put key = " + mKey + " value = " + data + " into file " + realFile.getAbsolutePath() + " success");
        } catch (Exception e) {
            StorageLogger.e(e.getMessage());
            // This return still runs the finally block, so the writer is closed and the write lock
            // released.
            return false;
        } finally {
            if (writer != null) {
                writer.safeClose();
            }
            mLock.writeLock().unlock();
        }

        return true;
    }


    /**
     * 写入扩展信息：标记、版本号、有效期和过期时间
     * @param writer 写入流
     */
    private void appendExtendInfo(StorageFileWriter writer) {
        try {
            StorageFileExtendInfo info = buildExtendInfo();
            writer.writeInt(STORAGE_CACHE_TAG);
            writer.writeLong(info.getExtroinfo().getVersion());
            writer.writeLong(info.getExtroinfo().getFreshtime());
            writer.writeLong(info.getExtroinfo().getExpiretime());
            StorageLogger.d("StorageFile:Put key = " + mKey
                    + " append info version = " + info.getExtroinfo().getVersion()
                    + " fresh time = " + info.getExtroinfo().getFreshtime()
                    + " expired time = " + info.getExtroinfo().getExpiretime()
                    + " into " + writer.getFile().getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the tag and then three longs in the order appendExtendInfo wrote them. Only a matching
     * tag lets the fields be replaced.
     */
    private boolean readExtendInfo(StorageFileReader reader) {
        if (reader.readInt() != STORAGE_CACHE_TAG) {
            return false;
        }
        mVersion = reader.readLong();
        mFreshTime =  reader.readLong();
        mExpireTime = reader.readLong();
        StorageLogger.d("StorageFile:Read key = " + mKey + " from " + reader.getFile().getAbsolutePath()
                + " append info version = " + mVersion
                + " fresh time = " + mFreshTime
                + " expired time = " + mExpireTime);
        return true;
    }

    /**
     * 获取存储文件路径
     * @return 存储文件路径
     */
    public String getPath() {
        return buildReadPath();
    }

    public String getFileName() {
        return mKey + "." + SUFFIX;
    }

    public File getRealFile() {
        return new File(buildReadPath(), getFileName());
    }


    public long getExpireTime() {
        return mExpireTime;
    }

    public long getFreshTime() {
        return mFreshTime;
    }

    public Long getVersion() {
        return mVersion;
    }

    /**
     * 拼装根据索引获取的文件路径
     * @return 文件夹路径
     */
    private String buildReadPath() {
        // For example, storage path "/files/storage" with an index of 42 gives
        // "/files/storage/42", and the file inside is "<key>.wuba". An empty storage path gives
        // "".
        return !TextUtils.isEmpty(mStoragePath) ? mStoragePath + File.separator + mIndex : "";
    }

    /**
     * 该缓存正式过期时间
     * @return 是否过期
     */
    public boolean isExpired() {
        // Example: with the default window of 86,400,000 ms, a file last modified 25 hours ago has
        // an age of 90,000,000 ms and is expired. File.lastModified returns 0 for a missing file,
        // so a missing file counts as very old.
        return (System.currentTimeMillis() - getRealFile().lastModified()) > getExpireTime();
    }

    /**
     * 该缓存是否处于新鲜期内
     * @return 是否处于新鲜期
     */
    public boolean isFresh() {
        // The check uses <=, so a file whose age exactly equals the fresh time still counts as
        // fresh.
        return (System.currentTimeMillis() - getRealFile().lastModified()) <= getFreshTime();
    }


    /**
     * Runs without the lock. It returns false when the file already exists, when the folder cannot
     * be made, or when an IOException occurs.
     */
    public boolean createNewFile() {

        File realFile = getRealFile();

        File parentFile = realFile.getParentFile();

        if (!parentFile.exists() && !parentFile.mkdirs()) {
            StorageLogger.e("Create file parent dir " + parentFile.getAbsolutePath() + " failed");
            return false;
        }

        try {
            return realFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Only registers the file for deletion when the JVM exits. It is not removed now.
     */
    public void deleteOnExit() {
        File realFile = getRealFile();
        realFile.deleteOnExit();
    }

}
