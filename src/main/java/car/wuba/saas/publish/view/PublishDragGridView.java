/*
 * Lets the user long-press an item and drag a translucent copy of it around to reorder the
 * adapter's items, while otherwise behaving as a grid that reports taps. On touch down,
 * dispatchTouchEvent records the pressed position and offsets, snapshots the item into a bitmap
 * and schedules mLongClickRunnable. Moving off the item, lifting or cancelling unschedules it. If
 * the runnable runs and canDragItem allows it, it hides the item, stops the parent ScrollView from
 * intercepting and adds an ImageView to the WindowManager. onTouchEvent then moves that image,
 * asks the adapter to reorder when the finger crosses another cell, and animates the shifted
 * cells. The caller must keep itemCount and maxCount current, because they decide whether the
 * trailing cell can be dragged or dropped on.
 */
package car.wuba.saas.publish.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import car.wuba.saas.publish.interfaces.DragGridBaseAdapter;

import java.util.LinkedList;
import java.util.List;

public class PublishDragGridView extends GridView {
    // 计时器
    private Handler mHandler;
    // 震动器
    private Vibrator mVibrator;
    // item长按响应的时间， 默认是1000毫秒， 也可以自行设置
    private long dragResponseMS = (long) 1000;

    // 列数是否已被设置
    private boolean mNumColumnsSet;
    // 每列的宽
    private int mColumnWidth;
    // 每个条目之间横向间隔
    private int mHorizontalSpacing;
    // gridview的列数
    private int mNumColumns;

    // item的数量
    private int itemCount;
    // 最大值
    private int maxCount = 16;
    // 是否正在拖拽，默认不是
    private boolean isDrag = false;
    public boolean isCanDrag = true;

    // 手指按下的位置
    private int mDownX;
    /**
     * Set on every ACTION_DOWN in the grid's own coordinates, and reused by mLongClickRunnable to
     * place the drag image.
     */
    private int mDownY;
    // 手指移动的屏幕的x和y值
    private int moveX;
    /**
     * Written by onTouchEvent during a drag; dispatchTouchEvent uses locals of the same names
     * instead.
     */
    private int moveY;
    // 正在拖拽的position
    private int mDragPosition;
    // 正在拖拽的view
    private View mStartDragItemView = null;
    // 手指按下的位置相对于item左上角坐标
    private int mPoint2ItemTop;
    /**
     * Distance from the item's left edge to the finger, so the drag image keeps the finger at the
     * same point of the item.
     */
    private int mPoint2ItemLeft;
    // DragGridView距离屏幕顶部的偏移量
    private int mOffset2Top;
    /**
     * Raw screen coordinate minus grid-local coordinate at touch down, i.e. the grid's own offset
     * on screen, used to turn local touch points into window positions.
     */
    private int mOffset2Left;

    // 状态栏的高度
    private int mStatusHeight;

    /**
     * Copy of the pressed item's drawing cache, refreshed on every down over an item and shown
     * only if the long press fires.
     */
    private Bitmap mDragBitmap;

    // 拖动的时候的ImageView
    private ImageView mDragImageView;

    private WindowManager mWindowManager;

    /**
     * Created in createDragImage and then mutated by onDragItem, which relies on a drag image
     * already existing.
     */
    private WindowManager.LayoutParams mWindowLayoutParams;

    /**
     * Assigned only through setAdapter; reorderItems and setHideItem calls during a drag go
     * through it.
     */
    private DragGridBaseAdapter mDragAdapter;

    private OnClickItemListener onClickItemListener;

    private ScrollView mParentSV;//外部的ScrollView

    public PublishDragGridView(Context context) {
        this(context, null);
    }

    public PublishDragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishDragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHandler = new Handler();
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mStatusHeight = getStatusHeight(context); // 获取状态栏的高度

