/*
 * Lays out a HomeItem's list as a two-column grid of operation entries, building a fresh
 * HomeOperateItemAdapter and GridLayoutManager on each bind.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.HomeOperateItemAdapter
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.model.home.HomeItem

class OperationCtrl(mContext: Context) : Ctrl<HomeItem>(mContext) {

    /**
     * Nullable, so a bind that happens before initView, or a layout without this id, silently
     * skips the grid instead of throwing.
     */
    private var rv_home_operate: RecyclerView? = null
    override fun getLayoutId(): Int = R.layout.ctrl_home_operation
    override fun initView(view: View) {
        rv_home_operate = view.findViewById<RecyclerView>(R.id.rv_home_operate)
    }

    override fun onBindView(data: HomeItem?): Boolean {
        val items = data?.list
        // A null item, a null list or an empty list leaves whatever grid was bound before in
        // place.
        if (!items.isNullOrEmpty()) {
            val adapter = HomeOperateItemAdapter(mContext, items)
            val layoutManager = GridLayoutManager(mContext, 2)
            rv_home_operate?.layoutManager = layoutManager
            rv_home_operate?.adapter = adapter
        }
        return true
    }

}
