/*
 * Shows search history as a vertical, divided list under a title whose trailing delete icon
 * appears only while there is history. initView must run first, because it sets the lateinit views
 * and the adapter, attaches the divider and a linear layout, and routes title clicks to
 * onTextClickListener. A row tap logs a search event and then calls tagListener. onBindView
 * switches the icon and replaces the adapter's list.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.tag.HistoryTagAdapter
import com.dortefen.ercar.adapter.rv.tag.OnTagClickListener
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.model.HistoryTag
import com.dortefen.ercar.model.Tag
import com.dortefen.ercar.utils.PointUtils

class HistoryTagCtrl(c: Context) : Ctrl<List<HistoryTag>?>( c) {
    override fun getLayoutId(): Int {
        return R.layout.ctrl_history_tag
    }

    private lateinit var tvName: TextView
    private lateinit var tab_layout: RecyclerView
    private lateinit var mAdapter: HistoryTagAdapter

    /**
     * A null list changes nothing. Otherwise a size of zero removes every compound drawable, and
     * any other size puts the delete icon at the right.
     */
    override fun onBindView(data: List<HistoryTag>?): Boolean {
        data?.let {
            if(it.size==0){
                tvName.setCompoundDrawables(null,null,null,null)
            }else {
                var drawable: Drawable? =
                    AppCompatResources.getDrawable(mContext, R.drawable.icon_search_delete)
                // setCompoundDrawables uses the bounds already on a drawable, so they are set to
                // its minimum width and height first.
                drawable?.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                tvName.setCompoundDrawables(null,null,drawable,null)
            }
            mAdapter.mData.clear()
            mAdapter.mData.addAll(data)
            mAdapter.notifyDataSetChanged()
        }
        // The result is false whether or not data was given.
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

        // The decoration draws the diveder drawable between rows, and the !! throws if that
        // resource cannot be loaded.
        var dividerItemDecoration= DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL)
        var drawable: Drawable? = AppCompatResources.getDrawable(mContext, R.drawable.diveder)
        dividerItemDecoration.setDrawable(drawable!!)
        mAdapter = HistoryTagAdapter(mContext = mContext)
        tab_layout.addItemDecoration(dividerItemDecoration)
        tab_layout.layoutManager=LinearLayoutManager(tab_layout.context,LinearLayoutManager.VERTICAL,false)
        tab_layout.adapter = mAdapter
        mAdapter.setOnItemClickListener { position,view ->
            var mTag = Tag("", mAdapter.mData[position].name, null)
            PointUtils().eventSearch(mContext, "search", "", mAdapter.mData[position].name)
            tagListener?.onTagClick(mTag, position)
        }
    }
}
