/*
 * Builds a modal loading dialog: each constructor passes its arguments to Dialog and then runs
 * init, which removes the title bar, inflates dialog_loading over a transparent window background
 * and blocks both back-key and outside-touch cancelling.
 */
package com.dortefen.ercar.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.Window
import com.dortefen.ercar.R

class LoadingDialog : Dialog {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        init()
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        init()
    }


    private fun init() {
        // Must run before setContentView, because Dialog refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(View.inflate(context, R.layout.dialog_loading, null))
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
