/*
 * Supplies a pager indicator adapter that turns a list of tab items into title views and one
 * drawable indicator. Each title view shows the item's title, plus its number only when that
 * number is at least 1. While paging, the entering title turns bold and black and grows to full
 * size, and the leaving one turns normal and grey and shrinks to 0.9412. A content-position
 * provider narrows the indicator to a 26dp strip under the title text, drawn in the bottom 4dp of
 * the title view. Clicks are reported to WmdaAgent, then passed to onTabSelected, which does
 * nothing here and is open for subclasses.
 */
package car.wuba.saas.ui.viewpagerindicator

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView

import car.wuba.saas.ui.R

import com.dortefen.wmda.autobury.WmdaAgent

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

open class FitContentCenterIndicatorAdapter(var indicatorList: List<TabTitleItem>?) : CommonNavigatorAdapter() {
    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = CommonPagerIndicator(context)
        val drawable = context?.resources?.getDrawable(R.drawable.ui_tab_indicator)
        indicator.indicatorDrawable = drawable
        indicator.mode = 1
        return indicator
    }

    override fun getCount(): Int {
        // A null list counts as zero tabs.
        return indicatorList?.size ?: 0

    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val titleView = CommonPagerTitleView(context)
        titleView.setContentView(R.layout.ui_item_indicator)
        val titleText = titleView.findViewById<TextView>(R.id.tv_item_tab)
        val numberText = titleView.findViewById<TextView>(R.id.tv_item_tab_number)
        // With a null list the texts keep their layout defaults; index must lie within the list.
        indicatorList?.let {
            titleText.text = it[index].tabTitle
            val tabNumber = it[index].tabNumber
            // tabNumber must parse as an integer: "0" or "-2" clear the badge, while "3" shows
            // "3".
            if (tabNumber.toInt() < 1) {
                numberText.text = ""
            } else {
                numberText.text = tabNumber
            }
        }
        titleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
            //自定义选中和初始字体样式、颜色及缩放比例
            val mMinScale = 0.9412f
            override fun onSelected(index: Int, totalCount: Int) {

            }

            override fun onDeselected(index: Int, totalCount: Int) {

            }

            // leavePercent runs from 0 to 1, taking the scale from 1 down to mMinScale; at 0.5 it
            // is 1 - 0.0588 * 0.5 = 0.9706.
            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                titleText.paint.isFakeBoldText = false
                titleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                titleText.setTextColor(Color.parseColor("#333333"))
                titleText.scaleX = 1 + (mMinScale - 1) * leavePercent
                titleText.scaleY = 1 + (mMinScale - 1) * leavePercent
            }

            // This mirrors onLeave: enterPercent 0 gives 0.9412 and 1 gives full size, so a
            // settled selected tab is never scaled.
            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                titleText.paint.isFakeBoldText = true
                titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                titleText.setTextColor(Color.parseColor("#000000"))
                titleText.scaleX = mMinScale + (1 - mMinScale) * enterPercent
                titleText.scaleY = mMinScale + (1 - mMinScale) * enterPercent
            }

        }

        // 设置内容视图的坐标, 然后给指示器使用
        titleView.setContentPositionDataProvider(object : CommonPagerTitleView.ContentPositionDataProvider {
            override fun getContentRight(): Int {
                // This trims the same half-margin off the text's right edge as getContentLeft adds
                // on the left, so the strip is 26dp wide when the text starts at the title view's
                // left edge.
                return titleView.left + titleText.right - (titleText.width - UIUtil.dip2px(context, 26.0)) / 2
            }

            override fun getContentLeft(): Int {
                // The half-margin beside a 26dp strip: for text 100px wide at 2x density (26dp =
                // 52px), this gives titleView.left + 24.
                return titleView.left + (titleText.width - UIUtil.dip2px(context, 26.0)) / 2
            }

            override fun getContentBottom(): Int {
                return titleView.bottom
            }

            override fun getContentTop(): Int {
                // Top and bottom together make the indicator 4dp tall, flush with the title view's
                // bottom.
                return titleView.bottom - UIUtil.dip2px(context, 4.0)
            }
        })

        // The click is logged first, then the tab index is handed on.
        titleView.setOnClickListener {
            WmdaAgent.onViewClick(it)
            onTabSelected(index)
        }

        return titleView
    }

    /**
     * No-op by default; the index is the clicked tab's position.
     */
    open fun onTabSelected(index: Int) {}
}
