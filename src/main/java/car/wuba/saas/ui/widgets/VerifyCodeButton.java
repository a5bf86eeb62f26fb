/*
 * A button that, once started, disables itself and counts down, showing the remaining whole
 * seconds, then re-enables and restores its label. Duration and tick interval come from XML
 * attributes. startDownTimer creates a timer on first use and reuses it after that. The timer's
 * callbacks reach the button only through a weak reference, so a collected button simply stops
 * receiving updates.
 */
package car.wuba.saas.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import car.wuba.saas.ui.R;

import java.lang.ref.WeakReference;

public class VerifyCodeButton extends AppCompatButton {


    private DownTimer mTimer;

    /**
     * Label to restore after the countdown: the text set in XML, or DEFAULT_TEXT when none was
     * set.
     */
    private String text;
    private int order;
    private long millisInFuture, countDownInterval;

    private static final String TICKER_TEXT = "%d秒";
    private static final String DEFAULT_TEXT = "获取验证码";


    public VerifyCodeButton(Context context) {
        super(context);
        initAttrs(null);
        init();
    }

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    public VerifyCodeButton(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        initAttrs(attrs);
        init();
    }

    private void init() {
        text = TextUtils.isEmpty(getText()) ? DEFAULT_TEXT : getText().toString();
        setText(text);
        setGravity(Gravity.CENTER );
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.verifyCodeButton);
        if (null != typedArray) {
            // Interval and duration default to 0 when the attributes are absent. They are fixed at
            // the first startDownTimer call, since the timer is built once from them.
            countDownInterval = typedArray.getInteger(R.styleable.verifyCodeButton_countDownInterval, 0);
            millisInFuture = typedArray.getInteger(R.styleable.verifyCodeButton_millisInFuture, 0);
            order = typedArray.getInt(R.styleable.verifyCodeButton_order, 1);
        }
        typedArray.recycle();
    }


    /**
     * 开始倒计时
     */
    public void startDownTimer() {
        // A timer created earlier is restarted rather than rebuilt; CountDownTimer.start runs the
        // full duration again.
        if (mTimer == null) {
            mTimer = new DownTimer(millisInFuture, countDownInterval, this);
        }
        mTimer.start();
        // Disabled while counting, so taps cannot restart the timer mid-countdown.
        setClickable(false);
        setEnabled(false);
    }

    /**
     * 结束倒计时
     */
    public void stopDownTimer() {
        setClickable(true);
        setEnabled(true);
        if (null != mTimer) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            // Dropping the reference makes the next startDownTimer build a fresh timer.
            mTimer = null;
        }
    }

    private void onTick(long millisUntilFinished) {
        // Integer division truncates: 59,800 ms left shows 59.
        setText(String.format(TICKER_TEXT, (int) (millisUntilFinished / 1000)));
    }


    private void onTimerFinish() {
        setClickable(true);
        setEnabled(true);
        setText(text);
    }


    private static class DownTimer extends CountDownTimer {
        /**
         * Weak so that a pending timer does not keep the button and its context reachable.
         */
        private WeakReference<VerifyCodeButton> wr;

        public DownTimer(long millisInFuture, long countDownInterval, VerifyCodeButton verifyCodeButton) {
            super(millisInFuture, countDownInterval);
            wr = new WeakReference<>(verifyCodeButton);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            VerifyCodeButton verifyCodeButton = wr.get();
            if (verifyCodeButton != null) {
                verifyCodeButton.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            VerifyCodeButton verifyCodeButton = wr.get();
            if (verifyCodeButton != null) {
                verifyCodeButton.onTimerFinish();
            }
        }
    }

}
