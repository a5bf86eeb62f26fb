/*
 * Pairs a file name with an ExtendinfoEntity that holds a stored file's version, fresh time and
 * expire time. StorageFile builds one of these to get the header values it writes. toString
 * renders only the entity as JSON through Gson, so the file name is left out.
 */
package com.dortefen.rx.storage.module.file;

import com.google.gson.Gson;

/**
 * @info 本地存储扩展信息
 */
public class StorageFileExtendInfo {
    private String filename;

    private ExtendinfoEntity extroinfo;

    /**
     * The three numbers are copied into a new entity, so later changes to the StorageFile's fields
     * do not show up in this object.
     */
    public StorageFileExtendInfo(String filename, long version, long freshtime, long expiretime) {
        this.filename = filename;
        ExtendinfoEntity extendinfoEntity = new ExtendinfoEntity();
        extendinfoEntity.setVersion(version);
        extendinfoEntity.setFreshtime(freshtime);
        extendinfoEntity.setExpiretime(expiretime);
        setExtroinfo(extendinfoEntity);
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setExtroinfo(ExtendinfoEntity extroinfo) {
        this.extroinfo = extroinfo;
    }

    public String getFilename() {
        return filename;
    }

    public ExtendinfoEntity getExtroinfo() {
        return extroinfo;
    }

    @Override
    public String toString() {
        return "" + new Gson().toJson(getExtroinfo());
    }

    /**
     * A plain holder whose field names become the JSON keys in toString: version, freshtime and
     * expiretime.
     */
    public static class ExtendinfoEntity {
        private long version;
        private long freshtime;
        private long expiretime;

        public void setVersion(long version) {
            this.version = version;
        }

        public void setFreshtime(long freshtime) {
            this.freshtime = freshtime;
        }

        public void setExpiretime(long expiretime) {
            this.expiretime = expiretime;
        }

        public long getVersion() {
            return version;
        }

        public long getFreshtime() {
            return freshtime;
        }

        public long getExpiretime() {
            return expiretime;
        }
    }
}
