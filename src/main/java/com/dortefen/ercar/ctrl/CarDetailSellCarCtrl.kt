package com.dortefen.ercar.ctrl

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dortefen.ercar.R
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.model.CarDetailData
import com.dortefen.ercar.utils.PhoneUtils
import com.dortefen.wmda.autobury.WmdaAgent

/**
 * The dealer's contact on the detail page: the number from car_share_area, shown (and called on tap) only when
 * showTelNum allows it.
 */
class CarDetailSellCarCtrl(c: Context) : Ctrl<CarDetailData>(c) {

    private var tvPhone: TextView? = null
    private var root: View? = null

    override fun getLayoutId(): Int = R.layout.ctrl_car_details_sell

    override fun initView(view: View) {
        root = view
        tvPhone = view.findViewById(R.id.tv_sell_phone)
    }

    override fun onBindView(data: CarDetailData?): Boolean {
        val share = data?.info?.car_share_area
        if (share == null || !share.showTelNum || share.phoneNum.isEmpty()) {
            root?.visibility = View.GONE
            return false
        }
        root?.visibility = View.VISIBLE
        tvPhone?.text = share.phoneNum
        tvPhone?.setOnClickListener {
            WmdaAgent.onViewClick(it)
            PhoneUtils.callPhone(mContext, share.phoneNum)
        }
        return true
    }
}
