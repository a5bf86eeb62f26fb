/*
 * Draws a fixed-size circular record button whose outer ring shows recording progress split into
 * segments, and drives a countdown timer that feeds that progress. Clicks cycle through idle,
 * recording, pause and recording again: the listener is asked to start each segment, startTime
 * starts the timer, and a pause click closes a segment only once it reaches the minimum length.
 * Each timer tick turns elapsed time into an angle stored in percent and redraws. Closed segments
 * are kept as end angles in divideList and durations in recordTimeList, which delSegment, onPause
 * and reInit unwind. The listener must be set before recording, because the tick and segment-close
 * paths call it directly.
 */
package car.wuba.saas.media.video.wbvideo.recordview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import car.wuba.saas.media.R;
import car.wuba.saas.tools.Logger;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

/**
 * 分段录制按钮，以圆环显示录制进度和分段
 */
public class CarSegmentRecordButton extends View implements View.OnClickListener {
    private Paint dividePaint;
    private Paint progressPaint;
    private Paint pausePaint;
    private RectF outSectorRectF;
    private RectF outCircleRectF;

    private RectF mergeCircleRectF;//合并按钮对象rectf
    private float mergeTextWidth;//合并按钮文字宽度
    private int textSize = 36;//合并按钮文字size
    private String mergeText = "合并";//合并文字

    private int mStratColor;
    private int mEndColor;
    private int mRecodingStrokeWidth;

    private int mStrokeWidth;
    private int mWidth;
    /**
     * Whole recording budget in milliseconds; the timer counts down from it and percent is
     * measured against it.
     */
    private long totalTime = 60 * 1000;

    public static final int STATE_IDLE = 1;
    public static final int STATE_RECORDERING = 2;
    public static final int STATE_PAUSE = 5;

    /**
     * Values are 1, 2 and 5; onDraw picks the ring drawing from this field.
     */
    private int state = STATE_IDLE;
    private int innerCircleColor;
    /**
     * Progress in degrees of the ring (0 to 360), not a 0 to 100 percentage.
     */
    private float percent = 0;
    private Bitmap idelBitMap;
    private Bitmap recordFinishUnPresssBitMap;
    private Bitmap recordFinishPresssBitMap;
    private Bitmap mergeUnPressBitMap;
    private Bitmap mergePressBitMap;
    private Paint btnPaint;
    private Paint textPaint;
    /**
     * Holds the canvas passed to the current onDraw so the draw helpers can use it; it is only
     * meaningful during that call.
     */
    private Canvas canvas;

    private SegmentRecordListener listener;
    private String mCateId;

    /**
     * Chooses between the pressed and unpressed bitmaps in the press-sensitive draw helpers.
     */
    private boolean _pressed;
    private int segmentCount = 0;//只被设置，未被使用

    private int currentSegmentCount = 0;//当前是第几段，从0开始，每次继续录制时加1

    /**
     * Each entry is the ring angle at which a closed segment ended, appended in recording order,
     * so values rise.
     */
    private ArrayList<Float> divideList = new ArrayList<>();//有序队列
    private ArrayList<Long> recordTimeList = new ArrayList<>();//每个分段时间

    private CountDownTimerSupport timer;
    private OnCountDownTimerListener timerListener;

    /**
     * Milliseconds elapsed in the whole countdown, updated on every tick.
     */
    private long recordTime = 0;

    /**
     * Also converted to a minimum ring angle in saveRecordingParams: with defaults, 5000 / 60000 ×
     * 360 = 30 degrees.
     */
    private long videoMinPreTime = 5000;//每一段最小时间

    public void setVideoMinPreTime(long videoMinPreTime) {
        this.videoMinPreTime = videoMinPreTime;
    }

