/*
 * Drives a screen that records a video in three segments, one for each of three progress stages,
 * and turns them into a single file. The activity acts as the view for RecorderPresenter: its
 * click listeners go to the presenter, and the presenter calls back into the IRecorderView methods
 * here (onRecordStart, onRecordStop, onComposeBegin, onComposeFinish). The counter num is shared
 * by the progress-view callback and the three dialogs, and it picks which stage indicator changes,
 * which button image is shown and which buttons are visible. After composing, the output is
 * renamed into mSavePath and shown as a thumbnail preview.
 */
package car.wuba.saas.media.recorder.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import car.wuba.com.analytics.analytics.agent.AnalyticsAgent;
import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.media.MediaEvent;
import car.wuba.saas.media.R;
import car.wuba.saas.media.recorder.interfaces.CircleProgressStateChangeListener;
import car.wuba.saas.media.recorder.interfaces.IRecorderView;
import car.wuba.saas.media.recorder.presenter.RecorderPresenter;
import car.wuba.saas.media.recorder.view.ui.CircleProgressView;
import car.wuba.saas.media.video.utils.VideoUtil;
import car.wuba.saas.tools.SharedPreferencesUtil;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.parts.GeneralDialog;

import com.wbvideo.core.preview.CustomGLSurfaceView;
import com.wbvideo.core.preview.SquareLayout;
import com.wbvideo.recorder.RecorderParameters;
import com.dortefen.android.library.common.json.JsonParser;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Lifecycle order matters here: onCreate sets mSavePath before the presenter's save-path check,
 * initView looks up the surface view before mPresenter.onCreate(), and onStop/onDestroy null-check
 * the presenter before calling it.
 */
public class CustomRecorderActivity extends BaseActivity<RecorderPresenter, IRecorderView> implements IRecorderView {

    /**
     * 最长拍摄时间s
     */
    private final int RECORDER_DURATION = 20;

    /**
     * SharedPreferences key whose stored boolean decides whether the first-use hint text is shown.
     */
    private final static String FIRST_RECORDER = "first_recorder";
    private CircleProgressView mProcess;
    private TextView mProgressText;
    private SquareLayout mSquareLayout;
    private CustomGLSurfaceView mCustomGLSurfaceView;
    private ImageView recorder_back;
    private ImageView recorder_flash;
    private LinearLayout recorder_progress;
    private TextView recorder_progress_facade;
    private TextView recorder_progress_trim;
    private TextView recorder_progress_engine;
    private View recorder_cut_off1;
    private View recorder_cut_off2;
    private TextView recorder_delete;
    private TextView recorder_verify;
    private RelativeLayout recorder_preview_layout;
    private ImageView recorder_preview_img;
    private ImageView recorder_preview_delete;

    /**
     * Absolute path of the renamed composed video. It stays null until onComposeFinish runs, and
     * the dialogs read it to delete that file.
     */
    private String resultUrl;
    /**
     * Counts the steps done so far: 1 to 3 as each segment ends, then one more when composing
     * finishes. Its value picks the indicator in changeProgressState and the button image in the
     * dialogs.
     */
    private int num = 0;//记录进度条
    /**
     * True between onRecordStart and onRecordStop. The back dialog and onStop read it.
     */
    private boolean isRecorder = false;
    /**
     * Folder on app-specific external storage, ending with a slash, where the final video is
     * moved.
     */
    protected String mSavePath;
    private TextView firstText;
    private boolean isFirstRecorder;

    /**
     * Starts the recorder without expecting a result.
     */
    public static void jumpToCustomRecorderActivity(Context context) {
        context.startActivity(new Intent(context, CustomRecorderActivity.class));
    }

