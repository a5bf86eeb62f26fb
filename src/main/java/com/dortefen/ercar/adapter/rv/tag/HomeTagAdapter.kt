/*
 * Lists Tag items by their content text in item_tag rows and reports taps through an
 * OnTagClickListener. Each bind reads the Tag once, writes its content to tv_tag and attaches a
 * click handler that holds that Tag and its position. The listener therefore receives the model
 * object itself and does not look it up in mData.
 */
package com.dortefen.ercar.adapter.rv.tag

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.comm.CommonViewHolder
import com.dortefen.ercar.model.Tag
import com.dortefen.wmda.autobury.WmdaAgent

import java.util.ArrayList

class HomeTagAdapter(private val mContext: Context,
                     val mData: MutableList<Tag> = ArrayList())
    : RecyclerView.Adapter<CommonViewHolder>() {
    private var mListener: OnTagClickListener? = null

    fun setOnTagClickListener(listener: OnTagClickListener) {
        this.mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder.get(mContext, parent, R.layout.item_tag)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holderCommon: CommonViewHolder, position: Int) {
        val view = holderCommon.getView(R.id.tv_tag) as TextView
        mData[position].let {
            view.text = it.content
            view.setOnClickListener { v ->
                WmdaAgent.onViewClick(v)
                // Here `it` is the Tag from the let block, and the click lambda names its own
                // parameter v so that it does not shadow that Tag.
                mListener?.onTagClick(it, position)
            }
        }
    }
}
