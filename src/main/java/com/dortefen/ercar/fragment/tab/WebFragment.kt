/*
 * Hosts a web page in a fragment with a title bar, and acts as the callback target for that page's
 * JavaScript bridge. initView wires the back button and builds the WebViewProxy over the WebView
 * and page-state layout. initData then reads the "url" and "title" arguments, sets a cookie and
 * loads the page, so initView must run first because mProxy is lateinit. Bridge actions and page
 * events arrive through the WebActionCallBack methods, which update the title bar, add title
 * buttons or answer the page by calling a named JavaScript function through mProxy. Lifecycle
 * methods pass resume, pause and destroy on to the proxy and to MobclickAgent.
 */
package com.dortefen.ercar.fragment.tab

import android.util.Log
import android.view.View
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.dortefen.ercar.R
import com.dortefen.ercar.act.WebViewActivity
import com.dortefen.ercar.comm.fragment.BaseFragment
import com.dortefen.ercar.hybrid.bean.ExtendBtnBean
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.widget.PageStateLayout
import com.dortefen.ercar.widget.webview.WebActionCallBack
import com.dortefen.ercar.widget.webview.WebViewProxy
import com.dortefen.wmda.autobury.WmdaAgent
import org.json.JSONException
import org.json.JSONObject

class WebFragment : BaseFragment(), WebActionCallBack {

    interface OnBackListener {
        fun onBackClick()
    }

    /**
     * Stays null unless set by the host; when null, a back click with no web history does nothing.
     */
    var onBackListener: OnBackListener? = null

    /**
     * Assigned in initView; onResume, onPause, onDestroy and every callback read it, so reaching
     * any of them before initView throws UninitializedPropertyAccessException.
     */
    lateinit var mProxy: WebViewProxy


    override fun getLayoutId(): Int {
        return R.layout.fragment_web
    }


    override fun initView() {
        val pageLayout = view!!.findViewById<PageStateLayout>(R.id.page_layout)
        // Puts layout_webview into the page-state layout before the proxy is built over the
        // WebView and that same page layout.
        pageLayout.setContentView(R.layout.layout_webview)

        val iv_back = view!!.findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener {
            WmdaAgent.onViewClick(it)
            if (mProxy.canGoBack()) {
                mProxy.goBack()
            } else {
                onBackListener?.onBackClick()
            }
        }

        // If the fragment has no activity, let yields null and the !! throws, so mProxy is never
        // left half set.
        mProxy = activity?.let {
            WebViewProxy(
                it, view!!.findViewById<WebView>(R.id.webview),
                view!!.findViewById(R.id.page_layout), this
            )
        }!!

    }

    override fun initData() {
        // A missing arguments bundle throws; missing keys become empty strings, so an absent url
        // loads "".
        val url = arguments!!.getString("url") ?: ""
        val title = arguments!!.getString("title") ?: ""
        //设置标题
        val tv_title = view!!.findViewById<TextView>(R.id.tv_title)
        tv_title.text = title

        val iv_back = view!!.findViewById<ImageView>(R.id.iv_back)
        // Replaces the listener set in initView, so from here on the back button runs onBack,
        // which finishes the activity when there is no web history.
        iv_back.setOnClickListener {
            WmdaAgent.onViewClick(it)
            onBack()
        }

        // The cookie is set before loadUrl so the first request already carries it.
        mProxy.syncCookie(url, "wbesc=wbesc,bcesc=bcesc")
        mProxy.loadUrl(url)
    }

    override fun jsActionCallBack(json: String): Boolean {
        Log.d("WebFragment", "jsActionCallBack json = $json")
        // Returns whatever handleScheme reports for this action, with the proxy passed as the
        // target of the action.
        return mProxy.handleScheme(json, mProxy)
    }

    override fun shouldInterceptRequest(webview: WebView?, url: String?): WebResourceResponse? {
        Log.d("WebFragment", "shouldInterceptRequest: url -- > $url")
        // Returning null lets the WebView fetch every resource itself.
        return null
    }

    override fun shouldOverrideUrlLoading(webview: WebView?, url: String?): Boolean {
        Log.d("WebFragment", "shouldOverrideUrlLoading: ")
        // Returning false lets the WebView load every URL itself.
        return false
    }

    override fun onPageFinished(webview: WebView?, url: String?) {

    }


    override fun onReceivedTitle(view: WebView?, title: String?) {
        Log.d("WebFragment", "onReceivedTitle: title -->${title}")
        // A page title replaces the one from the arguments; a null title keeps the current text.
        title?.let {
            val tv_title = this.view!!.findViewById<TextView>(R.id.tv_title)
            tv_title.text = it
        }
    }


