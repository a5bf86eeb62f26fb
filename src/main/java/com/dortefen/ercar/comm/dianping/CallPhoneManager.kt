/*
 * Places a phone call and arranges a follow-up dialog. callPhone sets needShow and reports the
 * click to the dialog when all identifiers are present. A later onStart starts the dialog once and
 * clears the flag. Identifiers come from the constructor map or from bindData. onDestroy releases
 * the dialog, and the null-safe calls then skip all dialog work.
 */
package com.dortefen.ercar.comm.dianping

import android.content.Context

import com.dortefen.ercar.filter.utils.StringUtils
import com.dortefen.ercar.model.ParamsDataBean
import com.dortefen.ercar.utils.PhoneUtils

class CallPhoneManager(mContext: Context, params: HashMap<String, String>?) {

    var dianpingDialog: DianpingDialog? = null

    var needShow: Boolean = false

    var infoId: String? = null

    var bizType: String? = null

    var isBiz: String? = null

    var mSource: String? = null

    init {
        dianpingDialog = DianpingDialog(mContext)
        if (params != null) {
            // A missing key leaves its field null, which stops callPhone from reporting.
            infoId = params.get("key_info_id")
            bizType = params.get("key_is_biz_type")
            isBiz = params.get("key_is_biz")
            mSource = params.get("key_source")
        }
    }

    interface IAddPointListener {
        fun onAddPoint(infoId: String, title: String, price: String, belong: ParamsDataBean)
    }

    interface ICallPhoneListener {
        fun onCallPhone(mParams: CallPhoneParams)
    }

    fun bindData(infoId: String, bizType: String, isBiz: String, source: String){
        this.infoId = infoId
        this.bizType = bizType
        this.isBiz = isBiz
        this.mSource = source
    }

    fun onStart() {
        // Because needShow is cleared here, the dialog starts only once for each callPhone.
        if (needShow) {
            dianpingDialog?.onStart()
            needShow = false
        }
    }

    fun onDestroy() {
        dianpingDialog?.onDestroy()
        dianpingDialog = null
    }

    fun callPhone(ctx: Context, phoneNumber: String) {
        needShow = true
        PhoneUtils.callPhone(ctx, phoneNumber)
        // If any of these is empty the report is skipped, but the call has already been made and
        // needShow is already set.
        if (!StringUtils.isEmpty(bizType) && !StringUtils.isEmpty(infoId) && !StringUtils.isEmpty(phoneNumber) && !StringUtils.isEmpty(isBiz)) {
            dianpingDialog?.phoneClick("29", isBiz, bizType, phoneNumber, "", infoId, mSource)
        }
    }

    data class CallPhoneParams(val infoId: String, val data: String)
}
