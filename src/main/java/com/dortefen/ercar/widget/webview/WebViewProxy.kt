/*
 * Wraps a given WebView for an Activity. The constructor installs its settings, the JS bridge, the
 * download, chrome and page clients, and the retry action of an optional PageStateLayout, so every
 * later load runs through these hooks. Each navigation goes to one of these: the app scheme
 * handler, the optional WebActionCallBack, a reload inside this WebView, a phone call, or an
 * external browsable intent. mUrl, lastUrl, redirect and the URL lists are shared between loadUrl
 * and the client callbacks. The host forwards pause, resume, back and destroy to the matching
 * methods, with onDestroy last.
 */
package com.dortefen.ercar.widget.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.fastjson.JSON
import com.dortefen.ercar.hybrid.SchemeTools
import com.dortefen.ercar.hybrid.ShareCallBack
import com.dortefen.ercar.hybrid.bean.ExtendBtnBean
import com.dortefen.ercar.hybrid.bean.ShareBean
import com.dortefen.ercar.jump.JumpUtils
import com.dortefen.ercar.utils.PhoneUtils
import com.dortefen.ercar.widget.PageStateLayout
import com.dortefen.ercar.widget.dialog.ShareDialog

import org.json.JSONException

/*
    WebView 使用封装类
 */
