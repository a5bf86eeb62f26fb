package car.wuba.saas.media.video.wbvideo.recordview;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown on the main thread that can pause and resume: every interval the time left drops by the interval
 * and is ticked; at zero it finishes. stop() ends it and sets the full time again.
 */
public class CountDownTimerSupport {
    private final long mMillisInFuture;
    private final long mCountDownInterval;
    /**
     * Ticks always run on the main looper, whatever thread builds the timer, so listeners may
     * touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mMillisUntilFinished;
    private boolean mRunning;
    private OnCountDownTimerListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The time left is clamped at zero, so a last partial interval counts as a whole one:
            // 5000 ms at 3000 ms ticks once with 2000 left, then finishes at 6000 ms.
            mMillisUntilFinished = Math.max(0, mMillisUntilFinished - mCountDownInterval);
            if (mMillisUntilFinished == 0) {
                // The running flag is cleared before onFinish, so the listener may call start() or
                // resume() again.
                mRunning = false;
                if (mListener != null) mListener.onFinish();
                return;
            }
            if (mListener != null) mListener.onTick(mMillisUntilFinished);
            mHandler.postDelayed(this, mCountDownInterval);
        }
    };

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        // The interval is at least 1 ms, so every tick moves toward zero.
        mCountDownInterval = Math.max(1, countDownInterval);
        mMillisUntilFinished = millisInFuture;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        mListener = listener;
    }

    /** Starts from the full time. */
    public void start() {
        // stop() drops any pending tick and restores the full time, so restarting a running timer
        // never leaves two tick loops.
        stop();
        resume();
    }

    public void pause() {
        mHandler.removeCallbacks(mTick);
        mRunning = false;
    }

    /** Goes on from the time left; does nothing while running. */
    public void resume() {
        // This guard keeps a second tick from being posted alongside the pending one.
        if (mRunning) return;
        mRunning = true;
        // The first tick comes a full interval after resume; the part of an interval spent before
        // pause() is not counted.
        mHandler.postDelayed(mTick, mCountDownInterval);
    }

    public void stop() {
        pause();
        mMillisUntilFinished = mMillisInFuture;
    }

    public long getMillisUntilFinished() {
        return mMillisUntilFinished;
    }

    /**
     * Only the time left changes, not the running state; a zero set while running finishes at the
     * next tick.
     */
    public void setmMillisUntilFinished(long millisUntilFinished) {
        mMillisUntilFinished = millisUntilFinished;
    }
}
