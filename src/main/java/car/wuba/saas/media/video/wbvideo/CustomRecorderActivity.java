/*
 * Runs the capture screen, where the user takes a photo or records a video that is then previewed
 * before it is handed on. RecorderPresenterNew drives the camera and recording and calls back
 * through the IRecorderViewNew methods here. setState switches the screen among a live camera
 * preview (0), a photo preview (1) and video playback (2). When composing ends, result moves the
 * output file into mSavePath and plays it locally, keeping its path in resultUrl. Both static
 * launchers share one throttle, and a QRCodeVideoPresenter is created next to the main presenter
 * and destroyed with the activity.
 */
package car.wuba.saas.media.video.wbvideo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import car.wuba.com.analytics.analytics.agent.AnalyticsAgent;
import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.image.GlideLoader;
import car.wuba.saas.media.MediaEvent;
import car.wuba.saas.media.R;
import car.wuba.saas.media.recorder.interfaces.IRecorderViewNew;
import car.wuba.saas.media.recorder.presenter.QRCodeVideoPresenter;
import car.wuba.saas.media.recorder.presenter.RecorderPresenterNew;
import car.wuba.saas.media.video.bean.MediaQueryBean;
import car.wuba.saas.media.video.wbvideo.recordview.RecordButton;
import car.wuba.saas.tools.SharedPreferencesUtil;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.wbvideo.core.preview.CustomGLSurfaceView;
import com.wbvideo.recorder.RecorderParameters;
import com.wbvideo.videocache.HttpProxyCacheServer;
import com.dortefen.android.library.common.json.JsonParser;
import com.dortefen.wblog.WLog;
import com.dortefen.wplayer.widget.WPlayerVideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 本类描述:拍摄界面
 */

public class CustomRecorderActivity extends BaseActivity<RecorderPresenterNew, IRecorderViewNew> implements IRecorderViewNew {
    /**
     * Intent extra keys: FROM_TAG and PARAMS_KEY are filled by the HashMap launcher, FROM_DATA by
     * the MediaQueryBean launcher.
     */
    public static final String FROM_TAG    = "from_tag";
    public static final String PARAMS_KEY  = "params_key";
    public static final String FROM_DATA   = "FROM_DATA";
    public static final long   TIME_INTERVAL = 1000;
    /**
     * Static, so it is shared by both launchers. It is updated only when a launch actually
     * happens, so ignored taps do not push the window forward.
     */
    private static      long   mLastClickTime   = 0;

    private static final String FIRST_RECORDER = "first_recorder";
    
    /**
     * The screen size, rounded up to even numbers in initView; it is also the recording resolution
     * and the offset for the button animations.
     */
    private int                 screenHeight;
    private int                 screenWidth;

    private boolean             isRecorder     = false;
    private boolean             isOver         = false;

    private CustomGLSurfaceView mCustomGLSurfaceView; // 相机预览

    private RecordButton        mRecordButton;        // 录制按钮
    private ImageView           recorder_back;        // 返回按钮
    private ImageView           recorder_flash;       // 闪光灯
    
    private TextView            tv_record_status;     // 录制时间
    private TextView            tv_cancel;            // 重拍
    private TextView            tv_record_next;       // 下一步
    private TextView            mTips;                // 文字提示
    private ImageView           ruleBtn;              // 说明
    private View                view_tips;            // 包含 mTips 和 ruleBtn
    
    private ImageView           im_play;              // 播放按钮
    private ImageView           image_photo;          // 拍摄照片预览
    private WPlayerVideoView    mPlayerView;          // 视频预览
    private HttpProxyCacheServer proxy;               // 视频代理
    QRCodeVideoPresenter mQRCodeVideoPresenter; // 二维码视频 Presenter

    protected String mSavePath;                       // 拍摄后文件保存路径

    protected long         mMaxTime = 60000;  // 最大录制时间（default 60s）
    private   long         mMinTime = 5000;   // 最小录制时间（default 5s）
    private   String       resultUrl;         // 视频合成后的url

