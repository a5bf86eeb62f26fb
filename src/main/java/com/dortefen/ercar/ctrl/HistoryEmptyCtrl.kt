/*
 * A controller for the empty-history tag layout: initView only looks up the name text view, and
 * onBindView ignores its data and always returns false.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.tag.HistoryTagAdapter
import com.dortefen.ercar.adapter.rv.tag.OnTagClickListener
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.model.HistoryTag

class HistoryEmptyCtrl(c: Context) : Ctrl<List<HistoryTag>?>( c) {
    override fun getLayoutId(): Int {
        return R.layout.ctrl_history_empty_tag
    }

    private lateinit var tvName: TextView
    private lateinit var tab_layout: RecyclerView
    private lateinit var mAdapter: HistoryTagAdapter

    /**
     * No view changes here, whether a list or null is passed.
     */
    override fun onBindView(data: List<HistoryTag>?): Boolean {
        return false
    }

    public var tagListener: OnTagClickListener? = null
    public var onTextClickListener: View.OnClickListener? = null

    override fun initView(view: View) {
       tvName=view.findViewById(R.id.tv_name)
    }
}
