/*
 * Turns touches into photo or video events. ACTION_DOWN schedules mStartRecord after the
 * long-press delay; if the finger lifts first, the post is cancelled and the touch counts as a
 * click. Otherwise mStartRecord starts a countdown timer whose ticks drive the ring fill. Both
 * release and the timer's end go through finishRecord, which stops the timer and reports a short
 * or a finished video by the minimum time.
 */
package car.wuba.saas.media.video.wbvideo.recordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shutter button of the recorder: a tap takes a photo; holding it records a video, its ring filling up to the
 * record time, until it is let go or the time is full. A video let go before the minimum time is reported short.
 */
public class RecordButton extends View {
    /** How long the button must be held before recording starts. */
    private static final long LONG_PRESS_TIME = 500;
    /**
     * Interval between countdown ticks, so the ring advances in steps of a tenth of a second.
     */
    private static final long TICK = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRing = new RectF();
    private long mRecordTime = 60000;
    private long mMinRecordTime = 5000;
    private CountDownTimerSupport mTimer;
    private RecordButtonListener mListener;
    private boolean mRecording;
    /**
     * Set once a hold turns into a recording and reset on each ACTION_DOWN, so only a press that
     * never started recording counts as a tap.
     */
    private boolean mRecordStarted;
    private float mProgress;

    private final Runnable mStartRecord = new Runnable() {
        @Override
        public void run() {
            mRecording = true;
            mRecordStarted = true;
            mProgress = 0;
            mTimer = new CountDownTimerSupport(mRecordTime, TICK);
            mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Share of the record time already used: with 60000 ms in total and 45000
                    // left, progress is 0.25, a quarter ring.
                    mProgress = (mRecordTime - millisUntilFinished) / (float) mRecordTime;
                    invalidate();
                }

                @Override
                public void onFinish() {
                    finishRecord(mRecordTime);
                }
            });
            mTimer.start();
            invalidate();
            if (mListener != null) mListener.onRecordStart();
        }
    };

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The longest video, in milliseconds. */
    public void setRecordTime(long recordTime) {
        mRecordTime = recordTime;
    }

    public void setMinRecordTime(long minRecordTime) {
        mMinRecordTime = minRecordTime;
    }

    public void setRecordButtonListener(RecordButtonListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mRecordStarted = false;
                // The hold becomes a recording only if no UP or CANCEL arrives within the delay.
                postDelayed(mStartRecord, LONG_PRESS_TIME);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mStartRecord);
                if (mRecording) {
                    // The time recorded is the total minus what the timer still had left: 60000
                    // with 52000 left gives 8000, above the default 5000 minimum, so
                    // onRecordFinish is called.
                    finishRecord(mRecordTime - mTimer.getMillisUntilFinished());
                } else if (!mRecordStarted && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /** A tap: takes a photo. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (mListener != null) mListener.onTakePhoto();
        return handled;
    }

    private void finishRecord(long duration) {
        // Cleared first, so after the timer's onFinish has ended a recording, a later UP sees
        // mRecording false and does not finish it again.
        mRecording = false;
        mTimer.stop();
        mProgress = 0;
        invalidate();
        if (mListener == null) return;
        if (duration < mMinRecordTime) {
            mListener.onRecordShort(duration);
        } else {
            mListener.onRecordFinish(duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStartRecord);
        if (mTimer != null) mTimer.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Ring thickness scales with the button: a 120 px button gets a 10 px ring.
        float stroke = size / 12;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawCircle(cx, cy, size / 2, mPaint);
        mPaint.setColor(mRecording ? Color.parseColor("#FF552E") : Color.WHITE);
        canvas.drawCircle(cx, cy, mRecording ? size / 4 : size / 2 - stroke, mPaint);
        if (mRecording) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            // Inset by half the stroke, so the ring's outer edge meets the outer circle instead of
            // being clipped.
            mRing.set(cx - size / 2 + stroke / 2, cy - size / 2 + stroke / 2, cx + size / 2 - stroke / 2,
                    cy + size / 2 - stroke / 2);
            // Starts at -90 degrees, the top, and sweeps clockwise by progress times 360.
            canvas.drawArc(mRing, -90, mProgress * 360, false, mPaint);
        }
    }

    /** Tap, hold and release of the button. Durations in milliseconds. */
    public interface RecordButtonListener {
        void onTakePhoto();

        void onRecordStart();

        void onRecordFinish(long duration);

        /** Let go before the minimum time; nothing is kept. */
        void onRecordShort(long duration);
    }
}
