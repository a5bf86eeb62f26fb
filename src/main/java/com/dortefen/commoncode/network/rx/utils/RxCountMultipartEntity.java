/*
 * Multipart request body that reports upload progress by sending its output through
 * RxCountOutputStream.
 */
package com.dortefen.commoncode.network.rx.utils;

import com.dortefen.commoncode.network.rx.RxCountListener;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class RxCountMultipartEntity extends MultipartEntity {

    private RxCountListener mUploadListener;

    public RxCountMultipartEntity(RxCountListener listener) {
        mUploadListener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // The total used for progress comes from getContentLength() before writing starts, and it
        // may be -1 when a part's length is unknown.
        RxCountOutputStream countOut = new RxCountOutputStream(outstream, getContentLength(), mUploadListener);
        super.writeTo(countOut);
    }
}
