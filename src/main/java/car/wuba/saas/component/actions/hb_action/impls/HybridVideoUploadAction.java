/*
 * Handles a hybrid "/videoSelect" request: onAction opens the recorder screen, and
 * onActivityResult uploads what the user picked, reporting progress to the page's callback. A
 * result either carries a MediaQueryBean ("FLAG" true), whose first video and first image are
 * uploaded only if they have no network path yet, or a single local path whose "TYPE" picks video
 * or image. The video, first-frame and image uploads run independently and all write into the one
 * shared uploadData bean. Each progress, success or failure event sends a JSON snapshot of the
 * whole bean to the same callback, so the page receives many partial states. The context and
 * callback fields set in onAction are used by all of these callbacks.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.media.video.bean.MediaQueryBean;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.bean.VideoBean;
import car.wuba.saas.media.video.utils.ConfigUrl;
import car.wuba.saas.media.video.utils.UploadPicHelper;
import car.wuba.saas.media.video.utils.UploadVideoHelper;
import car.wuba.saas.media.video.utils.VideoUtil;
import car.wuba.saas.media.video.view.activity.MediaLocalSelectorActivity;
import car.wuba.saas.media.video.wbvideo.CustomRecorderActivity;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.tools.CompressUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 视频／照片选择事件
 */
@Action(key = "/videoSelect",requestCode = HybridVideoUploadAction.requestCode)
public class HybridVideoUploadAction extends HBAction{

    public static final int requestCode = 121;
    private Context context;
    private String callback;
    /**
     * Accumulates state across the parallel uploads; state is -1 for failure, 0 for in progress
     * and 1 for success, going by the callbacks below.
     */
    private VideoBean uploadData = new VideoBean();

