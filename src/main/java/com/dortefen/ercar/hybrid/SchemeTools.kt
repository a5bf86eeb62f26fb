/*
 * Turns URLs sent from a web page into native actions for a WebViewProxy. checkSchemeBC tests
 * whether a URL belongs to this bridge, and handleSchemeUrlBC posts it to the proxy's handler,
 * where handleSchemeUrlBC1 parses it. handleSchemeUrlBC1 splits the URL into a path and a
 * URL-decoded JSON query, then either dispatches to a private handler or opens a new
 * WebViewActivity. Most handlers build beans from the JSON and hand them back to the proxy along
 * with the page's callback name, so the page can be answered. Because this is a singleton object,
 * pageStartSize and mShareDialog are shared by every proxy.
 */
package com.dortefen.ercar.hybrid

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import car.wuba.saas.hybrid.business.HBActivity
import car.wuba.saas.hybrid.business.model.ToHBJumpParamBean
import com.alibaba.fastjson.JSON
import com.dortefen.android.datamanagerlibrary.net.client.WBHttpClient
import com.dortefen.ercar.act.WebViewActivity
import com.dortefen.ercar.hybrid.bean.ExtendBtnBean
import com.dortefen.ercar.hybrid.bean.ShareBean
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.ercar.utils.UrlParams
import com.dortefen.ercar.widget.dialog.ShareDialog
import com.dortefen.ercar.widget.webview.WebViewProxy
import kotlin.concurrent.thread
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

object SchemeTools {
    /**
     * Posting to mHandler moves all parsing and UI work onto the Looper that handler is bound to,
     * away from the caller's thread. The !! throws if the proxy has no handler yet.
     */
    fun handleSchemeUrlBC(str: String, webViewProxy: WebViewProxy) {
        Log.d("SchemeTools", "handleSchemeUrlBC: ")
        webViewProxy.mHandler!!.post(Runnable {
            Log.d("SchemeTools", "handleSchemeUrlBC: str -- > " + str)
            handleSchemeUrlBC1(str, webViewProxy)
        })
    }


    /**
     * Null and "" return false before the prefix is checked. Any other string returns true only
     * when it starts with SCHEME_BC.
     */
    fun checkSchemeBC(url: String?): Boolean {
        return if (TextUtils.isEmpty(url)) {
            false
        } else {
            Log.d("SchemeTools", "handleSchemeUrlBC: url -- > " + url)
            url!!.startsWith(HyBridConstant.SCHEME_BC)
        }
    }

    /**
     * Counts SET_TITLE_BC messages across all proxies. It is incremented only in
     * handleSchemeUrlBC1 and never reset here.
     */
    private var pageStartSize = 0
    /**
     * The HANDLE_JS host is tested before JUMP_PAGE, and a URL with neither host is ignored. The
     * path is the text between "<host>/" and the first "?". For example,
     * "…HANDLE_JS/share?query=%7B%7D" yields the path "share" and the decoded params "{}".
     */
    fun handleSchemeUrlBC1(str: String, webViewProxy: WebViewProxy) {
        Log.d("SchemeTools", "handleSchemeUrlBC1: str -- > " + str)
        var path: String
        var params: String
        val json: JSONObject
        if (str.contains(HyBridConstant.HOST.HANDLE_JS)) {
            path = str.substringAfter("${HyBridConstant.HOST.HANDLE_JS}/").substringBefore("?")
            val http = "query="
            // If "query=" is absent, substringAfter returns the whole string. The JSON parsers
            // downstream then receive the full URL.
            params = str.substringAfter(http)
            val finalParams = Uri.decode(params)

            //处理js回调的方法
            when (path) {
                HyBridConstant.PATH.addLog -> {
                    setAddLog(webViewProxy, finalParams)
                }
                HyBridConstant.PATH.EXTEND_BTN_Right -> {
                    setExtendBtn(webViewProxy, finalParams)
                }

                HyBridConstant.PATH.SHARE -> {
                    parseShare(webViewProxy, finalParams)
                }

                HyBridConstant.PATH.nativeRequest -> {
                    nativeRequest(webViewProxy, finalParams)
                }

                HyBridConstant.PATH.pagetransWeb -> {
                    setPagetransWeb(webViewProxy, finalParams)
                }
                HyBridConstant.PATH.SET_TITLE_BC -> {
                    pageStartSize++

                    Log.d("WebViewActivity", "handleSchemeUrl:  pageStartSize -- >" + pageStartSize)
                    val fin = pageStartSize

                    // JSONObject throws JSONException on text that is not valid JSON. Nothing here
                    // catches it, so it propagates out of the posted Runnable.
                    json = JSONObject(finalParams)
                    val title = json.optString("title")
                    webViewProxy.setTitle(title)
                }
                HyBridConstant.PATH.newShare -> {
                    setNewShare(webViewProxy, finalParams)
                }

            }

        } else if (str.contains(HyBridConstant.HOST.JUMP_PAGE)) {
            Log.d("SchemeTools", "handleSchemeUrlBC1: 界面跳转")
            //界面跳转

            path = str.substringAfter("${HyBridConstant.HOST.JUMP_PAGE}/").substringBefore("?")
            val http = "query="
            params = str.substringAfter(http)
            val finalParams = Uri.decode(params)
            Log.d("SchemeTools", "path:" + path)
            Log.d("SchemeTools", "params:" + finalParams)
            json = JSONObject(finalParams)
            // optString yields "" for a missing key, so an absent url or title ends up as an empty
            // string.
            val urlchild = if (!TextUtils.isEmpty(json.optString("url"))) {
                json.optString("url")
            } else ""

            val title = if (!TextUtils.isEmpty(json.optString("title"))) {
                json.optString("title")
            } else ""
            //获取  isDestoryBeforePage --是不是销毁前面的界面
            val isDestoryBeforePage = json.optInt("isDestoryBeforePage")

            WebViewActivity.startActivity(webViewProxy.getContext() as Context, title, urlchild)

            // The new activity is started first and the current one finished afterwards, so the
            // user lands on the new page. getContext() must return an Activity here, because
            // finish() is called on it.
            if (isDestoryBeforePage == 1) {
                webViewProxy.getContext().finish()
            }
        }
    }



