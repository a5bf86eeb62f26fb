/*
 * Presents a camera recording screen: it builds a Recorder from what the attached IRecorderView
 * supplies, drives it from lifecycle calls and button taps, and passes recorder events back to the
 * view. onCreate must run after the view is attached, because it derives the minimum and maximum
 * total lengths from the view's duration before the Recorder is created. Recorder callbacks reach
 * the presenter through the inner RecorderListener, which calls protected hooks that mostly
 * forward to the view while it is still attached. A tap on the circular record button moves
 * through recording, composing and returning the result, chosen by the view's counter. onDestroy
 * releases the recorder, clears temporary files and then detaches the view.
 */
package car.wuba.saas.media.recorder.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import car.wuba.com.analytics.analytics.agent.AnalyticsAgent;
import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.media.MediaEvent;
import car.wuba.saas.media.R;
import car.wuba.saas.media.recorder.interfaces.IRecorderView;
import car.wuba.saas.media.recorder.view.activity.MediaPlayerActivity;
import car.wuba.saas.media.video.utils.PermissionUtil;
import car.wuba.saas.media.video.view.activity.MediaLocalSelectorActivity;
import car.wuba.saas.router.Router;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.parts.GeneralDialog;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;

import com.wbvideo.core.other.ReadOnlyList;
import com.wbvideo.core.recorder.BaseFrame;
import com.wbvideo.recorder.IRecorderListener;
import com.wbvideo.recorder.Recorder;
import com.wbvideo.recorder.video.Clip;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 录制逻辑类
 */
public class RecorderPresenter extends BasePresenter<IRecorderView> {
    protected static final String TAG = "RecorderPresenter";

    /**
     * Null until initRecorder runs, so most entry points check it before use.
     */
    protected Recorder mRecorder;

