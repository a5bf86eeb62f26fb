/*
 * Uploads one local video in 512 KB parts on a single background thread that every instance
 * shares. A token request carries the file's name, size and SHA-1, then each part is posted with
 * its offset, length and SHA-1, and the address in the last part's answer is the result. The four
 * report steps (started, progress, succeeded, failed) each take one of two paths. With no callback
 * they update the UploadMediaBean and post events from the worker thread; with a callback set they
 * leave the bean alone and call it on the main thread, ending with onAfter after success or
 * failure.
 */
package car.wuba.saas.media.video.utils;

import android.os.Handler;
import android.os.Looper;

import car.wuba.saas.eventbus.EventDispater;
import car.wuba.saas.media.video.bean.BaseResult;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.bean.UploadpartBean;
import car.wuba.saas.media.video.common.UploadState;
import car.wuba.saas.media.video.event.UploadFailEvent;
import car.wuba.saas.media.video.event.UploadSuccessEvent;
import car.wuba.saas.media.video.event.UploadingEvent;
import car.wuba.saas.media.video.utils.network.CarAsyncHttpClient;
import car.wuba.saas.media.video.utils.network.CarHttpClient;

import com.alibaba.fastjson.JSON;
import com.dortefen.android.library.network.http.OkHttpUtils;
import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Description: 视频上传, in parts after a token from GET_VIDEO_URL; a callback, when set, is told instead of the bean
 * and the Uploading/UploadSuccess/UploadFail events.
 */
public class UploadVideoHelper {
    /**
     * Part size in bytes. The read buffer has this length, so every part but the last is exactly
     * this size.
     */
    private static final int PART_SIZE = 512 * 1024;
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    /** Videos go one at a time. */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Every callback method is invoked through this main-thread handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Read on the worker thread at each report step, so the path a step takes depends on the value
     * at that moment.
     */
    private JsonCallback<String> mCallback;

    public void setCallback(JsonCallback<String> callback) {
        mCallback = callback;
    }

