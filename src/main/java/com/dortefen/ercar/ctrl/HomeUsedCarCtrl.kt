/*
 * Shows a used-car entry by copying a UsedCarBean's title and subtitle into two text views of its
 * layout.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.view.View
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.model.UsedCarBean

class HomeUsedCarCtrl(c: Context) : Ctrl<UsedCarBean>(c) {

    /**
     * Both views are assigned in initView, and onBindView reads them, so binding before initView
     * would throw on an uninitialized lateinit field.
     */
    private lateinit var tv_title: TextView
    private lateinit var tv_sub_title: TextView

    override fun getLayoutId(): Int {
        return R.layout.ctrl_home_used_car
    }

    override fun initView(view: View) {
        tv_sub_title = view.findViewById(R.id.tv_sub_title)
        tv_title = view.findViewById(R.id.tv_title)

    }

    override fun onBindView(data: UsedCarBean?): Boolean {
        if (data != null) {
            tv_title.text = data.title
            tv_sub_title.text = data.subTitle
        }
        return true
    }

}
