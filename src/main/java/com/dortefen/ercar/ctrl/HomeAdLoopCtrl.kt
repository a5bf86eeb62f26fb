/*
 * Shows a list of banners in an auto-scrolling SwipeViewPager and opens a banner's target URL in
 * WebViewActivity when it is tapped. A new adapter is built on each non-empty bind. The scroll
 * started in onBindView keeps running until onDestory is called.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.view.View

import com.dortefen.ercar.R
import com.dortefen.ercar.act.WebViewActivity
import com.dortefen.ercar.adapter.rv.CustomViewPageAdapter
import com.dortefen.ercar.adapter.rv.tag.OnAdLoopClickListener
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.model.DynamicBannerBean
import com.dortefen.ercar.widget.SwipeViewPager

class HomeAdLoopCtrl(mContext: Context) : Ctrl<List<DynamicBannerBean>>(mContext), OnAdLoopClickListener {

    private var mSwipeView: SwipeViewPager? = null
    private lateinit var mAdapter: CustomViewPageAdapter

    override fun initView(view: View) {
        mSwipeView = view.findViewById(R.id.swip_viewpage)
    }

    override fun getLayoutId(): Int {
        return R.layout.ctrl_home_ad_loop
    }

    override fun onBindView(data: List<DynamicBannerBean>?): Boolean {
        // A null or empty list leaves the pager as it was and does not start scrolling.
        if (data != null && !data.isEmpty()) {
            mAdapter = CustomViewPageAdapter(mContext, data)
            mAdapter.setOnItemClickListener(this)
            // The indicator count is set to the real banner count before the adapter is attached.
            mSwipeView?.updateIndicatorView(data.size)
            mSwipeView?.setAdapter(mAdapter)
            mSwipeView?.startScorll()
        }
        return true
    }

    override fun onTAdClick(targetUrl: String, position: Int) {
        // The modulo maps a looping pager position back into the data. For example, with 3
        // banners, position 7 gives index 1.
        val url = mAdapter.mData[position % mAdapter.mData.size].targetUrl
        if (url != null) {
            goWebView("", url)
        }
    }

    private fun goWebView(title: String, url: String) {
        WebViewActivity.startActivity(mContext, title, url)
    }

    /**
     * Stops the automatic scrolling started in onBindView.
     */
    fun onDestory() {
        mSwipeView?.endScorll()
    }
}
