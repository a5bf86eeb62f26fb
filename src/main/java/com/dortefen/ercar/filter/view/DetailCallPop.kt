/*
 * Builds a BasePopView from layout pop_detail_call, placed with offsets of 50dp and -10dp at
 * Gravity.TOP, that shows the given title and closes through its close button. Delay and duration
 * are set to 1000 and 5000 before the content is filled in.
 */
package com.dortefen.ercar.filter.view

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dortefen.ercar.R
import com.dortefen.ercar.filter.utils.DisplayUtil
import com.dortefen.ercar.widget.BasePopView
import com.dortefen.wmda.autobury.WmdaAgent

class DetailCallPop : BasePopView {
    constructor(mParent: View, title: String) : super(mParent,DisplayUtil.dip2px(mParent.getContext(),50f),-DisplayUtil.dip2px(mParent.getContext(),10f),Gravity.TOP) {
        setDelay(1000)
        setDuration(5000)
        popUpWindow?.isOutsideTouchable = false

        //文案
        mContentView?.let {
            val tvTitle = it.findViewById<TextView>(R.id.tv_detail_pop_title)
            tvTitle?.let {
                it.text = title
            }
        }

        //关闭按钮
        mContentView?.let {
            it.findViewById<ImageView>(R.id.iv_detail_pop_close)?.let {
                it.setOnClickListener {
                    // The click is reported to WmdaAgent before onStop closes the popup.
                    WmdaAgent.onViewClick(it)
                    onStop()
                }
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_detail_call
    }
}
