/*
 * Shows each HistoryTag's name in an item_hot_tag row and passes taps on to an optional lambda set
 * through setOnItemClickListener. onCreateViewHolder builds rows with CommonViewHolder.get.
 * onBindViewHolder fills the tv_tag TextView and attaches the click handler. getItemCount reads
 * mData, which is public and mutable.
 */
package com.dortefen.ercar.adapter.rv.tag

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.comm.CommonViewHolder
import com.dortefen.ercar.model.HistoryTag
import com.dortefen.wmda.autobury.WmdaAgent

import java.util.ArrayList

class HistoryHotTagAdapter(val mData: MutableList<HistoryTag> = ArrayList(),
                           private val mContext: Context) :
    RecyclerView.Adapter<CommonViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called, and until then a tap only reaches
     * WmdaAgent.
     */
    private var mListener: ((pos: Int, view: View) -> Unit)? = null

    fun setOnItemClickListener(listener: (pos2: Int, view: View) -> Unit) {
        this.mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder.get(mContext, parent, R.layout.item_hot_tag)
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holderCommon: CommonViewHolder, position: Int) {
        val view = holderCommon.getView(R.id.tv_tag) as TextView
        view.text = mData[position].name
        view.setOnClickListener {
            WmdaAgent.onViewClick(it)
            // Passes the position this row was bound with and the tag TextView, not the row's root
            // view.
            mListener?.invoke(position, view)
        }
    }

}
