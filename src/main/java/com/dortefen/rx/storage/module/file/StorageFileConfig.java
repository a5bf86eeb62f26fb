/*
 * Holds the settings that StorageFilePersistent reads when it creates StorageFile objects. The
 * fields are package-private and are read directly. Each setter returns this so calls can be
 * chained, and a zero or negative version or time is later replaced by a default.
 */
package com.dortefen.rx.storage.module.file;

import android.support.annotation.NonNull;

/**
 * 多文件存储运行配置规则
 * 1. path可以用来指定自定义的存储父路径
 * 2. freshTime， 有效期，超过后读取一次即删除
 * 3. expireTime， 过期时间，超过后读取时删除
 */
public class StorageFileConfig {
    // 父文件夹路径
    String path;
    // 是否强制写入
    boolean forceWrite;
    // 消息体版本号
    long version;
    // 有效期
    long freshTime;
    // 过期时间
    long expireTime;

    public StorageFileConfig() {
        // 默认不开启强制写入功能
        forceWrite = false;
    }

    public StorageFileConfig setParentDirPath(@NonNull String path) {
        this.path = path;
        return this;
    }

    public StorageFileConfig forceWrite(boolean force) {
        forceWrite = force;
        return this;
    }

    public StorageFileConfig setVersion(long version) {
        this.version = version;
        return this;
    }

    /**
     * Given in milliseconds, because StorageFile compares it directly against a file's age.
     */
    public StorageFileConfig setFreshTime(long freshTime) {
        this.freshTime = freshTime;
        return this;
    }

    public StorageFileConfig setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

}
