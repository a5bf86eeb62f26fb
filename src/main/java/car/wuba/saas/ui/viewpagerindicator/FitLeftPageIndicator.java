/*
 * Draws a two-colored pill under the tab it tracks in a tab navigator. The navigator hands over
 * per-tab bounds through onPositionDataProvide. onPageScrolled blends the current and next tab's
 * bounds into mOutRect and requests a redraw. onDraw then paints two overlapping rounded bars
 * centered on that rectangle. Until bounds arrive, scrolling leaves mOutRect unchanged.
 */
package car.wuba.saas.ui.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class FitLeftPageIndicator extends View implements IPagerIndicator {

    /**
     * Bounds of the tabs, supplied by the navigator; null until onPositionDataProvide runs.
     */
    private List<PositionData> mPositionDataList;


    private Paint mInnerLeftPaint; // 指示器左半部分
    private Paint mInnerRightPaint; // 指示器右半部分

    private int mInnerRectRightColor;
    private int mInnerRectLeftColor;

    /**
     * Interpolated bounds of the tracked tab, written by onPageScrolled and read by onDraw; starts
     * as an empty rectangle at the origin.
     */
    private RectF mOutRect = new RectF();


    public FitLeftPageIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mInnerRectLeftColor = Color.parseColor("#312B2B");
        mInnerRectRightColor = Color.parseColor("#CCEBCEAB");


        mInnerLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerLeftPaint.setStyle(Paint.Style.FILL);
        mInnerLeftPaint.setColor(mInnerRectLeftColor);

        mInnerRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerRightPaint.setStyle(Paint.Style.FILL);
        mInnerRightPaint.setColor(mInnerRectRightColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        float left = mOutRect.left;
        float top = mOutRect.top;
        float right = mOutRect.right;
        float bottom = mOutRect.bottom;
        float center = left + (right - left) / 2.0f; //中点

        // The left bar spans from 45 px left of center to 6 px right of it, and the right bar is
        // its mirror, so they overlap by 12 px. The right bar is drawn second and covers that
        // overlap. With center 100 the left bar spans 55 to 106 and the right bar 94 to 145.
        float leftWidth = 45;
        float rightWidth = 6;
        // The bar's top is 12 px above top plus the view height, and its bottom is the tab's
        // bottom; when the tab fills the view from 0 to its height, the bar is the lowest 12 px.
        canvas.drawRoundRect(new RectF(center - leftWidth, top + height -12, center + rightWidth, bottom)
                , 20, 20, mInnerLeftPaint);

        canvas.drawRoundRect(new RectF(center - rightWidth, top + height -12, center + leftWidth, bottom)
                , 20, 20, mInnerRightPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Returns early while the list is not yet provided or holds no tabs.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1);

        // Linear blend by the scroll fraction: with current left 0, next left 100 and offset 0.25
        // this gives 25. Each edge is blended the same way.
        mOutRect.left = current.mLeft + (next.mLeft - current.mLeft) * positionOffset;
        mOutRect.top = current.mTop + (next.mTop - current.mTop) * positionOffset;
        mOutRect.right = current.mRight + (next.mRight - current.mRight) * positionOffset;
        mOutRect.bottom = current.mBottom + (next.mBottom - current.mBottom) * positionOffset;


        invalidate();
    }


    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }


    /**
     * Updates both the stored color and the paint that onDraw uses; no redraw is requested, so the
     * change shows on the next draw.
     */
    public void setInnerRectLeftColor(int innerRectLeftColor) {
        mInnerRectLeftColor = innerRectLeftColor;
        mInnerLeftPaint.setColor(innerRectLeftColor);
    }

    public void setInnerRectRightColor(int innerRectRightColor) {
        mInnerRectRightColor = innerRectRightColor;
        mInnerRightPaint.setColor(innerRectRightColor);
    }
}
