/*
 * Presenter for the video player screen. It handles play/pause, restart and back clicks, passes
 * touches on the video through a GestureDetector, and hides controls by posting hideToolRunnable
 * to the view's Handler. Every action goes through getView(), so a view must be attached before
 * the listeners fire. A tap while playing toggles the controls, and controls shown that way hide
 * after 2000 ms unless paused first.
 */
package car.wuba.saas.media.recorder.presenter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.media.R;
import car.wuba.saas.media.recorder.interfaces.MediaPlayerView;

import com.dortefen.wmda.autobury.WmdaAgent;

public class MediaPlayerPresenter extends BasePresenter<MediaPlayerView>
        implements GestureDetector.OnGestureListener {

    /**
     * Set to true once a seek preview has been shown.
     */
    private boolean isGresture = false;

    private GestureDetector detector;

    /**
     * Captured on down and shifted by scroll distance in showSeekView.
     */
    private int seekTime;  // 记录滑动时的时间

    /**
     * Also decides the back button: when true it switches orientation instead of finishing the
     * activity.
     */
    private boolean canGresture = false;  // 是否允许滑动

	/**
	 * Posted with a delay by onSingleTapUp and removed on pause or a manual hide, so that a stale
	 * post cannot hide the controls later.
	 */
	public Runnable hideToolRunnable = new Runnable() {
        @Override
        public void run() {
            getView().hideControl();
        }
    };

    public MediaPlayerPresenter (Context context) {
        // The presenter is its own listener, so the detector calls onDown, onSingleTapUp and the
        // other overrides here.
        detector = new GestureDetector(context, this);
    }

    /**
     * 设置是否能捕捉手势变化
     * @param canGresture true-可以， false-不可以
     */
    public void setCanGresture(boolean canGresture) {
        this.canGresture = canGresture;
    }


    public boolean isCanGresture() {
        return canGresture;
    }


    public View.OnClickListener getListener() {
        return onClickListener;
    }

    public View.OnTouchListener getOnTouchlistener() {
        return mOnTouchListener;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            // Dispatches by view id; clicks on any other id do nothing.
            if (v.getId() == R.id.player_statue) {
                // 暂停播放
                if (getView().getPlayerView().isPlaying()) {
                    // When pausing, the icon switches to start, any pending auto-hide is cancelled
                    // and the controls stay visible.
                    getView().getPlayerStatue()
                            .setImageDrawable(getView().getAcitvity().getResources()
                                    .getDrawable(R.drawable.medialib_player_start));
                    getView().getPlayerView().pause();
                    getView().getHandler().removeCallbacks(hideToolRunnable);
                    getView().showControl();
                } else {    // 开始播放
                    // When starting, the icon switches to pause and the controls hide at once.
                    getView().getPlayerStatue()
                            .setImageDrawable(getView().getAcitvity().getResources()
                                    .getDrawable(R.drawable.medialib_player_pause));
                    getView().getPlayerView().start();
                    getView().hideControl();
                }

            } else if (v.getId() == R.id.player_restart) {   //重新播放
                // Restart seeks to 0, starts playback, clears the finished flag and hides the
                // restart layout.
                getView().getPlayerView().seekTo(0);
                getView().getPlayerView().start();
                getView().isOver(false);
                getView().getRestartLayout().setVisibility(View.GONE);
            } else if (v.getId() == R.id.player_back) {
                if (canGresture) { // 横竖屏切换
                    getView().changeConfiguration();
                } else { // 关闭视频
                    getView().getAcitvity().finish();
                }
            }
        }
    };

    /**
     * down:在视屏区域触摸 ，且还没有抬起
     */
    @Override
    public boolean onDown(MotionEvent e) {
        seekTime = getView().getPlayerView().getCurrentPosition();   // 保存下down时的播放时间
        // Returning true on down makes the touch listener claim the gesture, so later events such
        // as the tap-up keep arriving.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    /**
     * 显示不同的pic和时间
     */
    private void showSeekView(float distanceX) {
        // A positive distanceX means the finger moved left since the last event, which shows the
        // seek-back icon.
        if (distanceX  > 0) {
            getView().getGestureImg().setImageDrawable(getView().getAcitvity().getResources().getDrawable(R.drawable.medialib_seek_back));
        } else {
            getView().getGestureImg().setImageDrawable(getView().getAcitvity().getResources().getDrawable(R.drawable.medialib_seek_fast));
        }
        isGresture = true;
        // The cast applies to distanceX before multiplying, so 2.7 becomes 2 and subtracts 200,
        // taking 5000 to 4800.
        seekTime = seekTime - (int) distanceX * 100;
        // The preview updates only strictly inside (0, duration), but the shifted seekTime is kept
        // either way.
        if (seekTime > 0 && seekTime < getView().getPlayerView().getDuration()) {
            getView().getGresturePro().setProgress(seekTime - (int) distanceX * 100);
            getView().getGestureCurrent().setText(getView().getFormatter().format(seekTime));

            getView().showSeekView(true);
        }
    }

    /**
     * true cancels any pending auto-hide without showing the controls; false hides them only while
     * playing.
     */
    public void setToolVisible(boolean isShow) {
        if (isShow) {
            getView().getHandler().removeCallbacks(hideToolRunnable);
        } else {
            if (getView().getPlayerView().isPlaying()) {
                getView().hideControl();
            }
        }

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        // When playback is paused a tap changes nothing.
        if (getView().getPlayerView().isPlaying()) {
            if (getView().getIsToolShow()) {
                getView().getHandler().removeCallbacks(hideToolRunnable);
                getView().hideControl();
            } else {
                getView().showControl();
                if (hideToolRunnable != null) {
                    getView().getHandler().postDelayed(hideToolRunnable, 2000);
                }
            }

        }
        return false;
    }

    // 触摸视频播放界面的回调
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns the detector's result, which is true on down because onDown returns true.
            return detector.onTouchEvent(event);
        }
    };
}