        // Stays AUTO_FIT unless columns were set explicitly, so the first onMeasure works out how
        // many columns fit.
        if (!mNumColumnsSet) {
            mNumColumns = AUTO_FIT;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Only adapters implementing DragGridBaseAdapter get stored in mDragAdapter, which drag
        // handling needs for reordering and hiding items.
        if (!(adapter instanceof DragGridBaseAdapter)) {
            throw new IllegalStateException(
                    "the adapter must be implements DragGridAdapter");
        }
        mDragAdapter = (DragGridBaseAdapter) adapter;
    }

    // 设置列数
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Marks the column count as fixed, so onMeasure no longer tries to auto-fit it.
        mNumColumnsSet = true;
        mNumColumns = numColumns;
    }

    // 设置每列的宽度
    public void setColumnWidth(int columnWidth) {
        super.setColumnWidth(columnWidth);
        mColumnWidth = columnWidth;
    }

    // 设置每个条目之间的间隔
    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
        mHorizontalSpacing = horizontalSpacing;
    }

    // 主要作用是修改最大高度
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // mNumColumns is kept only for the row-break maths in animateReorder. Once computed it is
        // no longer AUTO_FIT, so auto-fitting runs on the first measure only. Example: width 1000,
        // padding 20 + 20, column 300, spacing 40 gives gridWidth 960 and 3 columns, but
        // 3*300+2*40=980 > 960, so it drops to 2.
        if (mNumColumns == AUTO_FIT) { // 修改条目的行数
            int numFittingColumns = 1;
            if (mColumnWidth > 0) {
                int gridWidth = Math.max(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                        - getPaddingRight(), 0);
                numFittingColumns = gridWidth / mColumnWidth;
                if (numFittingColumns > 0) {
                    while (numFittingColumns != 1 && (numFittingColumns * mColumnWidth
                            + (numFittingColumns - 1) * mHorizontalSpacing > gridWidth)) {
                        numFittingColumns--;
                    }
                } else {
                    numFittingColumns = 1;
                }
            } else {
                // Without a known column width the row-break maths falls back to two columns.
                numFittingColumns = 2;
            }
            mNumColumns = numFittingColumns;
        }
        // A huge AT_MOST height makes the grid measure every row, so it takes its full content
        // height and can be laid out expanded inside a ScrollView.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * Receives the adapter position under the finger when a gesture ends without an active drag.
     */
    public interface OnClickItemListener {
        void onClickItem(int position);
    }

    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMS = dragResponseMS;
    }


    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Must be updated by the caller whenever the number of real items changes, since both drag
     * checks compare it with maxCount.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }


    /**
     * Decides whether a drop target is allowed. Example: maxCount 16, itemCount 5, getCount 6
     * accepts positions 0 to 4 and rejects 5. An itemCount above maxCount rejects every position.
     */
    private boolean canSwapToLastItem(int position) {
        if (itemCount == maxCount) {//满
            return true;
        } else if (itemCount < maxCount) {//没有满
            if (position < (getCount() - 1)) {//当item个数没有满时，必须放到最后一个空闲的位置
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as canSwapToLastItem, applied to the pressed position; INVALID_POSITION (-1) is
     * rejected first.
     */
    private boolean canDragItem() {
        if (mDragPosition == -1) {//没有点击到具体的item
            return false;
        }
        if (itemCount == maxCount) {//满
            return true;
        } else if (itemCount < maxCount) {//没有满,可以拖动
            if (mDragPosition < (getCount() - 1)) {//当item个数没有满时，必须放到最后一个空闲的位置
                return true;
            }
        }
        return false;
    }

    // 事件分发
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is compared unmasked, so secondary-pointer events fall through to the default
        // branch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                // Off any item, the event is passed on with no long-press scheduled.
                mDragPosition = pointToPosition(mDownX, mDownY);
                if (mDragPosition == AdapterView.INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }
                // 使用Handler延迟dragResponseMS执行mLongClickRunnable
                mHandler.postDelayed(mLongClickRunnable, dragResponseMS);
                // 根据position获取该item所对应的View
                mStartDragItemView = getChildAt(mDragPosition
                        - getFirstVisiblePosition());

                // 按下点相对item以及控件相对屏幕的偏移量
                mPoint2ItemTop = mDownY - mStartDragItemView.getTop();
                mPoint2ItemLeft = mDownX - mStartDragItemView.getLeft();
                // Raw minus local gives the grid's screen offset; for example raw 900 and local
                // 300 give 600.
                mOffset2Top = (int) (ev.getRawY() - mDownY);
                mOffset2Left = (int) (ev.getRawX() - mDownX);

                // 开启mDragItemView绘图缓存
                mStartDragItemView.setDrawingCacheEnabled(true);
                // 获取mDragItemView在缓存中的Bitmap对象
                mDragBitmap = Bitmap.createBitmap(mStartDragItemView
                        .getDrawingCache());
                // 这一步很关键，释放绘图缓存，避免出现重复的镜像
                mStartDragItemView.destroyDrawingCache();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // 如果我们在按下的item上面移动，只要不超过item的边界我们就不移除mRunnable
                if (!isTouchInItem(mStartDragItemView, moveX, moveY)) {
                    // Leaving the pressed item before the delay ends turns the gesture back into a
                    // normal touch or scroll.
                    mHandler.removeCallbacks(mLongClickRunnable);
                }
                break;

            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacks(mLongClickRunnable);
                break;

            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongClickRunnable);
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // Drag mode exists only after mLongClickRunnable has run. While dragging, events are
        // consumed here and never reach GridView, so the grid neither scrolls nor clicks.
        if (isDrag && mDragImageView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    // 拖动item
                    onDragItem(moveX, moveY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onStopDrag();
                    // Cleared after onStopDrag so the next gesture starts outside drag mode.
                    isDrag = false;
                    break;
                default:
                    break;
            }
            return true;
        } else {
            // Also fires after a long press that canDragItem refused, because isDrag stayed false.
            // A listener must have been set by then.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (mDragPosition != AdapterView.INVALID_POSITION) {
                    onClickItemListener.onClickItem(mDragPosition);
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    // 是否点击在GridView的item上面
    private boolean isTouchInItem(View dragView, int x, int y) {
        // A missing view counts as outside, which cancels the pending long press on the next move.
        if (dragView == null) {
            return false;
        }
        int leftOffset = dragView.getLeft();
        int topOffset = dragView.getTop();
        // Bounds are in grid coordinates with inclusive edges, matching the local getX/getY values
        // passed in.
        if (x >= leftOffset && x <= leftOffset + dragView.getWidth() && y >= topOffset
                && y <= topOffset + dragView.getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the thread that created mHandler, dragResponseMS after the down, unless a move, up
     * or cancel removed it first.
     */
    private Runnable mLongClickRunnable = new Runnable() {
        public void run() {
            if (!canDragItem()) {
                return;
            }
            isDrag = true; // 设置可以拖拽
            mVibrator.vibrate(50); // 震动一下
            mStartDragItemView.setVisibility(View.INVISIBLE);// 隐藏该item

            // Passing false makes the parent call requestDisallowInterceptTouchEvent(true), so a
            // vertical drag is not taken over as a scroll.
            setParentScrollAble(false); //让父ScrollView它不拦截触摸事件
            // 根据我们按下的点显示item镜像
            createDragImage(mDragBitmap, mDownX, mDownY);
        }
    };

    /**
     * 创建拖动的镜像
     *
     * @param bitmap 镜像图标
     * @param downX  按下的点相对父控件的X坐标
     * @param downY  按下的点相对父控件的Y坐标
     */
    private void createDragImage(Bitmap bitmap, int downX, int downY) {
        // 如果之前创建过就需要先移除
        removeDragImage();
        mWindowLayoutParams = new WindowManager.LayoutParams();
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT; // 图片之外的其他地方透明
        mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Example: downX 250 with item left 200 gives mPoint2ItemLeft 50; with mOffset2Left 30, x
        // = 230, the item's left edge on screen. y also subtracts mStatusHeight so the image lines
        // up below the status bar.
        mWindowLayoutParams.x = downX - mPoint2ItemLeft + mOffset2Left;
        mWindowLayoutParams.y = downY - mPoint2ItemTop + mOffset2Top - mStatusHeight;
        mWindowLayoutParams.alpha = 0.55f; // 透明度
        mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCHABLE lets touches pass through to the grid, which keeps receiving the move and
        // up events; NOT_FOCUSABLE keeps focus in the activity window.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        //截图
        mDragImageView = new ImageView(getContext());
        mDragImageView.setImageBitmap(bitmap);
        // The image lives in its own window on top of everything until removeDragImage takes it
        // out.
        mWindowManager.addView(mDragImageView, mWindowLayoutParams);
    }

    // 从界面上面移动拖动镜像
    private void removeDragImage() {
        if (mDragImageView != null) {
            mWindowManager.removeView(mDragImageView);
            mDragImageView = null;
        }
    }

    // 拖动item，在里面实现了item镜像的位置更新和item的相互交换
    private void onDragItem(int moveX, int moveY) {
        // Same placement formula as createDragImage, with the current finger position.
        mWindowLayoutParams.x = moveX - mPoint2ItemLeft + mOffset2Left;
        mWindowLayoutParams.y = moveY - mPoint2ItemTop + mOffset2Top - mStatusHeight;
        mWindowManager.updateViewLayout(mDragImageView, mWindowLayoutParams); // 更新镜像的位置

        onSwapItem(moveX, moveY);
    }


    // 交换item,并且控制item之间的显示与隐藏效果
    private void onSwapItem(int moveX, int moveY) {
        // 获取我们手指移动到的那个item的position
        final int tempPosition = pointToPosition(moveX, moveY);
        // 假如tempPosition 改变了并且tempPosition不等于-1,则进行交换
        if (tempPosition != mDragPosition && tempPosition != AdapterView.INVALID_POSITION && canSwapToLastItem(tempPosition) && mAnimationEnd) {
            // The adapter moves the data and hides the cell now holding the dragged item.
            // Animation waits for the next pre-draw so the children already show the new order.
            mDragAdapter.reorderItems(mDragPosition, tempPosition);
            mDragAdapter.setHideItem(tempPosition);
            final ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the listener runs for this one frame only.
                    observer.removeOnPreDrawListener(this);
                    // Uses the old mDragPosition as the start before it is advanced to the drop
                    // position.
                    animateReorder(mDragPosition, tempPosition);
                    mDragPosition = tempPosition;
                    return true;
                }
            });
        }
    }

    /**
     * TranslateAnimation
     *
     * @param fromXDelta x开始位置
     * @param toXDelta   x结束位置
     * @param fromYDelta y开始位置
     * @param toYDelta   y结束位置
     * @return Animation
     */
    private Animation createTranslationAnimations(float fromXDelta,
                                                  float toXDelta, float fromYDelta, float toYDelta) {
        // ABSOLUTE deltas are in pixels; callers animate from an offset back to 0, so each cell
        // appears to slide from its old slot into its new one.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, fromXDelta, Animation.ABSOLUTE, toXDelta,
                Animation.ABSOLUTE, fromYDelta, Animation.ABSOLUTE, toYDelta);
        return animation;
    }

    /**
     * animationNum is the number of animations started by the last reorder and count the number
     * that have ended; together they tell when the whole batch is done.
     */
    private int animationNum = 0;
    private int count = 0;
    private boolean mAnimationEnd = true;

    /**
     * The first start clears mAnimationEnd. Only when the end count reaches animationNum is it set
     * again and both counters reset.
     */
    private class ItemAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            count++;
            if (count == animationNum) {
                mAnimationEnd = true;
                count = 0;
                animationNum = 0;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            mAnimationEnd = false;
        }

    }

    private class AnimationObj {
        public View view;
        public Animation animation;
    }

    /**
     * 交换后各item的位移动画
     *
     * @param firstPosition 原位置
     * @param lastPosition  目标位置
     */
    private void animateReorder(int firstPosition, int lastPosition) {
        // Cells between the two positions each moved one slot toward the origin; each starts at
        // its old place. Example with 4 columns, drag from 1 to 5: positions 1, 2 and 4 come from
        // one width to the right, while position 3 came from position 4 at the next row's start,
        // so it starts 3 widths left and one height down.
        boolean isForward = lastPosition > firstPosition;//是否是向前移动
        List<PublishDragGridView.AnimationObj> resultList = new LinkedList<>();
        if (isForward) {//前移
            for (int pos = firstPosition; pos < lastPosition; pos++) {
                View view = getChildAt(pos - getFirstVisiblePosition());
                AnimationObj obj = new AnimationObj();
                obj.view = view;
                if ((pos + 1) % mNumColumns == 0) {//换行的移动
                    obj.animation = createTranslationAnimations(-(mNumColumns - 1) * view.getWidth(), 0, view.getHeight(), 0);
                } else {//非换行的移动
                    obj.animation = createTranslationAnimations(view.getWidth(), 0, 0, 0);
                }
                resultList.add(obj);
            }
        } else {
            // Backward example with 4 columns, drag from 6 to 2: positions 6, 5 and 3 come from
            // one width to the left. Position 4 came from position 3 at the previous row's end, so
            // it starts 3 widths right and one height up.
            for (int pos = firstPosition; pos > lastPosition; pos--) {
                View view = getChildAt(pos - getFirstVisiblePosition());
                AnimationObj obj = new AnimationObj();
                obj.view = view;
                if ((pos + mNumColumns) % mNumColumns == 0) {//换行的移动
                    obj.animation = createTranslationAnimations((mNumColumns - 1) * view.getWidth(), 0, -view.getHeight(), 0);
                } else {
                    obj.animation = createTranslationAnimations(-view.getWidth(), 0, 0, 0);
                }
                resultList.add(obj);
            }
        }

        // Set before any animation starts so the end listeners compare against the full batch
        // size.
        animationNum = resultList.size();

        for (int i = 0; i < resultList.size(); i++) {
            View view = resultList.get(i).view;
            Animation animation = resultList.get(i).animation;
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.setDuration(200);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            // Each cell gets its own 200 ms set and listener; all of them share the counters.
            animationSet.setAnimationListener(new ItemAnimationListener());
            view.startAnimation(animationSet);
        }
    }

    // 拖动结束后移除镜像，并且显示这个隐藏的item
    private void onStopDrag() {
        // mDragPosition now holds the last drop position, so the cell made visible is the one
        // showing the dragged item.
        View view = getChildAt(mDragPosition
                - getFirstVisiblePosition());
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // -1 tells the adapter that no item is hidden any more.
        mDragAdapter.setHideItem(-1);
        removeDragImage();
    }

    // 获得状态栏的高度
    private static int getStatusHeight(Context context) {
        int statusHeight = 0;
        Rect localRect = new Rect();
        ((Activity) context).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(localRect);
        statusHeight = localRect.top;
        if (0 == statusHeight) {
            Class<?> localClass;
            try {
                localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int statusBarHeightId = Integer.parseInt(localClass.getField("status_bar_height")
                        .get(localObject).toString());
                statusHeight = context.getResources()
                        .getDimensionPixelSize(statusBarHeightId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusHeight;
    }

    /**
     * 设置外部的父ScrollView
     *
     * @param ScrollView
     */
    public void setParentSV(ScrollView ScrollView) {
        this.mParentSV = ScrollView;
    }

    /**
     * 设置父View不拦截事件，在拖动时
     *
     * @param isConsumeEvent
     */
    private void setParentScrollAble(boolean isConsumeEvent) {
        if (mParentSV == null) {
            return;
        } else {
            // Scrolling allowed (true) lets the parent intercept again; false blocks it.
            mParentSV.requestDisallowInterceptTouchEvent(!isConsumeEvent);
        }
    }

}
