/*
 * Uploads a picture or a recorded video and then registers the resulting remote URLs through a
 * cache request, driving the view's loading indicator and showing a retry or success dialog. The
 * picture path goes uploadPicForQRCode, then uploadFileCheck with the returned URL. The video path
 * goes uploadVideoForQRCode, then uploadVideoFirstPic, then uploadFileCheck with the video URL
 * and, when available, a first-frame URL. Both paths read the serializable "params_key" map from
 * the activity intent and need "userId" in it; the cache step also needs "key". The failure dialog
 * uses an int state code to decide which stage a retry reruns.
 */
package car.wuba.saas.media.recorder.presenter;

import android.text.TextUtils;
import android.view.View;

import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.media.recorder.interfaces.IRecorderViewNew;
import car.wuba.saas.media.recorder.view.dialog.QRCodeUploadFailDialog;
import car.wuba.saas.media.recorder.view.dialog.QRCodeUploadSuccessDialog;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.utils.ConfigUrl;
import car.wuba.saas.media.video.utils.UploadPicHelper;
import car.wuba.saas.media.video.utils.UploadVideoHelper;
import car.wuba.saas.media.video.utils.VideoUtil;
import car.wuba.saas.media.video.utils.network.CarHttpClient;
import car.wuba.saas.router.Router;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.android.library.network.http.callback.JsonCallback;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Presenter bound to an IRecorderViewNew; most callbacks check getView() for null before using it,
 * since network replies can arrive after onDestroy has run detachView.
 */
public class QRCodeVideoPresenter extends BasePresenter<IRecorderViewNew> {

    public void onDestroy() {
        detachView();
    }

