/*
 * A picker wheel built on a plain View with no child views. Rows come from the adapter, are
 * measured and laid out by hand in onDraw, and are drawn at offsets from the centre slot. Touch
 * drags change scrollingOffset through scrollBy, which moves the current item along each time a
 * whole row height is crossed. On release either a Scroller fling or justify starts, and both are
 * driven by the step Runnable every 16 ms. Motion ends with justify snapping to the nearest row,
 * after which finishScrolling notifies the scrolling listeners.
 */
package car.wuba.saas.ui.widgets.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import car.wuba.saas.ui.widgets.wheelview.adapters.AbstractWheelTextAdapter;
import car.wuba.saas.ui.widgets.wheelview.listener.OnWheelChangedListener;
import car.wuba.saas.ui.widgets.wheelview.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text rows: drag or fling to move it, it settles on the row in the middle,
 * which is the current item.
 */
public class WheelView extends View {
    /**
     * The measured height holds this many rows; onDraw also draws one extra row beyond each end so
     * rows sliding in are not blank.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Delay in ms between animation steps.
     */
    private static final int FRAME_MS = 16;
    /**
     * Duration in ms of an animated setCurrentItem; justify uses half of it.
     */
    private static final int SCROLL_DURATION = 300;

    private AbstractWheelTextAdapter viewAdapter;
    /**
     * Index of the row drawn in the middle slot.
     */
    private int currentItem;
    /** How far the rows are moved from rest; positive when dragged down, towards earlier items. */
    private int scrollingOffset;
    /**
     * Cached measured height of row 0; 0 means not yet known, and onInvalidated resets it so a new
     * adapter is measured again.
     */
    private int itemHeight;
    /**
     * scrolling is true once listeners have heard that a scroll started but not yet that it
     * finished. justifying is true while the Scroller runs the final snap rather than a fling or
     * an animated move.
     */
    private boolean scrolling, justifying;
    private float lastTouchY;
    /**
     * The Scroller's position at the previous step. Each step moves the rows by the difference, so
     * this is reset to 0 before every startScroll or fling, all of which start at y 0.
     */
    private int lastScrollerY;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    /**
     * Posts step on the main thread; stopAnimation removes any pending step.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Row views kept per slot in onDraw and handed back to the adapter for reuse.
     */
    private final List<View> itemViews = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private boolean drawShadows = true;
    private GradientDrawable topShadow, bottomShadow;
    private final Paint linePaint = new Paint();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A changed data set keeps the cached row height and views; it only pulls currentItem
            // back inside the range and drops any partial scroll.
            keepCurrentInRange();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Dropping the views and the height makes getItemHeight measure row 0 again and the
            // layout request re-run onMeasure.
            itemViews.clear();
            itemHeight = 0;
            keepCurrentInRange();
            requestLayout();
            invalidate();
        }
    };

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int delta = y - lastScrollerY;
                lastScrollerY = y;
                // While justifying, a hold at an end is ignored. During a fling, a false from
                // scrollBy stops the Scroller, and the next step then finds it finished and calls
                // justify.
                if (delta != 0 && !scrollBy(delta) && !justifying) {
                    // the fling ran into the first or last item
                    scroller.forceFinished(true);
                }
                // Reposted every frame until the Scroller reports it has finished.
                handler.postDelayed(this, FRAME_MS);
            } else if (justifying) {
                justifying = false;
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFE5E5E5);
        // Divider lines are as thick as the density in pixels, with a minimum of 1px, e.g. 3px at
        // density 3.
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        // By default the fades run from opaque white at the edges to transparent next to the
        // middle row.
        setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        // Swapping adapters moves the observer over, so the old adapter no longer redraws this
        // wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Called even for a null adapter, to clear the cached rows and height and request a new
        // layout.
        dataObserver.onInvalidated();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Indexes outside the adapter are moved to the nearest end; animated, the wheel scrolls there
     * and reports the scroll to its scrolling listeners.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Example with 10 items: index 12 becomes 9, and -1 becomes 0.
        index = Math.max(0, Math.min(count - 1, index));
        // Without a known row height there is no distance to animate, so the change happens at
        // once.
        if (animated && getItemHeight() > 0) {
            startScrolling();
            stopAnimation();
            lastScrollerY = 0;
            // Distance in pixels. From item 5 to item 2 with 40px rows and no offset, the rows
            // move 120px down; scrollBy turns a positive delta into earlier items.
            scroller.startScroll(0, 0, 0, (currentItem - index) * getItemHeight() - scrollingOffset, SCROLL_DURATION);
            handler.postDelayed(step, FRAME_MS);
        } else if (index != currentItem) {
            scrollingOffset = 0;
            changeCurrent(index);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // Duplicates are not filtered, so a listener added twice is called twice.
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    /**
     * Colours of the fades over the rows above and below the middle one, from the edge inwards.
     */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = {start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        if (itemHeight == 0 && getItemsCount() > 0) {
            // Row 0 is obtained from the adapter with no view to reuse and no parent, then
            // measured unconstrained.
            View row = viewAdapter.getItem(0, null, null);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = row.getMeasuredHeight();
        }
        // Until the adapter gives a height, the height falls back to a fifth of the view's height;
        // this fallback is not cached.
        if (itemHeight == 0 && getHeight() > 0) {
            return getHeight() / VISIBLE_ITEMS;
        }
        return itemHeight;
    }

    private void keepCurrentInRange() {
        int count = getItemsCount();
        // Only the upper end needs pulling in; an empty adapter leaves currentItem as it is.
        if (count > 0 && currentItem > count - 1) {
            changeCurrent(count - 1);
        }
        scrollingOffset = 0;
    }

    private void changeCurrent(int index) {
        int old = currentItem;
        currentItem = index;
        if (old != index) {
            // Listeners are called from a copy, so the list can change during a callback without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /**
     * Moves the rows by delta pixels, passing the current item along. Returns false when the wheel
     * is held at its first or last item.
     */
    private boolean scrollBy(int delta) {
        int height = getItemHeight();
        int count = getItemsCount();
        if (height == 0 || count == 0) {
            scrollingOffset = 0;
            return false;
        }
        scrollingOffset += delta;
        // Example with 40px rows, currentItem 5, offset 0 and delta 90: 90 / 40 gives 2 rows
        // passed, so target is 3 with 90 - 80 = 10 left over. Integer division truncates, so 39
        // still counts as no row passed.
        int target = Math.max(0, Math.min(count - 1, currentItem - scrollingOffset / height));
        int offset = scrollingOffset - (currentItem - target) * height;
        // At item 0 the rows cannot move further down, and at the last item they cannot move
        // further up; the leftover offset is then dropped.
        boolean held = (target == 0 && offset > 0) || (target == count - 1 && offset < 0);
        if (held) {
            offset = 0;
        }
        scrollingOffset = offset;
        changeCurrent(target);
        invalidate();
        return !held;
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            // Started is reported once per scroll, however many drags or animations feed into it.
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        // Redraws even when no scroll was running.
        invalidate();
    }

    private void stopAnimation() {
        scroller.forceFinished(true);
        handler.removeCallbacks(step);
        justifying = false;
    }

    /**
     * Settles on the nearest item: a row moved more than half way counts as passed.
     */
    private void justify() {
        int height = getItemHeight();
        int count = getItemsCount();
        int distance = -scrollingOffset;
        // With 40px rows, an offset of 25 is past half (20), so the snap moves 15 more and passes
        // into the previous item. An offset of 15 snaps back by -15. At either end the wheel
        // always snaps back.
        if (height > 0 && scrollingOffset > height / 2 && currentItem > 0) {
            distance = height - scrollingOffset;
        } else if (height > 0 && scrollingOffset < -height / 2 && currentItem < count - 1) {
            distance = -height - scrollingOffset;
        }
        // Already at rest, so the scroll is reported finished at once.
        if (distance == 0) {
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION / 2);
        handler.postDelayed(step, FRAME_MS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel falls back to normal View touch handling.
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling or snap in progress, so the finger takes over at the
                // current offset.
                stopAnimation();
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops scrolling parents from taking the drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is truncated to whole pixels and lastTouchY advances by the same
                // amount, so fractions carry into the next move instead of being lost.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    startScrolling();
                    scrollBy(delta);
                    lastTouchY += delta;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second; the tracker is recycled here and obtained
                // again on the next touch.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A touch that neither moved the rows nor interrupted a scroll leaves the wheel as
                // it is.
                if (scrolling) {
                    if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                        lastScrollerY = 0;
                        // The fling starts at y 0 with practically unbounded limits; scrollBy
                        // enforces the first and last item, not the Scroller.
                        scroller.fling(0, 0, 0, (int) velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        handler.postDelayed(step, FRAME_MS);
                    } else {
                        justify();
                    }
                }
                break;
        }
        // Every event is consumed once the wheel handles touches, so the rest of the gesture keeps
        // coming here.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five row heights plus padding, e.g. 200px for 40px rows; resolveSize lets the
        // parent's spec override this.
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getItemHeight();
        int count = getItemsCount();
        int width = getWidth();
        if (height == 0 || width == 0) {
            return;
        }
        // Top of the middle slot, e.g. 100 - 20 = 80 in a 200px view with 40px rows.
        int centerTop = getHeight() / 2 - height / 2;
        // Covers seven positions, from currentItem - 3 to currentItem + 3; indexes outside the
        // adapter are skipped.
        int first = currentItem - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= currentItem + VISIBLE_ITEMS / 2 + 1; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            // Slots count from first, so a view stays with its place on screen rather than with an
            // item, and the adapter rebinds it as the wheel moves.
            int slot = i - first;
            while (itemViews.size() <= slot) {
                itemViews.add(null);
            }
            View row = viewAdapter.getItem(i, itemViews.get(slot), null);
            itemViews.set(slot, row);
            // Each row is measured and laid out at the wheel's width and one row height right
            // before drawing, because it is never attached as a child.
            row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            row.layout(0, 0, width, height);
            canvas.save();
            // Row i sits (i - currentItem) rows from the middle slot, shifted by the current drag
            // offset.
            canvas.translate(0, centerTop + (i - currentItem) * height + scrollingOffset);
            row.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + height, width, centerTop + height, linePaint);
        if (drawShadows) {
            // The fades cover everything above and below the middle slot.
            topShadow.setBounds(0, 0, width, centerTop);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, centerTop + height, width, getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the Scroller and removes any pending step, so no step runs after the view leaves
        // the window.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