    /**
     * Ignores a call made within TIME_INTERVAL of the last launch: after a launch at 5000ms, a
     * call at 5800ms (800 ≤ 1000) is dropped and one at 6001ms goes through. SINGLE_TOP sends a
     * repeat launch onto an instance already on top to onNewIntent.
     */
    public static void jumpToCustomRecorderActivity(Activity activity, int requestCode, int fromTag, HashMap<String, String> params) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime <= TIME_INTERVAL) {
            return;
        }
        Intent intent = new Intent(activity, CustomRecorderActivity.class);
        intent.putExtra(CustomRecorderActivity.FROM_TAG, fromTag);
        intent.putExtra(CustomRecorderActivity.PARAMS_KEY, params);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
        mLastClickTime = currentTime;
    }
    
    /**
     * Uses the same throttle as the other launcher; the bean can override the recording limits
     * read in onCreate, and FROM_TAG is not set, so getFromType returns 0.
     */
    public static void jumpToCustomRecorderActivity(Activity activity, int requestCode, MediaQueryBean queryBean) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime <= TIME_INTERVAL) {
            return;
        }
        Intent intent = new Intent(activity, CustomRecorderActivity.class);
        intent.putExtra(CustomRecorderActivity.FROM_DATA, queryBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
        mLastClickTime = currentTime;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.medialib_activity_custom_recorder_new);
        // Tags the log with the current user id before the screen starts work.
        WLog.saveUserInfo(new String[]{User.getInstance().getUid() + ""});
        AnalyticsAgent.getInstance().onEvent(this, "cst_zhencheshipin", MediaEvent.MediaEventPSY.INSTANCE.getMEDIA_PSYM());
        
        MediaQueryBean queryBean = (MediaQueryBean) getIntent().getSerializableExtra(CustomRecorderActivity.FROM_DATA);
        if (queryBean != null) {    // 小于1时使用默认值
            // The bean gives seconds, which are turned into milliseconds: maxTime 30 gives 30000.
            // A value below 1, such as 0, keeps the default of 60000 (or 5000 for the minimum).
            mMaxTime = queryBean.getMaxTime() < 1 ? mMaxTime : queryBean.getMaxTime() * 1000L;
            mMinTime = queryBean.getMinTime() < 1 ? mMinTime : queryBean.getMinTime() * 1000L;
        }

        // Videos are saved in a "wbvideo_recorder/" folder under the presenter's cache path; if
        // checkSavePath fails, the activity finishes without building its views.
        mSavePath = mPresenter.getCstApCachePath() + "wbvideo_recorder/";// 拍摄后视频保存位置
        if (mPresenter.checkSavePath()) {
            // 构造预览界面所需参数
            initView();
        } else {
            finish();
        }
    }

    /**
     * The QR-code presenter is created and attached here so getQRCodeVideoPresenter can hand it
     * out; the returned RecorderPresenterNew becomes mPresenter.
     */
    @Override
    public RecorderPresenterNew createPresenter() {
        // 初始化 二维码视频解析
        mQRCodeVideoPresenter = new QRCodeVideoPresenter();
        mQRCodeVideoPresenter.onAttachView(this);
        return new RecorderPresenterNew();
    }

    private void initView() {

        // 获取屏幕的宽高
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;


        // 宽高要设置为偶数！
        if (screenHeight % 2 != 0) {
            // An odd size is rounded up by one, so a height of 2341 becomes 2342 and both values
            // can be passed to RecorderParameters.
            screenHeight++;
        }
        if (screenWidth % 2 != 0) {
            screenWidth++;
        }
        mCustomGLSurfaceView = (CustomGLSurfaceView) findViewById(R.id.camera_preview);

        // The preview is looked up first, so getPreview no longer returns null when the presenter
        // starts.
        mPresenter.onCreate();

        recorder_back = (ImageView) findViewById(R.id.back_btn);
        recorder_flash = (ImageView) findViewById(R.id.light_btn);
        
        // 初始化 是否是第一次进入
        SharedPreferencesUtil.getInstance(this).setBoolean(CustomRecorderActivity.FIRST_RECORDER, false);

        // Every button shares the presenter's single listener, which tells the clicks apart.
        recorder_back.setOnClickListener(mPresenter.getListener());
        recorder_flash.setOnClickListener(mPresenter.getListener());

        // 视频播放
        im_play = (ImageView) findViewById(R.id.im_play);
        im_play.setOnClickListener(mPresenter.getListener());

        // 说明
        ruleBtn = (ImageView) findViewById(R.id.rule_btn);
        ruleBtn.setOnClickListener(mPresenter.getListener());

        mTips = (TextView) findViewById(R.id.tips);
        view_tips = findViewById(R.id.view_tips);
        tv_record_status = (TextView) findViewById(R.id.tv_record_status);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_record_next = (TextView) findViewById(R.id.tv_record_next);

        tv_cancel.setOnClickListener(mPresenter.getListener());
        tv_record_next.setOnClickListener(mPresenter.getListener());

        mRecordButton = (RecordButton) findViewById(R.id.record_button);
        // Runs after onCreate has applied any limits from MediaQueryBean, so the button uses the
        // final max and min times.
        mRecordButton.setRecordTime(getMaxTime());
        mRecordButton.setMinRecordTime(getMinTime());
        mRecordButton.setRecordButtonListener(mPresenter.getRecordClickListener());
        image_photo = (ImageView) findViewById(R.id.image_photo);
        mPlayerView = (WPlayerVideoView) findViewById(R.id.video_view);
        // The player is set up before initData reads the launch intent.
        mPresenter.initMediaPlayer(mPlayerView);
        mPresenter.initData(getIntent());
    }

    @Override
    public CustomGLSurfaceView getPreview() {
        return mCustomGLSurfaceView;
    }

    @Override
    public RecorderParameters getRecorderParameters() {
        // 分辨率使用屏幕宽高，宽高必须为偶数
        return new RecorderParameters.Builder().setWidth(screenWidth)
                .setHeight(screenHeight)
                .setUseEffect(false)
                .setEncoderFormat(1) //编码格式  1,MediaRecorder 2,Mediacode
                .build();
    }

    @Override
    public String getSavePath() {
        return mSavePath;
    }

    @Override
    public void onComposeBegin() {
        setOnBusy(true, "正在处理");
    }

    @Override
    public void onComposeFinish(String resultJson) {
        result(resultJson);
    }

    /**
     * onComposeFinish结果处理
     */
    private void result(String videoInfo) {
        // Clears the busy state that onComposeBegin set before handling the composed result.
        setOnBusy(false);

        // The JSON must contain "out_path". That file is moved to mSavePath under the name
        // "<device_id>_<millis>.mp4", for example "abc_1700000000000.mp4", and the new absolute
        // path becomes resultUrl.
        HashMap<String, Object> data = JsonParser.parseToObj(videoInfo, HashMap.class);
        File file = new File((String) data.get("out_path"));
        String videoName = SharedPreferencesUtil.getInstance(this).getString("device_id") + "_" + System.currentTimeMillis() + ".mp4";
        File newFile = new File(mSavePath, videoName);
        file.renameTo(newFile);
        resultUrl = newFile.getAbsolutePath();
        // needLoading is false, so the video plays straight from the local file without the
        // caching proxy.
        playVideoByUrl(resultUrl, false);
    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onResume() {
        super.onResume();
        // The camera preview is made visible again on every resume, and the player is restarted
        // unless its last playback had already finished (isOver), so a finished video stays
        // stopped with the play button shown.
        mCustomGLSurfaceView.setVisibility(View.VISIBLE);
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        if (!isOver) {
            mPlayerView.start();
        }
    }

    /**
     * 跳回该页面置位顶层
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With SINGLE_TOP, a launch while this screen is on top arrives here instead of creating a
        // new instance, and the presenter handles the new intent.
        mPresenter.onNewIntent(intent);
    }

    protected void onStop() {
        super.onStop();
        // Pending log output is flushed each time the screen leaves view, before the presenter
        // pauses.
        WLog.flush();
        if (mPresenter != null) {
            if (isRecorder) {
                mPresenter.recordClick();
                mPresenter.deleteClick();
            }
            mPresenter.onPause();
        }
    }

    /**
     * onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        mPlayerView.pause();
    }

    /**
     * onDestroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uploads the log file for today's date, formatted as yyyyMMdd, for example 20240131.
        WLog.uploadFile(0, new SimpleDateFormat("yyyyMMdd").format(new Date()));
        if (mPlayerView != null) {
            // The player is stopped and released before both presenters are destroyed.
            mPlayerView.stopPlayback();
            mPlayerView.release(true);
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mQRCodeVideoPresenter != null) mQRCodeVideoPresenter.onDestroy();
    }

    /**
     * 拍照，拍摄暂停界面(重拍、完成按钮出现动画)
     */
    private void startTranslationAnimation() {
        // Runs only on API 11 and above. Cancel starts a quarter screen to the right and Next a
        // quarter to the left, and both slide to 0 over 200ms: on a 1080-wide screen that is +270
        // and −270.
        if (Build.VERSION.SDK_INT >= 11) {
            // 重拍从右向左动画
            ObjectAnimator mTopCaptureAnimation = ObjectAnimator.ofFloat(tv_cancel, "translationX", (float) (screenWidth / 4), 0);
            // 完成从左向右动画
            ObjectAnimator mBottomOkAnimation = ObjectAnimator.ofFloat(tv_record_next, "translationX", (float) (-screenWidth / 4), 0);
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(mTopCaptureAnimation, mBottomOkAnimation);
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Both buttons become clickable only when the slide-in ends.
                    tv_cancel.setClickable(true);
                    tv_record_next.setClickable(true);
                }
            });
            animSet.setDuration(200);
            animSet.start();
        }
    }

    @Override
    public void setState(int state) {
        // Each state change first stops and releases the player. A value other than 0, 1 or 2 does
        // only that and leaves every view as it was.
        mPlayerView.stopPlayback();
        mPlayerView.release(true);
        switch (state) {
            // 初始状态（默认）
            case 0:
                mTips.setVisibility(View.VISIBLE);
                view_tips.setVisibility(View.VISIBLE);
                recorder_flash.setVisibility(View.VISIBLE);
                tv_record_status.setVisibility(View.VISIBLE);
                tv_record_status.setText("轻触拍摄，长按摄像");
                mCustomGLSurfaceView.setVisibility(View.VISIBLE);
                mRecordButton.setVisibility(View.VISIBLE);
                image_photo.setVisibility(View.GONE);
                im_play.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                tv_record_next.setVisibility(View.GONE);
                mPlayerView.setVisibility(View.GONE);
                break;
                // 拍照状态
            case 1:
                mTips.setVisibility(View.GONE);
                view_tips.setVisibility(View.GONE);
                recorder_flash.setVisibility(View.GONE);
                tv_record_status.setVisibility(View.GONE);
                image_photo.setVisibility(View.VISIBLE);
                mRecordButton.setVisibility(View.GONE);
                mCustomGLSurfaceView.setVisibility(View.GONE);
                im_play.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_record_next.setVisibility(View.VISIBLE);
                mPlayerView.setVisibility(View.GONE);
                startTranslationAnimation();
                break;
            // 视频播放状态
            case 2:
                mTips.setVisibility(View.GONE);
                view_tips.setVisibility(View.GONE);
                recorder_flash.setVisibility(View.GONE);
                tv_record_status.setVisibility(View.GONE);
                mCustomGLSurfaceView.setVisibility(View.GONE);
                mRecordButton.setVisibility(View.GONE);
                image_photo.setVisibility(View.GONE);
                im_play.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_record_next.setVisibility(View.VISIBLE);
                mPlayerView.setVisibility(View.VISIBLE);
                startTranslationAnimation();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mPresenter.closeActivity();
    }

    @Override
    public void updateTime(String time) {
        // Appends the seconds unit, so "12" is shown as "12s".
        tv_record_status.setText(time + "s");
    }

    @Override
    public void showPicture(String picPath, boolean needCompress) {
        // 设置拍照照片预览
        image_photo.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void showPicture(Drawable drawable) {
        // 设置拍照照片预览
        image_photo.setScaleType(ImageView.ScaleType.FIT_XY);
        image_photo.setImageDrawable(drawable);
    }

    @Override
    public void showPicture(Bitmap bitmap) {
        // 设置拍照照片预览
        image_photo.setScaleType(ImageView.ScaleType.FIT_XY);
        image_photo.setImageBitmap(bitmap);
    }

    @Override
    public void showPicture(String url) {
        // 设置拍照照片预览
        image_photo.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideLoader.getInstance().displayImage(image_photo, url);
    }

    @Override
    public void playVideo() {
        // Clears isOver, so onResume restarts this video again until it completes.
        mPlayerView.start();
        im_play.setVisibility(View.GONE);
        isOver = false;
    }

    @Override
    public void playVideoByUrl(String videoPath, boolean needLoading) {
        // A null or empty path is ignored and nothing plays.
        if (videoPath == null || TextUtils.isEmpty(videoPath)) return;
        if (needLoading) {
            // Remote videos go through HttpProxyCacheServer, which is created the first time it is
            // needed and reused after that; the player is given the proxy URL instead of the
            // original.
            showLoading(true, "视频加载中");
            // 视频加载
            if (proxy == null) {
                proxy = new HttpProxyCacheServer(getApplicationContext());
            }
            String url = proxy.getProxyUrl(videoPath);
            mPlayerView.setVideoPath(url);
        } else {
            // 本地视频播放
            mPlayerView.setVideoPath(videoPath);
        }
        playVideo();
    }
    
    @Override
    public void setTips(String tips) {
        // 设置拍照提示
        mTips.setText(tips);
    }
    
    @Override
    public long getMaxTime() {
        return mMaxTime;
    }
    
    @Override
    public long getMinTime() {
        return mMinTime;
    }
    
    @Override
    public QRCodeVideoPresenter getQRCodeVideoPresenter() {
        return mQRCodeVideoPresenter;
    }
    
    @Override
    public void playVideoCompletion() {
        // Shows the play button and sets isOver, so onResume does not restart a video that has
        // finished.
        im_play.setVisibility(View.VISIBLE);
        isOver = true;
    }
    
    @Override
    public int getFromType() {
        // Returns 0 when FROM_TAG is absent, as with the MediaQueryBean launcher.
        return getIntent().getIntExtra(FROM_TAG, 0);
    }
    
    @Override
    public String getResultUrl() {
        return resultUrl;
    }
    
    @Override
    public void showLoading(boolean isLoading, String msg) {
        // Passes the flag and message to setOnBusy.
        setOnBusy(isLoading, msg);
    }
    
    @Override
    public Activity getActivity() {
        return this;
    }
}