    //设置新的分享
    private fun setNewShare(webViewProxy: WebViewProxy, params: String?) {
        val json = JSONObject(params)

        Log.d("SchemeTools", "setNewShare: json -- >" + json.toString())
        if (json.has("data")) {
            val jsonarray = json.optJSONObject("data")

            Log.d("SchemeTools", "setNewShare: data -- >" + JSON.toJSONString(jsonarray))


            val title = jsonarray.optString("title")

            val content = jsonarray.optString("text")

            val imgUrl = jsonarray.optString("imageUrl")

            val url = jsonarray.optString("shareUrl")

            // The page's "text" field maps to the bean's content argument and "shareUrl" to its
            // url argument.
            val shareInfo = ShareBean(title, content, imgUrl, url)

            Log.d("SchemeTools", "setNewShare: shareBean -- >" + JSON.toJSONString(shareInfo))
            Log.d("SchemeTools", "setNewShare: callBack -- >" + json.optString("callback"))

            val callBack = json.optString("callback")
            webViewProxy.setNewShare(shareInfo, callBack)
        }

    }

    /**
     * This JSON media type is used for every POST body that nativeRequest builds.
     */
    var mediaType: MediaType? = MediaType.parse("application/json;charset=UTF-8")

    /**
     * Only the exact, case-sensitive string "GET" makes a GET request. Any other method value,
     * including an empty one, sends the "params" object as a JSON POST body. The response is
     * returned to the page as {header, id, data, method} under the given callback, and the id lets
     * the page match answers to requests.
     */
    private fun nativeRequest(webViewProxy: WebViewProxy, params: String?) {
        Log.d("SchemeTools", "nativeRequest params = " + params)

        val json = JSONObject(params)
        val url = json.optString("url")
        val requestParams = json.optJSONObject("params")
        val method = json.optString("method")
        json.optJSONObject("headers")
        val callBack = json.optString("callback")
        val id = json.optString("id")

        val okClient = WBHttpClient.getHttpClient()

        val request: Request = if ("GET" == method) {
            Log.d("SchemeTools", "nativeRequest: GET")
            Request.Builder()
                    .get()//默认就是GET请求，可以不写
                    .url(url)
                    .build()

        } else {
            Log.d("SchemeTools", "nativeRequest: POST")


            val fromBody = RequestBody.create(mediaType, requestParams.toString())

            Request.Builder()
                    .post(fromBody)
                    .url(url)
                    .build()
        }

        val call = okClient.newCall(request)

        // call.execute() blocks, so it runs on a new thread. As a result, setNativeRequest is
        // invoked from that background thread, not from the handler's thread.
        thread {
            val execute = call.execute()

            val code = execute.code()
            val body = execute.body()
            val headers = execute.headers()

            val strBody = body?.string()

            Log.d("SchemeTools", "nativeRequest execute = " + execute)
            Log.d("SchemeTools", "nativeRequest code = " + code)
            Log.d("SchemeTools", "nativeRequest body = " + body)

            val resultJson = JSONObject()

            resultJson.put("header", headers)
            resultJson.put("id", id)
            // The body is parsed with fastjson into an object. A body that is not a JSON object
            // makes parseObject throw inside this thread.
            resultJson.put("data", JSON.parseObject(strBody))
            resultJson.put("method", method)
            Log.d("SchemeTools", "nativeRequest: body   " + strBody)

            Log.d("SchemeTools", "nativeRequest: callback = " + callBack)

            webViewProxy.setNativeRequest(resultJson.toString(), callBack)
        }
    }

