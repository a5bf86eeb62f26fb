/*
 * A singleton that compresses local photos, uploads them to the image server and tracks each
 * UploadMediaBean's state. It broadcasts uploading, success and failure events through
 * EventDispater. Compression runs on a two-thread pool, and uploads go through CarHttpClient with
 * a fixed set of picture headers. UploadCallbak turns the server's reply into a network URL (a
 * random download host plus PIC_PATH plus the returned name) and then deletes the uploaded file.
 * Batch upload marks beans UPLOADING before queuing them, so a repeated pass skips them.
 */
package car.wuba.saas.media.video.utils;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.eventbus.EventDispater;
import car.wuba.saas.media.MediaLibApplication;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.common.UploadState;
import car.wuba.saas.media.video.event.UploadFailEvent;
import car.wuba.saas.media.video.event.UploadSuccessEvent;
import car.wuba.saas.media.video.event.UploadingEvent;
import car.wuba.saas.media.video.utils.network.CarHttpClient;
import car.wuba.saas.tools.CompressUtils;
import car.wuba.saas.tools.Logger;

import com.dortefen.android.library.common.log.LogUtils;
import com.dortefen.android.library.network.http.CarAsyncHttpClient;
import com.dortefen.android.library.network.http.callback.BaseCallBack;
import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okio.BufferedSource;
import okio.Okio;

/**
 * Description: 上传 图片管理类
 */

