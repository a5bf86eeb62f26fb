/*
 * Binds each HistoryTag's name into an item_history_tag row and relays taps to the lambda from
 * setOnItemClickListener. CommonViewHolder.get creates the row, onBindViewHolder sets the tv_tag
 * text and click handler, and the public mutable mData sets the item count.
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

class HistoryTagAdapter(val mData: MutableList<HistoryTag> = ArrayList(),
                        private val mContext: Context)
    : RecyclerView.Adapter<CommonViewHolder>() {

    private var mListener: ((pos: Int, view: View) -> Unit)? = null

    fun setOnItemClickListener(listener: (pos2: Int, view: View) -> Unit) {
        this.mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder.get(mContext, parent, R.layout.item_history_tag)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holderCommon: CommonViewHolder, position: Int) {
        val view = holderCommon.getView(R.id.tv_tag) as TextView
        view.text = mData[position].name
        view.setOnClickListener {
            WmdaAgent.onViewClick(it)
            // The callback gets the position bound to this row and the TextView, and a null
            // mListener means the tap goes no further than WmdaAgent.
            mListener?.invoke(position, view)
        }
    }
}
