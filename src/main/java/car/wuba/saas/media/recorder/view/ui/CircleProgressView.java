/*
 * Draws a circular progress ring for a timed recording, or a scaled image when not loading. start
 * computes a target tick count from maxTime and the unit, then a Timer posts a message every 100
 * ms to RecorderHandler. The handler advances the counter, redraws the arc and moves the state to
 * END when the target is reached. onReset sets a flag that the next tick turns into a return to
 * START. setState notifies the listener on every change, so a listener must be set before start,
 * and onDestroy stops the timer and drops pending messages.
 */
package car.wuba.saas.media.recorder.view.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import car.wuba.saas.media.recorder.interfaces.CircleProgressStateChangeListener;

import java.util.Timer;
import java.util.TimerTask;

public class CircleProgressView extends View {
    private static final String TAG = "CircleProgressBar";
    private Context mContext;
    private Paint mPaint;
    private RectF mRectF;
    private int mProgress = 0;
    /**
     * Stroke width in pixels. The arc's bounds are inset by half of it so the stroke stays inside
     * the view.
     */
    private final int mCircleLineStrokeWidth = 12;
    /**
     * recorderTime counts the 100 ms ticks of the current run, and endTime is the tick count that
     * fills the ring.
     */
    private int recorderTime = 0;
    private Timer timer;
    private RecorderHandler handler;
    private TimerTask task;
    private int maxTime;
    private TimerUnit mUnit = TimerUnit.SECOND;
    private int showDrawable = 0;
    private ViewState state = ViewState.START;
    private ViewState stateOld = ViewState.START;
    private int endTime;
    /**
     * Set by onReset and read by both the timer task and the handler. start clears it, so a stale
     * request cannot abort a new run.
     */
    private boolean onReset = false;
    private CircleProgressStateChangeListener circleProgressStateChangeListener;

    /**
     * Values are ticks per unit, at ten 100 ms ticks a second: 10 per second, 600 per minute and
     * 36000 per hour.
     */
    public enum TimerUnit {
        SECOND(10),
        MINUTE(600),
        HOUR(60 * 600);

        int unit;

        TimerUnit(int i) {
            this.unit = i;
        }
    }

    public enum ViewState {
        START(1),
        LOADING(2),
        END(3);
        int state;

        ViewState(int i) {
            this.state = i;
        }
    }

    public void setState(ViewState state) {
        this.state = state;
        circleProgressStateChangeListener.onStateChange(state);
        invalidate();
    }

    public void setStateChangeListener(CircleProgressStateChangeListener circleProgressStateChangeListener) {
        this.circleProgressStateChangeListener = circleProgressStateChangeListener;
    }


    /**
     * setCircleProgressView must be called first, because the other setters act on the view it
     * looks up. Builder returns that view.
     */
    public static class CircleProgressViewBuilder {
        private CircleProgressView circleProgressView;
        private Activity mActivity;

        public CircleProgressViewBuilder(Activity activity) {
            mActivity = activity;
        }

        public CircleProgressViewBuilder setCircleProgressView(@IdRes int id) {
            circleProgressView = mActivity.findViewById(id);
            return this;
        }

        public CircleProgressViewBuilder setMaxTime(int max) {
            circleProgressView.setMaxTime(max);
            return this;
        }

        public CircleProgressViewBuilder setUnit(TimerUnit unit) {
            circleProgressView.setUnit(unit);
            return this;
        }

        public CircleProgressViewBuilder setShowDrawable(@DrawableRes int id) {
            circleProgressView.setShowDrawable(id);
            return this;
        }

        public CircleProgressView Builder() {
            return circleProgressView;
        }

    }

    public void setShowDrawable(@DrawableRes int id) {
        showDrawable = id;
        invalidate();
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setUnit(TimerUnit timerUnit) {
        this.mUnit = timerUnit;
    }

    public CircleProgressView(Context context) {
        super(context);
        this.mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();
        handler = new RecorderHandler();
    }


    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();
        // The tick handler is created in each constructor. It is bound to the constructing
        // thread's looper, so ticks are handled on that thread.
        handler = new RecorderHandler();
    }

