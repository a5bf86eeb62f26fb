/*
 * Wraps a request body to report upload progress: writeTo routes the inner body's bytes through a
 * counting sink, which calls the listener after each write with the running byte total and the
 * body length.
 */
package com.dortefen.commoncode.network.rx.engine.okhttp;

import com.dortefen.commoncode.network.rx.RxCountListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class CountRequestBody extends RequestBody {

    private RequestBody mRequestBody;
    private RxCountListener mListener;

    public CountRequestBody(RequestBody body, RxCountListener listener) {
        this.mRequestBody = body;
        this.mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        mRequestBody.writeTo(bufferedSink);
        // The flush pushes bytes still held in the wrapping buffer down to the real sink; without
        // it the tail of the body could stay behind in the buffer.
        bufferedSink.flush();
    }

    private class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;
        private long contentLength = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // The length is looked up on the first write; -1 for an unknown length then stays -1,
            // while a length of 0 is looked up again on every write.
            if (contentLength == 0) {
                contentLength = contentLength();
            }
            bytesWritten += byteCount;
            if (null != mListener) mListener.onUploadChange(bytesWritten, contentLength);
        }
    }
}
