/*
 * Drives a camera screen where a tap takes a photo and a hold records a video, then previews the
 * shot until it is retaken or handed on. onCreate asks for camera and microphone permission and
 * builds the Recorder. onResume and onPause open and close the camera and audio, and onDestroy
 * releases the Recorder. Button events reach the Recorder through mRecordButtonListener, and its
 * callbacks come back through RecorderListener, which moves the view between states 0, 1 and 2.
 * mPicturePath and mIsVideo record which shot is previewed, so that discardShot can delete it and
 * deliver can pass it on.
 */
package car.wuba.saas.media.recorder.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.content.PermissionChecker;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import car.wuba.com.analytics.analytics.agent.AnalyticsAgent;
import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.media.MediaEvent;
import car.wuba.saas.media.R;
import car.wuba.saas.media.recorder.interfaces.IRecorderViewNew;
import car.wuba.saas.media.video.bean.MediaQueryBean;
import car.wuba.saas.media.video.utils.IOUtil;
import car.wuba.saas.media.video.utils.PermissionUtil;
import car.wuba.saas.media.video.view.activity.MediaLocalSelectorActivity;
import car.wuba.saas.media.video.wbvideo.CustomRecorderActivity;
import car.wuba.saas.media.video.wbvideo.VideoRuleDialog;
import car.wuba.saas.media.video.wbvideo.recordview.RecordButton;
import car.wuba.saas.router.Router;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.parts.GeneralDialog;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;

