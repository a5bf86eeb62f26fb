package com.dortefen.commoncode.network.rx.utils;

import com.dortefen.commoncode.network.rx.RxCountListener;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps a request entity so that writing it reports upload progress to the listener.
 */
public class RxCountEntity extends HttpEntityWrapper {

    private final RxCountListener mListener;

    public RxCountEntity(HttpEntity entity, RxCountListener listener) {
        super(entity);
        mListener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Skips the wrapper's own writeTo so every byte goes through the counting stream; the
        // total is the wrapped entity's length, -1 when unknown.
        wrappedEntity.writeTo(new RxCountOutputStream(outstream, getContentLength(), mListener));
    }
}
