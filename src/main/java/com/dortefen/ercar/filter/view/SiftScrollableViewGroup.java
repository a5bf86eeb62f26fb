package com.dortefen.ercar.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A ViewGroup that scrolls horizontally by touch.
 *
 * The scroll range can be restricted with the method {@link #setScrollLimits}.
 */
public abstract class SiftScrollableViewGroup extends ViewGroup {

    /**
     * Identifiers for scrolling to the left
     */
    public static final int SCROLL_DIRECTION_LEFT = -1;
    /**
     * Signs follow the content's motion: a finger moving right to left scrolls forward and is
     * reported as LEFT.
     */
    public static final int SCROLL_DIRECTION_RIGHT = 1;
    public static final int SCROLL_DIRECTION_NO = 0;

    /**
     * smooth scroll duration time in Milliseconds
     */
    private static final int SMOOTH_DURATION_MILLIS = 500;

    /**
     * Interpolator to user for smooth scrolling
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        // Ease-out quintic: with u = t - 1 the value is u^5 + 1, so t = 0.5 gives 0.96875 and most
        // of the distance is covered early.
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * Scroller through which we perform the scroll
     */
    protected Scroller mScroller;

    /**
     * Stores the scrollable range.
     */
    private final int[] mLimits = {
            Integer.MIN_VALUE, Integer.MAX_VALUE
    };

    /**
     * Velocity of the last fling
     */
    private float mFlingVelocity = 0;

    /**
     * Records the last touch event position.
     * The 1st element indicates the x position;
     * The 2nd element indicates the y position.
     */
    private float[] mLastPosition = new float[]{0, 0};

    /**
     * Touch slop distance
     */
    private int mTouchSlop;

    /**
     * Fling thresholds in pixels per second, already scaled for screen density.
     */
    private int mMinimumVelocity;
    private int mMaximumVelocity;

    /**
     * Tracks the velocity of a touch events
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Indicate whether the scroll is allowed.
     */
    private boolean mScrollEnabled = true;

    /**
     * If it's being dragged
     */
    private boolean mIsBeingDragged = false;

    /**
     * If it receives the touch event with ACTION_DOWN
     */
    private boolean mReceivedDown = false;

    /**
     * If it's flingable
     */
    private boolean mFlingable = false;

    /**
     * Stores the scroll direction of the recent scroll event
     */
    private int mScrollDirection = SCROLL_DIRECTION_NO;

    /**
     * Construct a new ScrollableViewGroup
     *
     * @param context Context
     */
    public SiftScrollableViewGroup(Context context) {
        super(context);
        init();
    }

    /**
     * Construct a new ScrollableViewGroup
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public SiftScrollableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SiftScrollableViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Every constructor ends here, so the scroller and touch thresholds exist before any touch or
     * computeScroll call.
     */
    private void init() {
        setFocusable(false);

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

        mScroller = new Scroller(getContext(), sInterpolator);
    }

    @Override
    public void computeScroll() {
        // The scroller is polled once per frame; postInvalidate below keeps frames coming until it
        // reports finished.
        if (mScroller.computeScrollOffset()) {
            final int oldX = mScroller.getCurrX();
            // The current position is compared with the final one to detect arrival, and a fling
            // stops by itself once the two meet.
            final int x = mScroller.getFinalX();
            scrollTo(clampToScrollLimits(oldX));

            // Scrolling reaches the given position
            if (oldX == x) {
                mScroller.abortAnimation();

                // If it's flingable,
                // send it by direction of the fling velocity
                if (mFlingable) {
                    // mFlingVelocity holds the negated tracker velocity, so a negative value means
                    // the finger moved right and the content is reported as RIGHT.
                    if (mFlingVelocity < 0) {
                        onScrollFinished(SCROLL_DIRECTION_RIGHT);
                    } else if (mFlingVelocity > 0) {
                        onScrollFinished(SCROLL_DIRECTION_LEFT);
                    }
                    // Cleared so a later smooth scroll that reaches its target does not report
                    // this fling again.
                    mFlingVelocity = 0;
                }
            }
            postInvalidate();
        }
    }

    /**
     * Clamp the value to the limits
     *
     * @param value the value to be checked
     * @return the value clamped to the limits
     */
    private int clampToScrollLimits(int value) {
        if (value < mLimits[0]) {
            value = mLimits[0];
        } else if (value > mLimits[1]) {
            value = mLimits[1];
        }
        return value;
    }

    /**
     * Call when finish the current scroll gesture
     *
     * @param scrollDirection the direction of current scroll.
     *                        The value might be one of {@link #SCROLL_DIRECTION_LEFT},
     *                        {@link #SCROLL_DIRECTION_NO} or {@link #SCROLL_DIRECTION_RIGHT}
     */
    protected void onScrollFinished(int scrollDirection) {
        // Do nothing
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return shouldStartDrag(event);
    }

    /**
     * Shared by the intercept and touch paths. Once it returns true, children stop receiving this
     * gesture.
     */
    private boolean shouldStartDrag(MotionEvent event) {
        // scroll is not allowed
        if (!mScrollEnabled) {
            return false;
        }

        final int action = event.getAction();

        // already dragging
        if (action == MotionEvent.ACTION_MOVE && (mIsBeingDragged)) {
            return true;
        }

        // ACTION_MASK removes the pointer index bits, so secondary pointer actions fall through
        // with no effect.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                updatePosition(event);

                // We give the priority to the scroller
                if (!mScroller.isFinished()) {
                    startDrag();
                } else {
                    mIsBeingDragged = false;
                }
                mReceivedDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal movement past the touch slop starts a drag; vertical movement is
                // left to the children.
                if (Math.abs(event.getX() - mLastPosition[0]) > mTouchSlop) {
                    updatePosition(event);
                    startDrag();
                }
                break;
        }

        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        // it should start drag
        if (!mIsBeingDragged && shouldStartDrag(event)) {
            return true;
        }
        if (mFlingable) {
            // The tracker is created lazily and only exists while flinging is enabled.
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(event);
        }
        // An up with no drag in between counts as a click. Because of the earlier return this runs
        // before the drag branch below.
        if (action == MotionEvent.ACTION_UP && mReceivedDown && !mIsBeingDragged) {
            // user click event
            mReceivedDown = false;
            mIsBeingDragged = false;
            return performClick();
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    float lastX = mLastPosition[0];
                    updatePosition(event);
                    float thisX = mLastPosition[0];
                    // A positive delta means the finger moved left, so the scroll offset grows.
                    float deltaX = lastX - thisX;
                    if (deltaX >= 1f) {
                        mScrollDirection = SCROLL_DIRECTION_LEFT;
                    } else if (deltaX <= -1f) {
                        mScrollDirection = SCROLL_DIRECTION_RIGHT;
                    }
                    // Moves of one pixel or less are ignored. mLastPosition has already moved on,
                    // so these small moves are not added up.
                    if (Math.abs(deltaX) > 1f) {
                        scrollTo(getScrollX() + (int) deltaX);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mFlingable) {
                        // 1000 gives pixels per second, the same unit as the minimum and maximum
                        // fling velocities.
                        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        final int initialVelocity = (int) mVelocityTracker.getXVelocity();

                        // there is a fling velocity larger than the minimum velocity
                        // fling in the direction of the velocity
                        if (Math.abs(initialVelocity) > mMinimumVelocity) {
                            // Velocity is negated because scroll offsets grow opposite to the
                            // finger's motion. The fling is kept inside the scroll limits.
                            mScroller.fling(getScrollX(), getScrollY(),
                                    -initialVelocity, 0,
                                    mLimits[0], mLimits[1], 0, 0);
                            // onScrollFinished is deferred to computeScroll so it is reported when
                            // the fling ends.
                            mFlingVelocity = -initialVelocity;
                            invalidate();
                            return true;
                        } else {
                            if (mVelocityTracker != null) {
                                mVelocityTracker.recycle();
                                mVelocityTracker = null;
                            }
                        }
                    }
                    onScrollFinished(mScrollDirection);
                }
                break;

            default:
                // do nothing
                break;
        }

        return true;
    }

    /**
     * Every scroll position set here is clamped to the limits and keeps y at 0.
     */
    public void scrollTo(int x) {
        scrollTo(clampToScrollLimits(x), 0);
    }

    /**
     * Update the recent touch position.
     *
     * @param event touch event comes
     */
    private void updatePosition(MotionEvent event) {
        mLastPosition[0] = event.getX();
        mLastPosition[1] = event.getY();
    }

    /**
     * Set mIsBeingDragged field to start dragging
     */
    private void startDrag() {
        mIsBeingDragged = true;
        mFlingVelocity = 0;

        // Reset the mScrollDirection
        mScrollDirection = SCROLL_DIRECTION_NO;
        // Stopping the scroller hands control to the finger, so a running animation cannot fight
        // the drag.
        mScroller.abortAnimation();
    }

    /**
     * Smooth scrolls the view to the given x position.
     *
     * @param x The x to smooth scroll the view to
     */
    public final void smoothScrollTo(int x) {
        Log.d("TAG","getScrollX():"+getScrollX());
        // The target is clamped first, so the animation never leaves the limits; with no limits
        // set it covers the whole int range.
        final int delta = clampToScrollLimits(x) - getScrollX();
        Log.d("TAG","deltaX:"+delta);
        mScroller.startScroll(getScrollX(), 0, delta, 0, SMOOTH_DURATION_MILLIS);
        invalidate();
    }

    /**
     * Scrolls immediately to the given x position, clamped to the limits
     */
    public final void translateScrollTo(int x) {
        scrollTo(clampToScrollLimits(x));
    }

    /**
     * Set the scroll enabled
     *
     * @param enabled if the scroll is enabled
     */
    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    /**
     * Set the scroll limits.
     * The Integer.MIN_VALUE indicates no limits on left,
     * while Integer.MAX_VALUE indicates no limits on right.
     *
     * @param min the left bound of the scroll range
     * @param max the right bound of the scroll range
     */
    public void setScrollLimits(int min, int max) {
        // Assumes min <= max. If min is greater, clampToScrollLimits returns min for values below
        // min and max for values above max.
        mLimits[0] = min;
        mLimits[1] = max;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        // Stops parents from intercepting while a child shows its context menu, so a long press is
        // not turned into a drag.
        requestDisallowInterceptTouchEvent(true);
        return super.showContextMenuForChild(originalView);
    }
}
