/*
 * Shows a service tab with a four-column grid of service tags loaded from the network, plus rows
 * for clearing cache, feedback, about, update checks and two record lists. initView wires every
 * click handler, initData starts the async fetch and attaches the grid adapter, and onResume
 * refreshes the record counts. Fetched items pass from IServiceProtocol through an Rx chain into
 * mAdapter's data on the main thread, and a tag click opens that tag's URL in WebViewActivity. The
 * call and look record rows use the keys "call_record" and "look_record" for their counts, their
 * empty checks and the RecordActivity extra.
 */
package com.dortefen.ercar.fragment.tab

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.widget.Toast

import com.umeng.analytics.MobclickAgent
import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy
import com.dortefen.ercar.R
import com.dortefen.ercar.act.AboutActivity
import com.dortefen.ercar.act.RecordActivity
import com.dortefen.ercar.act.WebViewActivity
import com.dortefen.ercar.adapter.rv.tag.OnTagClickListener
import com.dortefen.ercar.adapter.rv.tag.ServiceTagAdapter
import com.dortefen.ercar.comm.ex.subscribeEx
import com.dortefen.ercar.comm.fragment.BaseMvpFragment
import com.dortefen.ercar.contract.ServiceContract
import com.dortefen.ercar.model.ServiceBean
import com.dortefen.ercar.model.Tag
import com.dortefen.ercar.presenter.ServicePresenter
import com.dortefen.ercar.protocol.IServiceProtocol
import com.dortefen.ercar.utils.AppUpdateTool
import com.dortefen.ercar.utils.RecordCacheUtils
import com.dortefen.ercar.utils.RxUtils
import com.dortefen.ercar.utils.SPUtils
import com.dortefen.wmda.autobury.WmdaAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_service.*

class ServiceFragment : BaseMvpFragment<ServiceContract.IPresenter>(), ITabFragment, ServiceContract.IView, OnTagClickListener {

    // Holds the current service fetch so that a new fetch can dispose the previous one first.
    private var mHomeDataDisposable: Disposable? = null
    private var mServiceList: ArrayList<ServiceBean.RespDataBean>? = null

    // Created on first use, and activity!! throws if the fragment is not attached at that moment.
    private val mAdapter: ServiceTagAdapter by lazy {
        ServiceTagAdapter(activity!!)
    }

    override fun getViewContext(): Context? {
        return context
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_service
    }

    // Each handler first reports the view click to WmdaAgent, then performs its own action.
    override fun initView() {
        rl_clear_cache.setOnClickListener {
            WmdaAgent.onViewClick(it)
            clearAppCache()
        }
        rl_feedback.setOnClickListener {
            WmdaAgent.onViewClick(it)
            WebViewActivity.startActivity(activity, "", "https://service.example/feedback")
        }
        rl_about.setOnClickListener {
            WmdaAgent.onViewClick(it)
            goAboutPage()
        }
        ll_me_call.setOnClickListener {
            WmdaAgent.onViewClick(it)
            // An empty record list shows a centered "no data" toast instead of opening
            // RecordActivity.
            if (RecordCacheUtils.getLook("call_record").size == 0) {
                var toast = Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT)
                //可以控制toast显示的位置
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            } else {
                goRecord("call_record")
            }
        }

        ll_me_look.setOnClickListener {
            WmdaAgent.onViewClick(it)
            // Same check as the call row, but against the "look_record" list.
            if (RecordCacheUtils.getLook("look_record").size == 0) {
                var toast = Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT)
                //可以控制toast显示的位置
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            } else {
                goRecord("look_record")
            }
        }

        rl_update.setOnClickListener {
            WmdaAgent.onViewClick(it)
            checkUpdate()
        }
    }

    private fun checkUpdate() {
        // getCurrentVersion returns its fixed version string; the package manager lookup runs only
        // when that string is empty.
        val version = getCurrentVersion(context)
        // activity?.run skips the update check when the fragment is detached.
        activity?.run {
            AppUpdateTool.checkUpdateService(this, "1", version, true)
        }
    }

    private fun getCurrentVersion(context: Context?): String {
        var version = "2.12.1"
        if (TextUtils.isEmpty(version)) {
            var packageInfo: PackageInfo? = null
            val packageManager: PackageManager? = context?.getPackageManager()
            try {
                packageInfo = packageManager?.getPackageInfo(context?.packageName, 0)
                version = packageInfo!!.versionName
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return version
    }

    override fun onSelected() {
    }

    override fun initData() {
        // The fetch is asynchronous, so the adapter set just below is in place before results
        // arrive on the main thread.
        getServiceData()
        rv_service.layoutManager = GridLayoutManager(rv_service.context, 4)
        rv_service.adapter = mAdapter
    }

    private fun getServiceData() {
        // Disposing first means a repeated call leaves only one live subscription writing into the
        // adapter.
        RxUtils.dispose(mHomeDataDisposable)

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the adapter can be touched; errors are only logged, leaving the grid as it was.
        mHomeDataDisposable = WBHttpProxy.getProtocol(IServiceProtocol::class.java)
                .getServiceData("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({ serviceBean ->
                    mServiceList = serviceBean.respData as java.util.ArrayList<ServiceBean.RespDataBean>?
                    mAdapter.mData.addAll(serviceBean.respData)
                    // The new items are appended to the adapter's existing data rather than
                    // replacing it, then the whole grid is redrawn.
                    mAdapter.notifyDataSetChanged()
                }, { throwable ->
                    Log.d("TAG", throwable.localizedMessage ?: throwable.toString())

                })

    }


    private fun goRecord(key: String) {
        val intent = Intent(activity, RecordActivity::class.java)
        // RecordActivity receives the record key under the "key" extra.
        intent.putExtra("key", key)
        startActivity(intent)
    }

    private fun goAboutPage() {
        val intent = Intent(activity, AboutActivity::class.java)
        startActivity(intent)
    }

    private fun clearAppCache() {
        // Clears the store behind SPUtils, then confirms with a toast.
        SPUtils.clear()
        Toast.makeText(activity, R.string.clear_cached, Toast.LENGTH_SHORT).show()
    }

    override fun registerPresenter(): Class<ServicePresenter> = ServicePresenter::class.java


    override fun onTagClick(tag: Tag, position: Int) {
        // Passes the tag's content and its target URL to WebViewActivity.
        WebViewActivity.startActivity(activity, tag.content, tag.targetUrl);
    }

    private fun setTvNums() {
        // Counts read the same cache keys that the record rows check before opening.
        tv_service_call_num.text = "${RecordCacheUtils.getLook("call_record").size}"

        tv_service_look_num.text = "${RecordCacheUtils.getLook("look_record").size}"
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(context)
        // Refreshing here keeps the counts current after returning from other screens.
        setTvNums()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the MobclickAgent.onResume call so analytics sees each visible period.
        MobclickAgent.onPause(context)
    }
}