    /**
     * Replaces the timer and reattaches the existing timerListener to it. It must run after
     * construction, which is where timerListener is first created.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        timer = new CountDownTimerSupport(totalTime, totalTime / 360);//360 等分
        timer.setOnCountDownTimerListener(timerListener);
    }

    public CarSegmentRecordButton(Context context) {
        this(context, null);
    }

    public CarSegmentRecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarSegmentRecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 页面初始化函数
     */
    private void init() {
        // mWidth must be set before the bitmaps are loaded, because getBitMapByRredid scales each
        // image to it.
        mWidth = dip2px(getContext(), 100);
        dividePaint = new Paint();
        progressPaint = new Paint();
        pausePaint = new Paint();
        btnPaint = new Paint();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        mergeTextWidth = textPaint.measureText(mergeText);

        innerCircleColor = Color.parseColor("#FF552E");
        idelBitMap = getBitMapByRredid(R.drawable.car_publish_vedio_record_idle);
        recordFinishUnPresssBitMap = getBitMapByRredid(R.drawable.video_record_finish_unpress_icon);
        recordFinishPresssBitMap = getBitMapByRredid(R.drawable.video_record_finish_press_icon);
        mergeUnPressBitMap = getBitMapByRredid(R.drawable.video_record_merge);
        mergePressBitMap = getBitMapByRredid(R.drawable.video_record_merge_unpress);

        mStratColor = Color.parseColor("#999999");
        mEndColor = Color.parseColor("#FFFFFF");
        mStrokeWidth = 10;
        mRecodingStrokeWidth = dip2px(getContext(), 8);

        // Both rings are inset by half the stroke width so the full stroke stays inside the mWidth
        // square.
        outSectorRectF = new RectF(mRecodingStrokeWidth / 2, mRecodingStrokeWidth / 2, mWidth - mRecodingStrokeWidth / 2, mWidth - mRecodingStrokeWidth / 2);
        outCircleRectF = new RectF(mRecodingStrokeWidth / 2, mRecodingStrokeWidth / 2, mWidth - mRecodingStrokeWidth / 2, mWidth - mRecodingStrokeWidth / 2);
        mergeCircleRectF = new RectF(0, 0, mWidth, mWidth);

        setOnClickListener(this);

        dividePaint.setAntiAlias(true);
        dividePaint.setStrokeWidth(mRecodingStrokeWidth);
        dividePaint.setStyle(Paint.Style.STROKE);
        dividePaint.setColor(Color.parseColor("#22dcdcdc"));

        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(mRecodingStrokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);

        pausePaint.setAntiAlias(true);
        pausePaint.setStrokeWidth(mRecodingStrokeWidth);
        pausePaint.setStyle(Paint.Style.STROKE);
        pausePaint.setColor(Color.parseColor("#22dcdcdc"));

        // The countdown ticks every totalTime/360 ms, one tick per degree of the ring; with the
        // default 60000 ms that is a tick every 166 ms. setTotalTime rebuilds this timer with the
        // new total.
        timer = new CountDownTimerSupport(totalTime, totalTime / 360);//360 等分
        // Each tick updates percent and recordTime, then reports elapsed time to the listener. For
        // example, 45000 ms left of 60000 gives 15000 ms elapsed and a 90 degree ring.
        timerListener = new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.e(">>>>" + millisUntilFinished);
                updateProgress(millisUntilFinished);
                long lived = totalTime - millisUntilFinished;
                listener.updateTime(lived);
            }

