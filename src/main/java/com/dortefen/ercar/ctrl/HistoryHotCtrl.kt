/*
 * Shows history tags as wrapping chips and forwards taps on them. initView sends title clicks to
 * onTextClickListener, gives the RecyclerView a flexbox layout manager and builds the adapter, so
 * it must run before onBindView, which replaces the adapter's list. A chip tap builds a Tag from
 * the item's name, logs a search event through PointUtils, and then calls tagListener.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.tag.HistoryHotTagAdapter
import com.dortefen.ercar.adapter.rv.tag.OnTagClickListener
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.model.HistoryTag
import com.dortefen.ercar.model.Tag
import com.dortefen.ercar.utils.PointUtils

class HistoryHotCtrl(c: Context) : Ctrl<List<HistoryTag>?>( c) {
    override fun getLayoutId(): Int {
        return R.layout.ctrl_history_hot_tag
    }

    private lateinit var tvName: TextView
    private lateinit var tab_layout: RecyclerView
    private lateinit var mAdapter: HistoryHotTagAdapter

    /**
     * A null list keeps the old chips, while an empty list clears them. The result is false for
     * any input.
     */
    override fun onBindView(data: List<HistoryTag>?): Boolean {
        data?.let {
            mAdapter.mData.clear()
            mAdapter.mData.addAll(data)
            mAdapter.notifyDataSetChanged()
        }
        return false
    }

    public var tagListener: OnTagClickListener? = null
    public var onTextClickListener: View.OnClickListener? = null

    override fun initView(view: View) {
       tvName=view.findViewById(R.id.tv_name)
        tab_layout=view.findViewById(R.id.tab_layout)
        tvName.setOnClickListener {
            onTextClickListener?.onClick(it)
        }
        // ROW with WRAP places chips left to right and starts a new line when a row is full, so
        // tags of different widths pack together.
        tab_layout.layoutManager=FlexboxLayoutManager(view.context, FlexDirection.ROW, FlexWrap.WRAP)
        mAdapter = HistoryHotTagAdapter(mContext = mContext)
        tab_layout.adapter = mAdapter
        mAdapter.setOnItemClickListener { position, view ->
            var mTag = Tag("", mAdapter.mData[position].name, null)
            PointUtils().eventSearch(mContext, "search", "", mAdapter.mData[position].name)
            tagListener?.onTagClick(mTag, position)
        }
    }
}
