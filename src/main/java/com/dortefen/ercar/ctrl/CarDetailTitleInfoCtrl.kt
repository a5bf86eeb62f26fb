/*
 * Binds the title and price row of the car detail page from car_tags_title_area and wires up its
 * call entry. The host supplies the call listener and parameters through setCallPhoneListener, and
 * the event values through setAddPoint. The tap listener reads these fields only when the entry is
 * tapped, so they can be set before or after onBindView.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.text.TextUtils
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
 * 车辆标题、价格区域，带电话咨询入口
 */
class CarDetailTitleInfoCtrl(c: Context) : Ctrl<CarDetailInfo>(c) {

    private var tv_title_info: TextView? = null
    private var tv_price_info: TextView? = null
    private var tv_price_unit: TextView? = null
    private var ll_call_layout: View? = null

    private var mCallPhoneListener: CallPhoneManager.ICallPhoneListener? = null
    /**
     * This stays null until setCallPhoneListener runs; until then a tap logs the click but starts
     * no call.
     */
    private var mPhoneParams: CallPhoneManager.CallPhoneParams? = null
    private var mActionLog: String? = null
    private var mInfoId: String? = null
    private var mTitle: String? = null
    private var mPrice: String? = null
    /**
     * Until setAddPoint runs, the click event is sent with null values.
     */
    private var mBelong: ParamsDataBean? = null

    override fun getLayoutId(): Int {
        return R.layout.ctrl_car_details_title_info
    }

    override fun initView(view: View) {
        tv_title_info = view.findViewById(R.id.tv_title_info)
        tv_price_info = view.findViewById(R.id.tv_price_info)
        tv_price_unit = view.findViewById(R.id.tv_price_unit)
        ll_call_layout = view.findViewById(R.id.ll_call_layout)
    }

    /**
     * Title, price and unit of car_tags_title_area; the unit row is hidden when the area has none. The call entry
     * logs the click and asks the listener for the number once both listener and params are set.
     */
    override fun onBindView(data: CarDetailInfo?): Boolean {
        val area = data?.car_tags_title_area
        tv_title_info?.text = area?.title
        tv_price_info?.text = area?.jiage
        // The unit is hidden when it is null or empty. Its text is still set, so a rebind clears a
        // unit left by an earlier bind.
        tv_price_unit?.visibility = if (TextUtils.isEmpty(area?.jiageUnit)) View.GONE else View.VISIBLE
        tv_price_unit?.text = area?.jiageUnit
        // setOnClickListener replaces the earlier listener, so repeated binds still give one event
        // per tap.
        ll_call_layout?.setOnClickListener {
            WmdaAgent.onViewClick(it)
            // The event is sent before the params check, so a tap is counted even when no call
            // follows.
            PointUtils().eventCarListAndDetail(mContext, "carDetails_dianHua_click", mInfoId, mTitle, mPrice, mBelong)
            // The local copy lets Kotlin smart-cast the mutable field to non-null for onCallPhone.
            val params = mPhoneParams
            if (params != null) {
                mCallPhoneListener?.onCallPhone(params)
            }
        }
        return true
    }

    fun setCallPhoneListener(listener: CallPhoneManager.ICallPhoneListener?, callPhoneParams: CallPhoneManager.CallPhoneParams, actionLog: String) {
        mCallPhoneListener = listener
        mPhoneParams = callPhoneParams
        mActionLog = actionLog
    }

    /** Values sent with the carDetails_dianHua_click event. */
    fun setAddPoint(infoId: String, title: String, price: String, belong: ParamsDataBean) {
        mInfoId = infoId
        mTitle = title
        mPrice = price
        mBelong = belong
    }
}