    class RecorderHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (onReset) {
                setState(ViewState.START);
                recorderTime = 0;
                mProgress = 0;
                timer.cancel();
                onReset = false;
                return;
            }
            switch (msg.what) {
                case 1:
                    // With endTime 150, the tick that finds recorderTime at 150 draws the full
                    // ring and switches to END. It then zeroes the counters so start can run
                    // again.
                    if (recorderTime >= endTime) {
                        setProgress(recorderTime++);
                        setState(ViewState.END);
                        recorderTime = 0;
                        mProgress = 0;
                        timer.cancel();
                    } else {
                        recorderTime += 1;
                        setProgress(recorderTime);
                    }
                    break;
                // Message 2 comes from the timer task when it sees the reset flag. The flag check
                // above normally handles the reset first, with the same effect.
                case 2:
                    setState(ViewState.START);
                    recorderTime = 0;
                    mProgress = 0;
                    timer.cancel();
                    onReset = false;
                    break;
            }
        }
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Drawing uses a square of the smaller side, so a 200x120 view draws in a 120x120 area at
        // the top-left.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(0xe9, 0xe9, 0xe9));
        canvas.drawColor(Color.TRANSPARENT);
        mPaint.setStrokeWidth(mCircleLineStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // The arc starts at the top (-90 degrees) and sweeps mProgress/endTime of a full turn, so
        // 75 of 150 ticks draws 180 degrees.
        if (state == ViewState.LOADING) {
            mRectF.left = mCircleLineStrokeWidth / 2;      // 左上角x
            mRectF.top = mCircleLineStrokeWidth / 2;                    // 左上角y
            mRectF.right = width - mCircleLineStrokeWidth / 2;  // 右下角x
            mRectF.bottom = height - mCircleLineStrokeWidth / 2;    // 右下角y
            canvas.drawArc(mRectF, -90, (float) (mProgress / (float) endTime) * 360, false, mPaint);
        } else {
            if (showDrawable != 0) {
                // The image is stretched to fill the square, with each axis scaled separately, and
                // drawn at the origin.
                Bitmap bmpOrg = BitmapFactory.decodeResource(getResources(), showDrawable);
                int bmpOrgWidth = bmpOrg.getWidth();
                int bmpOrgHeight = bmpOrg.getHeight();

                float scaleWidth = ((float) width) / bmpOrgWidth;
                float scaleHeight = ((float) height) / bmpOrgHeight;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap resizeBmp = Bitmap.createBitmap(bmpOrg, 0, 0, bmpOrg.getWidth(), bmpOrg.getHeight(), matrix, true);
                canvas.drawBitmap(resizeBmp, 0, 0, mPaint);
            } else {
                // With no image set, the state is switched to LOADING directly, without notifying
                // the listener, so the next draw takes the arc branch instead.
                state = ViewState.LOADING;
                invalidate();
            }
        }
    }


    /**
     * A run begins only when the counter is zero, as it is before the first run and after a run
     * ends or resets. endTime is recomputed on every call; for example, maxTime 15 with SECOND
     * gives 150 ticks.
     */
    public void start() {
        endTime = mUnit.unit * maxTime;
        if (recorderTime == 0) {
            onReset = false;
            setState(ViewState.LOADING);
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    if (onReset) {
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        message.what = 1;
                        handler.sendMessage(message);
                    }

                }
            };
            // The first tick comes after 100 ms, then one every 100 ms. The task only posts
            // messages, so all counter and view updates happen on the handler's thread.
            timer.schedule(task, 100, 100);
        }
    }

    public void onReset() {
        onReset = true;
    }

    /**
     * Cancelling the timer stops new ticks. Removing queued messages keeps a tick that was already
     * posted from touching the view after destruction.
     */
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }
}
