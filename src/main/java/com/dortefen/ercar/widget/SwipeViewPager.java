/*
 * Shows a swipeable ad pager with a row of dot indicators, and can advance it every five seconds.
 * Construction inflates the layout into this RelativeLayout and creates a handler tied to the
 * hosting Activity. updateIndicatorView builds one dot per page plus a listener that lights the
 * dot for the selected page. startScorll posts a delayed message that moves to the next page and
 * reposts itself until endScorll clears the flag and the pending messages. The pager, handler and
 * running flag are static fields, so every instance of this view shares them and the most recently
 * constructed one sets them.
 */
package com.dortefen.ercar.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.AutoInterface;
import com.dortefen.ercar.utils.DensityUtil;

import java.lang.ref.WeakReference;

public class SwipeViewPager extends RelativeLayout implements AutoInterface {

    private static ViewPager vpAd;
    private LinearLayout llIndexContainer;
    private final static int AUTO_SCORLL = 1;
    private static MyHandler mHandler;
    private static boolean isStart;
    private Context mContext;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    /**
     * Drives auto-scroll: each AUTO_SCORLL message moves the pager forward one page and posts the
     * next message 5000 ms later, so the loop runs until isStart is false or the Activity is gone.
     */
    static class MyHandler extends Handler {
        /**
         * The weak reference lets the Activity be collected while messages are queued; once get()
         * returns null, handleMessage posts nothing further and the loop stops.
         */
        WeakReference<Activity> mWeak;

        public MyHandler(Activity activity) {
            mWeak = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = mWeak.get();
            if (activity != null) {
                if (msg.what == AUTO_SCORLL) {
                    if (isStart) {
                        // Only advances when the pager has more than one child view; with a single
                        // child the loop keeps rescheduling but stays on the same page.
                        if (vpAd.getChildCount() > 1) {
                            vpAd.setCurrentItem(vpAd.getCurrentItem() + 1, true);
                        }
                        mHandler.sendEmptyMessageDelayed(AUTO_SCORLL, 5000);
                    }
                }
            }
        }
    }

    public SwipeViewPager(Context context) {
        super(context);
        mContext = context;
        onInitView();
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        onInitView();
    }

    public SwipeViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        onInitView();
    }

    @SuppressLint("HandlerLeak")
    private void onInitView() {
        View inflate = View.inflate(getContext(), R.layout.auto_viewpager_layout, this);
        vpAd = (ViewPager) inflate.findViewById(R.id.vp_ad);
        llIndexContainer = (LinearLayout) inflate.findViewById(R.id.ll_index_container);
        // The context must be an Activity, or this cast throws ClassCastException.
        mHandler = new MyHandler((Activity) mContext);
    }

    @Override
    public void updateIndicatorView(int mViews) {
        // Dots are rebuilt before the listener is attached, so onPageSelected finds mViews
        // children in llIndexContainer.
        addIndicatorImageViews(mViews);
        setViewPagerChangeListener(mViews);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // endScorll sets vpAd to null, so an adapter passed after it and before startScorll is
        // dropped.
        if (vpAd == null) {
            return;
        }
        vpAd.setAdapter(adapter);
    }

    @Override
    public void startScorll() {
        isStart = true;
        if (vpAd == null) {
            // Restores the pager reference that endScorll cleared.
            vpAd = (ViewPager) findViewById(R.id.vp_ad);
        }
        if (mHandler == null) {
            mHandler = new MyHandler((Activity) mContext);
        }
        // The first step comes 5000 ms after this call; each handled message then schedules the
        // next one.
        mHandler.sendEmptyMessageDelayed(AUTO_SCORLL, 5000);
    }

    @Override
    public void endScorll() {
        isStart = false;
        if (mHandler != null) {
            mHandler.removeMessages(AUTO_SCORLL);
        }
        // After this, setAdapter is ignored and setViewPagerChangeListener needs vpAd, so
        // startScorll must run again before either is used.
        mHandler = null;
        vpAd = null;
    }

    private void setViewPagerChangeListener(final int size) {
        // Removes the previous listener so that repeated updates leave only one listener, bound to
        // the latest size.
        if (mPageChangeListener != null) {
            vpAd.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (size > 0) {
                    // Maps the pager position onto the dots, e.g. size 3 and position 7 give dot
                    // 1; the size > 0 check avoids a modulo by zero.
                    int index = position % size;
                    // Disables every dot and re-enables only the one at index, so one dot is lit
                    // after each selection.
                    for (int i = 0; i < size; i++) {
                        llIndexContainer.getChildAt(i).setEnabled(false);
                        if (i == index) {
                            llIndexContainer.getChildAt(i).setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        vpAd.addOnPageChangeListener(mPageChangeListener);
    }

    private void addIndicatorImageViews(int mViews) {
        llIndexContainer.removeAllViews();
        for (int i = 0; i < mViews; i++) {
            // 1. Create the bottom dot to show the position of the current picture.
            ImageView imageView = new ImageView(getContext());
            // Each dot is 5 dp square, converted to pixels for this screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5));
            // Every dot after the first gets a left margin.
            if (i != 0) {
                params.leftMargin = DensityUtil.dip2px(getContext(), 7);
            }
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.drawable.abc_background_indicator);
            imageView.setEnabled(false);

            // 2. Add the dots to the llIndexContainer container, the first one enabled.
            if (i == 0) {
                imageView.setEnabled(true);
            }
            llIndexContainer.addView(imageView);
        }
    }
}
