/*
 * Shows the images in mData as ViewPager pages and recycles page views through mCacheViews in the
 * same way PhotoListAdapter does. Each page loads mData[position] through ImageLoader. When
 * tapped, a page opens PhotoListActivity at that position with the whole mData list and
 * carDetailTopImgArea. That field is read only at tap time, so it can be set after the adapter is
 * attached.
 */
package com.dortefen.ercar.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.dortefen.ercar.R
import com.dortefen.ercar.act.PhotoListActivity
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.CarDetailTopImgArea
import com.dortefen.wmda.autobury.WmdaAgent

import java.util.LinkedList

/**
 * desc   : view泡传送门没了，所有数据必须重新填充
 */
class TopImgAdapter(
    var mContext: Context,
    var mData: ArrayList<String> = ArrayList<String>()
) : PagerAdapter() {

    /**
     * Detached page views waiting for reuse, taken from the front and added at the end.
     */
    private val mCacheViews: LinkedList<View>

    /**
     * Sent to the photo page as a serializable extra; if left null, that extra is null.
     */
    var carDetailTopImgArea: CarDetailTopImgArea? = null

    init {
        // 回收的页面View，供复用
        mCacheViews = LinkedList()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val itemView: View
        if (mCacheViews.size > 0) {
            itemView = mCacheViews.removeAt(0)
        } else {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_top_img, container, false)
        }
        // The listener is set on each instantiation and replaces the one from the view's previous
        // page, so a reused view reports its current position.
        itemView.setOnClickListener {
            WmdaAgent.onViewClick(it)
            goPhotoListPage(
                position
            )
        }
        val ivTopImg = itemView.findViewById<ImageView>(R.id.iv_top_img)
        val url = mData[position]
        // Loads on every call, because a reused view still holds the previous page's image.
        ImageLoader.load(mContext, url, ivTopImg)
        container.addView(itemView)
        return itemView
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The view is kept for reuse rather than discarded, so mCacheViews holds at most as many
        // views as have been removed and not yet reused.
        val itemView = obj as View
        container.removeView(itemView)
        mCacheViews.add(itemView)
    }

    /**
     * 跳转到图片详情页面
     *
     * @param index
     */
    private fun goPhotoListPage(index: Int) {
        val intent = Intent(mContext, PhotoListActivity::class.java)
        val bundle = Bundle()
        // Passes the 0-based position, e.g. the second page sends 1.
        bundle.putInt("key_cur_photo_index", index)
        // Passes the same list the pager shows, so the index and the list line up.
        bundle.putStringArrayList("key_photo_list", mData)
        bundle.putSerializable("key_car_detail_data", carDetailTopImgArea);
        intent.putExtras(bundle)
        mContext.startActivity(intent)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

}
