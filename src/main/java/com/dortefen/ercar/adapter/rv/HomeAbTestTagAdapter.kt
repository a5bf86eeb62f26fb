/*
 * Shows HomeListItem entries as text-only tags, with each entry's content as the label. A tap
 * reports the view to the WMDA agent, writes a debug log, and sends a home-page event with the
 * tapped entry's content. It then passes the position and view to the callback set by
 * setOnItemClickListener. Unlike the icon adapter, no image is loaded here.
 */
package com.dortefen.ercar.adapter.rv

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.comm.CommonViewHolder
import com.dortefen.ercar.model.home.HomeListItem
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.wmda.autobury.WmdaAgent

class HomeAbTestTagAdapter(private val mContext: Context, val mData: MutableList<HomeListItem> = arrayListOf()) : RecyclerView.Adapter<CommonViewHolder>() {
    private var mListener: ((Int, View) -> Unit)? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder.get(mContext, parent, R.layout.item_home_abtest_tag)!!
    }

    override fun onBindViewHolder(holderCommon: CommonViewHolder, position: Int) {
        val item = mData[position]
        val tvIcon = holderCommon.getView<TextView>(R.id.tv_icon_name)
        tvIcon.text = item.content
        holderCommon.itemView.setOnClickListener {
            WmdaAgent.onViewClick(it)
            // 价格 点击
            Log.d("PonitUtils", "logTest:  price : -- >" + mData[position].content)
            // The entry is read again from mData by the position captured at bind time, so the
            // event carries whatever is at that index when the tap happens.
            PointUtils().eventHome(mContext, "homePage_jiaGeFenLei_click", "", mData[position].content, "")
            mListener?.invoke(position, it as View)
        }
    }

    /**
     * Only one callback is kept, and a later call replaces the earlier one.
     */
    fun setOnItemClickListener(listener: (position: Int, view: View) -> Unit) {
        mListener = listener
    }
}