    /**
     * Camera and microphone permissions, requested with request code 1 both at creation and on
     * each record tap.
     */
    String[] perArr = new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO};
    /**
     * 录制的最短时间，默认3000ms
     */
    protected long mMinTime = 3000;
    /**
     * 录制的最长时间，默认20000ms
     */
    protected long mMaxTime = 20000;

    /**
     * Throws if no view is attached, because both the limits and the Recorder depend on the view.
     * The limits must be set before initRecorder, which passes mMaxTime to the Recorder.
     */
    public void onCreate() {
        if (getView() == null) {
            throw (new RuntimeException("RecorderPresenter未调用attach(IRecorderView)方法！"));
        }

        // The view's duration is scaled by three, and a two second margin either way makes a
        // window; for a duration of 3 the minimum is (9 - 2) * 1000 = 7000 ms and the maximum is
        // (9 + 2) * 1000 = 11000 ms.
        mMinTime = (long) (getView().getDuration()  * 3 - 2) * 1000;
        mMaxTime = (long) (getView().getDuration()  * 3 + 2) * 1000;

        initPermission();
        initRecorder();
    }

    /**
     * Reopens the camera and audio that onPause closed.
     */
    public void onResume() {
        if (mRecorder != null) {
            mRecorder.openCamera(false);
            mRecorder.startAudio();
        }
    }

    /**
     * Releases the camera and audio while the screen is hidden, and ends a clip still in progress
     * so that it does not keep recording in the background.
     */
    public void onPause() {
        if (mRecorder != null) {
            mRecorder.closeCamera();
            mRecorder.stopAudio();

            // 1：正在录制
            if (mRecorder.getRecordState() == 1) {
                mRecorder.stopRecord();
            }
        }

    }

    /**
     * The temporary files are cleared before detachView, because deleteCrache reads the save path
     * from the view.
     */
    public void onDestroy() {
        if (mRecorder != null) {
            mRecorder.release();
        }
        deleteCrache();
        detachView();
    }

    public void switchCameraClick() {
        if (mRecorder != null) {
            mRecorder.switchCamera();
        }
    }

    /**
     * Toggles the flash from the recorder's own state; the view learns the result through
     * onFlashOpened or onFlashClosed.
     */
    public void flashClick() {
        if (mRecorder != null) {
            if (mRecorder.isFlashOpen()) {
                mRecorder.closeFlash();
            } else {
                mRecorder.openFlash();
            }
        }
    }

    public void deleteClick(int index) {
        if (mRecorder != null) {
            mRecorder.deleteClip(index);
        }
    }
    /**
     * The no-argument form leaves the choice of clip to the Recorder.
     */
    public void deleteClick() {
        if (mRecorder != null) {
            mRecorder.deleteClip();
        }
    }

    /**
     * The clip count is read once, and index 0 is deleted that many times because the list shrinks
     * after each deletion; with three clips, three deletions at index 0 empty it.
     */
    public void deleteAllClipsClick() {
        int count = mRecorder.getClips().size();
        for (int i=0; i<count; i++) {
            mRecorder.deleteClip(0);
        }
    }

    /**
     * Acts as a toggle: while recording (state 1) it stops, and when ready (state 0) it starts a
     * new clip at index, but only while the summed length is still below mMaxTime. Any other state
     * is ignored.
     */
    public void recordClick(int index) {
        if (mRecorder != null) {
            int recordState = mRecorder.getRecordState();
            // 1：正在录制，0：就绪
            switch (recordState) {
                case 1:
                    mRecorder.stopRecord();
                    break;
                case 0:
                    if (getRecordLength() < mMaxTime) {
                        mRecorder.startRecordAt(index);
                    }
                    break;
            }
        }
    }
    /**
     * Passing the current clip count as the index appends the new clip after the last one.
     */
    public void recordClick() {
        if (mRecorder != null) {
            recordClick(mRecorder.getClips().size());
        }
    }

    public void stopClick() {
        if (mRecorder != null) {
            if (mRecorder.getRecordState() == 1) {
                mRecorder.stopRecord();
            }
        }
    }

    /**
     * Composes only when the recorder is ready (state 0), never mid-clip; below mMinTime it shows
     * a too-short toast instead. The result arrives later through onComposeFinished.
     */
    public void composeClick() {
        if (mRecorder != null && getView() != null) {
            if (mRecorder.getRecordState() == 0) {
                if (getRecordLength() >= mMinTime) {
                    mRecorder.compose(getView().getSavePath());
                } else {
                    WBToast.make(getView().getActivity(), "录制时间不足", Style.ALERT).show();
                }
            }
        }
    }

    public ReadOnlyList<Clip> getClips() {
        return mRecorder.getClips();
    }

    /**
     * Returns -1 when no recorder exists, a value that never matches state 0 or 1.
     */
    public int getRecordState() {
        return mRecorder != null ? mRecorder.getRecordState() : -1;
    }

    /**
     * Total recorded time, found by summing every clip's duration; with no clips it is 0. Both the
     * start limit and the compose limit are checked against this sum.
     */
    public long getRecordLength() {
        ReadOnlyList<Clip> clips = mRecorder.getClips();
        long length = 0;
        for (int i=0, n=clips.size(); i<n; i++) {
            length += clips.get(i).getDuration();
        }
        return length;
    }
    /**
     * Only a denial leads to a prompt; when permission is granted nothing else happens here.
     */
    protected void initPermission() {
        if (getView() != null) {
            PermissionUtil.requestPermissions(getView().getActivity(), perArr, 1, new PermissionUtil.PermissionCallBack() {
                @Override
                public void onCheckedPermission(boolean granted) {
                    if (!granted){
                        // 弹框提示
                        showPermissionDialog();
                    }
                }
            });
        }
    }

    /**
     * Handles request code 1, the code used by both permission requests in this class. An empty
     * result array is ignored, and any single denied permission is enough to show the settings
     * dialog.
     */
    public void onRequestPermissionsResult(int requestCode,  String permissions[],  int[] grantResults) {
        if (grantResults.length == 0) {
            return;
        }

        switch (requestCode) {
            case 1:
                List<String> ok = new ArrayList<>();
                List<String> nok = new ArrayList<>();

                // Results are paired by position, so grantResults[i] belongs to permissions[i].
                for (int i = 0; i < permissions.length; i++) {
                    String p = permissions[i];
                    int r = grantResults[i];

                    if (r == PackageManager.PERMISSION_GRANTED) {
                        ok.add(p);
                    } else {
                        nok.add(p);
                    }
                }

                if (nok.size() != 0) {
                    // 弹框提示
                    showPermissionDialog();
                }

                break;
        }

    }

    /**
     * The dialog has one button, which routes to the app's system settings page and then
     * dismisses. It needs an attached view for its context.
     */
    public void showPermissionDialog() {
        GeneralDialog generalDialog = new GeneralDialog(getView().getActivity());
        generalDialog.setTitle("权限设置");
        generalDialog.setContent(new SpannableString("未开放相机、麦克风等权限，请前往设置页面打开权限"));
        generalDialog.setNegativeButtonTextColor(getView().getActivity().getResources().getColor(R.color.color_666666));
        generalDialog.setNegativeButton("前往设置", new AlertBaseDialog.OnDialogClickListener() {
            public void onDialogClick(Dialog dialog, View view) {
                Router.get().route("CarRouter://mainProvider/mainForWechat", "jumpToAppSystemSetting", "");
                dialog.dismiss();
            }
        });
        generalDialog.show();
    }

    /**
     * Hands the Recorder the view's activity, preview and parameters, along with mMaxTime and a
     * listener that forwards events back to this presenter. If initialize fails, the screen cannot
     * record, so it shows a toast and finishes the activity.
     */
    protected void initRecorder() {
        mRecorder = new Recorder(getView().getActivity(), getView().getPreview(), getView().getRecorderParameters(),mMaxTime, new RecorderListener());

        if (!mRecorder.initialize()) {
            if (getView() != null) {
                WBToast.make(getView().getActivity(), "Recorder初始化失败，页面关闭。", Style.ALERT).show();
                getView().getActivity().finish();
            }
        }
    }

    /**
     * The hooks from here to the end of the event section run from RecorderListener. Each hook
     * forwards to the view only while it is still attached, since the recorder can report after
     * detachView.
     */
    protected void onCameraOpened(boolean res) {
        if (getView() != null) {
            getView().onCameraOpened(res);
        }
    }

    protected void onCameraPreviewed(boolean res) {
        if (getView() != null) {
            getView().onCameraPreviewed(res);
        }
    }

    protected void onCameraClosed(boolean res) {
        if (getView() != null) {
            getView().onCameraClosed(res);
        }
    }

    protected void onCameraSwitched(boolean res) {
        if (getView() != null) {
            getView().onCameraSwitched(res);
        }
    }

    protected void onFlashOpened() {
        if (getView() != null) {
            getView().onFlashChanged(true);
        }
    }

    protected void onFlashClosed() {
        if (getView() != null) {
            getView().onFlashChanged(false);
        }
    }

    protected void onJsonLoaded(JSONObject json) {
        if (getView() != null) {
            getView().onJsonLoaded(json);
        }
    }

    protected void onRecordStarted(int index) {
        if (getView() != null) {
            getView().onRecordStart(index);
        }
    }

    /**
     * Stops recording once the summed clip length reaches mMaxTime, so the total cannot exceed the
     * maximum. The stop happens before the view receives this progress tick.
     */
    protected void onRecording(int index, long duration) {
        if (mRecorder != null && (int) getRecordLength() >= mMaxTime) {
            mRecorder.stopRecord();
        }
        if (getView() != null) {
            getView().onRecording(index, duration);
        }
    }

    protected void onRecordStopped(int index) {
        if (getView() != null) {
            getView().onRecordStop(index);
        }
    }

    protected void onClipAdded(int index) {
        if (getView() != null) {
            getView().onClipAdded(index);
        }
    }

    protected void onClipDeleted(int index) {
        if (getView() != null) {
            getView().onClipDeleted(index);
        }
    }

    /**
     * Reads the clip's current state from the recorder, because the callback carries only the
     * index, and passes both index and state to the view.
     */
    protected void onClipStateChanged(int index) {
        if (getView() != null) {
            if (mRecorder != null  && mRecorder.getClips().get(index) != null) {
                int state = mRecorder.getClips().get(index).getState();
                getView().onClipStateChanged(index, state);
            }
        }
    }

    /**
     * Empty hooks such as this one leave these events unused here; a subclass can override them.
     */
    protected void onClipDataChanged(int index, String data) {

    }

    protected void onClipMoved(int from, int to) {

    }

    protected void onInitialized() {

    }

    protected void onReleased() {

    }

    protected void onComposeBegin() {
        if (getView() != null) {
            getView().onComposeBegin();
        }
    }

    protected void onComposing(int progress) {
        if (getView() != null) {
            getView().onComposing(progress);
        }
    }

    protected void onComposeFinished(String resultPath) {
        if (getView() != null) {
            getView().onComposeFinish(resultPath);
        }
    }

    protected void onError(int category, String text) {
        if (getView() != null) {
            getView().onError(category, text);
        }
    }

    /**
     * Adapts IRecorderListener to the presenter's protected hooks, so overriding a hook changes
     * how an event is handled. Focus, raw frame and photo callbacks are ignored.
     */
    protected class RecorderListener implements IRecorderListener {
        @Override public void onCameraOpened(boolean result)                 {            RecorderPresenter.this.onCameraOpened(result);  }
        @Override public void onCameraClosed(boolean result)                 {            RecorderPresenter.this.onCameraClosed(result);  }
        @Override public void onCameraPreviewed(boolean result)              {            RecorderPresenter.this.onCameraPreviewed(result);  }
        @Override public void onCameraSwitched(boolean result)               {            RecorderPresenter.this.onCameraSwitched(result);  }
        @Override public void onFlashOpened()                                {            RecorderPresenter.this.onFlashOpened();  }
        @Override public void onFlashClosed()                                {            RecorderPresenter.this.onFlashClosed();  }
        @Override public void onFocused(boolean result)                      {                               }
        @Override public void onJsonLoaded(JSONObject json)                  {            RecorderPresenter.this.onJsonLoaded(json);  }

        @Override public void onRecordStarted(int index)                     {            RecorderPresenter.this.onRecordStarted(index);  }
        @Override public void onRecording(int index, long duration)          {            RecorderPresenter.this.onRecording(index, duration);  }
        @Override public void onRecordStopped(int index)                     {            RecorderPresenter.this.onRecordStopped(index);  }

        @Override public void onClipAdded(int index)                         {            RecorderPresenter.this.onClipAdded(index);  }
        @Override public void onClipMoved(int from, int to)                  {            RecorderPresenter.this.onClipMoved(from, to);  }
        @Override public void onClipDeleted(int index)                       {            RecorderPresenter.this.onClipDeleted(index);  }
        @Override public void onClipStateChanged(int index)                  {            RecorderPresenter.this.onClipStateChanged(index);  }
        @Override public void onClipDataChanged(int index, String buffer)    {            RecorderPresenter.this.onClipDataChanged(index, buffer);  }

        @Override public void onComposeBegin()                               {            RecorderPresenter.this.onComposeBegin();  }
        @Override public void onComposing(int percentage)                    {            RecorderPresenter.this.onComposing(percentage);  }
        @Override public void onComposeFinished(String resultPath)           {            RecorderPresenter.this.onComposeFinished(resultPath);  }

        @Override public void onInitialized()                                {            RecorderPresenter.this.onInitialized();  }
        @Override public void onReleased()                                   {            RecorderPresenter.this.onReleased();  }

        @Override public void onError(int category, String text)             {            RecorderPresenter.this.onError(category, text);  }

        @Override public void onRecordingFrame(BaseFrame frame)              {                               }
        @Override public void onTakenPhoto(byte[] raw,int width,int height){ }
    }

    /**
     * Dispatches taps by view id. Most branches delegate to dialogs or navigation on the view, and
     * each tap is also reported to WmdaAgent first.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            int i = v.getId();
            if (i == R.id.recorder_back) {//拍摄页面返回
                getView().showBackDialog();

            } else if (i == R.id.recorder_flash) {//拍摄页面闪光灯
                // Records an analytics event, then toggles the real flash and lets the view update
                // its own flash control.
                AnalyticsAgent.getInstance().onEvent(getView().getActivity(), "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_SGD());
                flashClick();
                getView().flashClick();

            } else if (i == R.id.recorder_modify) {//拍摄页面删除
                getView().showDeleteDialog();

            } else if (i == R.id.recorder_preview_img) {//拍摄页面视频预览
                MediaPlayerActivity.jumpToMediaPlayerActivity(getView().getActivity(),
                        getView().getResultUrl());

            } else if (i == R.id.recorder_preview_delete) {//放弃
                getView().showGiveUpDialog();

            } else if (i == R.id.recorder_verify) {//点击视频审核规则
                // Loads a navigation class by name through the activity's class loader and calls
                // its executeCommonJump method on a new instance with a fixed jump string. Any
                // failure in lookup or invocation is printed and otherwise ignored, so the tap
                // simply does nothing.
                try {
                    ClassLoader classLoader = getView().getActivity().getClass().getClassLoader();
                    Class clz = classLoader.loadClass("air.com.wuba.cardealertong.car.android.common.CSTJMPManager");
                    Method method = clz.getDeclaredMethod("executeCommonJump", String.class);
                    method.setAccessible(true);
                    Object obj = clz.newInstance();
                    method.invoke(obj, "wubacst://jumppage/commonWebPage?query=%7b%22elements%22%3a%7b%22title%22%3a%7b%22text%22%3a%22%e8%a7%86%e9%a2%91%e5%ae%a1%e6%a0%b8%e8%a7%84%e5%88%99%22%2c%22color%22%3a%22%22%7d%7d%2c%22data%22%3a%7b%22jumpParameter%22%3a%7b%7d%2c%22url%22%3a%22http%3a%2f%2fstatic.example%2fm3%2fcarused%2fcstapp%2fruler.html%22%2c%22isDestoryBeforePage%22%3a0%7d%7d");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (i == R.id.m_circle_process) {//拍摄页面点击
                // Permissions are checked again on every record tap, so a user who denied them
                // earlier gets the settings dialog instead of a recording attempt.
                PermissionUtil.requestPermissions(getView().getActivity(), perArr, 1, new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onCheckedPermission(boolean granted) {
                        if (!granted){
                            // 弹框提示
                            showPermissionDialog();
                        }else {
                            // The first-use flag is cleared on the first granted tap.
                            if (getView().isFirstRecorder()) {
                                getView().setFirstRecorder(false);
                            }
                            //num<3 切 录制
                            if (getView().getNum() < 3 && !getView().isRecorder()) {
                                //出来进度条动画
                                AnalyticsAgent.getInstance().onEvent(getView().getActivity(), "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_PSDJ());
                                // Starts the view's progress animation together with a new clip
                                // appended at the end.
                                getView().getProgress().start();
                                recordClick();
                            } else if (getView().getNum() == 3) {//进度条3，进度满，去合成视频，展示合成中UI
                                AnalyticsAgent.getInstance().onEvent(getView().getActivity(), "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_PSWC());
                                //去合成视频
                                composeClick();

                            } else if (getView().getNum() == 4) {//合成完成，预览页

                                //事件统计，返回视频结果并关闭页面
                                AnalyticsAgent.getInstance().onEvent(getView().getActivity(), "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_WCDJ());
                                // Puts the result URL into the activity's own launch intent and
                                // returns it with RESULT_OK, so the caller receives the video path
                                // under VIDEO_ON_RESULT_KEY.
                                Intent intent = getView().getActivity().getIntent();
                                intent.putExtra(MediaLocalSelectorActivity.VIDEO_ON_RESULT_KEY, getView().getResultUrl());
                                getView().getActivity().setResult(Activity.RESULT_OK, intent);
                                getView().getActivity().finish();


                            }
                        }
                    }
                });
            }
        }
    };


    public View.OnClickListener getListener() {
        return mOnClickListener;
    }

    /**
     * Returns false, with a toast, when the path is empty or names an existing non-directory. A
     * missing path is created with mkdir and the method falls through to true, as it does for an
     * existing directory.
     */
    public boolean checkSavePath() {
        if (TextUtils.isEmpty(getView().getSavePath())) {
            WBToast.make(getView().getActivity(), "存储路径为空", Style.ALERT).show();
            return false;
        } else {
            File f = new File(getView().getSavePath());
            if (!f.exists()) {
                f.mkdir();
            } else {
                if (f.isDirectory()) {
                    return true;
                } else {
                    WBToast.make(getView().getActivity(), "存储路径不是文件夹：" + f.getAbsolutePath(), Style.ALERT).show();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Deletes the plain files directly inside the "temp" folder under the save path. Subfolders
     * and their contents are left in place, as is the folder itself.
     */
    private void deleteCrache() {
        File f = new File(getView().getSavePath(), "temp");
        if (f.exists()) {
            File[] files = f.listFiles();
            for (File crache : files) {
                if (crache.isFile()) {
                    crache.delete();
                }
            }
        }

    }
}