    override fun onSetExtendBtn(
        webView: WebView?,
        extendBtnList: ArrayList<ExtendBtnBean>?,
        calback: String?
    ) {
        // A null list leaves the current buttons in place; an empty list clears them all.
        extendBtnList?.apply {
            val llTitleBtnContain = view!!.findViewById<LinearLayout>(R.id.ll_title_btn_contain)
            llTitleBtnContain.removeAllViews()
            for (i in indices) {
                val extendBtnBean = extendBtnList[i]
                val extendBtnLayout =
                    layoutInflater.inflate(R.layout.layout_title_btn, null)
                val tvTxt = extendBtnLayout.findViewById<TextView>(R.id.tv_right_btn)
                val ivIcon = extendBtnLayout.findViewById<ImageView>(R.id.iv_right_btn)

                if (extendBtnBean.text.isNotEmpty()) {
                    tvTxt.visibility = View.VISIBLE
                    tvTxt.setText(extendBtnBean.text)
                }

                if (extendBtnBean.icon.isNotEmpty()) {
                    ivIcon.visibility = View.VISIBLE
                    ImageLoader.load(
                        (activity as WebViewActivity), extendBtnBean.icon, ivIcon
                    )
                }

                // Each button captures its key and index. With callback cb and a first button
                // keyed share, a click on either view runs cb('share',0).
                val key = extendBtnBean.key
                tvTxt.setOnClickListener {
                    WmdaAgent.onViewClick(it)
                    mProxy.callJs("$calback('$key',$i)")
                }
                ivIcon.setOnClickListener {
                    WmdaAgent.onViewClick(it)
                    mProxy.callJs("$calback('$key',$i)")
                }

                view!!.findViewById<LinearLayout>(R.id.ll_title_btn_contain).addView(extendBtnLayout)
            }
        }
    }

    override fun onSetNewShare(webview: WebView?, calback: String?) {
        Log.d("WebFragment", "onSetNewShare: view = $webview")
        Log.d("WebFragment", "onSetNewShare: calback -->$calback")
        if (calback != null) {
            Log.d("WebFragment", "onSetNewShare: calback  == > $calback")
            // The callback string runs as it is, with no arguments added.
            mProxy.callJs("$calback")
            Log.d("WebFragment", "onSetNewShare: this calback   == > $calback")
        }
    }

    override fun onNativeRequest(webview: WebView?, nativeToJsData: String?, calback: String?) {
        //nativeToJsData 即为产生的数据
        Log.d("WebFragment", "onNativeRequest: view = $webview")
        Log.d("WebFragment", "onNativeRequest: nativeToJsData = $nativeToJsData")
        Log.d("WebFragment", "onNativeRequest: callback = $calback")
        if (nativeToJsData != null) {
            Log.d("WebFragment", "onNativeRequest: nativeToJsData = $nativeToJsData")
            try {
            val json = JSONObject(nativeToJsData)
            Log.d("WebFragment", "onNativeRequest: myJsonObject = $json")
            // get throws JSONException if header, data, method or id is missing, so the catch
            // skips the reply even though only id is sent back.
            val header = json.get("header")
            val data = json.get("data")
            val method = json.get("method")
            val id = json.get("id")
            Log.d("WebFragment", "onNativeRequest: header = $header")
            Log.d("WebFragment", "onNativeRequest: data = $data")
            Log.d("WebFragment", "onNativeRequest: method = $method")


            // For {"id":3,...} and callback cb, this runs cb(3,{...}) with the whole parsed object
            // as the second argument.
            mProxy.callJs("$calback($id,$json)")
            } catch (e: JSONException) {
                Log.e("WebFragment", "onNativeRequest: invalid data", e)
            }

        }

    }

    override fun onSetPagetransWeb(webview: WebView?, toHBJumpParamBean: String?, calback: String?) {
        if (toHBJumpParamBean != null) {
            try {
            val json1 = JSONObject(toHBJumpParamBean)
            Log.d("WebFragment", "onSetPagetransWeb: myJsonObject --- >  $json1")
            val header = json1.get("header")
            val param = json1.get("params")
            val method = json1.getString("method")
            Log.d(
                "WebFragment",
                "onSetPagetransWeb:  === >  ${header.toString()}\n${param.toString()}\n${method.toString()}"
            )
            Log.d("WebFragment", "onSetPagetransWeb: header ->  $header\n params -> ${param}\nmethod ->${method}")

            // Only empty strings fail here; an empty JSON object prints as "{}" and passes.
            if (header.toString().isNotEmpty() && param.toString().isNotEmpty() && method.toString().isNotEmpty()
            ) {
                // header and params go in as JSON text, while quote turns method into a JS string
                // literal, so method open gives cb(header,params,"open").
                mProxy.callJs("$calback($header,$param,${JSONObject.quote(method)})")
            }
            } catch (e: JSONException) {
                Log.e("WebFragment", "onSetPagetransWeb: invalid data", e)
            }
        }
    }

    override fun onDestroy() {
        // The proxy is released before the fragment's own teardown.
        mProxy.onDestroy()
        super.onDestroy()
    }

    fun onBack() {
        if (mProxy.canGoBack()) {
            mProxy.goBack()
        } else {
            activity?.finish()
        }
    }

    /**
     * Returns false on every path, after either stepping back in the WebView's history or
     * finishing the activity; with no view, it finishes at once.
     */
    fun onBackPressed(): Boolean {
        val webView = view?.findViewById<WebView>(R.id.webview)
        if (webView != null) {
            if (webView!!.canGoBack()) {
                webView!!.goBack()
            } else {
                activity!!.finish()
            }
        } else {
            activity!!.finish()
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Paired with MobclickAgent.onPause in onPause so each visible period is counted.
        MobclickAgent.onResume(context)
        mProxy.onWebViewResume()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(context)
        mProxy.onWebViewPause()
    }

}
