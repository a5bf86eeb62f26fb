/*
 * Feeds a ViewPager with banner images from a list of HomeListItem, and on a tap reports an
 * analytics event and passes the item's target URL to a registered listener. With two or more
 * items, the pager reports an effectively endless count and maps each page position back onto the
 * list by modulo, so swiping keeps cycling. setOnItemClickListener may be called at any time
 * before a tap, because each click handler reads the listener when it fires.
 */
package com.dortefen.ercar.adapter.rv

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.umeng.analytics.MobclickAgent
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.tag.OnAdLoopClickListener
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.home.HomeListItem
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.wmda.autobury.WmdaAgent

class HomeBannerAdapter(private val context: Context, val mData: MutableList<HomeListItem>) : PagerAdapter(){
    /**
     * Holds only the most recently inflated page, because each instantiateItem call overwrites it;
     * it cannot be used to reach earlier pages.
     */
    private var itemView: View? = null
    private var mListener: OnAdLoopClickListener? = null

    override fun getCount(): Int {

        // A non-empty list reports Int.MAX_VALUE pages so the pager can keep scrolling. An empty
        // list reports 0, so no page is built and the modulo below never divides by zero.
        var count  = if (mData.size > 0) Int.MAX_VALUE else 0
        // A single item gets exactly one page, so it does not loop.
        if(mData.size==1)count=mData.size

        return count
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity comparison works because instantiateItem returns the inflated page view itself
        // as the key object.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {

        itemView = View.inflate(context, R.layout.item_viewpage_content, null)
        val image = itemView!!.findViewById<ImageView>(R.id.image)
        Log.d("HomeBannerAdapter", "instantiateItem: ${mData[position % mData.size].pic}")
        // Page positions wrap onto the list: with 3 items, position 7 shows item 7 % 3 = 1.
        ImageLoader.load(context,mData[position % mData.size].pic,image)
        // The URL is read once, when the page is built, so later changes to the item's action do
        // not reach this page's click handler.
        val targetUrl: String? =mData[position % mData.size].action?.params?.url
        // Both -1 values mean MATCH_PARENT, so the page fills the pager.
        container.addView(itemView, -1, -1)

        image.setOnClickListener {
            WmdaAgent.onViewClick(it)

            Log.d("HomeBannerAdapter","instantiateItem: mData[position % mData.size].logEvent -- > ${JSON.toJSONString(mData[position % mData.size].logParams)}")

            if (mData[position % mData.size].logParams != null)
            {

                val logParams = mData[position % mData.size].logParams
                // Round-tripping through a JSON string turns logParams, whatever its type, into a
                // JSONObject whose entries can be walked as key/value pairs.
                val jsonObjec = JSON.parseObject(JSON.toJSONString(logParams))

                val map = HashMap<String, String>()
                for (entry in jsonObjec.entries) {
                    println("key值=" + entry.key)
                    println("对应key值的value=" + entry.value)

                    Log.d("HomeBannerAdapter","setCarListAndFilter: key值= -- > ${entry.key}")
                    Log.d("HomeBannerAdapter","setCarListAndFilter: 对应key值的value== -- > ${entry.value}")

                    // Each value is flattened to its string form, because the event map holds only
                    // strings.
                    map[entry.key] = entry.value.toString()
                }
                Log.d("HomeBannerAdapter","instantiateItem: if  logParams -- > ${JSON.toJSONString(logParams)}")
                MobclickAgent.onEvent(
                    context,
                    mData[position % mData.size].logEvent,
                    map
                )
            } else
            {
                Log.d("HomeBannerAdapter","instantiateItem: else ")
                // Without logParams, the event is still recorded, with empty strings for the extra
                // fields.
                PointUtils().eventHome(
                    context,
                    mData[position % mData.size].logEvent,
                    "",
                    "",
                    ""
                )
            }

            targetUrl?.let {



                // This passes the raw pager position, not the list index, so with looping it can
                // be far larger than the list size.
                mListener?.onTAdClick(
                    it,
                    position
                )
            }

        }

        return itemView!!

    }

    fun setOnItemClickListener(listener: OnAdLoopClickListener) {
        mListener = listener
    }

    /**
     * Pages added in instantiateItem are removed from the container here.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }


}