            @Override
            public void onFinish() {
            }
        };
        // timer was created before timerListener existed, so the listener is attached only here.
        timer.setOnCountDownTimerListener(timerListener);
    }

    /**
     * 录制button的监听器
     */
    public interface SegmentRecordListener {

        /**
         * 分段录制结束回调
         *
         * @param lived          当前第几段，0开始
         * @param currentTime 已录制的总时长
         */
        public void recordSegmentFinish(int lived, long currentTime);

        /**
         * 开始一段录制
         *
         * @param lived 当前第几段，0开始
         */
        public boolean startRecord(int lived);

        /**
         * 更新时间
         */
        public void updateTime(long recordTime);
    }

    public void setSegmentRecordListener(SegmentRecordListener listener) {
        this.listener = listener;
    }


    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    /**
     * Scales both axes by mWidth / bitmap width, so the result is mWidth wide and keeps its aspect
     * ratio. A 300 px wide image with mWidth 263 is scaled by about 0.877.
     */
    private Bitmap getBitMapByRredid(int resid) {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), resid);
        Matrix matrix = new Matrix();
        matrix.postScale((float) mWidth / (float) bitmap.getWidth(), (float) mWidth / (float) bitmap.getWidth());
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }


    /**
     * Always reports an mWidth × mWidth square, ignoring the parent's measure specs.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mWidth);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas newCanvas) {
        super.onDraw(newCanvas);
        canvas = newCanvas;

        //绘制录制按钮部分，根据不同的状态画不同的view
        drawIDLEState();
        switch (state) {
            case STATE_RECORDERING:
                //刷新进度
                drawRecodingState(percent);
                break;
            case STATE_PAUSE:
                drawPauseState();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                _pressed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                _pressed = false;
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    private void drawIDLEState() {
        canvas.drawBitmap(idelBitMap, 0, 0, btnPaint);
    }


    private void drawOKState() {
        if (_pressed) {
            canvas.drawBitmap(recordFinishPresssBitMap, 0, 0, btnPaint);
        } else {
            canvas.drawBitmap(recordFinishUnPresssBitMap, 0, 0, btnPaint);
        }
    }

    private void drawPauseState() {
        //画灰白色圈圈
        //绘制进度采用 matrix，通过不断的旋转坐标系实现进度的圆弧
        canvas.rotate(-90, mWidth / 2, mWidth / 2);
        canvas.drawArc(outSectorRectF, 0, 360, false, pausePaint);//外圈圆环
        drawDivieds();
    }

    /**
     * 绘制分段队列 divideList
     */
    private void drawDivieds() {
        // Segment i spans from the previous end angle to its own. Turning the canvas one degree
        // after each arc leaves a one-degree gap before the next. With [90, 180], the arcs fall at
        // 0 to 90 and then 91 to 181.
        for (int i = 0; i < divideList.size(); i++) {
            if (i == 0) {
                canvas.drawArc(outCircleRectF, 0, divideList.get(0), false, progressPaint);
            } else {
                canvas.drawArc(outCircleRectF, divideList.get(i-1), divideList.get(i) - divideList.get(i-1), false, progressPaint);
            }
            //旋转一度的距离
            canvas.rotate(1,mWidth / 2, mWidth / 2);
        }

    }

    /**
     * 合并按钮背景view
     */
    private void drawMergeState() {
        if (_pressed) {
            canvas.drawBitmap(mergePressBitMap, 0, 0, btnPaint);
        } else {
            canvas.drawBitmap(mergeUnPressBitMap, 0, 0, btnPaint);
        }
    }

    /**
     * 画录音状态时，进度条
     *
     * @param percent 当前总进度（角度）
     */
    private void drawRecodingState(float percent) {
        canvas.rotate(-90, mWidth / 2, mWidth / 2);
        Log.e(">>>>>size", divideList.size() + "");
        float start = 0;
        float sweep = 0;
        // Each closed segment is drawn with its own length, and start moves past it plus one
        // degree per gap so far. The live arc then fills from start. With divideList [90],
        // currentSegmentCount 1 and percent 120, the arcs are 0 to 90 and then 91 to 121.
        for (int i = 0; i < divideList.size(); i++) {
            sweep = divideList.get(i);
            float real = sweep - getPreCount(i);
            canvas.drawArc(outSectorRectF, start, real, false, progressPaint);
            start = sweep + (i + 1) * 1f;
        }
        Log.e(">>>>>start", start + "");
        Log.e(">>>>>end", sweep + "");
        Log.e(">>>>>percent", percent + "");
        // 这次的长度
        float process = percent - sweep - (currentSegmentCount - 1) * 1f;
        canvas.drawArc(outSectorRectF, start, process, false, progressPaint);
    }

    /**
     * Returns the end angle of the segment before index count, or 0 for the first segment or when
     * at most one segment exists.
     */
    public float getPreCount(int count) {
        if (count == 0 || divideList.size() <= 1) {
            return 0;
        }
        return divideList.get(count - 1);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (listener == null)
            return;
        if (state == STATE_IDLE) {
            //开始录制
            listener.startRecord(currentSegmentCount);
            return;
        }
        if (state == STATE_PAUSE) {//继续录制
            setState(STATE_RECORDERING);
            currentSegmentCount = currentSegmentCount+1;
            timer.resume();
            listener.startRecord(currentSegmentCount);
            return;
        }
        if (state == STATE_RECORDERING) {//暂停录制
            saveRecordingParams();
            return;
        }

    }

    public void setCateId(String cateid) {
        this.mCateId = cateid;
    }

    /**
     * The current segment's angle is percent minus the last closed end angle. Below the minimum, a
     * toast is shown and recording continues untouched.
     */
    private void saveRecordingParams() {
        float itemPercent = 0;
        if (divideList.size() >= 1) {
            itemPercent = percent - divideList.get(divideList.size() - 1);
        } else {
            itemPercent = percent;
        }

        //如果每段时间过短，提示总时长短
        if (itemPercent < videoMinPreTime / (double) totalTime * 360.0) {

            Toast toast = Toast.makeText(getContext(), "每段要拍够"+videoMinPreTime/1000+"秒哦，再拍一会吧", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            return;
        }

        long total = 0;
        for (Long item : recordTimeList) {
            total += item;
        }
        // The segment's duration is total elapsed time minus all earlier durations. For example,
        // 20000 ms elapsed with 12000 ms already stored appends 8000.
        long currentTime = recordTime - total;
        recordTimeList.add(currentTime);

        divideList.add(percent);

        //先重绘pause按钮，然后在执行录制结束回调
        setState(STATE_PAUSE);
        this.listener.recordSegmentFinish(currentSegmentCount,recordTime);

        timer.pause();
    }

    /**
     * Enters the recording state and starts the countdown from its full length.
     */
    public void startTime() {
        setState(STATE_RECORDERING);
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            // Stops the countdown so ticks no longer reach a view that has left the window.
            timer.stop();
        }
    }

    /**
     * Every state change requests a redraw, which is how progress becomes visible after each tick.
     */
    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public int getState() {
        return state;
    }

    /**
     * Stops the timer and shows idle, but keeps the segment lists and percent; it returns the
     * segment index at that moment.
     */
    public int rollBackWhenInPause() {
        if (timer != null) {
            timer.stop();
        }
        setState(STATE_IDLE);
        return currentSegmentCount;
    }

    /**
     * Resets only the segment index and state; divideList, recordTimeList, percent and the timer
     * are left as they were.
     */
    public void reset() {
        currentSegmentCount = 0;
        setState(STATE_IDLE);
    }

    /**
     * With no earlier segment, clears all progress and stops the timer. Otherwise it drops the
     * last end angle, moves percent back to the one before, and returns the removed segment's
     * duration to the timer. For example, 30000 ms left plus a removed 8000 ms gives 38000 ms.
     */
    public void delSegment() {
        if (currentSegmentCount == 0) {
            currentSegmentCount = 0;
            percent = 0;
            divideList.clear();
            recordTimeList.clear();
            setState(STATE_IDLE);
        } else {
            divideList.remove(divideList.size() - 1);
            percent = divideList.get(divideList.size() - 1);
            setState(STATE_PAUSE);
        }
        if (currentSegmentCount > 0) {
            long millisUntilFinished = timer.getMillisUntilFinished();
            timer.setmMillisUntilFinished(millisUntilFinished + recordTimeList.remove(recordTimeList.size() - 1));
        } else {
            timer.stop();
        }

        // Steps back to the previous segment index, never below 0.
        currentSegmentCount--;
        if (currentSegmentCount == -1) {
            currentSegmentCount = 0;
        }
    }

    /**
     * 更新圆环进度
     *
     * @param millisUntilFinished 剩余时间
     */
    private void updateProgress(long millisUntilFinished) {
        //画出颜色进度

        percent = (float) ((totalTime - millisUntilFinished) / (totalTime * 1.0)) * 360;
        recordTime = (totalTime - millisUntilFinished);
        setState(STATE_RECORDERING);
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; 100 dp at density 2.625 gives 263.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns the live list, so callers see later changes and any edits they make affect this
     * view's bookkeeping.
     */
    public ArrayList<Long> getRecordTimeList() {
        return recordTimeList;
    }

    /**
     * 外层页面onpause直接到这里处理，state为1时结束并删除当前分段
     */
    public void onPause(int state) {
        // Closes the running segment like a pause click but skips the minimum-length check,
        // reports it, and then removes it again through delSegment. Any other value does nothing.
        switch (state) {
            case 1:
                long total = 0;
                for (Long item : recordTimeList) {
                    total += item;
                }
                long currentTime = recordTime - total;
                recordTimeList.add(currentTime);
                divideList.add(percent);

                //先重绘pause按钮，然后在执行录制结束回调
                setState(STATE_PAUSE);

                this.listener.recordSegmentFinish(currentSegmentCount,recordTime);

                timer.pause();

                this.delSegment();
                break;
        }

    }

    /**
     * 重置当前的分段时间线和队列，否则当期分段时间不管用
     */
    public void reInit() {
        // Unlike reset, this also stops the timer and clears percent and both segment lists, so
        // the next recording starts from an empty ring.
        timer.stop();
        currentSegmentCount = 0;
        percent = 0;
        divideList.clear();
        recordTimeList.clear();
        setState(STATE_IDLE);
    }

}
