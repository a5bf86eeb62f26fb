/*
 * Shows one search tip from a two-element string list, displaying the second element and passing
 * that same string to a registered callback when the row is tapped.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.view.View
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.comm.ctrl.Ctrl

class SearchTipsCtrl(c: Context) : Ctrl<Any>(c) {
    override fun onBindView(o: Any?): Boolean {
        // Routes the generic bind to the typed overload below by casting the data to a string
        // list.
        return onBindView(o as List<String>?)
    }

    private lateinit var tv_tip_name: TextView

    private var mListener: ((String) -> Unit)? = null

    override fun initView(view: View) {
        tv_tip_name = view.findViewById(R.id.tv_tip_name)
        view.setOnClickListener {
            onTipClick()
        }
    }

    fun setOnTipClickListenerListener(listener: (String) -> Unit) {
        mListener = listener
    }

    private fun onTipClick() {
        val data = getData() ?: return

        if (mListener != null) {
            mListener!!((data as List<String>)[1])
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_search_tip
    }

    protected fun onBindView(data: List<String>?): Boolean {
        // Lists of any other size leave the text untouched.
        if (data != null && data.size == 2) {
            tv_tip_name.text = data[1]
        }
        return true
    }
}
