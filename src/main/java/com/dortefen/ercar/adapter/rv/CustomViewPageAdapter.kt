/*
 * Supplies banner images to a ViewPager and repeats the banner list when it has more than one
 * entry, so paging appears endless. instantiateItem inflates a page, loads the mapped banner's
 * image and wires its click to the listener set through setOnItemClickListener. destroyItem
 * removes that page again.
 */
package com.dortefen.ercar.adapter.rv

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.tag.OnAdLoopClickListener
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.DynamicBannerBean
import com.dortefen.wmda.autobury.WmdaAgent

class CustomViewPageAdapter
/**
 * 自定义ViewPage adapter
 *
 * @param context 上下文
 * @param mData   数据
 */
(private val context: Context, /**
     * 数据集合
     */
        val mData: List<DynamicBannerBean>) : PagerAdapter() {
    /**
     * 自定义view
     */
    private var itemView: View? = null
    /**
     * 点击事件
     */
    private var mListener: OnAdLoopClickListener? = null

    override fun getCount(): Int {
        // With two or more banners the count is Integer.MAX_VALUE and positions wrap by modulo;
        // with three banners, position 7 maps to index 7 % 3 = 1. One banner gives a single page
        // and an empty list gives none.
        return if (mData.size > 0) {
            if (mData.size != 1) Integer.MAX_VALUE else 1
        } else {
            0
        }
    }

    // instantiateItem returns the page view itself as the key, so an identity check matches pages.
    override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
        return arg0 === arg1
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are removed from the container
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        itemView = View.inflate(context, R.layout.item_viewpage_content, null)
        val imageView = itemView!!.findViewById<View>(R.id.image) as ImageView
        ImageLoader.load(context,mData[position % mData.size].pic,imageView)
        val targetUrl = mData[position % mData.size].targetUrl
        container.addView(itemView, -1, -1)
        imageView.setOnClickListener {
            WmdaAgent.onViewClick(it)
            // The listener runs only when the banner has a target URL and a listener is set; it
            // gets the raw pager position, not the wrapped index.
            if (null != targetUrl) {
                if (null != mListener) {
                    mListener!!.onTAdClick(targetUrl, position)
                }
            }
        }
        return itemView as View
    }

    fun setOnItemClickListener(listener: OnAdLoopClickListener) {
        mListener = listener
    }
}