    /**
     * 亮车图片上传
     */
    public void uploadPicForQRCode(final String pic) {
        // getView() is dereferenced here without a null check, so this must be called while the
        // view is attached.
        HashMap intentParams = (HashMap) getView().getActivity().getIntent()
                .getSerializableExtra("params_key");
        if (intentParams == null) {
            return;
        }
        // Without "userId" the method returns silently: no loading indicator, no request and no
        // dialog.
        if (!intentParams.containsKey("userId")) {
            return;
        }
        UploadMediaBean uploadBean = new UploadMediaBean();
        // Type "0" marks a picture upload; the video path sets "1".
        uploadBean.setType("0");
        uploadBean.setLocalPath(pic);
        Map headers = new HashMap<>();
        headers.put("judge_app", "judge_app_cheshangtong");
        headers.put("userId", intentParams.get("userId"));
        UploadPicHelper.getInstance().uploadFile("https://post.example/che/uploadpicnew?source=car",
                headers, new File(pic), uploadBean, new JsonCallback<String>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                Thread.currentThread().getName();
                // The loading indicator is shown before the request goes out and is hidden only in
                // onError or later by the cache step's onAfter.
                IRecorderViewNew iRecorderView = getView();
                if (iRecorderView != null)
                    iRecorderView.showLoading(true, "图片上传中");
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onResponse(String response) {
                // An empty body and a false "success" both go to onError with code -100, which
                // hides loading and offers a retry with the same local path.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // getBooleanValue yields false when "success" is missing, so such a response
                    // reaches onError.
                    boolean success = jsonObject.getBooleanValue("success");
                    if (success) {
                        // The returned url becomes the pic argument of uploadFileCheck while video
                        // and frame stay null, so the cache step takes its picture branches.
                        String url = jsonObject.getString("url");
                        uploadFileCheck(url, null,null);
                    } else {
                        onError(-100, new Exception("图片上传失败"));
                    }
                } else {
                    onError(-100, new Exception("图片上传失败"));
                }
            }

            @Override
            public void onError(int code, Exception e) {
                IRecorderViewNew iRecorderView = getView();
                if (iRecorderView != null)
                    iRecorderView.showLoading(false, "图片上传中");
                e.printStackTrace();
                // State QR_CODE_PIC_UPLOAD_FAIL makes the retry button rerun the whole upload from
                // the local file in pic.
                showQRCodeUploadFailDialog(QR_CODE_PIC_UPLOAD_FAIL, "图片上传失败", pic,null);
            }

            @Override
            public void inProgress(float progress) {
                super.inProgress(progress);
            }
        });

    }


    /**
     * 亮车视频上传
     */
    public void uploadVideoForQRCode(final String video) {
        // Loading is shown at once and getView() is not null-checked, so the view must be
        // attached; the indicator stays until onError or the cache step hides it.
        getView().showLoading(true, "视频上传中");
        UploadMediaBean uploadBean = new UploadMediaBean();
        uploadBean.setType("1");
        uploadBean.setLocalPath(video);
        // A new helper is made per call, and its callback must be set before startUploadVideo
        // runs.
        UploadVideoHelper uploadVideoHelper = new UploadVideoHelper();
        uploadVideoHelper.setCallback(new JsonCallback<String>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onResponse(String response) {
                // A non-empty response is taken as the remote video URL; an empty one leads
                // nowhere, so no dialog appears and loading is not hidden here.
                if (!TextUtils.isEmpty(response)) {
                    uploadVideoFirstPic(video,response);
                }
            }

            @Override
            public void onError(int code, Exception e) {
                IRecorderViewNew iRecorderView = getView();
                if (iRecorderView != null)
                    iRecorderView.showLoading(false, "视频上传中");
                // Retry reruns the full video upload from the local path.
                showQRCodeUploadFailDialog(QR_CODE_VIDEO_UPLOAD_FAIL, "视频上传失败", video,null);
            }

            @Override
            public void inProgress(float progress) {
                super.inProgress(progress);
            }
        });
        uploadVideoHelper.startUploadVideo(uploadBean);

    }

    /**
     * Uploads the first frame of the local video; netWorkVieoUrl is the already uploaded video
     * URL, carried through unchanged to uploadFileCheck.
     */
    private void uploadVideoFirstPic(final String localVideoPath,final String netWorkVieoUrl){
        if (getView() == null) {
            return;
        }
        VideoUtil.uploadVideoFirstFrame(getView().getActivity(), localVideoPath, new JsonCallback<String>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onResponse(String netWorkVideoPicName) {
                String servers = ConfigUrl.DOWNLOAD_SERVER_URL();
                // The frame URL is the download server base plus "/p1/big/" plus the returned
                // name, e.g. name "a.jpg" gives base + "/p1/big/a.jpg".
                String netWorkVideoPicUrl  = servers+"/p1/big/"+netWorkVideoPicName;
                uploadFileCheck(null, netWorkVieoUrl, netWorkVideoPicUrl);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(int code, Exception e) {
                IRecorderViewNew iRecorderView = getView();
                if (iRecorderView != null)
                    iRecorderView.showLoading(false, "视频上传中");
                // A failed frame upload does not stop the flow: the cache step still runs with the
                // video URL and a null frame URL.
                uploadFileCheck(null, netWorkVieoUrl,null);
            }
        });
    }


    /**
     * State codes for the dialogs; this one has no initializer, so it is 0. The confirm listener
     * compares states with ==, so the six values (0 to 5) must stay distinct.
     */
    public static int QR_CODE_PIC_UPLOAD_FAIL;
    public static int QR_CODE_VIDEO_UPLOAD_FAIL = 1;
    public static int QR_CODE_PIC_UPLOAD_SUCCESS = 2;
    public static int QR_CODE_VIDEO_UPLOAD_SUCCESS = 3;
    public static int QR_CODE_VIDEO_UPLOAD_CHECK_FAIL = 5;
    public static int QR_CODE_PIC_UPLOAD_CHECK_FAIL = 4;

    /**
     * data is a local file path for the two upload-fail states and a remote URL for the two
     * check-fail states; firstVideoPicUrl is used only by the video check-fail retry.
     */
    private void showQRCodeUploadFailDialog(final int state, String title, final String data,final String firstVideoPicUrl) {
        if (getView() == null) {
            return;
        }
        QRCodeUploadFailDialog qrCodeUploadFailDialog = new QRCodeUploadFailDialog(getView().getActivity());
        qrCodeUploadFailDialog.setTitle(title);
        // Outside touches do not close the dialog, so the user must pick retry or cancel.
        qrCodeUploadFailDialog.setCancelByOut(false);
        qrCodeUploadFailDialog.setConFirmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (state == QR_CODE_PIC_UPLOAD_FAIL) {
                    uploadPicForQRCode(data);
                } else if (state == QR_CODE_VIDEO_UPLOAD_FAIL) {
                    uploadVideoForQRCode(data);
                } else if (state == QR_CODE_PIC_UPLOAD_CHECK_FAIL) {
                    uploadFileCheck(data, null,null);
                } else if (state == QR_CODE_VIDEO_UPLOAD_CHECK_FAIL) {
                    uploadFileCheck(null, data,firstVideoPicUrl);
                }
            }
        });
        qrCodeUploadFailDialog.setCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Cancelling closes the recorder activity; getView() is not null-checked inside
                // this listener.
                getView().getActivity().finish();
            }
        });
        qrCodeUploadFailDialog.show();
    }


    /**
     * 上传成功进行确定哪个
     * 缓存标志
     */
    private void uploadFileCheck(final String pic, final String video,final String firstVideoPicUrl) {
        // Exactly one of pic or video is expected to be non-empty; that choice picks the loading
        // text, the dialog titles and the retry state throughout this method.
        if (getView() == null) {
            return;
        }
        // The extra entries below are put into the map read from the intent, and that same map is
        // sent as the request parameters.
        HashMap params = (HashMap)getView().getActivity().getIntent()
                .getSerializableExtra("params_key");
        if(params == null){
            return;
        }
        if(!params.containsKey("key")){
            return;
        }
        if(!params.containsKey("userId")){
            return;
        }
        // paramsData is serialized to JSON and stored as "url" inside map, which is itself
        // serialized into "data", so the server receives JSON nested inside a JSON string.
        HashMap<String,String> paramsData = new HashMap<>();
        paramsData.put("shipaiVideo",video);
        paramsData.put("shipaiPic",pic);
        paramsData.put("cstyxspsz",firstVideoPicUrl);
        HashMap<String,String> map = new HashMap<>();
        map.put("from","mobile");
        map.put("url", JSON.toJSONString(paramsData));
        params.put("action", "uploadpictocache");
        params.put("key", params.get("key"));
        params.put("userId", params.get("userId"));
        params.put("data", JSON.toJSONString(map));
        params.put("source", "car");
        CarHttpClient.getInstance().get("https://post.example/ajax", params, new JsonCallback<String>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if(getView() == null){
                    return;
                }
                // The video branch wins whenever video is non-empty; otherwise the picture text is
                // shown.
                if(!TextUtils.isEmpty(video)){
                    getView().showLoading(true, "视频上传中");
                }else {
                    getView().showLoading(true, "图片上传中");
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if(getView() == null){
                    return;
                }
                // onAfter hides the loading indicator after success and error alike.
                getView().showLoading(false, "图片上传中");
            }

            @Override
            public void onError(int code, Exception e) {
                // A network error offers a check-fail retry, which reruns only this cache request
                // with the remote URLs and does not upload the files again.
                if(!TextUtils.isEmpty(video)){
                    showQRCodeUploadFailDialog(QR_CODE_VIDEO_UPLOAD_CHECK_FAIL, "视频上传失败", video,firstVideoPicUrl);
                }else {
                    showQRCodeUploadFailDialog(QR_CODE_PIC_UPLOAD_CHECK_FAIL, "图片上传失败", pic,null);
                }
            }

            @Override
            public void onResponse(String response) {
                // An empty body shows no dialog; only onAfter hides loading.
                if(!TextUtils.isEmpty(response)){
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The "result" flag chooses between the success dialog and the retry dialog.
                    boolean result = jsonObject.getBooleanValue("result");
                    // A true "result" shows the success dialog; false or missing shows the same
                    // retry dialog as a network error.
                    if(result){
                        if(!TextUtils.isEmpty(video)){
                            showQRCodeUploadSuccessDialog(QR_CODE_PIC_UPLOAD_SUCCESS, "视频上传成功", video);
                        }else {
                            showQRCodeUploadSuccessDialog(QR_CODE_VIDEO_UPLOAD_SUCCESS, "图片上传成功", pic);
                        }
                    }else {
                        if(!TextUtils.isEmpty(video)){
                            showQRCodeUploadFailDialog(QR_CODE_VIDEO_UPLOAD_CHECK_FAIL, "视频上传失败", video,firstVideoPicUrl);
                        }else {
                            showQRCodeUploadFailDialog(QR_CODE_PIC_UPLOAD_CHECK_FAIL, "图片上传失败", pic,null);
                        }
                    }
                }
            }
        });

    }

    /**
     * The success dialog cannot be closed by an outside touch; its confirm button is the way
     * forward.
     */
    private void showQRCodeUploadSuccessDialog(final int state, String title, final String data) {
        if (getView() == null) {
            return;
        }
        QRCodeUploadSuccessDialog qrCodeUploadSuccessDialog = new QRCodeUploadSuccessDialog(getView().getActivity());
        qrCodeUploadSuccessDialog.setTitle(title);
        qrCodeUploadSuccessDialog.setCancelByOut(false);
        qrCodeUploadSuccessDialog.setConFirmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Routing to the main page happens before finishing, and the activity is finished
                // only for the two success states this class passes in.
                Router.get().route("CarRouter://mainProvider/mainForMarket", "jumpMainPage", "");
                if (state == QR_CODE_PIC_UPLOAD_SUCCESS) {
                    getView().getActivity().finish();
                } else if (state == QR_CODE_VIDEO_UPLOAD_SUCCESS) {
                    getView().getActivity().finish();
                }
            }
        });
        qrCodeUploadSuccessDialog.show();
    }
}
