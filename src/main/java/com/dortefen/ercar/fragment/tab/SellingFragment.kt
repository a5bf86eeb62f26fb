/*
 * Hosts a web page inside a fragment, with a native title bar: a back arrow, a title and a row of
 * buttons the page can define. initView builds the WebViewProxy, and initData then loads the URL
 * from the fragment arguments through it. The page calls back through the WebActionCallBack
 * methods, and the fragment answers by passing script strings to mProxy.callJs. mProxy is
 * lateinit, so initView must run before initData and before any lifecycle or page callback touches
 * it.
 */
package com.dortefen.ercar.fragment.tab

import android.content.Context
import android.util.Log
import android.view.View
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.dortefen.ercar.R
import com.dortefen.ercar.comm.fragment.BaseFragment
import com.dortefen.ercar.hybrid.bean.ExtendBtnBean
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.utils.SPUtils
import com.dortefen.ercar.widget.PageStateLayout
import com.dortefen.ercar.widget.webview.WebActionCallBack
import com.dortefen.ercar.widget.webview.WebViewProxy
import com.dortefen.wmda.autobury.WmdaAgent

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class SellingFragment : BaseFragment(), WebActionCallBack {
    /**
     * Only called by the back listener set in initView, and initData replaces that listener.
     */
    var onBackListener: OnBackListener? = null
    private var webView: WebView? = null
    /**
     * Holds the argument title; the code here only logs it.
     */
    private var titleText = ""
    lateinit var mProxy: WebViewProxy

    override fun getLayoutId(): Int {
        return R.layout.fragment_selling
    }

    override fun initView() {
        Log.d("SellingFragment", "initView: -- >")
        Log.d(
            "SellingFragment",
            "initView: isShowBtn -- >" + SPUtils.getBoolean("key_set_back_btn")
        )
        requireView().findViewById<PageStateLayout>(R.id.page_layout)
            .setContentView(R.layout.layout_webview)
        Log.d("SellingFragment", "initView: titleText  --  >$titleText")
        // The lambda reads mProxy only when tapped, so assigning mProxy after this line is fine.
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { view ->
            WmdaAgent.onViewClick(view)
            if (mProxy.canGoBack()) {
                mProxy.goBack()
            } else {
                onBackListener?.onBackClick()
            }
        }
        // The !! throws if the fragment has no activity yet, which leaves mProxy unset.
        mProxy = activity?.let {
            WebViewProxy(
                it,
                requireView().findViewById(R.id.webview),
                requireView().findViewById(R.id.page_layout),
                this
            )
        }!!
    }

    override fun initData() {
        // A missing argument becomes an empty string, but a null arguments bundle throws.
        val url = arguments!!.getString("url") ?: ""
        val title = arguments!!.getString("title") ?: ""
        requireView().findViewById<TextView>(R.id.tv_title).text = title
        titleText = title
        Log.d("SellingFragment", "initData:  title -->$title")
        // This replaces the listener from initView, so the back arrow now goes through onBack and
        // finishes the activity instead of calling onBackListener.
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { view: View? ->
            WmdaAgent.onViewClick(
                view
            )
            onBack()
        }
        // Runs before loadUrl so the fixed cookie string is synced for the URL before the page is
        // requested.
        mProxy.syncCookie(url, "wbesc=wbesc,bcesc=bcesc")
        mProxy.loadUrl(url)
    }


    override fun jsActionCallBack(json: String): Boolean {
        Log.d("SellingFragment", "jsActionCallBack json = $json")
        // Passes the proxy to itself as the handler and returns whatever handleScheme decides.
        return mProxy.handleScheme(json, mProxy)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returns false for every URL and null for every request, leaving both decisions to the
        // caller.
        return false
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return null
    }

    override fun onPageFinished(webView: WebView?, url: String?) {
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        Log.d("SellingFragment", "onReceivedTitle:  title --> $title")
        if (title != null) {
            requireView().findViewById<TextView>(R.id.tv_title).setText(title)
        }
        // A null title is not equal to the literal, so it falls through and shows the back arrow.
        if (title.equals("我要卖车")) {
            Log.d("SellingFragment", "onReceivedTitle:  iv_back.visibility --> GONE ")
            requireView().findViewById<ImageView>(R.id.iv_back).visibility = (View.GONE)
        } else {
            Log.d("SellingFragment", "onReceivedTitle:  iv_back.visibility --> VISIBLE ")
            requireView().findViewById<ImageView>(R.id.iv_back).visibility = (View.VISIBLE)
        }
    }

    override fun onSetExtendBtn(
        webView: WebView?,
        extendBtns: ArrayList<ExtendBtnBean>?,
        calback: String?
    ) {
        Log.d("SellingFragment", "onSetExtendBtn: ")

        // The container is cleared first, so repeated calls replace the buttons instead of adding
        // to them; a null list leaves the current buttons as they are.
        if (extendBtns != null) {
            requireView().findViewById<LinearLayout>(R.id.ll_title_btn_contain).removeAllViews()
            for ((i, it) in extendBtns.withIndex()) {
                val view = layoutInflater.inflate(R.layout.layout_title_btn, null)
                val tv = view.findViewById<TextView>(R.id.tv_right_btn)
                val iv = view.findViewById<ImageView>(R.id.iv_right_btn)
                // The text and the icon are each made visible only when non-empty; otherwise their
                // visibility comes from layout_title_btn.
                if (it.text.length > 0) {
                    tv.visibility = View.VISIBLE
                    tv.text = it.text
                }
                if (it.icon.length > 0) {
                    iv.visibility = View.VISIBLE
                    val context: Context = requireContext()
                    ImageLoader.load(context, it.icon as String, iv)
                }
                val key = it.key
                tv.setOnClickListener {
                    WmdaAgent.onViewClick(it)
                    // For example, callback "cb", key "share" and index 1 produce cb('share',1),
                    // so the page can tell the buttons apart by both key and position.
                    mProxy.callJs("$calback('$key',$i)")
                }
                iv.setOnClickListener {
                    WmdaAgent.onViewClick(it)
                    mProxy.callJs("$calback('$key',$i)")
                }
                requireView().findViewById<LinearLayout>(R.id.ll_title_btn_contain).addView(view)
            }
        }
    }

    override fun onSetNewShare(webView: WebView?, calback: String?) {
        Log.d("SellingFragment", "onSetNewShare: calback -->$calback")
        if (calback != null) {
            // The callback string is run as script unchanged, with no arguments.
            mProxy.callJs(calback)
        }
    }

    @Throws(JSONException::class)
    override fun onNativeRequest(webView: WebView?, nativeToJsData: String?, callback: String?) {

        Log.d("SellingFragment", "onNativeRequest: view = $webView")
        Log.d("SellingFragment", "onNativeRequest: nativeToJsData = $nativeToJsData")
        Log.d("SellingFragment", "onNativeRequest: callback = $callback")

        if (nativeToJsData != null) {
            Log.d("SellingFragment", "onNativeRequest: nativeToJsData = $nativeToJsData")
            try {
            // 传过来的是一个string格式的json数据，转成json对象
            val myJsonObject = JSONObject(nativeToJsData)
            Log.d("SellingFragment", "onNativeRequest: myJsonObject = $myJsonObject")

            // get throws JSONException when a key is missing, so all four of header, data, method
            // and id are required, even though only id is used in the reply.
            val header =  myJsonObject.get("header")
            val data =  myJsonObject.get("data")
            val method =  myJsonObject.get("method")
            val id =  myJsonObject.get("id")

            Log.d("SellingFragment", "onNativeRequest: header = $header")
            Log.d("SellingFragment", "onNativeRequest: data = $data")
            Log.d("SellingFragment", "onNativeRequest: method = $method")

            // Echoes the whole request back; for id 7 the script is cb(7,{...}), with the object
            // serialized as JSON.
            mProxy.callJs("$callback($id,$myJsonObject)")
            } catch (e: JSONException) {
                Log.e("SellingFragment", "onNativeRequest: invalid data", e)
            }
        }

    }

    @Throws(JSONException::class)
    override fun onSetPagetransWeb(webView: WebView?, toHBJumpParamBean: String?, calback: String?) {

        if (toHBJumpParamBean != null) {
            try {
            val myJsonObject = JSONObject(toHBJumpParamBean)
            Log.d("WebFragment", "onSetPagetransWeb: myJsonObject --- >  $myJsonObject")
            val header = myJsonObject.get("header")
            val params = myJsonObject.get("params")
            // getString also accepts non-string values and returns their text form.
            val method = myJsonObject.getString("method")
            Log.d(
                "WebFragment",
                "onSetPagetransWeb:  === >  " + header.toString() + "\n" + params.toString() + "\n" + method.toString()
            )
            Log.d("WebFragment", "onSetPagetransWeb: header ->  $header\n params -> $params\nmethod ->$method")
            // A value whose text form is empty skips the callback. method is quoted, so GET
            // becomes "GET", while header and params are inserted as raw JSON text.
            if (header.toString().length > 0 && params.toString().length > 0 && method.toString().length > 0) {
                mProxy.callJs("$calback($header,$params,${JSONObject.quote(method)})")
            }
            } catch (e: JSONException) {
                Log.e("WebFragment", "onSetPagetransWeb: invalid data", e)
            }
        }

    }

    override fun onDestroy() {
        // Releases the proxy before the fragment's own teardown.
        mProxy.onDestroy()
        super.onDestroy()
    }

    fun onBack() {
        if (mProxy.canGoBack()) {
            mProxy.goBack()
        } else {
            // When the page has no history, back leaves the whole activity.
            activity?.finish()
        }
    }

    /**
     * Always returns false, whichever branch runs. The webview is looked up directly rather than
     * through mProxy, and the activity is finished when it has no history or is not found.
     */
    fun onBackPressed(): Boolean {
        if (requireView().findViewById<WebView>(R.id.webview) != null) {
            if (requireView().findViewById<WebView>(R.id.webview).canGoBack()) {
                requireView().findViewById<WebView>(R.id.webview).goBack()
            } else {
                activity!!.finish()
            }
            return false
        }
        activity!!.finish()
        return false
    }


    override fun onResume() {
        super.onResume()
        Log.d("SellingFragment", "onResume: ")
        // Forwards the lifecycle to the Umeng analytics agent and to the proxy; onPause mirrors
        // this.
        MobclickAgent.onResume(context)
        mProxy.onWebViewResume()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(context)
        mProxy.onWebViewPause()
    }

    interface OnBackListener {
        fun onBackClick()
    }
}
