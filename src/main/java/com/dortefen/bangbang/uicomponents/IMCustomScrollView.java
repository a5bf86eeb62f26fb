/*
 * Scroll view that, when its content is at the top and the finger drags downward, moves its first
 * child by half the drag instead of scrolling, then animates it back on release. onFinishInflate
 * captures the child, and onInterceptTouchEvent claims moves past 10 px that meet that condition.
 * onTouchEvent shifts the child and records its original bounds in normal, which recover()
 * restores and clears. An optional OnDownPullListener is told once per such pull.
 */
package com.dortefen.bangbang.uicomponents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

@SuppressLint("NewApi")
public class IMCustomScrollView extends ScrollView {
	/**
	 * Y of the latest move event, written by both onInterceptTouchEvent and onTouchEvent.
	 */
	private float mDownY;
	private View mInnerLayout;
	private Rect normal = new Rect();
	/**
	 * False until the child has been shifted in this gesture. The first move is then taken as zero
	 * rather than measured from mDownY of an earlier event.
	 */
	private boolean isCount = false;
	/**
	 * Limits onDownPull to one call per pull; reset on release only after the child was shifted.
	 */
	private boolean isFirst = true;
	private float mPointX;
	private float mPointY;
	private OnDownPullListener listener;

	public void setOnDownPullListener(OnDownPullListener listener) {
		this.listener = listener;
	}

	public IMCustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnDownPullListener {
		public void onDownPull();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPointX = ev.getX();
			mPointY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mDownY = ev.getY();
			// Moves of less than 10 px from the press point are not intercepted.
			if (Math.sqrt(Math.pow(ev.getX() - mPointX, 2)
					+ Math.pow(ev.getY() - mPointY, 2)) < 10) {
				return false;
			}

			// Intercept when the finger is below its press point and the view is scrolled to the
			// top.
			if (isNeedMove() && getScrollY() == 0
					&& Math.sqrt(Math.pow(ev.getX() - mPointX, 2)
							+ Math.pow(ev.getY() - mPointY, 2)) > 10) {
				return true;
			}
		default:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mInnerLayout != null) {
			int currentY;
			currentY = ev.getAction();
			switch (currentY) {
			case MotionEvent.ACTION_DOWN:
				mPointY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float lastY = mDownY;
				mDownY = ev.getY();

				// Negative when the finger moved down: e.g. from y 300 to 320 gives -20, and the
				// child then moves down by 10.
				currentY = (int) (lastY - mDownY);

				if (!isCount) {
					currentY = 0;
				}
				if (listener != null && currentY < 0 && isFirst) {
					isFirst = false;
					listener.onDownPull();
				}
				// Otherwise normal scrolling applies, with the scrollbar shown.
				if (!(isNeedMove() && getScrollY() == 0)) {
					setVerticalScrollBarEnabled(true);
					try {
						return super.onTouchEvent(ev);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				}
				setVerticalScrollBarEnabled(false);
				// The child's unshifted bounds are stored once per pull so that recover() can
				// return it there.
				if (normal.isEmpty()) {
					normal.set(mInnerLayout.getLeft(), mInnerLayout.getTop(),
							mInnerLayout.getRight(), mInnerLayout.getBottom());
				}
				mInnerLayout.layout(mInnerLayout.getLeft(),
						mInnerLayout.getTop() - (currentY / 2),
						mInnerLayout.getRight(), mInnerLayout.getBottom()
								- (currentY / 2));
				isCount = true;
				break;
			case MotionEvent.ACTION_UP:
				if (isNeedAnimation() && isCount) {
					recover();
					isCount = false;
					isFirst = true;
				}
				super.onTouchEvent(ev);
				break;
			default:
				break;
			}
		}

		Log.w("IMCustomScrollView", "---onTouchevent scrollView");
		// Every event is reported as consumed, even when there is no child.
		return true;
	}

	/**
	 * The layout call right after the 500 ms animation starts places the child at its stored
	 * bounds at once. Clearing normal makes isNeedAnimation false until the next pull.
	 */
	public void recover() {
		TranslateAnimation anim = new TranslateAnimation(0, 0,
				mInnerLayout.getTop(), normal.top);
		anim.setDuration(500);
		mInnerLayout.startAnimation(anim);
		// 设置回到正常的布局位置
		mInnerLayout.layout(0, normal.top, mInnerLayout.getWidth(),
				normal.bottom);
		// 将标准位置的四个值全部归零,
		normal.setEmpty();
	}

	// 判断是否需要开启动画
	public boolean isNeedAnimation() {
		return !normal.isEmpty();
	}

	// 判断是否需要移动布局内的组件
	public boolean isNeedMove() {
		Log.e("IMCustomScrollView", "scrolly=" + getScrollY());
		if (mPointY < mDownY) {
			return true;
		}

		return false;
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			mInnerLayout = getChildAt(0);
		}
	}
}