    @Override
    public void onAction(Context context, PageJumpBean pageJumpBean) {
        this.context = context;
        JSONObject jsonObject = JSON.parseObject(pageJumpBean.getQuery());
        // Falls back to an empty callback name when the query has no "callback" key.
        callback = jsonObject != null && jsonObject.containsKey("callback") ? jsonObject.getString("callback") : "";
        // The same query text is parsed a second time into the typed bean that the recorder screen
        // receives.
        MediaQueryBean queryBean = JSON.parseObject(pageJumpBean.getQuery(), MediaQueryBean.class);
        // The cast requires the caller's context to be an Activity.
        CustomRecorderActivity.jumpToCustomRecorderActivity((Activity) context,requestCode,queryBean);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && data != null) {
            if(data.getBooleanExtra("FLAG",false)) {
                MediaQueryBean mediaQueryBean = (MediaQueryBean) data.getSerializableExtra("FROM_DATA");
                String state = mediaQueryBean.getState();
                // Uploads start only for state "-1"; a result with any other state sends nothing
                // to the page.
                if(!TextUtils.isEmpty(state) && state.equals("-1")) {
                    String firstFrame = mediaQueryBean.getFirstFrame();
                    if(mediaQueryBean.getData() != null) {
                        List<MediaQueryBean.MediaData> videoData = mediaQueryBean.getData().getVideoArr();
                        List<MediaQueryBean.MediaData> imageData = mediaQueryBean.getData().getImgarr();
                        // A new bean per result, so the fields of an earlier selection do not leak
                        // into this one's snapshots.
                        uploadData = new VideoBean();
                        if(videoData != null && videoData.size() > 0) {
                            // Only the first video in the list is considered; the rest are
                            // ignored.
                            String videoPath = videoData.get(0).getLocalPath();
                            String netPath = videoData.get(0).getNetworkPath();
                            if(!TextUtils.isEmpty(videoPath)) {
                                // A video that already has a network path is not uploaded again,
                                // but its first frame is still uploaded when the bean has none.
                                if(TextUtils.isEmpty(netPath)) {
                                    uploadVideo(videoPath);
                                }
                                if(TextUtils.isEmpty(firstFrame)) {
                                    uploadVideoFirstFrame(context, videoPath);
                                }
                            }
                        }

                        if(imageData != null && imageData.size() > 0) {
                            // Only the first image is considered, and only one without a network
                            // path is uploaded.
                            String imgPath = imageData.get(0).getLocalPath();
                            String netPath = imageData.get(0).getNetworkPath();
                            if(!TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(netPath)) {
                                uploadImage(imgPath);
                            }
                        }
                    }
                }
            } else {
                uploadData = new VideoBean();
                int type = data.getIntExtra("TYPE", 0);
                String localPath = data.getStringExtra(MediaLocalSelectorActivity.VIDEO_ON_RESULT_KEY);
                // A missing "TYPE" extra defaults to 0, which is treated as a video.
                if (type == 0) {
                    uploadVideo(localPath);
                    uploadVideoFirstFrame(context, localPath);
                } else {
                    uploadImage(localPath);
                }
            }
        }
    }

    private void uploadVideo(String localPath) {
        final MediaQueryBean.MediaData mediaData = new MediaQueryBean.MediaData();
        mediaData.setLocalPath(localPath);
        // The video entry is put into the bean before the upload, so even a failure snapshot lists
        // its local path.
        uploadData.setVideoArr(Arrays.asList(mediaData));
        UploadMediaBean mediaBean = new UploadMediaBean();
        mediaBean.setType("1");
        mediaBean.setLocalPath(localPath);
        UploadVideoHelper helper = new UploadVideoHelper();
        helper.setCallback(new JsonCallback<String>() {
            @Override
            public void onError(int i, Exception e) {
                uploadData.setState(-1);
                send(context,new HBResponse(callback, JSONObject.toJSONString(uploadData)));
            }
            @Override
            public void onResponse(String s) {
                uploadData.setState(1);
                uploadData.setSucNum(uploadData.getSucNum() + 1);
                uploadData.setUploadPercent(1);
                mediaData.setNetworkPath(s);
                uploadData.setVideoArr(Arrays.asList(mediaData));
                // Sends unless the first frame is exactly an empty string: null (frame not set or
                // failed) is turned into "" and sent, and a URL is sent as it is. With "" the
                // success is not sent here.
                if(uploadData.getFirstFrame() == null || !TextUtils.isEmpty(uploadData.getFirstFrame())) {
                    if(TextUtils.isEmpty(uploadData.getFirstFrame())) {
                        uploadData.setFirstFrame("");
                    }
                    send(context, new HBResponse(callback, JSONObject.toJSONString(uploadData)));
                }
            }

            @Override
            public void inProgress(float progress) {
                super.inProgress(progress);
                // Progress is checked by exact float equality against these values, so 50 and 70
                // and any value in between produce no message. For example, 40 is sent as an
                // upload percent of 0.4.
                if(progress == 10 || progress == 20 || progress == 30 || progress == 40 || progress == 60 || progress == 80 || progress == 90 || progress == 100) {
                    uploadData.setState(0);
                    uploadData.setUploadPercent(progress/100f);
                    send(context, new HBResponse(callback, JSONObject.toJSONString(uploadData)));
                }
            }
        });
        helper.startUploadVideo(mediaBean);
    }

    private void uploadVideoFirstFrame(Context context, String localPath) {
        VideoUtil.uploadVideoFirstFrame(context, localPath, new JsonCallback<String>() {
                    @Override
                    public void onError(int i, Exception e) {
                        // A null first frame marks the frame upload as failed; it also lets a
                        // later video success take the null branch and send.
                        uploadData.setFirstFrame(null);
                        send(context,new HBResponse(callback, JSONObject.toJSONString(uploadData)));
                    }
                    @Override
                    public void onResponse(String s) {
                        // The URL is built from the returned file name, the same way as for
                        // images.
                        String resourcePath = ConfigUrl.DOWNLOAD_SERVER_URL() + "/p1/big/" + s;
                        uploadData.setFirstFrame(resourcePath);
                        send(context, new HBResponse(callback, JSONObject.toJSONString(uploadData)));
                    }

                    @Override
                    public void inProgress(float progress) {
                        super.inProgress(progress);
                    }
        });
    }

    private void uploadImage(final String localPath) {
        final MediaQueryBean.MediaData mediaData = new MediaQueryBean.MediaData();
        mediaData.setLocalPath(localPath);
        uploadData.setImgarr(Arrays.asList(mediaData));
        final UploadMediaBean mediaBean = new UploadMediaBean();
        mediaBean.setType("0");
        mediaBean.setLocalPath(localPath);
        // This first snapshot lists the image with only its local path, before compression and
        // upload begin.
        send(context,new HBResponse(callback, JSON.toJSONString(uploadData)));
        Observable.just(localPath)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String s) {
                        // Compression runs on the io scheduler, and the results are delivered on
                        // the main thread before any network call is made.
                        return CompressUtils.syncCompressLocalImage(s,1024,1024,100);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    // Nothing is sent on completion; every success or failure message comes from
                    // onNext or onError.
                    public void onCompleted() {
                    }

                    public void onError(Throwable e) {
                        uploadData.setState(-1);
                        send(context,new HBResponse(callback,JSONObject.toJSONString(uploadData)));
                    }

                    @Override
                    public void onNext(final File file) {
                        // A null compressed file is reported as a failure with state -1.
                        if(file != null) {
                            UploadPicHelper.getInstance().uploadFile(file, mediaBean, new JsonCallback<String>() {
                                @Override
                                public void onError(int i, Exception e) {
                                    uploadData.setState(-1);
                                    send(context,new HBResponse(callback,JSONObject.toJSONString(uploadData)));
                                }

                                @Override
                                public void onResponse(String s) {
                                    String networkPath = ConfigUrl.DOWNLOAD_SERVER_URL() + "/p1/big/" + s;
                                    uploadData.setState(1);
                                    uploadData.setSucNum(uploadData.getSucNum() + 1);
                                    uploadData.setUploadPercent(1);
                                    final MediaQueryBean.MediaData itemData = new MediaQueryBean.MediaData();
                                    // The reported local path is the compressed file's path, not
                                    // the path that was picked.
                                    itemData.setLocalPath(file.getAbsolutePath());
                                    itemData.setNetworkPath(networkPath);
                                    uploadData.setImgarr(Arrays.asList(itemData));
                                    send(context,new HBResponse(callback,JSONObject.toJSONString(uploadData)));
                                }

                                @Override
                                public void inProgress(float progress) {
                                    super.inProgress(progress);
                                    uploadData.setState(0);
                                    // Image progress is passed on unscaled and unfiltered, unlike
                                    // video progress, which is divided by 100 and sent only at
                                    // fixed steps.
                                    uploadData.setUploadPercent(progress);
                                    send(context,new HBResponse(callback,JSONObject.toJSONString(uploadData)));
                                }
                            });
                        } else {
                            uploadData.setState(-1);
                            send(context,new HBResponse(callback,JSONObject.toJSONString(uploadData)));
                        }
                    }
                });
    }
}
