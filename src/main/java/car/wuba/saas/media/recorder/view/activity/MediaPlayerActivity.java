/*
 * Full-screen player screen that wires up views and callbacks and hands input to
 * MediaPlayerPresenter, which works back through this class's getters and show/hide methods.
 * onCreate looks up the views, gives the presenter the click and touch listeners, adds the tool
 * fragment and starts the path passed in the intent. Once the player is prepared, a repeating
 * Runnable pushes position and duration to the fragment every half second, and completion switches
 * to the restart state. One Handler carries both the progress updates and the presenter's
 * hide-controls Runnable, and onDestroy clears it before the player is released.
 */
package car.wuba.saas.media.recorder.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.media.R;
import car.wuba.saas.media.recorder.interfaces.MediaPlayerView;
import car.wuba.saas.media.recorder.presenter.MediaPlayerPresenter;
import car.wuba.saas.media.recorder.view.fragment.MediaPlayerToolFragment;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;

import com.dortefen.wplayer.player.IMediaPlayer;
import com.dortefen.wplayer.widget.WPlayerVideoView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 全屏视频播放: plays a local or network video with pause/play, restart at the end, a seek bar and a full-screen
 * switch; a tap while playing shows the controls for two seconds.
 */
public class MediaPlayerActivity extends BaseActivity<MediaPlayerPresenter, MediaPlayerView>
        implements MediaPlayerView, MediaPlayerToolFragment.VedioStateImpl {
    private static final String VIDEO_PATH = "video_path";
    /** How often the seek bar follows the playing position. */
    private static final long PROGRESS_INTERVAL = 500;

    private WPlayerVideoView mPlayerView;
    private ImageView mPlayerStatue;
    private View mBack;
    private View mRestartLayout;
    private View mToolsLayout;
    private View mSeekView;
    private ImageView mGestureImg;
    private TextView mGestureCurrent;
    private ProgressBar mGesturePro;
    private MediaPlayerToolFragment mToolFragment;
    private final Handler mHandler = new Handler();
    /**
     * Formats positions as minutes and seconds; the UTC zone set in onCreate stops the device's
     * zone offset from shifting a millisecond count, so 75000 ms formats as 01:15.
     */
    private final SimpleDateFormat mFormatter = new SimpleDateFormat("mm:ss");
    /**
     * Starts true because the controls are visible when the screen opens; getIsToolShow exposes
     * it.
     */
    private boolean mToolShow = true;

    /**
     * Reposts itself, so once onPrepared starts it, it keeps running until onDestroy clears the
     * handler.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            mToolFragment.updateTime(mPlayerView.getCurrentPosition(), mPlayerView.getDuration());
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    /**
     * A context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is added
     * for Android to start the activity.
     */
    public static void jumpToMediaPlayerActivity(Context context, String videoPath) {
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra(VIDEO_PATH, videoPath);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.medialib_activity_player);
        mFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        mPlayerView = (WPlayerVideoView) findViewById(R.id.video_view);
        mPlayerStatue = (ImageView) findViewById(R.id.player_statue);
        mBack = findViewById(R.id.player_back);
        mRestartLayout = findViewById(R.id.player_restart);
        mToolsLayout = findViewById(R.id.fl_tools);
        mSeekView = findViewById(R.id.ll_gesture);
        mGestureImg = (ImageView) findViewById(R.id.iv_gesture);
        mGestureCurrent = (TextView) findViewById(R.id.tv_gesture_current);
        mGesturePro = (ProgressBar) findViewById(R.id.pb_gesture);

        mPlayerStatue.setOnClickListener(mPresenter.getListener());
        mRestartLayout.setOnClickListener(mPresenter.getListener());
        mBack.setOnClickListener(mPresenter.getListener());
        mPlayerView.setOnTouchListener(mPresenter.getOnTouchlistener());

        mToolFragment = new MediaPlayerToolFragment();
        // commitNow attaches the fragment synchronously, so setVedioState and the later updateTime
        // calls reach a fragment that is already added.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_tools, mToolFragment).commitNow();
        mToolFragment.setVedioState(this);

        mPlayerView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The duration is only known once the player is prepared, so the seek bar maximum
                // is set here and progress polling starts only now.
                mToolFragment.setMaxTime(mPlayerView.getDuration());
                mHandler.post(mProgressRunnable);
            }
        });
        mPlayerView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Pushes the full duration so the bar ends full even when the last poll fell short
                // of the end.
                mToolFragment.updateTime(mPlayerView.getDuration(), mPlayerView.getDuration());
                isOver(true);
            }
        });
        mPlayerView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                WBToast.make(MediaPlayerActivity.this, "视频播放失败", Style.FAIL).show();
                // Returning true reports the error as handled once the toast is shown.
                return true;
            }
        });
        mPlayerView.setVideoPath(getIntent().getStringExtra(VIDEO_PATH));
        mPlayerView.start();
        // The controls start visible and are hidden after two seconds by the presenter's Runnable,
        // unless isOver removes it first.
        mHandler.postDelayed(mPresenter.hideToolRunnable, 2000);
    }

    @Override
    public MediaPlayerPresenter createPresenter() {
        return new MediaPlayerPresenter(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused here; the play icon and controls are shown so the user
        // can resume from where it stopped.
        if (mPlayerView.isPlaying()) {
            mPlayerView.pause();
            mPlayerStatue.setImageResource(R.drawable.medialib_player_start);
            showControl();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes both the progress loop and any pending hide, so no posted Runnable touches the
        // player after it is released.
        mHandler.removeCallbacksAndMessages(null);
        mPlayerView.stopPlayback();
        mPlayerView.release(true);
        super.onDestroy();
    }

    @Override
    public WPlayerVideoView getPlayerView() {
        return mPlayerView;
    }

    @Override
    public Activity getAcitvity() {
        return this;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public SimpleDateFormat getFormatter() {
        return mFormatter;
    }

    @Override
    public ImageView getGestureImg() {
        return mGestureImg;
    }

    @Override
    public TextView getGestureCurrent() {
        return mGestureCurrent;
    }

    @Override
    public ProgressBar getGresturePro() {
        return mGesturePro;
    }

    @Override
    public ImageView getPlayerStatue() {
        return mPlayerStatue;
    }

    @Override
    public View getRestartLayout() {
        return mRestartLayout;
    }

    @Override
    public void showControl() {
        mToolShow = true;
        mToolsLayout.setVisibility(View.VISIBLE);
        mPlayerStatue.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideControl() {
        mToolShow = false;
        mToolsLayout.setVisibility(View.GONE);
        mPlayerStatue.setVisibility(View.GONE);
        mBack.setVisibility(View.GONE);
    }

    @Override
    public void showSeekView(boolean show) {
        mSeekView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The gesture bar's maximum follows the duration so a seek gesture's target shows on the
        // same scale as the video.
        mGesturePro.setMax(mPlayerView.getDuration());
    }

    /** At the end the restart button and the controls stay up; restarting hides the button. */
    @Override
    public void isOver(boolean over) {
        mRestartLayout.setVisibility(over ? View.VISIBLE : View.GONE);
        mPlayerStatue.setImageResource(over ? R.drawable.medialib_player_start : R.drawable.medialib_player_pause);
        if (over) {
            // Cancels the pending auto-hide so the restart button and controls stay on screen at
            // the end.
            mHandler.removeCallbacks(mPresenter.hideToolRunnable);
            showControl();
        }
    }

    @Override
    public boolean getIsToolShow() {
        return mToolShow;
    }

    @Override
    public void changeConfiguration() {
        mToolFragment.changeConfiguration();
    }

    @Override
    public void setGresture(boolean on) {
        mPresenter.setCanGresture(on);
    }

    @Override
    public void seekVideo(int pos) {
        mPlayerView.seekTo(pos);
    }

    @Override
    public int getMaxTime() {
        return mPlayerView.getDuration();
    }

    @Override
    public void setToolVisible(boolean visible) {
        mPresenter.setToolVisible(visible);
    }
}
