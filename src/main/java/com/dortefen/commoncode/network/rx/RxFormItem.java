/*
 * Describes one part of a multipart form, holding either a File or a byte array, plus the field
 * name, an optional file name and a media type. The constructors fill in defaults, so
 * getContentType never returns an empty value.
 */
package com.dortefen.commoncode.network.rx;

import android.text.TextUtils;

import java.io.File;

/**
 * 多表单请求的数据结构体
 */
public class RxFormItem {
    /**
     * 表单字段名称
     */
    private String formName;
    /**
     * 文件名称（可选）
     */
    private String fileName;
    /**
     * File文件内容
     */
    private File file;
    /**
     * ByteArray内容
     */
    private byte[] data;
    /**
     * 媒体类型（可选）
     */
    private String contentType;

    public RxFormItem(String formName, String fileName, File file, String contentType) {
        this.formName = formName;
        this.fileName = fileName;
        this.file = file;
        this.contentType = contentType;
        // An empty or null file name falls back to the file's own name, so file must be non-null
        // in that case.
        if (TextUtils.isEmpty(this.fileName)) {
            this.fileName = file.getName();
        }
        // A missing media type becomes application/octet-stream.
        if (TextUtils.isEmpty(this.contentType)) {
            this.contentType = "application/octet-stream";
        }
    }

    public RxFormItem(String formName, File file, String contentType) {
        this(formName, null, file, contentType);
    }

    public RxFormItem(String formName, File file) {
        this(formName, null, file, null);
    }

    /**
     * Unlike the File form, an empty file name is kept as given here, and file stays null.
     */
    public RxFormItem(String formName, String fileName, byte[] data, String contentType) {
        this.fileName = fileName;
        this.formName = formName;
        this.data = data;
        this.contentType = contentType;
        if (TextUtils.isEmpty(this.contentType)) {
            this.contentType = "application/octet-stream";
        }
    }

    public RxFormItem(String formName, String fileName, byte[] data) {
        this(formName, fileName, data, null);
    }

    public String getFormName() {
        return formName;
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getData() {
        return data;
    }


}
