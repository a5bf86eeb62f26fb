/*
 * Pages through full-size photos from mData in a ViewPager, loading each URL into a PhotoView
 * scaled with CENTER_INSIDE. Pages removed in destroyItem are kept in mCacheViews and handed back
 * out by instantiateItem, which loads the image for the new position every time. A single tap on a
 * photo finishes the hosting Activity when the context is one.
 */
package com.dortefen.ercar.adapter

import android.app.Activity
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.github.chrisbanes.photoview.OnViewTapListener
import com.github.chrisbanes.photoview.PhotoView
import com.dortefen.ercar.R
import com.dortefen.ercar.img.ImageLoader

import java.util.LinkedList

/**
 * desc   : view泡传送门没了，所有数据必须重新填充
 */
class PhotoListAdapter(
    private val mContext: Context,
    val mData: List<String> = ArrayList<String>()
) : PagerAdapter() {

    /**
     * Queue of detached page views: destroyItem appends to the end and instantiateItem takes from
     * the front, so the oldest view is reused first.
     */
    private val mCacheViews: LinkedList<View>

    init {
        // 回收的页面View，供复用
        mCacheViews = LinkedList()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {

        val itemView: View
        // Only freshly inflated views get the tap listener, but every cached view was inflated in
        // this branch earlier, so reused views still carry it.
        if (mCacheViews.size > 0) {
            itemView = mCacheViews.removeAt(0)
        } else {
            // The layout's root must be a PhotoView for this cast to succeed.
            val photV = LayoutInflater.from(mContext).inflate(R.layout.item_photo, container, false) as PhotoView
            photV.setOnViewTapListener(object : OnViewTapListener {
                override fun onViewTap(view: View, x: Float, y: Float) {
                    // 单击
                    if (mContext is Activity) {
                        mContext.finish()
                    }
                }
            })
            itemView = photV
        }

        val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
        val url = mData[position]
        // Loads on every call, since a reused view still shows the photo of its previous position.
        ImageLoader.load(mContext, url, ivImg, ImageView.ScaleType.CENTER_INSIDE)

        // The view itself is the page key, and isViewFromObject matches it by identity.
        container.addView(itemView)
        return itemView
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val itemView = obj as View
        container.removeView(itemView)
        mCacheViews.add(itemView)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

}
