/*
 * Shows HomeListItem entries as icon cells, each with its content as the caption and its pic
 * loaded into the image view through ImageLoader. A tap is first reported to the WMDA agent and
 * then to the callback set by setOnItemClickListener, together with the position and the tapped
 * view. Until a callback is set, a tap reaches only the agent.
 */
package com.dortefen.ercar.adapter.rv

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.comm.CommonViewHolder
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.home.HomeListItem
import com.dortefen.wmda.autobury.WmdaAgent

class HomeAbTestIconAdapter(private val mContext: Context, val mData:  MutableList<HomeListItem> = arrayListOf()) : RecyclerView.Adapter<CommonViewHolder>() {
    /**
     * This stays null until setOnItemClickListener is called, and a later call replaces the
     * earlier callback.
     */
    private  var  mListener: ((Int, View) -> Unit)? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder.get(mContext, parent, R.layout.item_home_abtest_icon)!!
    }

    override fun onBindViewHolder(holderCommon: CommonViewHolder, position: Int) {
        val item = mData[position]
        val tvIcon = holderCommon.getView<TextView>(R.id.tv_icon_name)
        tvIcon.text = item.content
        holderCommon.itemView.setOnClickListener {
            WmdaAgent.onViewClick(it)
            // The position is the one captured when the row was bound, so it holds only while
            // mData has not changed since that bind.
            mListener?.invoke(position, it as View)
        }
        ImageLoader.load(mContext, item.pic, holderCommon.getView<ImageView>(R.id.iv_ab_icon_pic))
    }

    fun setOnItemClickListener(listener: (position: Int, view: View) -> Unit) {
        mListener = listener
    }
}
