/*
 * A GridView that lets the user long-press an item, drag a translucent copy of it around the
 * screen, and drop it on another cell, which then calls the DragGridViewAdapter's update with the
 * old and new positions. ACTION_DOWN records the touch point and the pressed child, then schedules
 * longClickRunnable. That runnable hides the child and adds a bitmap mirror of it to the
 * WindowManager. ACTION_MOVE repositions the mirror, and ACTION_UP or ACTION_CANCEL restore the
 * hidden cell and remove the mirror. These steps share the down coordinates, the screen offsets,
 * selectIndex/selectView and the mirror view with its layout params.
 */
package com.dortefen.bangbang.uicomponents.DragGridView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * 实现了拖动的gridview
 */
public class DragGridView extends GridView {
    /**
     * Press duration in milliseconds before a touch turns into a drag.
     */
    private static final short dragResponseMS = 1000;
    //按下位置
    private int downX = 0;
    private int downY = 0;
    /**
     * Raw screen X minus view-local X, taken at ACTION_DOWN; adding it to a view X gives a screen
     * X.
     */
    private int offsetTopX = 0;
    /**
     * Raw screen Y minus view-local Y, used the same way as offsetTopX for the vertical axis.
     */
    private int offsetLeftY = 0;
    /**
     * Subtracted from screen Y when placing the mirror window.
     */
    private int statusBarHeight;
    private ImageView mDragImageView;//负责展示镜像图片的imageview
    private WindowManager windowManager;

    /**
     * Adapter position of the dragged item; -1 means the press did not land on an item.
     */
    private int selectIndex = -1;
    private View selectView;
    private Handler handler = new Handler();
    private WindowManager.LayoutParams mWindowLayoutParams;

    private Vibrator vibrator;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        statusBarHeight = getStatusHeight(context);
    }

    /**
     * Reads the top of the decor view's visible frame, so the context must be an Activity or the
     * cast fails. If that top is 0, it reads the internal status_bar_height dimension through
     * reflection. Any failure there leaves the result at 0.
     */
    private static int getStatusHeight(Context context) {

        int statusHeight = 0;
        Rect localRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        statusHeight = localRect.top;
        if (0 == statusHeight) {
            Class<?> localClass;
            try {
                localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int statusBarHeightId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
                statusHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return statusHeight;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();

                selectIndex = this.pointToPosition((int) ev.getX(), (int) ev.getY());
                if (-1 == selectIndex) {
                    break;
                }
                // getChildAt indexes visible children only, so the first visible position is
                // subtracted: adapter position 12 with first visible 8 gives child 4.
                selectView = getChildAt(selectIndex - getFirstVisiblePosition());

                // Example: a raw X of 300 and a local X of 100 give an offset of 200 between
                // screen and grid.
                offsetTopX = (int) (ev.getRawX() - downX);
                offsetLeftY = (int) (ev.getRawY() - downY);

                // The drag only starts if the finger is still down after dragResponseMS (1000 ms);
                // ACTION_UP or ACTION_CANCEL removes this callback, so a shorter tap never creates
                // the mirror image.
                handler.postDelayed(longClickRunnable, dragResponseMS);
                break;
            case MotionEvent.ACTION_MOVE:
                // Does nothing until the mirror exists, because onDragItem returns early while
                // mDragImageView is null.
                onDragItem(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                // A drop only reorders if the long press actually started a drag.
                if (null != mDragImageView) {
                    moveToItem(ev.getX(), ev.getY());
                }
                handler.removeCallbacks(longClickRunnable);
                stopDragItem();
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longClickRunnable);
                stopDragItem();
                break;
            default:
                break;
        }
        // Always passes the event on, so GridView scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }


    /**
     * 选择某一个子View之后，延时执行的任务
     * 震动，并且在指定的View绘制镜像到根视图上
     */
    private Runnable longClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == vibrator || null == selectView) {
                return;
            }
            //震动
            vibrator.vibrate(50);

            //得到源view的位图对象
            selectView.setDrawingCacheEnabled(true);
            // The bitmap is copied because the drawing cache is released when it is disabled on
            // the next line.
            Bitmap bitmap = Bitmap.createBitmap(selectView.getDrawingCache());
            selectView.setDrawingCacheEnabled(false);

            //隐藏源view，显示镜像
            selectView.setVisibility(View.INVISIBLE);
            // Converts the press point to screen coordinates so the mirror appears centred under
            // the finger.
            createDragImage(bitmap, downX + offsetTopX, downY + offsetLeftY - statusBarHeight);

        }
    };

    /**
     * 创建镜像
     * 新添加一个view到根布局，
     */
    private void createDragImage(Bitmap bitmap, int x, int y) {

        mWindowLayoutParams = new WindowManager.LayoutParams();
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT; //图片之外其他地方透明
        mWindowLayoutParams.gravity = Gravity.TOP | Gravity.START;

        // The mirror is centred on the point: x 400 with a bitmap width of 200 gives a left edge
        // of 300.
        int windowTopX = (int) (x - bitmap.getWidth() * 0.5);//以中点为准
        int windowTopY = (int) (y - bitmap.getHeight() * 0.5);
        mWindowLayoutParams.x = windowTopX;
        mWindowLayoutParams.y = windowTopY;

        mWindowLayoutParams.alpha = 0.7f; //透明度
        mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so touch events keep reaching the grid during the drag.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                .FLAG_NOT_TOUCHABLE;

        mDragImageView = new ImageView(getContext());
        mDragImageView.setImageBitmap(bitmap);
        windowManager.addView(mDragImageView, mWindowLayoutParams);
    }

    /**
     * 拖动子item
     */
    private void onDragItem(float x, float y) {
        if (null == mWindowLayoutParams || null == mDragImageView || null == windowManager) {
            return;
        }
        // Same centring as createDragImage, but it uses the mirror view's current size and the
        // finger's new position.
        int windowTopX = (int) ((x + offsetTopX) - mDragImageView.getWidth() * 0.5);
        int windowTopY = (int) ((y + offsetLeftY - statusBarHeight) - mDragImageView.getHeight() * 0.5);
        mWindowLayoutParams.x = windowTopX;
        mWindowLayoutParams.y = windowTopY;
        windowManager.updateViewLayout(mDragImageView, mWindowLayoutParams);
    }

    /**
     * 移动到某个item
     */
    private void moveToItem(float x, float y) {
        int index = this.pointToPosition((int) x, (int) y);
        // Skips the move when released outside any item, when nothing was selected, or when
        // released on the same cell.
        if (index == -1 || selectIndex == -1 || index == selectIndex) {
            return;
        }
        //要加上 列表的偏移值
        DragGridViewAdapter adapter = (DragGridViewAdapter) getAdapter();
        // The cast requires the grid's adapter to be a DragGridViewAdapter.
        adapter.update(selectIndex, index);

        View view = getChildAt(index - getFirstVisiblePosition());
        // The hidden cell moves to the target position, so the dragged item's new slot stays blank
        // until the drag stops.
        selectView.setVisibility(View.VISIBLE);
        view.setVisibility(View.INVISIBLE);
        this.selectView = view;
        selectIndex = index;
    }

    /**
     * 停止
     */
    private void stopDragItem() {
        // Nulling mDragImageView here means a later ACTION_UP without a new long press will not
        // reorder.
        if (null == selectView) {
            return;
        }
        selectView.setVisibility(View.VISIBLE);
        if (null != mDragImageView) {
            windowManager.removeView(mDragImageView);
            mDragImageView = null;
        }
    }
}
