/*
 * Slides a drawable between the tabs of a MagicIndicator navigator. The navigator hands over every
 * tab's bounds through onPositionDataProvide. onPageScrolled blends the bounds of the current and
 * next tab by the scroll fraction into mDrawRect, and onDraw stretches the drawable over that
 * rectangle. mDrawRect starts empty and stays empty until the first scroll callback.
 */
package car.wuba.saas.ui.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Indicator that draws a drawable under the selected tab and slides it while the pager scrolls.
 * Mode MODE_MATCH_EDGE spans the whole tab, MODE_WRAP_CONTENT only the tab's content.
 */
public class CommonPagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private int mode = MODE_MATCH_EDGE;
    private Drawable indicatorDrawable;
    private List<PositionData> mPositionDataList;
    private final Rect mDrawRect = new Rect();

    public CommonPagerIndicator(Context context) {
        super(context);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With no drawable or no tab bounds there is nothing to place; the bounds list arrives
        // only through onPositionDataProvide.
        if (indicatorDrawable == null || mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        // Going through the helper rather than indexing the list directly keeps position + 1 from
        // reading past the last tab.
        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1);
        // MODE_WRAP_CONTENT blends the content bounds of the tabs; any other mode blends their
        // full bounds.
        boolean content = mode == MODE_WRAP_CONTENT;
        // Example: current left 0, next left 200 and offset 0.25 give a left edge of 50.
        mDrawRect.left = blend(content ? current.mContentLeft : current.mLeft, content ? next.mContentLeft : next.mLeft, positionOffset);
        mDrawRect.right = blend(content ? current.mContentRight : current.mRight, content ? next.mContentRight : next.mRight, positionOffset);
        mDrawRect.top = blend(content ? current.mContentTop : current.mTop, content ? next.mContentTop : next.mTop, positionOffset);
        mDrawRect.bottom = blend(content ? current.mContentBottom : current.mBottom, content ? next.mContentBottom : next.mBottom, positionOffset);
        invalidate();
    }

    /**
     * Linear interpolation truncated toward zero: fraction 0 keeps from, and fraction 1 reaches
     * to.
     */
    private static int blend(int from, int to, float fraction) {
        return (int) (from + (to - from) * fraction);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The list is stored as given; the next onPageScrolled reads bounds from it.
        mPositionDataList = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorDrawable != null) {
            // The drawable is stretched to fill the blended rectangle.
            indicatorDrawable.setBounds(mDrawRect);
            indicatorDrawable.draw(canvas);
        }
    }

    public Drawable getIndicatorDrawable() {
        return indicatorDrawable;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Takes effect at the next onPageScrolled, which is where mode is read.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
