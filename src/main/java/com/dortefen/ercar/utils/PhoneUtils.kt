/*
 * Phone helpers: one opens the dialer with a number, and one copies text to the system clipboard
 * and can show a toast. Both return quietly when context is null.
 */
package com.dortefen.ercar.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import com.dortefen.ercar.R

/**
 * 电话相关的工具
 */
object PhoneUtils {

    /**
     * 拨打电话
     * @param context
     * @param phone
     */
    fun callPhone(context: Context?, phone: String?) {
        // An empty or null phone number does nothing.
        if (!TextUtils.isEmpty(phone) && context != null) {
            // The "tel:" prefix is added only when the text does not already contain it. For
            // example, "10086" becomes "tel:10086".
            val uri = if (!phone!!.contains("tel:")) {
                "tel:$phone"
            } else {
                phone
            }
            // ACTION_DIAL only fills in the dialer and does not place the call, so no call
            // permission is needed.
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(uri)))
        }
    }


    /**
     * 将文字复制到粘贴板
     * @param context 上下文
     * @param text 复制的文本
     * @param showToast 是否展示Toast，用于提示用户复制成功
     *
     */
    fun copyText2Phone(context: Context?, text: String, showToast: Boolean) {

        if (context == null) {
            return
        }
        val cmd = context.getSystemService(Context.CLIPBOARD_SERVICE)
        if (cmd != null) {
            val manager = cmd as ClipboardManager

            // The clip is stored with a null label and holds only the plain text.
            val clip = ClipData.newPlainText(null, text)
            manager.setPrimaryClip(clip)

            if (showToast) {
                Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show()
            }

        }

    }
}
