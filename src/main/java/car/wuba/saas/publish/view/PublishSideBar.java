/*
 * Draws a vertical column of letters, centered in the view and capped at a per-letter height, and
 * maps touches on it back to a letter index. onDraw recomputes mBarBeginY and mLetterBarHeight on
 * every pass, and dispatchTouchEvent reuses those values, so touches are read against the layout
 * of the last draw. When the finger enters a new letter, the registered
 * OnTouchingLetterChangedListener receives it and the optional TextView set through setTextView
 * shows it. Lifting the finger clears the highlight and hides that TextView, and setAlphabets
 * replaces the letter set.
 */
package car.wuba.saas.publish.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import car.wuba.saas.publish.R;

/**
 * 字母导航栏View（右侧字母边栏视图）
 */

public class PublishSideBar extends View {
	/**
	 * 26个字母
	 */
	public String[] alphabets = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	// 选中
	private int choose = -1;
	// 画笔
	private Paint paint = new Paint();

	/**
	 * Optional popup that echoes the touched letter; it stays null unless setTextView is called,
	 * and every use checks for null.
	 */
	private TextView mTextDialog;

	// 每一个字母占用的最大高度， <=0代表不限制
	private int mMaxLetterHeight = 70;
	// 字母栏开始的y位置
	private int mBarBeginY = 0;
	// 字母栏占用的高度
	private int mLetterBarHeight = 0;

	/**
	 * Display density in pixels per dp; only the two-argument constructor sets it, so onDraw and
	 * setMaxLetterHeight fill it in lazily while it is still 0.
	 */
	private float mScale;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	/**
	 * Inflation constructor: it also paints a white background and caps each letter at 40 dp,
	 * while the other constructors keep the field's 70 as a raw pixel cap.
	 */
	public PublishSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
        setBackgroundColor(Color.WHITE);
        mScale = getContext().getResources().getDisplayMetrics().density;
		int maxLetterHeight = 40;
		setMaxLetterHeight(maxLetterHeight);
	}

	public PublishSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PublishSideBar(Context context) {
		super(context);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (alphabets.length == 0)
			return;
		int height = getHeight();
		int width = getWidth();
		// 获取每一个字母的高度
		int singleHeight = height / alphabets.length;
		// Letters share the height evenly but are never spaced wider than the cap; a cap of 0 or
		// less means no limit.
		if (mMaxLetterHeight > 0 && singleHeight > mMaxLetterHeight) {
			singleHeight = mMaxLetterHeight;
		}
		if (mScale == 0) {
			mScale = getContext().getResources().getDisplayMetrics().density;
		}
		// Text is 12 dp rounded to the nearest pixel. Example: a 1000 px tall view at density 2
		// with the 40 dp cap (80 px) gives singleHeight 1000/26 = 38, letterSize 24, bar height
		// 25*38 + 24 = 974 and begin y (1000-974)/2 = 13, so the column is centered by its drawn
		// extent.
		int letterSize = (int) (12 * mScale + 0.5f);
		mLetterBarHeight = (alphabets.length - 1) * singleHeight + letterSize;
		mBarBeginY = (height - mLetterBarHeight) / 2;
		// 画出字母提示
		for (int i = 0; i < alphabets.length; i++) {
			paint.setColor(0xffff7700);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(letterSize);
			// 选中的状态
			if (i == choose) {
				paint.setColor(getResources().getColor(
						R.color.publish_sidebar_selected_background));
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(alphabets[i]) / 2;
			// yPos is a text baseline, so adding letterSize puts the first glyph below mBarBeginY
			// rather than above it.
			float yPos = mBarBeginY + singleHeight * i + letterSize;
			canvas.drawText(alphabets[i], xPos, yPos, paint);
			// Resetting is what clears fake bold after the selected letter; color, typeface,
			// antialias and size are set again at the top of each pass.
			paint.reset();// 重置画笔
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// An empty alphabet still consumes the event so the gesture is not passed on.
		if (alphabets.length == 0)
			return true;
		final int action = event.getAction();
		final float y = event.getY();// 点击y坐标
		// Snapshot of the previous selection so the listener fires only when the finger crosses
		// into a different letter, not on every move.
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// c是当前点击选中的字母,也就是array数组的索引
		final int c = (int) (((y - mBarBeginY) / mLetterBarHeight) * alphabets.length);

		// With the layout from onDraw's example, y = 500 gives (500-13)/974*26 = 13, letter N; the
		// cast truncates toward zero, so touches up to one slot above the bar still map to 0,
		// while touches below it give 26 or more and are filtered out.
		switch (action) {
		// Only ACTION_UP ends the selection; every other action, including down, move and cancel,
		// takes the default branch and shows the pressed background.
		case MotionEvent.ACTION_UP:
			setBackgroundColor(Color.WHITE);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundResource(R.drawable.publish_sidebar_background);
			// 过滤掉越界的情况
			if (oldChoose != c && c >= 0 && c < alphabets.length) {
				// 调用接口的函数
				if (listener != null) {// listView改变
					listener.onTouchingLetterChanged(alphabets[c]);
				}
				// 代表Toast字符串出现
				if (mTextDialog != null) {
					mTextDialog.setText(alphabets[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				// 记录选中哪一项
				choose = c;
				invalidate();
			}
			break;
		}
		// Always consumes the event so the view keeps receiving the moves of the same gesture.
		return true;
	}

	/**
	 * 向外声明一个接口，用于点击字母导航条，回调给listview，改变listview的Item
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 定义一个接口，提供回调，当触摸字母条的时候，回调按下的字母
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	/**
	 * 限制字母栏的每一个字母高度不超过多大。给定的值应该大于0，否则没有任何影响
	 * 
	 * @param maxLetterHeight
	 *            要限制的最大高度，单位dp
	 */
	public void setMaxLetterHeight(int maxLetterHeight) {
		// Negative values become 0, which disables the cap in onDraw. Example: 40 dp at density 3
		// becomes (int)(120 + 0.5) = 120 px; if density is still not positive the value is stored
		// unscaled.
		maxLetterHeight = maxLetterHeight >= 0 ? maxLetterHeight : 0;
		if (mScale <= 0) {
			mScale = getContext().getResources().getDisplayMetrics().density;
		}
		if (mScale > 0) {
			maxLetterHeight = (int) (maxLetterHeight * mScale + 0.5);
		}
		mMaxLetterHeight = maxLetterHeight;
	}

	/**
	 * 重新设置字母表的字母数组
	 */
	public void setAlphabets(String[] alphabets) {
		// Takes effect on the next draw or touch since nothing is invalidated; a zero-length array
		// makes both onDraw and dispatchTouchEvent return early.
		this.alphabets = alphabets;
	}

}