    /**
     * Expects {"eventId": …} and records it through PointUtils for the proxy's context. getString
     * throws if eventId is missing.
     */
    private fun setAddLog(webViewProxy: WebViewProxy, params: String?) {

        val json = JSONObject(params)

        Log.d("SchemeTools", "setAddLog: params --> " + JSON.toJSONString(json))

        if (params != null) {

            val eventId = json.getString("eventId")


            Log.d("SchemeTools", "setAddLog: eventId ---" + eventId)

            PointUtils().eventSell(webViewProxy.getContext() as Context, eventId)

            Log.d("SchemeTools", "setAddLog: params ---" + json)

        }

    }

    private var mShareDialog: ShareDialog? = null


    /**
     * Builds one ExtendBtnBean per element of "btns", and each element must be a JSONObject for
     * the cast to succeed. If "btns" is present but not an array, an empty list is still sent with
     * the callback. If the key is absent, nothing is sent.
     */
    private fun setExtendBtn(webViewProxy: WebViewProxy, params: String?) {

        val json = JSONObject(params)

        val btns = ArrayList<ExtendBtnBean>()

        if (json.has("btns")) {

            //获取btns对应的对象
            val opt = json.optJSONArray("btns")

            if (opt != null) {
                for (i in 0 until opt.length()) {

                    val item = opt.get(i) as JSONObject

                    val action = item.optString("action")
                    val text = item.optString("text")
                    val icon = item.optString("icon")

                    val extendBtnBean = ExtendBtnBean(action, text, icon)

                    btns.add(extendBtnBean)
                }
            }

            val callBack = json.optString("callback")
            webViewProxy.setExtendBtn(btns, callBack)
        }
    }

    /**
     * Parses the params into ToHBJumpParamBean with fastjson and opens a WebViewActivity. Empty or
     * null params do nothing.
     */
    private fun setPagetransWeb(webViewProxy: WebViewProxy, params: String?) {
        //获取数据

        Log.d("SchemeTools", "setPagetransWeb: params == " + params)

        if (!TextUtils.isEmpty(params)) {
            val toHBJumpParamBean = JSON.parseObject(params, ToHBJumpParamBean::class.java) as ToHBJumpParamBean

            Log.d("SchemeTools", "setPagetransWeb: toHBJumpParamBean == " + toHBJumpParamBean.toString())


            val jumpParamter = toHBJumpParamBean.jumpParameter
            var jsonObject = JSONObject()


            // When the jump parameters carry ISDBG equal to "0", they are merged into the target
            // URL through initUriPathParams. Otherwise the bean's URL is opened unchanged.
            if (jumpParamter != null && "0" == jumpParamter[HBActivity.ISDBG] as String?) {
                if (toHBJumpParamBean.isDestoryBeforePage == 1) {
                    // A destroy flag of 1 is copied into the parameter map as the string "1", so
                    // it travels inside the formatted URL.
                    jumpParamter["isDestoryBeforePage"] = "1"
                }
                jsonObject.put("data", JSON.toJSONString(jumpParamter))

                Log.d("SchemeTools", "setPagetransWeb: data == " + JSON.toJSONString(jumpParamter))
                //接下来加载的url
                val formatUrl = UrlParams().initUriPathParams(toHBJumpParamBean.url, jumpParamter)

                jsonObject.put("url", toHBJumpParamBean.url)

                Log.d("SchemeTools", "setPagetransWeb: url == " + JSON.toJSONString(jumpParamter))
                Log.d("SchemeTools", "setPagetransWeb: url - initUriPathParams  == " + formatUrl)

                jsonObject.put("title", toHBJumpParamBean.title)

                Log.d("SchemeTools", "setPagetransWeb: jsonObject == " + jsonObject.toString())
                WebViewActivity.startActivity(webViewProxy.getContext(), toHBJumpParamBean.title, formatUrl)

            } else {
                WebViewActivity.startActivity(webViewProxy.getContext(), toHBJumpParamBean.title, toHBJumpParamBean.url)
                Log.d("SchemeTools", "setPagetransWeb: jsonObject == " + jsonObject.toString())
                Log.d("SchemeTools", "setPagetransWeb: callback == " + jsonObject.optString("callback"))
            }
        }


    }

    /**
     * Expects {"config":{"title","content","img_url","url"},"callback"} and calls showShare rather
     * than setNewShare. Without "config", nothing happens.
     */
    private fun parseShare(webViewProxy: WebViewProxy, params: String) {
        val json = JSONObject(params)

        if (json.has("config")) {
            val config = json.optJSONObject("config")

            val title = config.optString("title")
            val content = config.optString("content")
            val imgUrl = config.optString("img_url")
            val url = config.optString("url")

            val shareInfo = ShareBean(title, content, imgUrl, url)
            val callBack = json.optString("callback")
            webViewProxy.showShare(shareInfo, callBack)

        }
    }


}