class WebViewProxy(private val mAct: Activity
                   , private val mWebView: WebView
                   , private val mPageLayout: PageStateLayout? = null
                   , private val mWebActionCallBack: WebActionCallBack? = null) {
    private val TAG = "WebViewProxy"

    /**
     * Set true only when an http link is re-issued through loadUrl in shouldOverrideUrlLoading;
     * while true, onPageFinished skips the success state, and every other branch plus
     * onPageStarted and onPageFinished reset it.
     */
    private var redirect = false

    /**
     * Last non-empty URL given to loadUrl; the error retry loads it again and goBack removes it
     * from loadedUrl.
     */
    private var mUrl = ""
    /**
     * Receives every URL reported by onPageStarted, duplicates included; goBack removes one
     * occurrence of mUrl.
     */
    private val loadedUrl = ArrayList<String>()
    /**
     * When a finished URL is listed here, onPageFinished removes that one entry and reloads
     * instead of reporting completion.
     */
    private val needReloadUrl = ArrayList<String>()
    /**
     * Bound to the constructing thread's looper; callJs and the delayed success state post through
     * it, and onDestroy nulls it so later posts are skipped by the safe calls.
     */
    var mHandler: Handler? = Handler()

    /**
     * 微信H5支付页面加载时带上的 Referer
     */
    private var refererValue = "https://pay.shop.example"
    /**
     * Holds the fixed Referer header, filled in init, for payment-style loads whose lastUrl does
     * not match the shop host.
     */
    private var hashMap: HashMap<String, String> = HashMap()
    /**
     * URL of the most recently finished page, except weixin pages and finishes while mUrl is the
     * payment check page; loadUrl may send it as Referer.
     */
    var lastUrl = ""

    /**
     * No page is loaded during init, so filling hashMap after the clients are installed still
     * precedes any loadUrl call by the owner.
     */
    init {
        Log.d(TAG, " init : ")

        initBaseSetting()
        registerJSInterface()
        initDownListener()
        initWebChromeClient()
        initWebViewClient()
        initPageLayout()

        hashMap["Referer"] = refererValue
        lastUrl = ""
    }

    private fun initPageLayout() {
        Log.d(TAG, "initPageLayout: ")
        mPageLayout?.let {
            mPageLayout.setOnPageErrorClickListener {
                // Retry does nothing until some URL has been loaded. With no URL in the WebView it
                // starts over through loadUrl, which reapplies headers; otherwise it reloads the
                // current page.
                if (!TextUtils.isEmpty(mUrl)) {
                    mPageLayout.setPage(PageStateLayout.PageState.STATE_LOADING)
                    if (mWebView.url == null) {
                        loadUrl(mUrl)
                    } else {
                        mWebView.reload()
                    }
                }
            }
        }
    }

    private fun initWebViewClient() {
        Log.d(TAG, "initWebViewClient: ")

        mWebView.webViewClient = object : WebViewClient() {
            @SuppressLint("NewApi")
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // The request-based overload only extracts the string so both API levels share one
                // routing path.
                return shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                Log.d(TAG, "shouldOverrideUrlLoading: url -- > $url")
                Log.d(TAG, "shouldOverrideUrlLoading: hashMap -- > ${JSON.toJSONString(hashMap)}")

                // App-specific schemes are checked first; everything below runs only when
                // SchemeTools rejects the URL.
                if (handleScheme(url, this@WebViewProxy)) return true

                // 是否 重定向
                if (mWebActionCallBack?.shouldOverrideUrlLoading(view, url) == true) {
                    redirect = false
                    return true
                }

                if (url.startsWith("http")) {
                    // With a non-null hitTestResult the WebView navigates itself (false).
                    // Otherwise the URL is re-issued through loadUrl so loading state and Referer
                    // rules apply, and redirect keeps the success state from showing for this hop.
                    if (view.hitTestResult != null) return false
                    redirect = true
                    loadUrl(url)
                    return true
                } else if (url.startsWith("tel:")) {
                    PhoneUtils.callPhone(mAct, url)
                    redirect = false
                    return true
                } else if (url.startsWith("weixin")) {
                    redirect = false
                    // A missing target app only gets logged; the URL is still consumed so the
                    // WebView never tries to render it.
                    try {
                        mAct.startActivity(browsableViewIntent(url))
                    } catch (e: Exception) {
                        Log.e(TAG, "shouldOverrideUrlLoading", e)
                    }
                    return true
                } else if (url.startsWith("ercar://")) {
                    redirect = false
                    JumpUtils.webCallNative(mAct, url)
                    return true
                }

                // Any other scheme is handed to an external app, and true is returned even when no
                // activity accepts it.
                try {
                    redirect = false
                    mAct.startActivity(browsableViewIntent(url))
                } catch (e: Exception) {
                    Log.e(TAG, "shouldOverrideUrlLoading", e)
                }

                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                val setting = view.settings
                // Images are blocked for the duration of a load and unblocked again in
                // onPageFinished.
                setting.blockNetworkImage = true
                redirect = false
                loadedUrl.add(url)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                // Any SSL error cancels the load; nothing is shown to the user here, so the page
                // layout state is left as is.
                handler.cancel()
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Skipping these cases keeps lastUrl on the page that led to payment, which
                // loadUrl then uses as Referer.
                if (!url.startsWith("weixin") && !mUrl.contains("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                    lastUrl = url
                }
                val setting = view.settings
                setting.blockNetworkImage = false
                if (needReloadUrl.contains(url)) {
                    needReloadUrl.remove(url)
                    mWebView.reload()
                    return
                }

                // Completion is reported only when there is no layout or it is not showing the
                // error state, so an error page stays visible.
                if (mPageLayout == null || mPageLayout.pageState != PageStateLayout.PageState.STATE_ERROR) {

                    mWebActionCallBack?.onPageFinished(view, url)

                    // The success state appears 100 ms after the finish, and only when this finish
                    // did not follow a re-issued http link.
                    if (!redirect) mHandler?.postDelayed({
                        mPageLayout?.setPage(PageStateLayout.PageState.STATE_SUCCEED)
                    }, 100)
                }
                redirect = false
            }
        }
    }

    private fun initWebChromeClient() {
        Log.d(TAG, "initWebChromeClient: ")
        mWebView.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView, title: String) {
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                Log.d(TAG, "onGeolocationPermissionsShowPrompt: ")
                // The origin is the dialog title. OK grants, while Cancel or dismissing denies;
                // retain is false in both cases, so the answer is not remembered.
                AlertDialog.Builder(mAct)
                        .setTitle(origin)
                        .setMessage("请求获取您的位置")
                        .setPositiveButton(android.R.string.ok) { _, _ -> callback.invoke(origin, true, false) }
                        .setNegativeButton(android.R.string.cancel) { _, _ -> callback.invoke(origin, false, false) }
                        .setOnCancelListener { callback.invoke(origin, false, false) }
                        .show()
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }
    }

    /**
     * 监听下载
     */
    private fun initDownListener() {
        Log.d(TAG, "initDownListener: ")
        // Only the URL is used; user agent, disposition, MIME type and length are ignored, and the
        // file is handed to whichever browsable app handles the URL.
        mWebView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val intent = browsableViewIntent(url)
            mAct.startActivity(intent)
        }
    }

    /**
     * 构造仅由可从网页打开的应用处理的 VIEW 意图
     */
    private fun browsableViewIntent(url: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // CATEGORY_BROWSABLE limits matches to activities that accept web links, and clearing the
        // component forces resolution through intent filters.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        return intent
    }

    /**
     * 注册给h5调用
     */
    @JavascriptInterface
    @SuppressLint("AddJavascriptInterface")
    fun registerJSInterface() {
        Log.d(TAG, "registerJSInterface: ")
        // Exposes JsObject to page scripts as the global bcesc, so pages call
        // bcesc.postMessage(string).
        mWebView.addJavascriptInterface(JsObject(), "bcesc")
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initBaseSetting() {
        Log.d(TAG, "initBaseSetting: ")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //关闭WebView调试
            WebView.setWebContentsDebuggingEnabled(false)
        }

        val setting = mWebView.settings

        setting.javaScriptEnabled = true
        setting.javaScriptCanOpenWindowsAutomatically = true//允许js弹出窗口

        setting.loadsImagesAutomatically = true
        setting.pluginState = WebSettings.PluginState.ON

        setting.cacheMode = WebSettings.LOAD_DEFAULT
        setting.setDomStorageEnabled(true)
        setting.databaseEnabled = true
        setting.setGeolocationEnabled(true)
        setting.useWideViewPort = true
        setting.setSupportMultipleWindows(true)
        setting.loadWithOverviewMode = true
        setting.setSupportZoom(false)
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH)
        setting.setAppCacheEnabled(true)

        setting.saveFormData = true

        val userAgentString = setting.userAgentString
        Log.d(TAG, "initBaseSetting: userAgentString  -- >  $userAgentString")
        // The marker is appended with no separator, so the default user agent ends directly in
        // bcesc.
        setting.userAgentString = "${userAgentString}bcesc"
        Log.d(TAG, "initBaseSetting: setting.userAgentString -- > ${setting.userAgentString}")
        if (Build.VERSION.SDK_INT >= 21) {
            setting.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
    }

    /**
     * 加载url
     */
    fun loadUrl(url: String) {
        Log.i(TAG, url)
        loadUrl(url, true)
    }
    
    /**
     * An empty URL is ignored and leaves mUrl and the page state untouched.
     */
    fun loadUrl(url: String, showLoading: Boolean) {

        Log.d(TAG, "loadUrl: ")

        if (TextUtils.isEmpty(url)) return
        mUrl = url

        if (showLoading) mPageLayout?.setPage(PageStateLayout.PageState.STATE_LOADING)
        Log.d(TAG, "lastUrl =  $lastUrl")

       if (mUrl.startsWith("weixin") || mUrl.contains("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
            if (lastUrl.contains("pay.shop.example")) {
                val extraHeaders = HashMap<String, String>()
                extraHeaders["Referer"] = lastUrl
                mWebView.loadUrl(mUrl, extraHeaders)
            } else {
                mWebView.loadUrl(mUrl, hashMap)
            }
        } else {
            mWebView.loadUrl(mUrl)

        }
    }

    /**
     * Posting moves the call onto the handler's thread, since bridge callbacks arrive off the UI
     * thread. The prefix test uses contains, so "foo()" becomes "javascript:foo()", while any
     * string containing "javascript:" anywhere is sent unchanged. After onDestroy nothing runs.
     */
    fun callJs(js: String) {
        Log.d(TAG, "callJs: ")

        mHandler?.post {
            if (js.contains("javascript:")) {
                Log.d(TAG, "callJs:  1 ")
                mWebView.loadUrl(js)
            } else {
                Log.d(TAG, "callJs:  2 ")
                mWebView.loadUrl("javascript:" + js)
            }
        }
    }

    fun onWebViewPause() {
        Log.d(TAG, "onWebViewPause: ")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onPause()
        }
        // pauseTimers is global to all WebViews in the process, so onWebViewResume must run before
        // any other WebView needs its timers.
        mWebView.pauseTimers()
    }

    fun onWebViewResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onResume()
        }
        mWebView.resumeTimers()
    }

    /**
     * 是否后退
     * 展示上一个加载的页面
     */
    fun canGoBack(): Boolean {
        return mWebView.canGoBack()
    }

    fun goBack() {
        // mUrl is not updated to the previous page, so a later retry or goBack still refers to the
        // URL loaded last.
        loadedUrl.remove(mUrl)
        mWebView.goBack()
    }

    /**
     * Nulling the handler first keeps pending callJs and success posts from being queued
     * afterwards. The WebView must still have a ViewGroup parent, because the cast throws
     * otherwise. destroy comes only after removal from the view tree.
     */
    fun onDestroy() {
        mHandler = null
        mWebView.stopLoading()
        mWebView.webChromeClient = null
        val setting = mWebView.settings
        setting.javaScriptEnabled = false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebView.clearCache(true)
        }
        val parent = mWebView.parent as ViewGroup
        parent.removeView(mWebView)
        try {
            mWebView.removeAllViews()
            mWebView.destroy()
        } catch (e: Throwable) {
            Log.e(TAG, "destroy", e)
        }
    }

    inner class JsObject {
        @JavascriptInterface
        fun postMessage(json: String) {
            Log.d(TAG, "postMessage: json -- > $json")

            handleScheme(json, this@WebViewProxy)

        }
    }

    /**
     * Every existing cookie, session and persistent, is removed first, and the whole session
     * string is then set as one cookie value for url.
     */
    fun syncCookie(url: String, session: String) {
        Log.d(TAG, "syncCookie: url -- > $url")

        // cookie
        CookieSyncManager.createInstance(mAct)
        val instance = CookieManager.getInstance()
        instance.setAcceptCookie(true)
        instance.removeSessionCookie()
        instance.removeAllCookie()
        val str = StringBuilder()
        str.append(session)
        instance.setCookie(url, str.toString())
        CookieSyncManager.getInstance().sync()
    }

    /**
     * 处理BC特定的schema
     */
    fun handleScheme(url: String?, proxy: WebViewProxy): Boolean {
        if (SchemeTools.checkSchemeBC(url)) {
            Log.d(TAG, "handleScheme: url -- > $url")

            SchemeTools.handleSchemeUrlBC(url!!, proxy)
            return true
        }
        return false
    }

    fun getContext(): Activity {
        return mAct
    }

    /**
     * setTitle, setExtendBtn, setPagetransWeb and setNativeRequest only forward to the callback
     * and do nothing without one.
     */
    fun setTitle(str: String) {
        mWebActionCallBack?.onReceivedTitle(mWebView, str)
    }

    fun setExtendBtn(btns: ArrayList<ExtendBtnBean>, call: String) {
        mWebActionCallBack?.onSetExtendBtn(mWebView, btns, call)
    }

    /**
     * After notifying the callback, a share dialog opens. On result it is destroyed and the page
     * function named by call runs with the type quoted, e.g. call onShare and type 1 give
     * onShare('1').
     */
    fun setNewShare(shareBean: ShareBean, call: String) {
        mWebActionCallBack?.onSetNewShare(mWebView, call)

        Log.d(TAG, "setNewShare: img_url -- > " + shareBean.img_url)

        val shareDialog = ShareDialog(getContext())
        shareDialog.setShareData(shareBean.title, shareBean.content, shareBean.img_url, shareBean.url)
        shareDialog.setShareCallBack(object : ShareCallBack {
            override fun shareResult(type: Int) {
                shareDialog.shareDestroy()
                callJs("$call('$type')")
            }
        })
        shareDialog.show()
    }

    @Throws(JSONException::class)
    fun setPagetransWeb(pagetransWeb: String, call: String) {
        mWebActionCallBack?.onSetPagetransWeb(mWebView, pagetransWeb, call)
    }

    /**
     * Same dialog and JS callback as setNewShare, without notifying the WebActionCallBack.
     */
    fun showShare(shareBean: ShareBean, call: String) {
        val shareDialog = ShareDialog(getContext())
        shareDialog.setShareData(shareBean.title, shareBean.content, shareBean.img_url, shareBean.url)
        shareDialog.setShareCallBack(object : ShareCallBack {
            override fun shareResult(type: Int) {
                shareDialog.shareDestroy()
                callJs("$call('$type')")
            }
        })
        shareDialog.show()
    }

    @Throws(JSONException::class)
    fun setNativeRequest(nativeToJsData: String?, call: String) {
        mWebActionCallBack?.onNativeRequest(mWebView, nativeToJsData, call)
    }
}
