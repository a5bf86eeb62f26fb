/*
 * Shows the app's version and two links whose URLs start from values read through SPUtils and are
 * replaced when the agreement request answers. The request runs on the IO scheduler and its answer
 * is applied on the main thread; only a successful answer changes the URLs, so until then the
 * links open the initial values. The subscription is kept so onDestroy can dispose it.
 */
package com.dortefen.ercar.act

import android.widget.TextView
import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy
import com.dortefen.ercar.R
import com.dortefen.ercar.comm.act.BaseActivity
import com.dortefen.ercar.comm.ex.subscribeEx
import com.dortefen.ercar.protocol.IGetAboutProtocol
import com.dortefen.ercar.utils.SPUtils
import com.dortefen.wmda.autobury.WmdaAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * About the app: its name and version, and the user agreement and privacy policy pages (from /getAgreementUrl,
 * else the ones kept from an earlier answer).
 */
class AboutActivity : BaseActivity() {

    /**
     * Read once when the activity is built. The click handlers read these fields at click time, so
     * an answer that arrives later changes where the links go.
     */
    private var mProtocolUrl = SPUtils.getString("key_service_policy")
    private var mPolicyUrl = SPUtils.getString("key_service_privacy")
    private var mDisposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.about_title)
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener {
            WmdaAgent.onViewClick(it)
            finish()
        }
        // getPackageInfo on the app's own package name fills the version placeholder of the string
        // resource.
        findViewById<TextView>(R.id.tv_about_version).text = getString(R.string.about_version, packageManager.getPackageInfo(packageName, 0).versionName)
        findViewById<TextView>(R.id.tv_about_agreement).setOnClickListener {
            WmdaAgent.onViewClick(it)
            WebViewActivity.startActivity(this, getString(R.string.about_agreement), mProtocolUrl)
        }
        findViewById<TextView>(R.id.tv_about_policy).setOnClickListener {
            WmdaAgent.onViewClick(it)
            WebViewActivity.startActivity(this, getString(R.string.about_policy), mPolicyUrl)
        }
    }

    override fun initData() {
        mDisposable = WBHttpProxy.getProtocol(IGetAboutProtocol::class.java).getAgreementData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    val data = it.respData
                    // Only respCode 0 with data counts. A null URL in the answer keeps the earlier
                    // value instead of blanking the link.
                    if (it.respCode == 0 && data != null) {
                        mProtocolUrl = data.protocolurl ?: mProtocolUrl
                        mPolicyUrl = data.policyurl ?: mPolicyUrl
                    }
                })
    }

    override fun onDestroy() {
        mDisposable?.dispose()
        super.onDestroy()
    }
}
