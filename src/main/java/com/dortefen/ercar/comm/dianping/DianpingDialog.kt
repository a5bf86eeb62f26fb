package com.dortefen.ercar.comm.dianping

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.Log
import com.dortefen.actionlog.client.ActionLogUtils

/**
 * Asks how a call to a dealer went, once the user is back from the dialer: phoneClick records the call, onStart
 * asks about it (the answer goes to the action log).
 */
class DianpingDialog(private val mContext: Context) {

    private var call: Array<String?>? = null
    private var dialog: AlertDialog? = null

    /** Records the call to ask about: category, dealer kind, business type, number, extra, car and source. */
    fun phoneClick(cateId: String, isBiz: String?, bizType: String?, phone: String?, extra: String?, infoId: String?, source: String?) {
        call = arrayOf(cateId, isBiz, bizType, phone, extra, infoId, source)
        Log.d("DianpingDialog", "phoneClick: info $infoId phone $phone")
    }

    /** Asks about the recorded call, if any; each call is asked about once. */
    fun onStart() {
        val asked = call ?: return
        call = null
        if (mContext is Activity && mContext.isFinishing) return
        dialog = AlertDialog.Builder(mContext)
                .setTitle("通话反馈")
                .setMessage("刚才的通话是否解决了您的问题？")
                .setPositiveButton("满意") { _, _ -> report(asked, "good") }
                .setNegativeButton("不满意") { _, _ -> report(asked, "bad") }
                .show()
    }

    private fun report(asked: Array<String?>, answer: String) {
        ActionLogUtils.writeActionLog("detail", "dianping", asked[0] ?: "", answer, asked[5] ?: "", asked[6] ?: "")
    }

    fun onDestroy() {
        dialog?.dismiss()
        dialog = null
        call = null
    }
}