    public void startUploadVideo(final UploadMediaBean bean) {
        // The bean is marked uploading at 0 before it is queued, so a waiting video already shows
        // its state while earlier ones are still uploading.
        if (mCallback == null) {
            bean.setUploadSate(UploadState.UPLOADING);
            bean.setProgress(0);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                upload(bean);
            }
        });
    }

    /** Token for the file's SHA-1, size and name; then parts with offset, length and SHA-1; the last answers the address. */
    private void upload(UploadMediaBean bean) {
        started(bean);
        try {
            File file = new File(bean.getLocalPath());
            if (!file.isFile()) {
                throw new IOException("视频文件不存在");
            }
            long size = file.length();
            Map<String, String> params = new HashMap<>();
            params.put("filename", file.getName());
            params.put("filesize", String.valueOf(size));
            // The whole file is read and hashed here on the worker thread before any network call
            // is made.
            params.put("filesha", VideoUtil.sha1(file));
            TokenResult token = CarHttpClient.getInstance().get(ConfigUrl.GET_VIDEO_URL, params, TokenResult.class);
            // A non-zero respCode or a missing respData ends the upload with the service's own
            // error message.
            if (token == null || token.getRespCode() != 0 || token.respData == null) {
                throw new IOException(token == null ? "获取上传凭证失败" : token.getErrMsg());
            }
            String url = null;
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                byte[] buffer = new byte[PART_SIZE];
                long offset = 0;
                // A do-while lets a zero-byte file still post one empty part and get an answer.
                // For example, 1,200,000 bytes go as 524,288, 524,288 and 151,424 bytes at offsets
                // 0, 524,288 and 1,048,576, reporting 43, 87 and 100 percent.
                do {
                    int length = (int) Math.min(PART_SIZE, size - offset);
                    in.readFully(buffer, 0, length);
                    UploadpartBean part = VideoUtil.sha1(new Buffer().write(buffer, 0, length), (int) offset, length);
                    // Each part's answer overwrites url, so only the last part's address counts; a
                    // null there fails below.
                    url = postPart(token.respData, part, buffer);
                    offset += length;
                    // Integer division truncates the percentage, and a zero size reports 100
                    // instead of dividing by zero.
                    progress(bean, size == 0 ? 100 : (int) (offset * 100 / size));
                } while (offset < size);
            } finally {
                // The file is closed whether the parts all succeed or one throws.
                in.close();
            }
            if (url == null) {
                throw new IOException("视频上传未完成");
            }
            succeeded(bean, url);
        } catch (Exception e) {
            failed(bean, e);
        }
    }

    /** Posts one part; the video's address once the server has the whole file, else null. */
    private String postPart(Token token, UploadpartBean part, byte[] buffer) throws IOException {
        // HttpUrl.parse returns null for an address it cannot read, and that is turned into an
        // IOException here.
        HttpUrl url = HttpUrl.parse(token.uploadUrl);
        if (url == null) {
            throw new IOException("上传地址无效: " + token.uploadUrl);
        }
        url = url.newBuilder()
                .addQueryParameter("token", token.token)
                .addQueryParameter("offset", String.valueOf(part.getOffset()))
                .addQueryParameter("datalen", String.valueOf(part.getDatalen()))
                .addQueryParameter("datasha", part.getDatasha())
                .build();
        // Only the first datalen bytes of the reused buffer are sent, because the rest may still
        // hold the previous part.
        Request request = new Request.Builder().url(url)
                .header("Cookie", CarAsyncHttpClient.getPPU(token.uploadUrl))
                .post(RequestBody.create(OCTET_STREAM, buffer, 0, part.getDatalen()))
                .build();
        Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
        try {
            // Any non-2xx status fails the whole upload.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            PartResult result = JSON.parseObject(response.body().string(), PartResult.class);
            if (result == null || result.getRespCode() != 0) {
                throw new IOException(result == null ? "视频上传失败" : result.getErrMsg());
            }
            // A null respData means the server does not have the whole file yet.
            return result.respData == null ? null : result.respData.url;
        } finally {
            // Closing here releases the connection whether parsing succeeds or throws.
            response.close();
        }
    }

    private void started(final UploadMediaBean bean) {
        if (mCallback == null) {
            EventDispater.getDefault().postEvent(new UploadingEvent(bean));
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onBefore(null);
            }
        });
    }

    private void progress(UploadMediaBean bean, final int percent) {
        if (mCallback == null) {
            bean.setProgress(percent);
            EventDispater.getDefault().postEvent(new UploadingEvent(bean));
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                mCallback.inProgress(percent);
            }
        });
    }

    private void succeeded(UploadMediaBean bean, final String url) {
        if (mCallback == null) {
            // The network path is set before the success event is posted, so listeners reading the
            // bean already see it.
            bean.setNetworkPath(url);
            bean.setUploadSate(UploadState.SUCCESS_UPLOAD);
            EventDispater.getDefault().postEvent(new UploadSuccessEvent(bean.getIdentifyPath(), url));
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onResponse(url);
                mCallback.onAfter();
            }
        });
    }

    private void failed(UploadMediaBean bean, final Exception e) {
        if (mCallback == null) {
            bean.setUploadSate(UploadState.FAIL_UPLOAD);
            // The exception's message becomes the bean's responseMsg for whoever shows the
            // failure.
            bean.setResponseMsg(e.getMessage());
            EventDispater.getDefault().postEvent(new UploadFailEvent(bean.getIdentifyPath(), bean));
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Errors reported to the callback always carry code -1, and onAfter follows as it
                // does after a success.
                mCallback.onError(-1, e);
                mCallback.onAfter();
            }
        });
    }

    /** The token service's answer. */
    public static class TokenResult extends BaseResult {
        public Token respData;
    }

    public static class Token {
        public String token;
        public String uploadUrl;
    }

    /** A part's answer; url is set once the whole file is there. */
    public static class PartResult extends BaseResult {
        /**
         * fastjson fills this public field from the JSON of a part's answer.
         */
        public Part respData;
    }

    public static class Part {
        public String url;
    }
}
