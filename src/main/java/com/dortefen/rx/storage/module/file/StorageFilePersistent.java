/*
 * Implements IPersistent by giving each key its own file through a StorageFile. Every operation
 * first calls getStorageFile, which takes the shared StorageFile from StorageFileManager or
 * creates and registers one from the config, using defaults for values that are not set. put and
 * get hand off to write and read and turn exceptions into false or the default value. contain and
 * delete work on the file directly, without StorageFile's lock.
 */
package com.dortefen.rx.storage.module.file;

import android.text.TextUtils;

import com.dortefen.rx.storage.IPersistent;
import com.dortefen.rx.storage.KvCache;

import java.io.File;

/**
 * 文件独立存储模式下数据存储者
 */
public class StorageFilePersistent implements IPersistent {

    private static final String STORAGE_FILE_NAME = "storage";

    // 默认版本号为1
    private static final long DEFAULT_VERSION = 1;

    // 默认有效期和过期时间均为24小时
    private static final long DEFAULT_EXPIRE_TIME = 24 * 60 * 60 * 1000;

    private StorageFileConfig mConfig;

    private StorageFileManager mStorageFileManager;

    public StorageFilePersistent(StorageFileConfig config) {
        mConfig = config;
        mStorageFileManager = StorageFileManager.getInstance();
    }

    @Override
    public boolean contain(String key) {
        // Only checks that the file exists, so an expired file still counts until a read deletes
        // it.
        return getStorageFile(key).getRealFile().exists();
    }

    @Override
    public boolean put(String key, String json) {
        try {
            return getStorageFile(key).write(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String get(String key, String defValue) {
        try {
            String json = getStorageFile(key).read();
            // A null or empty result from read covers a missing file, an expired file, a bad
            // header and a caught error, and all of these give defValue.
            if (!TextUtils.isEmpty(json)) {
                return json;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    @Override
    public boolean delete(String key) {
        try {
            File realFile = getStorageFile(key).getRealFile();
            return realFile.exists() && realFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getStorageNameByKey(String key) {
        return getStorageFile(key).getRealFile().getAbsolutePath();
    }

    /**
     * 根据key获取StorageFile,如果已经缓存直接获取返回，如果没有缓存先进行缓存
     *
     * @param key 唯一key值
     * @return 返回StorageFile
     */
    private synchronized StorageFile getStorageFile(String key) {
        StorageFile storageFile = mStorageFileManager.getStorageFile(key);
        // 读取父路径，如果不存在，以私有路径下的storage文件夹作为存储父路径
        String path = TextUtils.isEmpty(mConfig.path) ?
                KvCache.mApplicationCtx.getFilesDir() + File.separator + STORAGE_FILE_NAME
                : mConfig.path;
        // 如果未创建
        if (null == storageFile) {
            // Only a newly created StorageFile takes the config's version and times. For example,
            // freshTime 0 becomes 86,400,000 ms. A cached StorageFile keeps the values it was
            // created with.
            storageFile = new StorageFile(
                    // 父文件夹路径，默认设置本地存储的根路径
                    path,
                    // 唯一key值
                    key,
                    // 文件录入的版本号，默认设置为1
                    mConfig.version <= 0 ? DEFAULT_VERSION : mConfig.version,
                    // 文件读取时的有效期，默认是24小时
                    mConfig.freshTime <= 0 ? DEFAULT_EXPIRE_TIME : mConfig.freshTime,
                    // 文件过期时间，默认是24小时
                    mConfig.expireTime <= 0 ? DEFAULT_EXPIRE_TIME : mConfig.expireTime
            );
            mStorageFileManager.catchStorageFile(key, storageFile);
        } else {
            // 更新存储文件的父文件夹路径
            storageFile.updateStoragePath(path);
        }
        return storageFile;
    }

    /**
     * 提供独立存储特有的一些方法接口，可以更加方便的操作存储内容或者做一些扩展
     */
    public class StorageApi {
        /**
         * 根据键值获取扩展属性
         *
         * @param key 唯一key值
         * @return 返回扩展属性
         */
        public StorageFileExtendInfo getExtendInfo(String key) {
            return getStorageFile(key).buildExtendInfo();
        }

        public <T> StorageFileExtendInfo getExtendInfo(Class<T> clzz) {
            // The simple class name is used as the key, so class User reads the same entry as the
            // key "User".
            return getStorageFile(clzz.getSimpleName()).buildExtendInfo();
        }

    }
}
