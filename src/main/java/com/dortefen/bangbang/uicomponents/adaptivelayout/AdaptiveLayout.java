/*
 * Lays adapter views out left to right and wraps them onto new rows when they reach the width.
 * setAdapter adds one child per item, each with a shared click handler that reports the child's
 * index. onMeasure computes each child's rectangle into mMap and sets the height to the last
 * child's bottom. onLayout then places children from that map, so measuring must come first.
 */
package com.dortefen.bangbang.uicomponents.adaptivelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.adaptivelayout.adapter.AdaptiveLayoutAdapter;
import com.dortefen.bangbang.uicomponents.adaptivelayout.listener.OnAdaptiveItemClickListener;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.Hashtable;

/**
* "自动换行布局"，项的顺序由添加顺序决定。
* */
public class AdaptiveLayout extends RelativeLayout {
	private AdaptiveLayoutAdapter<?> mAdapter;
	// 横向排列时的项间距
	private int mHorizontalSpacing = 8;
	// 换行时行间距
	private int mVerticalSpacing = 0;
	/** 将每一项的位置信息存储到map中 */
	private Hashtable<View, Position> mMap = new Hashtable<View, Position>();

	// 右边多出的空间
	private int mRightSpace = 0;
	// 当前行数
	private int mRowCount = 0;
	/**
	 * Scratch edges of the child being measured; after onMeasure, mBottom holds the content height
	 * that getAdaptiveHeight returns.
	 */
	private int mLeft;
	private int mTop;
	private int mRight;
	private int mBottom;

	private OnAdaptiveItemClickListener mOnAdaptiveItemClickListener;
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			WmdaAgent.onViewClick(v);
			if (mOnAdaptiveItemClickListener != null) {
				// The reported index is the child index, which matches the adapter position only
				// when every getView call returned a view; if v isn't found it stays 0.
				int childCount = mAdapter.getCount();
				int position = 0;
				for (int i = 0; i < childCount; i++) {
					if (getChildAt(i) == v) {
						position = i;
						break;
					}
				}
				mOnAdaptiveItemClickListener.onAdaptiveItemClick(v, position);
			}
		}
	};

	public AdaptiveLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public void setRightSpace(int rightSpace) {
		this.mRightSpace = rightSpace;
	}

	public int getAdaptiveHeight() {
		return mBottom;
	}

	/**
	* 获取当前行数
	* */
	public int getRowCount() {
		return mRowCount;
	}

	public AdaptiveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdaptiveLayout(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = this.getChildAt(i);
			Position p = mMap.get(child);
			// A child with no entry in mMap is logged and left unplaced.
			if (p != null) {
				child.layout(p.left, p.top, p.right, p.bottom);
			} else {
				Log.e("AdaptiveLayout", "position null error");
			}

		}
	}

	/**
	* 获取对象的绘制水平位置
	* */
	public int getPosition(int index, int leftRight) {
		// Left edge of child leftRight, which sits index places into its row: spacing plus the
		// previous child's left and width. With spacing 8 and a first child 50 wide,
		// getPosition(1, 1) = 8 + 8 + 50 = 66.
		int curLeft = mHorizontalSpacing;
		if (index > 0) {
			curLeft += getPosition(index - 1, leftRight - 1)
					+ this.getChildAt(leftRight - 1).getMeasuredWidth();
		}
		return curLeft;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		mLeft = 0;
		mRight = 0;
		mTop = 0;
		mBottom = 0;
		mRowCount = 0;
		int childCount = this.getChildCount();
		// Index of the first child in the current row, starting at 0 because mRowCount was just
		// reset.
		int lastMaxRight = mRowCount;
		for (int i = 0; i < childCount; i++) {
			boolean isNewLine = false;
			Position position = new Position();

			View child = this.getChildAt(i);
			// 第一个不需要行间距
			mLeft = getPosition(i - lastMaxRight, i);
			// mRightSpace narrows only the first row, while mRowCount is still 0. With width 200,
			// spacing 8 and children 80 wide, the third child would span 184 to 264, so it wraps
			// and restarts at left 8.
			mRight = mLeft + child.getMeasuredWidth();
			// 判断是否需要换行,当超出最右侧时即换行
			if (mRight >= parentWidth || (mRowCount == 0 && mRight + mRightSpace >= parentWidth)) {
				// 换行
				lastMaxRight = i;
				// mRowCount counts wraps, so a single row reports 0.
				mRowCount += 1;
				isNewLine = true;
			}
			// On a wrap, top moves down by the wrapping child's height plus mVerticalSpacing and
			// the child restarts at the left spacing.
			if (isNewLine) {
				// 高度增加
				mTop += this.getChildAt(i).getMeasuredHeight() + mVerticalSpacing;
				// 左边距后移
				mLeft = getPosition(i - i, i);
				mRight = mLeft + child.getMeasuredWidth();
			}
			mBottom = mTop + child.getMeasuredHeight();
			position.left = mLeft;
			position.top = mTop;
			position.right = mRight;
			position.bottom = mBottom;
			mMap.put(child, position);

		}
		setMeasuredDimension(parentWidth, mBottom);
	}

	public void setAdapter(AdaptiveLayoutAdapter<?> adapter) {
		if (adapter != null) {
			mAdapter = adapter;
			mAdapter.setmAdaptiveLayout(this);
			reDrawLayout();
		}
	}

	public void reDrawLayout() {
		removeAllViews();
		drawLayout();
	}

	private void drawLayout() {
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// getView gets no convertView or parent, so views are rebuilt on every redraw, in
			// adapter order.
			View v = mAdapter.getView(i, null, null);
			if (v != null) {
				v.setOnClickListener(mOnClickListener);
				addView(v);
			}
		}
	}

	public void setHorizontalSpace(int space) {
		// Takes effect at the next measure pass; no layout is requested here.
		mHorizontalSpacing = space;
	}

	public void setVerticalSpace(int space) {
		mVerticalSpacing = space;
	}

	private class Position {
		int left;
		int top;
		int right;
		int bottom;
	}

	/**
	* 设置事件监听接口
	* */
	public void setOnAdaptiveItemClickListener(
			OnAdaptiveItemClickListener onAdaptiveItemClickListener) {
		mOnAdaptiveItemClickListener = onAdaptiveItemClickListener;
	}
}
