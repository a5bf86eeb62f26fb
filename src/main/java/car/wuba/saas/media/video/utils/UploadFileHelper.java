/*
 * Uploads a local file through OkHttp's shared client as one multipart form part. The body streams
 * the file in 2048-byte chunks and reports the running byte count to a listener. uploadFile wraps
 * that body with a userId part header, posts it asynchronously, and returns before the transfer
 * finishes. Progress therefore arrives on OkHttp's thread while the body is written.
 */
package car.wuba.saas.media.video.utils;

import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.tools.Logger;

import com.dortefen.android.library.network.http.OkHttpUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class UploadFileHelper {





    public void uploadFile(String path,String url,final FileProgressRequestBody.ProgressListener progressListener) {

        final OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();

        FileProgressRequestBody body = new FileProgressRequestBody(new File(path), "application/octet-stream",progressListener);

        // userId travels as a header on the part itself, not as a separate form field.
        RequestBody multiBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addPart(Headers.of("userId", "" + User.getInstance().getUid()), body)
                .build();
        final Request request = new Request.Builder().url(url).post(multiBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(getClass().getSimpleName(),e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.code();
            }
        });
    }

    public void uploadPic(UploadMediaBean photo) {
    }

    public static class FileProgressRequestBody extends RequestBody {
        /**
         * The maximum number of bytes moved from the file per read.
         */
        public static final int SEGMENT_SIZE = 2048;
        protected String contentType;

        protected File file;
        protected ProgressListener listener;

        public FileProgressRequestBody(File file, String contentType, ProgressListener listener) {
            this.file = file;
            this.contentType = contentType;
            this.listener = listener;
        }

        /**
         * Leaves all fields null, so a subclass must set file, contentType and listener before
         * use.
         */
        protected FileProgressRequestBody() {

        }

        @Override
        public long contentLength() {
            // Sent as the request length, so the bytes written by writeTo must match the file's
            // size.
            return file.length();
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(contentType);
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = null;
            try {
                source = Okio.source(file);

                long total = 0;
                long read;
                // Each read moves up to 2048 bytes straight into the sink's buffer, and the flush
                // pushes them downstream before progress is reported. A 5000-byte file read in
                // full segments reports 2048, 4096, 5000.
                while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1L) {
                    total += read;
                    sink.flush();
                    listener.transferred(total);
                }
            } finally {
                // Runs even when a read or write throws, so the file source is always released.
                Util.closeQuietly(source);
            }
        }

        public interface ProgressListener {
            /**
             * num is the cumulative total of bytes written, not the size of the latest chunk.
             */
            void transferred(long num);
        }
    }
}