import com.dortefen.wmda.autobury.WmdaAgent;
import com.dortefen.wplayer.player.IMediaPlayer;
import com.dortefen.wplayer.widget.WPlayerVideoView;
import com.wbvideo.core.recorder.BaseFrame;
import com.wbvideo.recorder.IRecorderListener;
import com.wbvideo.recorder.Recorder;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 拍摄逻辑 of the photo-and-video recorder: tap for a photo, hold for a video; the previewed shot is retaken or
 * handed on (QR-code upload, the page's MediaQueryBean, or TYPE + VIDEO_ON_RESULT_KEY).
 */
public class RecorderPresenterNew extends BasePresenter<IRecorderViewNew> {
    /** The fromTag of a recorder opened by scanning a QR code. */
    public static final int FROM_QR_CODE = 1;
    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored there.
     */
    private static final int REQUEST_PERMISSION = 1;
    /**
     * Both are needed before a photo or a video is started, and hasPermissions checks each of
     * them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Created in onCreate. The lifecycle methods, recordClick and deleteClick skip their work
     * while it is null.
     */
    private Recorder mRecorder;
    /**
     * Read from the intent in initData. It is null when the page was opened without one, and then
     * deliver answers with TYPE and a path instead.
     */
    private MediaQueryBean mQueryBean;
    /** The photo being previewed; null while shooting or when a video is previewed. */
    private String mPicturePath;
    /**
     * True once a composed video is previewed. deliver and discardShot then use the view's result
     * URL as the file instead of mPicturePath.
     */
    private boolean mIsVideo;
    /**
     * Set only when onRecordStart passed the permission check, so a finish or short event after a
     * refused start does nothing.
     */
    private boolean mRecording;

    public void onCreate() {
        // The answer arrives in the callback, and a refusal only shows the settings dialog; the
        // Recorder below is built either way.
        PermissionUtil.requestPermissions(getView().getActivity(), PERMISSIONS, REQUEST_PERMISSION,
                new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onCheckedPermission(boolean pass) {
                        if (!pass) {
                            showPermissionDialog();
                        }
                    }
                });
        mRecorder = new Recorder(getView().getActivity(), getView().getPreview(), getView().getRecorderParameters(),
                getView().getMaxTime(), new RecorderListener());
        // A failed initialize shows a toast and finishes the activity. mRecorder stays assigned,
        // so onDestroy still releases it.
        if (!mRecorder.initialize()) {
            WBToast.make(getView().getActivity(), "Recorder初始化失败，页面关闭。", Style.ALERT).show();
            getView().getActivity().finish();
        }
    }

    public void onResume() {
        if (mRecorder != null) {
            // The camera is reopened on every resume because onPause closes it.
            mRecorder.openCamera(false);
            mRecorder.startAudio();
        }
    }

    public void onPause() {
        if (mRecorder != null) {
            mRecorder.closeCamera();
            mRecorder.stopAudio();
            // State 1 is what recordClick treats as recording, so a clip still recording when the
            // page pauses is stopped here.
            if (mRecorder.getRecordState() == 1) {
                mRecorder.stopRecord();
            }
        }
    }

    public void onDestroy() {
        if (mRecorder != null) {
            // The Recorder is released before the view is detached. The callbacks below each check
            // getView() for null first.
            mRecorder.release();
        }
        detachView();
    }

    /** The app's cache directory, ending with a separator. */
    public String getCstApCachePath() {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        File dir = getView().getActivity().getExternalCacheDir();
        if (dir == null) {
            dir = getView().getActivity().getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** The save directory is made when missing; false (with a toast) when it cannot be a directory. */
    public boolean checkSavePath() {
        String savePath = getView().getSavePath();
        if (TextUtils.isEmpty(savePath)) {
            WBToast.make(getView().getActivity(), "存储路径为空", Style.ALERT).show();
            return false;
        }
        File dir = new File(savePath);
        // mkdirs runs only when the path is not already a directory. A path naming an existing
        // plain file fails both checks and is reported.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            WBToast.make(getView().getActivity(), "存储路径不是文件夹：" + dir.getAbsolutePath(), Style.ALERT).show();
            return false;
        }
        return true;
    }

    public View.OnClickListener getListener() {
        return mOnClickListener;
    }

    public RecordButton.RecordButtonListener getRecordClickListener() {
        return mRecordButtonListener;
    }

    /**
     * Each listener first checks getView() for null, so playback events with no view attached do
     * nothing.
     */
    public void initMediaPlayer(WPlayerVideoView playerView) {
        playerView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (getView() != null) {
                    getView().showLoading(false, "");
                }
            }
        });
        playerView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (getView() != null) {
                    getView().playVideoCompletion();
                }
            }
        });
        playerView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (getView() != null) {
                    getView().showLoading(false, "");
                    WBToast.make(getView().getActivity(), "视频加载失败", Style.FAIL).show();
                }
                // Returning true reports the error as handled by this listener.
                return true;
            }
        });
    }

    /** Back to shooting, with the page's description as the tip. */
    public void initData(Intent intent) {
        mQueryBean = (MediaQueryBean) intent.getSerializableExtra(CustomRecorderActivity.FROM_DATA);
        // The previous shot's file is deleted first, so an intent arriving through onNewIntent
        // does not leave it behind.
        discardShot();
        getView().setState(0);
        // With no description, the tip already shown is left unchanged.
        if (mQueryBean != null && !TextUtils.isEmpty(mQueryBean.getSelectDesc())) {
            getView().setTips(mQueryBean.getSelectDesc());
        }
    }

    public void onNewIntent(Intent intent) {
        initData(intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // An empty result array shows no dialog.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
                return;
            }
        }
    }

    /** Starts a clip after the recorded ones, or stops the one recording. */
    public void recordClick() {
        if (mRecorder == null) {
            return;
        }
        if (mRecorder.getRecordState() == 1) {
            mRecorder.stopRecord();
        } else {
            // The new clip's index is the current clip count, so the clip is appended: with two
            // clips recorded, it starts at index 2.
            mRecorder.startRecordAt(mRecorder.getClips().size());
        }
    }

    /** Deletes the last clip. */
    public void deleteClick() {
        if (mRecorder != null) {
            mRecorder.deleteClip();
        }
    }

    /** Leaving without handing the shot on: it is deleted. */
    public void closeActivity() {
        if (getView() == null) {
            return;
        }
        AnalyticsAgent.getInstance().onEvent(getView().getActivity(), "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_FHDJ());
        discardShot();
        getView().getActivity().finish();
    }

    private boolean hasPermissions() {
        Activity activity = getView().getActivity();
        for (String permission : PERMISSIONS) {
            // On the first missing permission, the whole set is requested again and false is
            // returned, so the caller starts nothing. The answer goes to
            // onRequestPermissionsResult.
            if (PermissionChecker.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.requestPermissions(activity, PERMISSIONS, REQUEST_PERMISSION, null);
                return false;
            }
        }
        return true;
    }

    private void showPermissionDialog() {
        GeneralDialog dialog = new GeneralDialog(getView().getActivity());
        dialog.setTitle("权限设置");
        dialog.setContent(new SpannableString("未开放相机、麦克风等权限，请前往设置页面打开权限"));
        dialog.setNegativeButtonTextColor(getView().getActivity().getResources().getColor(R.color.color_666666));
        dialog.setNegativeButton("前往设置", new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog d, View view) {
                // Routes to the app's system settings page, where the permissions can be granted.
                Router.get().route("CarRouter://mainProvider/mainForWechat", "jumpToAppSystemSetting", "");
                d.dismiss();
            }
        });
        dialog.show();
    }

    /** Deletes the photo or video being previewed. */
    private void discardShot() {
        // The result of File.delete is ignored.
        if (mPicturePath != null) {
            new File(mPicturePath).delete();
        }
        // A video's file is the view's result URL, and it is deleted only when mIsVideo says a
        // video is previewed.
        if (mIsVideo && !TextUtils.isEmpty(getView().getResultUrl())) {
            new File(getView().getResultUrl()).delete();
        }
        // Both are cleared, so a later deliver finds an empty path and returns at once.
        mPicturePath = null;
        mIsVideo = false;
    }

    /**
     * Hands the previewed shot on: uploaded for the scanning page when opened from a QR code; as the page's
     * MediaQueryBean (FLAG + FROM_DATA, state "-1": not uploaded) when opened with one; else TYPE (0 video, 1 photo)
     * and VIDEO_ON_RESULT_KEY.
     */
    private void deliver() {
        // After a photo, mIsVideo is false and the path is mPicturePath; after composing, it is
        // the view's result URL. An empty path means there is nothing to hand on.
        String path = mIsVideo ? getView().getResultUrl() : mPicturePath;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Activity activity = getView().getActivity();
        AnalyticsAgent.getInstance().onEvent(activity, "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_WCDJ());
        // In the QR-code case the upload presenter takes over, and the activity is neither given a
        // result nor finished here.
        if (getView().getFromType() == FROM_QR_CODE) {
            if (mIsVideo) {
                getView().getQRCodeVideoPresenter().uploadVideoForQRCode(path);
            } else {
                getView().getQRCodeVideoPresenter().uploadPicForQRCode(path);
            }
            return;
        }
        Intent result = new Intent();
        if (mQueryBean != null) {
            MediaQueryBean.MediaData media = new MediaQueryBean.MediaData();
            media.setLocalPath(path);
            List<MediaQueryBean.MediaData> shot = Collections.singletonList(media);
            // An existing GalleryData is reused, so its paramname and paramid stay; only the two
            // lists are replaced.
            MediaQueryBean.GalleryData data = mQueryBean.getData() != null ? mQueryBean.getData() : new MediaQueryBean.GalleryData();
            // One list holds the shot and the other is set to null: a video gives videoArr holding
            // that one file and imgarr null.
            data.setVideoArr(mIsVideo ? shot : null);
            data.setImgarr(mIsVideo ? null : shot);
            mQueryBean.setData(data);
            mQueryBean.setState("-1");
            result.putExtra("FLAG", true);
            result.putExtra(CustomRecorderActivity.FROM_DATA, mQueryBean);
        } else {
            result.putExtra("TYPE", mIsVideo ? 0 : 1);
            result.putExtra(MediaLocalSelectorActivity.VIDEO_ON_RESULT_KEY, path);
        }
        // RESULT_OK is set in both the bean case and the TYPE case before the activity finishes.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            int id = v.getId();
            if (id == R.id.back_btn) {
                closeActivity();
            } else if (id == R.id.light_btn) {
                AnalyticsAgent.getInstance().onEvent(getView().getActivity(), "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_SGD());
                // The flash follows the Recorder's own flag, and the button's selected state is
                // flipped to match.
                if (mRecorder.isFlashOpen()) {
                    mRecorder.closeFlash();
                } else {
                    mRecorder.openFlash();
                }
                v.setSelected(!v.isSelected());
            } else if (id == R.id.im_play) {
                getView().playVideo();
            } else if (id == R.id.rule_btn) {
                new VideoRuleDialog(getView().getActivity()).show();
            } else if (id == R.id.tv_cancel) {
                // Retake: the previewed file is deleted and the view returns to shooting.
                discardShot();
                getView().setState(0);
            } else if (id == R.id.tv_record_next) {
                deliver();
            }
        }
    };

    private final RecordButton.RecordButtonListener mRecordButtonListener = new RecordButton.RecordButtonListener() {
        @Override
        public void onTakePhoto() {
            // Without both permissions, hasPermissions requests them and no photo is taken.
            if (hasPermissions()) {
                AnalyticsAgent.getInstance().onEvent(getView().getActivity(), "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_PSDJ());
                mRecorder.takePhoto();
            }
        }

        @Override
        public void onRecordStart() {
            if (hasPermissions()) {
                AnalyticsAgent.getInstance().onEvent(getView().getActivity(), "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_PSDJ());
                mRecording = true;
                // The clip is appended after the existing ones, the same way recordClick does it.
                mRecorder.startRecordAt(mRecorder.getClips().size());
            }
        }

        @Override
        public void onRecordFinish(long duration) {
            // Ignored unless this listener started the recording; see mRecording.
            if (!mRecording) {
                return;
            }
            mRecording = false;
            AnalyticsAgent.getInstance().onEvent(getView().getActivity(), "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_PSWC());
            // The clip is stopped before composing. compose writes into the view's save path and
            // ends in onComposeFinished, which shows the video.
            mRecorder.stopRecord();
            mRecorder.compose(getView().getSavePath());
        }

        @Override
        public void onRecordShort(long duration) {
            if (!mRecording) {
                return;
            }
            mRecording = false;
            mRecorder.stopRecord();
            // The too-short clip is stopped and deleted, so it never reaches compose. The toast
            // shows the minimum in whole seconds: a getMinTime of 3000 shows 3, and 2500 shows 2.
            mRecorder.deleteClip();
            WBToast.make(getView().getActivity(), "拍摄时间不能少于" + getView().getMinTime() / 1000 + "秒", Style.ALERT).show();
            getView().setState(0);
        }
    };

    private void onTakenPhoto(byte[] raw) {
        // A failed decode gives a null bitmap, which skips saving and takes the empty-path branch
        // below.
        Bitmap bitmap = IOUtil.makeFitBitmap(raw, 0, false);
        String path = bitmap == null ? "" : IOUtil.saveToFile(getView().getActivity(), bitmap, null);
        if (TextUtils.isEmpty(path)) {
            WBToast.make(getView().getActivity(), "拍照失败", Style.FAIL).show();
            return;
        }
        // The saved file becomes the previewed photo, while the bitmap already in memory is what
        // gets shown.
        mPicturePath = path;
        mIsVideo = false;
        getView().setState(1);
        getView().showPicture(bitmap);
    }

    private void onComposeFinished(String resultJson) {
        // Every clip is deleted once composed, so the next recording starts at index 0 again.
        while (mRecorder.getClips().size() > 0) {
            mRecorder.deleteClip();
        }
        mIsVideo = true;
        // State 2 is the video preview, and the Recorder's result string is passed to the view
        // unchanged.
        getView().setState(2);
        getView().onComposeFinish(resultJson);
    }

    /** The recorder's events that matter here; the others are dropped. */
    private class RecorderListener implements IRecorderListener {
        @Override public void onCameraOpened(boolean result) { }
        @Override public void onCameraClosed(boolean result) { }
        @Override public void onCameraPreviewed(boolean result) { }
        @Override public void onCameraSwitched(boolean result) { }
        @Override public void onFlashOpened() { }
        @Override public void onFlashClosed() { }
        @Override public void onFocused(boolean result) { }
        @Override public void onJsonLoaded(JSONObject json) { }
        @Override public void onRecordStarted(int index) { }

        @Override
        public void onRecording(int index, long duration) {
            if (getView() != null) {
                // Milliseconds become whole seconds as text: 4700 shows "4".
                getView().updateTime(String.valueOf(duration / 1000));
            }
        }

        @Override public void onRecordStopped(int index) { }
        @Override public void onClipAdded(int index) { }
        @Override public void onClipMoved(int from, int to) { }
        @Override public void onClipDeleted(int index) { }
        @Override public void onClipStateChanged(int index) { }
        @Override public void onClipDataChanged(int index, String buffer) { }

        @Override
        public void onComposeBegin() {
            if (getView() != null) {
                getView().onComposeBegin();
            }
        }

        @Override public void onComposing(int percentage) { }

        @Override
        public void onComposeFinished(String resultPath) {
            if (getView() != null) {
                RecorderPresenterNew.this.onComposeFinished(resultPath);
            }
        }

        @Override public void onInitialized() { }
        @Override public void onReleased() { }

        @Override
        public void onError(int category, String text) {
            if (getView() != null) {
                // An error ends any loading, shows the Recorder's text and returns the view to
                // shooting.
                getView().showLoading(false, "");
                WBToast.make(getView().getActivity(), text, Style.FAIL).show();
                getView().setState(0);
            }
        }

        @Override public void onRecordingFrame(BaseFrame frame) { }

        @Override
        public void onTakenPhoto(byte[] raw, int width, int height) {
            if (getView() != null) {
                RecorderPresenterNew.this.onTakenPhoto(raw);
            }
        }
    }
}
