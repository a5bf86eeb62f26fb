/*
 * Declares the callbacks a host implements to receive web view events and commands sent from page
 * script, several of them carrying a callback string.
 */
package com.dortefen.ercar.widget.webview

import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.dortefen.ercar.hybrid.bean.ExtendBtnBean
import org.json.JSONException

interface WebActionCallBack {

    //设置拓展按钮
    fun onSetExtendBtn(view: WebView?, extendBtnBeans: ArrayList<ExtendBtnBean>?, calback: String?)

    fun onSetNewShare(view: WebView?, calback: String?)

    /**
     * Declared to throw JSONException, so Java callers must catch it; the jump parameters arrive
     * as an unparsed string.
     */
    @Throws(JSONException::class)
    fun onSetPagetransWeb(view: WebView?, toHBJumpParamBean: String?, calback: String?)

    fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse?

     fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean

    fun onReceivedTitle(view: WebView?, title: String?)

    /**
     * 判读页面结束
     */
     fun onPageFinished(view: WebView?, url: String?)

    /**
     * js 接口交互
     */
     fun jsActionCallBack(json: String): Boolean

    /**
     *  native 是否主动向js发送消息
     */
    @Throws(JSONException::class)
    fun onNativeRequest(view: WebView?, nativeToJsData: String?, callback: String?)

}
