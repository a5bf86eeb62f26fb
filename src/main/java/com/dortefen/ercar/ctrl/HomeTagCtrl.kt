/*
 * Shows tags in a RecyclerView whose flexbox layout wraps them onto as many lines as needed. The
 * controller listens for tag clicks itself. Binding a non-empty list replaces the adapter's data.
 * A click on a tag that has an action posts that action's params, converted with toString, in a
 * CarListParamEvent.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.tag.HomeTagAdapter
import com.dortefen.ercar.adapter.rv.tag.OnTagClickListener
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.event.CarListParamEvent
import com.dortefen.ercar.model.HomeTag
import com.dortefen.ercar.model.Tag

import org.greenrobot.eventbus.EventBus

class HomeTagCtrl(c: Context) : Ctrl<HomeTag>(c), OnTagClickListener {
    private lateinit var mAdapter: HomeTagAdapter
    private lateinit var tab_layout: RecyclerView
    override fun initView(view: View) {
        tab_layout = view.findViewById(R.id.tab_layout)
        // Row direction with wrapping lays tags out left to right and starts a new line when one
        // fills up.
        tab_layout.layoutManager = FlexboxLayoutManager(view.context, FlexDirection.ROW, FlexWrap.WRAP)
        mAdapter = HomeTagAdapter(mContext)
        mAdapter.setOnTagClickListener(this)
        tab_layout.adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.ctrl_home_tag
    }

    override fun onBindView(data: HomeTag?): Boolean {
        data?.list?.let {
            // An empty or null list keeps the tags already shown.
            if (it.size != 0) {
                mAdapter.mData.clear()
                mAdapter.mData.addAll(it)
                mAdapter.notifyDataSetChanged()
            }
        }
        return true
    }

    override fun onTagClick(tag: Tag, position: Int) {
        // Tags without an action do nothing on click.
        tag.action?.let {
            // The params are turned into text with toString, not with fastjson as in the other
            // home controllers. Their format depends on the params type.
            EventBus.getDefault().post(CarListParamEvent(it.params.toString()))
        }
    }


}
