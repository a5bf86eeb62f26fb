package com.dortefen.ercar.comm.dianping

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.dortefen.actionlog.client.ActionLogUtils
import com.dortefen.ercar.R
import com.dortefen.ercar.model.DianpingParamsBean
import com.dortefen.wmda.autobury.WmdaAgent

/**
 * The call feedback ("dianping") dialog: phoneClick remembers the call, and the next onStart (back from the
 * dialer) asks how the call went; the answer is written to the action log.
 */
class DianpingDialog(private val mContext: Context) : View.OnClickListener {

    private var mDialog: Dialog? = null

    /** The call waiting for feedback; null when there is none. */
    private var mParams: DianpingParamsBean? = null

    fun phoneClick(cateId: String, isBiz: String?, bizType: String?, phone: String?, extend: String,
                   infoId: String?, source: String?) {
        // A new call replaces one still waiting, so only the latest call is asked about.
        mParams = DianpingParamsBean(cateId).apply {
            isbiz = isBiz
            isbiztype = bizType
            phone400 = phone
            extendstr = extend
            infoid = infoId
            this.source = source
        }
    }

    /** Shows the question once for the remembered call. */
    fun onStart() {
        // Does nothing with no waiting call or with the dialog already showing, so repeated
        // onStart calls never stack dialogs.
        if (mParams == null || mDialog?.isShowing == true) return
        val dialog = Dialog(mContext, R.style.mask_dialog)
        val root = View.inflate(mContext, R.layout.dialog_dianping, null)
        root.findViewById<TextView>(R.id.tv_dianping_good).setOnClickListener(this)
        root.findViewById<TextView>(R.id.tv_dianping_bad).setOnClickListener(this)
        root.findViewById<View>(R.id.iv_dianping_close).setOnClickListener(this)
        dialog.setContentView(root)
        // A touch outside cancels without onClick, so the call stays and the next onStart asks
        // again.
        dialog.setCanceledOnTouchOutside(true)
        mDialog = dialog
        dialog.show()
    }

    override fun onClick(v: View) {
        WmdaAgent.onViewClick(v)
        val answer = when (v.id) {
            R.id.tv_dianping_good -> "good"
            R.id.tv_dianping_bad -> "bad"
            else -> "close"
        }
        // Every button logs and then clears the call, so each call is answered once. The close
        // button logs "close".
        mParams?.let {
            ActionLogUtils.writeActionLog("detail", "dianping", it.cateid, answer, it.infoid ?: "", it.phone400 ?: "")
        }
        mParams = null
        mDialog?.dismiss()
    }

    /**
     * The owner calls this when it goes away, so no dialog outlives its context.
     */
    fun onDestroy() {
        mDialog?.dismiss()
        mDialog = null
        mParams = null
    }
}