public class UploadPicHelper {
    /**
     * At most two tasks run at once; any others wait in the pool's queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(2);

    /**
     * The holder class delays creation until the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static class Singleton {
        private static UploadPicHelper INSTANCE = new UploadPicHelper();
    }

    public static UploadPicHelper getInstance() {
        return Singleton.INSTANCE;
    }

    private UploadPicHelper() {

    }

    /**
     * The compression runs on a pool thread. A null result marks the bean failed and posts a
     * failure event that carries the bean; otherwise the compressed file is uploaded with the
     * default callback.
     */
    public void uploadPic(final Application app, final UploadMediaBean bean) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                File file = CompressUtils.getCompressedBitmapFileCachePathSyc(app, bean.getLocalPath(), COMPRESS_PHOTO_WIDTH,
                        COMPRESS_PHOTO_HEIGHT, COMPRESS_PHOTO_QUALITY);
                if (file == null) {
                    bean.setUploadSate(UploadState.FAIL_UPLOAD);
                    bean.setResponseMsg("文件已损坏\n请重新选择");
                    EventDispater.getDefault().postEvent(new UploadFailEvent(bean.getIdentifyPath(), bean));
                } else {
                    asyncUploadFile(file, bean);
                }
            }
        });
    }

    /**
     * Same flow as the two-argument overload; uploadPicList reaches compression through here.
     */
    public void uploadPic(final Application app, final UploadMediaBean bean, int index) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                File file = CompressUtils.getCompressedBitmapFileCachePathSyc(app, bean.getLocalPath(), COMPRESS_PHOTO_WIDTH,
                        COMPRESS_PHOTO_HEIGHT, COMPRESS_PHOTO_QUALITY);
                if (file == null) {
                    bean.setUploadSate(UploadState.FAIL_UPLOAD);
                    bean.setResponseMsg("文件已损坏\n请重新选择");
                    EventDispater.getDefault().postEvent(new UploadFailEvent(bean.getIdentifyPath(), bean));
                } else {
                    asyncUploadFile(file, bean);
                }
            }
        });
    }

    /**
     * Only beans whose type is not "1" and whose state is NOT_UPLOAD are queued, and failed beans
     * are not retried. For example, with states [type "1" NOT_UPLOAD, type "0" NOT_UPLOAD, type
     * "0" SUCCESS_UPLOAD], only index 1 is uploaded.
     */
    public void uploadPicList(Application application, List<UploadMediaBean> picList) {
        for (int i = 0; i < picList.size(); i++) {
            if (!"1".equals(picList.get(i).getType())
                    && UploadState.NOT_UPLOAD.equals(picList.get(i).getUploadSate())) {
                // Set on the calling thread before queuing, so calling again with the same list
                // does not queue the bean twice.
                picList.get(i).setUploadSate(UploadState.UPLOADING);
                Log.d("4444", "开始上传图片：" + i);
                uploadPic(application, picList.get(i), i);
            }
        }
    }

    /**
     * 检查资格，是否可以开始上传
     */
    private boolean checkEligibility(UploadMediaBean photo) {
        // Pending, failed and uploading beans qualify only if their local file still exists;
        // uploaded beans and any other state never qualify.
        switch (photo.getUploadSate()) {
            case NOT_UPLOAD:
            case FAIL_UPLOAD:
            case UPLOADING: //判断文件是否存在
                File file = new File(photo.getLocalPath());
                return file.exists();
            case SUCCESS_UPLOAD:
                return false;
            default:
                return false;
        }
    }

    /**
     * Synchronized on the helper, so only one compression through this method runs at a time, at
     * 1024x1024 and quality 100.
     */
    private synchronized File compressPic(String imagePath) {
        return CompressUtils.syncCompressLocalImage(imagePath, 1024, 1024, 100);
    }

    /**
     * These are mutable statics read by every compression path, so changing them affects all later
     * uploads.
     */
    public static float COMPRESS_PHOTO_WIDTH = 650;   //原始图片无论多大，宽压缩为650，高自适应
    public static float COMPRESS_PHOTO_HEIGHT = 500;   //原始图片无论多大，高压缩为500，宽自适应
    public static int COMPRESS_PHOTO_QUALITY = 60;
    /**
     * Sent as the Pic-Path header and also used to build the download URL in UploadCallbak, so
     * both uses share this value.
     */
    public static final String PIC_PATH = "/p1/big/";


    public void asyncUploadFile(File imageFile, UploadMediaBean bean) {
        asyncUploadFile(imageFile, new UploadCallbak(bean, imageFile));
    }

    /**
     * Compression runs on the calling thread before the upload is queued. A caller-supplied
     * callback replaces UploadCallbak, and then neither bean state nor temp-file deletion is
     * handled here.
     */
    public void uploadFile(File file, final UploadMediaBean bean, JsonCallback<String> callback) {
        LogUtils.e("uploadFile","bughere");
        File compressedFile = CompressUtils.getCompressedBitmapFileCachePathSyc(MediaLibApplication.mApp, file.getPath(), COMPRESS_PHOTO_WIDTH,
                COMPRESS_PHOTO_HEIGHT, COMPRESS_PHOTO_QUALITY);
        asyncUploadFile(compressedFile, callback == null ? new UploadCallbak(bean, compressedFile) : callback);
    }

    /**
     * No compression is done here. When UploadCallbak is used, the file passed in is the one
     * deleted after the request ends.
     */
    public void uploadFile(String url, Map<String, String> param, File file, final UploadMediaBean bean, JsonCallback<String> callback) {
        asyncUploadFile(url, param, file, callback == null ? new UploadCallbak(bean, file) : callback);
    }

    public void asyncUploadFile(String uploadUrl, Map<String, String> param, File imageFile, BaseCallBack callback) {
        Log.d("uploaddebug", "第3步:asyncUploadFile method start excute");
        Map<String, String> headers = new HashMap<>();

        //先进性基本的设置，向下层传递header参数
        //这个是一个默认的设定
        headers.put("Pic-Flash", "1");
        headers.put("Charset", "utf-8");
        headers.put("connection", "keep-alive");
        // Each call creates a new random boundary string.
        headers.put("Content-Type", "multipart/form-data;boundary=" + java.util.UUID.randomUUID().toString());

        headers.put("Pic-Path", PIC_PATH);

        //返回图片大小（宽*高），可选
        headers.put("Pic-Size", "0*0");
        //返回剪切大图尺寸，可选
        headers.put("Pic-Bulk", "0");
        //参数dpi前缀，可选
        headers.put("Pic-dpi", "0");
        //剪切（左上顶点坐标*左上顶点坐标），可选
        headers.put("Pic-Cut", "0*0*0*0");
        //是否添加水印，可选
        headers.put("Pic-IsAddWaterPic", "true");
        //指定后缀，可选
        headers.put("File-Extensions", "jpg");
        CarHttpClient.getInstance().upload(uploadUrl, imageFile, param, headers, callback);
    }

    /**
     * The whole file is read into memory and Base64-encoded into the "file" form field, which
     * grows the payload by about 4/3. A read failure yields an empty array, so an empty string is
     * posted. The outcome is only logged.
     */
    public void uploadFile(final String path,String imgPagth, final JsonCallback<String> callback) {
        Log.d("uploaddebug", "第3步:asyncUploadFile method start excute");

        Map<String, String> headers = new HashMap<>();
        //先进性基本的设置，向下层传递header参数
        //这个是一个默认的设定
        headers.put("Pic-Flash", "1");
        headers.put("Charset", "utf-8");
        headers.put("connection", "keep-alive");
        headers.put("Content-Type", "multipart/form-data;boundary=" + java.util.UUID.randomUUID().toString());

        headers.put("Pic-Path", PIC_PATH);

        //返回图片大小（宽*高），可选
        headers.put("Pic-Size", "0*0");
        //返回剪切大图尺寸，可选
        headers.put("Pic-Bulk", "0");
        //参数dpi前缀，可选
        headers.put("Pic-dpi", "0");
        //剪切（左上顶点坐标*左上顶点坐标），可选
        headers.put("Pic-Cut", "0*0*0*0");
        //是否添加水印，可选
        headers.put("Pic-IsAddWaterPic", "true");
        //指定后缀，可选
        headers.put("File-Extensions", "jpg");
        Map<String,String> body=new HashMap<>();
        body.put("userId",User.getInstance().getUid()+"");
        body.put("file",Base64.encodeToString(readFileBytes(new File(path)),Base64.DEFAULT));

        new CarAsyncHttpClient().post(imgPagth,body ,new JsonCallback<String>() {
            @Override
            public void onError(int errorCode, Exception e) {
                Logger.e(getClass().getSimpleName(),e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Logger.e(getClass().getSimpleName(),response);
            }
        });
    }

    /**
     * Same header set as the URL overload, but it always posts to UPLOAD_SERVER_URL with no extra
     * form parameters.
     */
    public void asyncUploadFile(File imageFile, BaseCallBack callback) {
        Log.d("uploaddebug", "第3步:asyncUploadFile method start excute");
        Map<String, String> headers = new HashMap<>();

        //先进性基本的设置，向下层传递header参数
        //这个是一个默认的设定
        headers.put("Pic-Flash", "1");
        headers.put("Charset", "utf-8");
        headers.put("connection", "keep-alive");
        headers.put("Content-Type", "multipart/form-data;boundary=" + java.util.UUID.randomUUID().toString());

        headers.put("Pic-Path", PIC_PATH);

        //返回图片大小（宽*高），可选
        headers.put("Pic-Size", "0*0");
        //返回剪切大图尺寸，可选
        headers.put("Pic-Bulk", "0");
        //参数dpi前缀，可选
        headers.put("Pic-dpi", "0");
        //剪切（左上顶点坐标*左上顶点坐标），可选
        headers.put("Pic-Cut", "0*0*0*0");
        //是否添加水印，可选
        headers.put("Pic-IsAddWaterPic", "true");
        //指定后缀，可选
        headers.put("File-Extensions", "jpg");
        CarHttpClient.getInstance().upload(ConfigUrl.UPLOAD_SERVER_URL, imageFile, headers, callback);
    }


    /**
     * Binds one bean to the file being uploaded. It moves the bean through UPLOADING to
     * SUCCESS_UPLOAD or FAIL_UPLOAD and deletes the file once a result arrives.
     */
    private static class UploadCallbak extends JsonCallback<String> {
        private UploadMediaBean bean;
        private File file;

        public UploadCallbak(UploadMediaBean bean, File file) {
            this.bean = bean;
            this.file = file;
        }

        @Override
        public void onBefore(final Request request) {
            super.onBefore(request);
            //提示上传中

            bean.setUploadSate(UploadState.UPLOADING);
            bean.setProgress(0);
            EventDispater.getDefault().postEvent(new UploadingEvent(bean));

        }

        @Override
        public void onError(int errorCode, Exception e) {
            //上传失败
            Log.d("999", "第4步:onError method start excute:" + e.getMessage());
            e.printStackTrace();
            bean.setUploadSate(UploadState.FAIL_UPLOAD);
            // Unlike the compression-failure event, this one carries only the identifying path,
            // not the bean.
            EventDispater.getDefault().postEvent(new UploadFailEvent(bean.getIdentifyPath()));
            delFile(file);
        }


        @Override
        public void onResponse(final String response) {

            // An empty body counts as a failure even when the request itself succeeded.
            if (!TextUtils.isEmpty(response)) {
                Log.d("999", "第4步:onResponse method start excute");

                //上传成功，网络图片地址由 host + path 组成
                String s = ConfigUrl.DOWNLOAD_SERVER_URL() + PIC_PATH + response;
                bean.setUploadSate(UploadState.SUCCESS_UPLOAD);
                bean.setNetworkPath(s);
                EventDispater.getDefault().postEvent(new UploadSuccessEvent(bean.getIdentifyPath(), s));
            } else {
                Log.d("999", "第4步:onResponse fail method start excute");

                bean.setUploadSate(UploadState.FAIL_UPLOAD);
                EventDispater.getDefault().postEvent(new UploadFailEvent(bean.getIdentifyPath()));
            }
            // Runs after both success and failure, so the file is removed in either case.
            delFile(file);

        }


        @Override
        public void inProgress(float progress) {
        }
    }

    /**
     * try-with-resources closes the source; any IOException yields an empty array rather than
     * propagating.
     */
    private static byte[] readFileBytes(File file) {
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /**
     * Null or missing files are ignored, and the delete result is not checked.
     */
    public static void delFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

}
