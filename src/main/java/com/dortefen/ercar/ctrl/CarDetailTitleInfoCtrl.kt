package com.dortefen.ercar.ctrl

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dortefen.ercar.R
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.model.CarDetailInfo
import com.dortefen.ercar.model.ParamsDataBean
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.wmda.autobury.WmdaAgent

/**
 * The detail page's title section: the car's title, its price, and the call button (logged, then the call goes
 * through the listener).
 */
class CarDetailTitleInfoCtrl(c: Context) : Ctrl<CarDetailInfo>(c) {

    private var tvTitle: TextView? = null
    private var tvPrice: TextView? = null
    private var mCallPhoneListener: CallPhoneManager.ICallPhoneListener? = null
    private var mPhoneParams: CallPhoneManager.CallPhoneParams? = null
    private var mActionLog: String? = null
    private var mInfoId: String? = null
    private var mTitle: String? = null
    private var mPrice: String? = null
    private var mBelong: ParamsDataBean? = null

    override fun getLayoutId(): Int = R.layout.ctrl_car_details_title_info

    override fun initView(view: View) {
        tvTitle = view.findViewById(R.id.tv_detail_title)
        tvPrice = view.findViewById(R.id.tv_detail_price)
        view.findViewById<View>(R.id.ll_call_layout).setOnClickListener {
            WmdaAgent.onViewClick(it)
            PointUtils().eventCarListAndDetail(mContext, "carDetails_dianHua_click", mInfoId, mTitle, mPrice, mBelong)
            val params = mPhoneParams
            if (params != null) mCallPhoneListener?.onCallPhone(params)
        }
    }

    override fun onBindView(data: CarDetailInfo?): Boolean {
        val area = data?.car_tags_title_area ?: return false
        tvTitle?.text = area.title
        tvPrice?.text = area.jiage + (area.jiageUnit ?: "")
        return true
    }

    /** What the call button needs; may be set before or after binding. */
    fun setCallPhoneListener(listener: CallPhoneManager.ICallPhoneListener?, callPhoneParams: CallPhoneManager.CallPhoneParams, actionLog: String) {
        mCallPhoneListener = listener
        mPhoneParams = callPhoneParams
        mActionLog = actionLog
    }

    /** The values logged with the call button's event. */
    fun setAddPoint(infoId: String, title: String, price: String, belong: ParamsDataBean) {
        mInfoId = infoId
        mTitle = title
        mPrice = price
        mBelong = belong
    }
}
