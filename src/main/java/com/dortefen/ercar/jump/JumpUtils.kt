package com.dortefen.ercar.jump

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy
import com.dortefen.ercar.model.BaseAction
import java.net.URLDecoder

object JumpUtils {
    /**
     * 处理js 调用Native
     */
    fun webCallNative(act: Activity, jumpUrl: String) {
        if (!TextUtils.isEmpty(jumpUrl) && jumpUrl.startsWith("ercar://")) {
            // No action parameter means the link is silently ignored.
            val actionParam: String = getUrlParam(jumpUrl, "action") ?: return
            val actionJson: String = URLDecoder.decode(actionParam)
            val model: BaseAction = ParserProxy.parserToModel(actionJson, BaseAction::class.java)
            dispatchAction(act, model)
        }

    }

    fun getUrlParam(url: String?, key: String): String? {
        // A '?' at index 0, or none at all, yields null without parsing.
        if (url != null && url.indexOf("?") > 0) {
            val uri: Uri = Uri.parse(url)
            return uri.getQueryParameter(key)
        }
        return null
    }

    private fun dispatchAction(act: Activity, baseAction: BaseAction) {
        // Only jumpPage actions with pagetype nativePage or web lead anywhere; anything else does
        // nothing.
        if ("jumpPage" == baseAction.actiontype) {
            if ("nativePage" == baseAction.pagetype) {
                when (baseAction.action) {
                    "home" -> HomeJump(act, baseAction).call()
                    "infoDetail" -> CarDetailJump(act, baseAction.params).call()
                    else -> HomeJump(act).call()
                }
            } else if ("web" == baseAction.pagetype) {
                H5Jump(act, baseAction.params).call()
            }
        }
    }
}
