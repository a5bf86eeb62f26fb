package car.wuba.saas.publish.utils;

import car.wuba.saas.publish.common.ConfigUrl;

import com.dortefen.android.library.network.http.CarHttpClient;
import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the pictures of a post to the image server one at a time. The server answers the file's
 * name; the picture's address is the picture host's "/p1/big/" followed by that name.
 */
public class UploadUtils {

    public static final String PICTURE_HOST = "https://pic.cdn.example";

    /**
     * What the caller is told about one file of a pass: start, progress text, the address (or an
     * error text) and, last, whether it succeeded.
     */
    public interface Callback {
        void uploadOnstart(int index, String onResult);

        void uploading(int index, String onResult, String progress);

        void uploadOnResult(int index, String onResult);

        void callBack(int index, boolean isSuccess);
    }

    /**
     * Turns the sent fraction into the progress text shown on the picture, and tells only whole new
     * percents.
     */
    public static class UploadProcess {
        /**
         * Starts at -1 so the first report, even 0%, is always passed on.
         */
        private int mLastPercent = -1;

        String onProgress(float progress) {
            // Clamped to 0..100 after rounding: 0.004 gives 0%, 0.125 gives 13%, 1.2 gives 100%.
            int percent = Math.max(0, Math.min(100, Math.round(progress * 100)));
            // The same whole percent as last time gives null, which tells the caller to skip this
            // report.
            if (percent == mLastPercent) {
                return null;
            }
            mLastPercent = percent;
            return percent + "%";
        }
    }

    public static String getImageServerURL() {
        return ConfigUrl.UPLOAD_IMAGE_URL;
    }

    /**
     * Uploads file as picture number index of the pass; the answer comes through callback on the
     * main thread.
     */
    public static void syncUploadPicFileNew(File file, final int index, String url, final UploadProcess process,
                                            final Callback callback) {
        // A missing file fails at once, with no request, through the same two calls a failed
        // upload makes.
        if (file == null || !file.exists()) {
            callback.uploadOnResult(index, "file not found");
            callback.callBack(index, false);
            return;
        }
        Map<String, String> headers = new HashMap<>();
        // onResponse puts the same path before the returned name, so change both together.
        headers.put("Pic-Path", "/p1/big/");
        CarHttpClient.getInstance().upload(url, file, headers, new JsonCallback<String>() {
            @Override
            public void inProgress(float progress) {
                String text = process.onProgress(progress);
                if (text != null) {
                    callback.uploading(index, "uploading", text);
                }
            }

            @Override
            public void onError(int code, Exception e) {
                callback.uploadOnResult(index, "upload failed: " + code);
                callback.callBack(index, false);
            }

            @Override
            public void onResponse(String name) {
                // A blank or whitespace-only name is a failure. The name is trimmed before it goes
                // into the address.
                boolean ok = name != null && !name.trim().isEmpty();
                callback.uploadOnResult(index, ok ? PICTURE_HOST + "/p1/big/" + name.trim() : "upload failed");
                callback.callBack(index, ok);
            }
        });
    }
}
