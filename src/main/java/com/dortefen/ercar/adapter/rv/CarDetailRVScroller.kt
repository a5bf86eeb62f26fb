/*
 * Fades a header view from transparent to opaque white as the first list item scrolls off the top,
 * and switches the title, divider line, share and back icons and status-bar font colour at set
 * scroll depths. The child views are looked up once in init. onScrolled only acts while item 0 is
 * the first visible item, so once it is gone the last state stays.
 */
package com.dortefen.ercar.adapter.rv

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.dortefen.ercar.R
import com.dortefen.ercar.SHCarApplication
import com.dortefen.ercar.filter.utils.DisplayUtil
import com.dortefen.ercar.utils.StatusBarManager

class CarDetailRVScroller(targetView: View, val statusBarManager: StatusBarManager) : RecyclerView.OnScrollListener() {

    private var mTargetView: View? = targetView
    private var view_line: View? = null
    private var tv_title: View? = null
    private var iv_share:ImageView? = null
    private var iv_back:ImageView? = null

    /**
     * Scroll depth, 260dp in pixels, over which the background alpha rises from 0 to 255.
     */
    private var HEIGHT_HEADER = DisplayUtil.dip2px(SHCarApplication.getContext(), 260F)

    init {
        view_line = mTargetView?.findViewById(R.id.view_line)
        tv_title = mTargetView?.findViewById(car.wuba.saas.publish.R.id.tv_title)
        iv_share = mTargetView?.findViewById(R.id.iv_share)
        iv_back = mTargetView?.findViewById(car.wuba.saas.component.R.id.iv_back)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx:Int, dY:Int) {

        // The cast requires the list to use a LinearLayoutManager.
        val manager = recyclerView.layoutManager as LinearLayoutManager

        val findFirstVisibleItemPosition = manager.findFirstVisibleItemPosition()

        if (findFirstVisibleItemPosition != 0) return

        val firstVisibleChildView = manager.findViewByPosition(findFirstVisibleItemPosition);

        val itemHeight = firstVisibleChildView!!.height;

        // With position 0 this is just minus top, the pixels item 0 has scrolled above the list's
        // top edge.
        val itemDisplayHeight = findFirstVisibleItemPosition * itemHeight - firstVisibleChildView.getTop()

        //滑动距离超出图片渐变

        if (itemDisplayHeight <= 0) {

            mTargetView?.setBackgroundColor(Color.argb(0, 255, 255, 255))

        } else if (1 <= itemDisplayHeight && HEIGHT_HEADER >= itemDisplayHeight) {
            // For example, with HEIGHT_HEADER at 780 and 390 px scrolled, rate is 0.5 and alpha is
            // 127.
            val rate = itemDisplayHeight.toFloat() / HEIGHT_HEADER
            val alpha = (255 * rate)

            mTargetView?.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
            view_line?.visibility = View.INVISIBLE

            // Past a quarter of the header depth, the title shows and the icons turn black; below
            // it they are white.
            if (itemDisplayHeight > HEIGHT_HEADER/4) {
                tv_title?.visibility = View.VISIBLE
                iv_share?.setImageResource(R.drawable.icon_share_black)
                iv_back?.setImageResource(R.drawable.icon_btn_back_black)
            } else {
                tv_title?.visibility = View.INVISIBLE
                iv_share?.setImageResource(R.drawable.icon_share_white)
                iv_back?.setImageResource(R.drawable.icon_btn_back_white)
                statusBarManager.statusBarDarkFont(false)
            }

            //滑动超过头部高度一半且第一项不再完全可见
            if (itemDisplayHeight > HEIGHT_HEADER/2
                    && manager.findFirstCompletelyVisibleItemPosition() > 0) {
                mTargetView?.setBackgroundColor(Color.argb(255, 255, 255, 255))
                statusBarManager.statusBarDarkFont(true)
            }

        } else {
            mTargetView?.setBackgroundColor(Color.argb(255, 255, 255, 255))
            tv_title?.visibility = View.VISIBLE
            view_line?.visibility = View.VISIBLE

        }
    }
}