    /**
     * Starts the recorder with startActivityForResult; the int is used as the request code even
     * though it is named resultCode.
     */
    public static void jumpToCustomRecorderActivity(Activity activity, int resultCode) {
        activity.startActivityForResult(new Intent(activity, CustomRecorderActivity.class), resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.medialib_activity_custom_recorder);
        AnalyticsAgent.getInstance().onEvent(this, "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_PSYM());
        // mSavePath must be set before checkSavePath runs; the presenter can read it back through
        // getSavePath().
        mSavePath = getExternalFilesDir("").getAbsolutePath() + "/wbvideo_recorder/";
        // If the presenter rejects the save path, the activity closes and the views are never set
        // up.
        if (mPresenter.checkSavePath()) {
            initView();
        } else {
            finish();
        }
    }

    @Override
    public RecorderPresenter createPresenter() {
        return new RecorderPresenter();
    }

    private void initView() {
        mSquareLayout = (SquareLayout) findViewById(R.id.wbvideo_recorder_border_sl);
        mCustomGLSurfaceView = (CustomGLSurfaceView) findViewById(R.id.customer_surface);
        // Called after the surface view is looked up, so getPreview() already returns a view when
        // the presenter sets up the camera.
        mPresenter.onCreate();
        recorder_back = (ImageView) findViewById(R.id.recorder_back);
        recorder_flash = (ImageView) findViewById(R.id.recorder_flash);
        recorder_progress = (LinearLayout) findViewById(R.id.recorder_progress);
        recorder_progress_facade = (TextView) findViewById(R.id.recorder_progress_facade);
        recorder_progress_trim = (TextView) findViewById(R.id.recorder_progress_trim);
        recorder_progress_engine = (TextView) findViewById(R.id.recorder_progress_engine);
        recorder_cut_off1 = findViewById(R.id.recorder_cut_off1);
        recorder_cut_off2 = findViewById(R.id.recorder_cut_off2);
        recorder_delete = (TextView) findViewById(R.id.recorder_modify);
        recorder_verify = (TextView) findViewById(R.id.recorder_verify);
        recorder_preview_layout = (RelativeLayout) findViewById(R.id.recorder_preview_layout);
        recorder_preview_img = (ImageView) findViewById(R.id.recorder_preview_img);
        recorder_preview_delete = (ImageView) findViewById(R.id.recorder_preview_delete);
        firstText = (TextView) findViewById(R.id.recorder_first_text);

        // The default is true, so the hint text appears only when the key has never been written.
        isFirstRecorder = SharedPreferencesUtil.getInstance(CustomRecorderActivity.this)
                .getBoolean(FIRST_RECORDER, true);
        if (isFirstRecorder) {
            firstText.setVisibility(View.VISIBLE);
        }
        // The flag is written as false right after reading it, so the hint shows on the first
        // launch only, even if no recording is made.
        SharedPreferencesUtil.getInstance(CustomRecorderActivity.this)
                .setBoolean(FIRST_RECORDER, false);

        recorder_back.setOnClickListener(mPresenter.getListener());
        recorder_flash.setOnClickListener(mPresenter.getListener());
        recorder_delete.setOnClickListener(mPresenter.getListener());
        recorder_verify.setOnClickListener(mPresenter.getListener());
        recorder_preview_img.setOnClickListener(mPresenter.getListener());
        recorder_preview_delete.setOnClickListener(mPresenter.getListener());

        // 0.6666667 is 2/3, the same proportion as the 320 by 480 size in getRecorderParameters.
        mSquareLayout.setRatio(0.6666667f);
        mProgressText = (TextView) findViewById(R.id.m_circle_text);
        // The progress circle counts seconds up to RECORDER_DURATION. Clicks on it go to the
        // presenter, like the other buttons.
        mProcess = new CircleProgressView.CircleProgressViewBuilder(this)
                .setCircleProgressView(R.id.m_circle_process)
                .setMaxTime(RECORDER_DURATION)
                .setUnit(CircleProgressView.TimerUnit.SECOND)
                .setShowDrawable(R.drawable.medialib_recorder_normal)
                .Builder();
        mProcess.setOnClickListener(mPresenter.getListener());
        // Each time the circle reaches END, one more segment is counted, its indicator is toggled,
        // and recordClick is sent to the presenter.
        mProcess.setStateChangeListener(new CircleProgressStateChangeListener() {
            @Override
            public void onStateChange(CircleProgressView.ViewState state) {
                if (state == CircleProgressView.ViewState.END) {
                    // Starting at num 0, three END events give 0→1 (facade), 1→2 (cut_off1 and
                    // trim) and 2→3 (cut_off2 and engine). Only the third event, seen here with
                    // num still 2, switches the button image to the compose icon.
                    if (num == 2) {
                        mProcess.setShowDrawable(R.drawable.medialib_recorder_compose);
                    }
                    num++;
                    changeProgressState();
                    mPresenter.recordClick();
                }
            }
        });
    }

    /**
     * 返回预览View
     *
     * @return View
     */
    @Override
    public CustomGLSurfaceView getPreview() {
        return mCustomGLSurfaceView;
    }

    @Override
    public RecorderParameters getRecorderParameters() {
        RecorderParameters builder = new RecorderParameters.Builder()
                .setWidth(480).setHeight(320).build();
        return builder;
    }

    @Override
    public void showBackDialog() {
        AnalyticsAgent.getInstance().onEvent(this, "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_FHDJ());
        // With no finished segment and no recording in progress, there is nothing to lose, so the
        // screen closes without asking.
        if (num == 0 && !isRecorder()) {
            finish();
        } else {
            final GeneralDialog dialog = new GeneralDialog(CustomRecorderActivity.this);
            dialog.setTitle("放弃拍摄");
            dialog.setContent(new SpannableString("取消拍摄后，已拍摄内容将无法保存"));
            dialog.setNegativeButtonTextColor(getResources().getColor(R.color.color_666666));
            dialog.setNegativeButton("取消拍摄", new AlertBaseDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(Dialog dialog, View view) {
                    AnalyticsAgent.getInstance().onEvent(CustomRecorderActivity.this, "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_FHQR());
                    dialog.dismiss();
                    // The composed file is deleted only if one was made; before composing,
                    // resultUrl is null and this step is skipped.
                    if (!TextUtils.isEmpty(resultUrl)) {
                        File file = new File(resultUrl);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    finish();
                }
            });
            dialog.setPositiveButtonTextColor(getResources().getColor(R.color.color_FF552E));
            dialog.setPositiveButton("继续拍摄", new AlertBaseDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(Dialog dialog, View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showDeleteDialog() {
        AnalyticsAgent.getInstance().onEvent(this, "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_XGDJ());
        final GeneralDialog dialog = new GeneralDialog(CustomRecorderActivity.this);
        dialog.hiddenTitle();
        dialog.setContent(new SpannableString("确认修改将删除上一段视频"));
        dialog.setNegativeButtonTextColor(getResources().getColor(R.color.color_666666));
        dialog.setNegativeButton("取消", new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButtonTextColor(getResources().getColor(R.color.color_FF552E));
        dialog.setPositiveButton("删除", new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, View view) {
                AnalyticsAgent.getInstance().onEvent(CustomRecorderActivity.this, "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_XGQR());
                // changeProgressState runs before the decrement, so it toggles the indicator of
                // the segment being removed. For example, at num 3 it clears cut_off2 and engine,
                // then num becomes 2.
                mPresenter.deleteClick();
                changeProgressState();
                num--;
                // After dropping back to num 2, the button image goes from the compose icon back
                // to the normal one, undoing what the END listener did at that step.
                if (num <= 0) {
                    recorder_delete.setVisibility(View.GONE);
                } else if (num == 2) {
                    mProcess.setShowDrawable(R.drawable.medialib_recorder_normal);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showGiveUpDialog() {
        AnalyticsAgent.getInstance().onEvent(this, "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_PSSC());
        final GeneralDialog dialog = new GeneralDialog(CustomRecorderActivity.this);
        dialog.setTitle("提示");
        dialog.setContent(new SpannableString("放弃已经录制完成的视频吗"));
        dialog.setNegativeButtonTextColor(getResources().getColor(R.color.color_666666));
        dialog.setNegativeButton("取消", new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButtonTextColor(getResources().getColor(R.color.color_FF552E));
        dialog.setPositiveButton("确定", new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, View view) {
                dialog.dismiss();
                // The first decrement takes back the extra count added in onComposeFinish. For
                // example, 4 becomes 3, and the loop then deletes and clears segments 3, 2 and 1
                // in that order, leaving num at 0.
                num--;
                while (num > 0) {
                    mPresenter.deleteClick();
                    changeProgressState();
                    num--;
                }
                // Returns the UI to its starting state: normal button image, progress strip
                // visible, and the preview and delete button hidden.
                mProcess.setShowDrawable(R.drawable.medialib_recorder_normal);
                mProgressText.setVisibility(View.GONE);
                recorder_preview_layout.setVisibility(View.GONE);
                recorder_delete.setVisibility(View.GONE);
                recorder_progress.setVisibility(View.VISIBLE);
                new File(resultUrl).delete();
            }
        });
        dialog.show();
    }

    /**
     * Flips the selected state of the views tied to the current num. Calling it again for the same
     * num reverts them. Values outside 1 to 3, such as 0 or 4 after composing, change nothing.
     */
    public void changeProgressState() {
        switch (num) {
            case 1:
                recorder_progress_facade.setSelected(!recorder_progress_facade.isSelected());
                break;
            case 2:
                recorder_cut_off1.setSelected(!recorder_cut_off1.isSelected());
                recorder_progress_trim.setSelected(!recorder_progress_trim.isSelected());
                break;
            case 3:
                recorder_cut_off2.setSelected(!recorder_cut_off2.isSelected());
                recorder_progress_engine.setSelected(!recorder_progress_engine.isSelected());
                break;
            default:
                break;
        }
    }

    @Override
    public void flashClick() {
        recorder_flash.setSelected(!recorder_flash.isSelected());
    }

    @Override
    public String getSavePath() {
        return mSavePath;
    }

    @Override
    public String getResultUrl() {
        return resultUrl;
    }

    @Override
    public int getNum() {
        return num;
    }

    @Override
    public boolean isRecorder() {
        return isRecorder;
    }

    @Override
    public CircleProgressView getProgress() {
        return mProcess;
    }

    @Override
    public boolean isFirstRecorder() {
        return isFirstRecorder;
    }

    /**
     * The hint is hidden whatever value is passed in.
     */
    @Override
    public void setFirstRecorder(boolean happened) {
        isFirstRecorder = happened;
        firstText.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    /**
     * 一个片段开始录制
     *
     * @param index 片段在json中索引
     */
    @Override
    public void onRecordStart(int index) {
        isRecorder = true;
        recorder_delete.setVisibility(View.GONE);
        recorder_verify.setVisibility(View.GONE);
    }

    /**
     * 一个片段录制完成
     *
     * @param index 片段在json中的索引
     */
    @Override
    public void onRecordStop(int index) {
        // The delete and confirm buttons come back only when at least one segment has been
        // counted. They were hidden in onRecordStart.
        isRecorder = false;
        if (num > 0) {
            recorder_delete.setVisibility(View.VISIBLE);
            recorder_verify.setVisibility(View.VISIBLE);
        }
        Log.d("recorderTest", "录制完成第" + num + "段视频");
    }

    /**
     * 合成开始
     */
    @Override
    public void onComposeBegin() {
        setOnBusy(true, "正在处理");
    }

    /**
     * 合成完成
     *
     * @param outVideoConfigs 生成的视频配置列表json
     */
    @Override
    public void onComposeFinish(String outVideoConfigs) {
        setOnBusy(false);
        // Counts the compose step on top of the three segments, which is why the give-up dialog
        // decrements once before its loop.
        num++;
        recorder_delete.setVisibility(View.GONE);
        recorder_progress.setVisibility(View.GONE);
        mProcess.setShowDrawable(R.drawable.medialib_recorder_finish);
        // The presenter's JSON is read as a map, and its "out_path" entry gives the path of the
        // composed file.
        HashMap<String, String> hashMap = JsonParser.parseToObj(outVideoConfigs, HashMap.class);
        File file = new File(hashMap.get("out_path"));
        String fileName = SharedPreferencesUtil.getInstance(this)
                .getString("device_id") + "_" + System.currentTimeMillis() + ".mp4";
        // The new name is the stored device_id, an underscore, the current time in milliseconds
        // and ".mp4", placed under mSavePath. For example, device_id "abc" gives abc_<millis>.mp4.
        File fileNew = new File(mSavePath, fileName);
        file.renameTo(fileNew);
        resultUrl = fileNew.getAbsolutePath();
        // The preview thumbnail is the first frame of the video at resultUrl, read by VideoUtil.
        if (!TextUtils.isEmpty(resultUrl)) {
            Bitmap thumbnails = VideoUtil.getLocalVideoFirstImage(resultUrl);
            recorder_preview_layout.setVisibility(View.VISIBLE);
            mProgressText.setVisibility(View.VISIBLE);
            recorder_preview_img.setImageBitmap(thumbnails);
        }
    }

    /**
     * json的解析过程中出错
     *
     * @param errorInfo 错误信息
     */
    @Override
    public void onError(int errorInfo, String json) {

    }

    /**
     * 一个片段被添加
     *
     * @param index JSON中的索引
     */
    @Override
    public void onClipAdded(int index) {

    }

    /**
     * 一个片段被删除
     *
     * @param index JSON中的索引
     */
    @Override
    public void onClipDeleted(int index) {

    }

    @Override
    public void onClipStateChanged(int index, int state) {

    }

    @Override
    public void onJsonLoaded(JSONObject jsonConfig) {

    }

    @Override
    public void onComposing(int progress) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Permission results go to the presenter, which handles them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCameraOpened(boolean isFrontCamera) {

    }

    @Override
    public void onCameraPreviewed(boolean isCameraPreviewed) {

    }

    @Override
    public void onCameraSwitched(boolean isFrontCamera) {

    }

    @Override
    public void onCameraClosed(boolean isFrontCamera) {

    }

    @Override
    public void onFlashChanged(boolean on) {

    }

    @Override
    public int getDuration() {
        return RECORDER_DURATION;
    }

    @Override
    public void onRecording(int index, long duration) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The presenter resumes only after the activity's own onResume.
        if(null != mPresenter){
            mPresenter.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The flash button is set back to unselected because the activity is leaving the
        // foreground.
        if (recorder_flash.isSelected()) {
            recorder_flash.setSelected(false);
        }

        if (null != mPresenter) {
            // If a segment is recording when the activity stops, the progress circle is reset, and
            // recordClick and then deleteClick are sent before the presenter pauses.
            if (isRecorder) {
                mProcess.onReset();
                mPresenter.recordClick();
                mPresenter.deleteClick();
            }
            mPresenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, then the progress view, and super.onDestroy runs last.
        if(null != mPresenter){
            mPresenter.onDestroy();
        }
        if (null != mProcess) {
            mProcess.onDestroy();
        }
        super.onDestroy();
    }
}
