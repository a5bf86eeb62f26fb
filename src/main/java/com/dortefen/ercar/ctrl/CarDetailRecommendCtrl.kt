/*
 * Shows a recommendation heading taken from RecommendBean.text, and holds a phone-call listener
 * that the owner may supply. Its layout comes from com.dortefen.ercar.R, while its view id comes
 * from car.wuba.saas.publish.R.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.view.View
import android.widget.TextView

import car.wuba.saas.publish.R

import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.model.RecommendBean

/**
 * 推荐区域
 */
class CarDetailRecommendCtrl(c: Context) : Ctrl<RecommendBean>(c) {

    private var tv_title: TextView? = null
    private var mCallPhoneListener: CallPhoneManager.ICallPhoneListener? = null

    override fun getLayoutId(): Int {
        return com.dortefen.ercar.R.layout.ctrl_car_details_recommend
    }

    override fun initView(view: View) {
        // R here is car.wuba.saas.publish.R while the layout comes from com.dortefen.ercar.R, so this
        // id must exist in the first package.
        tv_title = view.findViewById(R.id.tv_title)
    }

    override fun onBindView(data: RecommendBean?): Boolean {
        // A null bean or null text clears the title, because the null-safe chain assigns null.
        tv_title?.text = data?.text
        return true
    }


    /**
     * Only stores the listener, and null is accepted; binding does not depend on it.
     */
    fun setCallPhoneListener(listener: CallPhoneManager.ICallPhoneListener?) {
        mCallPhoneListener = listener
    }

}
