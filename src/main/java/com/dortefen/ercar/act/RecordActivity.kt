/*
 * Shows a paged list of cars for one of two record kinds, picked by the "key" intent extra, with
 * one title for call records and another for browse records. initView reads the key and wires up
 * retry, pull-to-refresh and back. initData builds the adapter, handing the presenter in as call
 * and event handler, then asks for page 1. Each request goes through the presenter with the key
 * and a page number, and the presenter answers through setData, showPage, callPhone and the dialog
 * methods. mPage is shared by all of these: retry and refresh reset it to 1, load-more bumps it,
 * and setData reads it to decide between replacing and appending rows.
 */
package com.dortefen.ercar.act

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.CarListAdapter
import com.dortefen.ercar.comm.act.BaseMvpActivity
import com.dortefen.ercar.contract.RecordContract
import com.dortefen.ercar.filter.bean.ListDataBean
import com.dortefen.ercar.filter.http.ParserUtils
import com.dortefen.ercar.model.CarListBean
import com.dortefen.ercar.presenter.RecordPresenter
import com.dortefen.ercar.utils.PhoneUtils
import com.dortefen.ercar.widget.PageStateLayout
import com.dortefen.ercar.widget.dialog.LoadingDialog
import com.dortefen.ercar.widget.loadmore.LoadMoreRecyclerAdapter
import com.dortefen.wmda.autobury.WmdaAgent

class RecordActivity : BaseMvpActivity<RecordPresenter>(), RecordContract.IView, LoadMoreRecyclerAdapter.LoadMoreListener {
    override fun registerPresenter(): Class<RecordPresenter> = RecordPresenter::class.java

    override fun getLayoutId(): Int = R.layout.activity_record
    override fun getViewContext(): Context? = this
    private var mloadDialog: LoadingDialog? = null

    /**
     * Set once in initView and sent with every presenter request.
     */
    private lateinit var mKey: String
    /**
     * One-based page number of the most recently requested page.
     */
    private var mPage = 1
    private lateinit var mAdapter: CarListAdapter

    override fun initView() {
        getStatusBarManager()
            .setStatusBarTint()
            .statusBarDarkFont(true)
        // initData reads this lateinit property, so it must run after this assignment or the
        // access throws.
        mKey = intent.getStringExtra("key").toString()

        if (mKey.isNotEmpty()){
            // Any key other than "call_record" gets the browse-record title.
            findViewById<TextView>(R.id.tv_record_title).text=if ("call_record"==mKey){
                "拨打记录"
            }else{
                "浏览记录"
            }
        }

        val pageStateLayout = findViewById<PageStateLayout>(R.id.page_layout)
        // Retry restarts from page 1 and shows the loading state before requesting.
        pageStateLayout.setOnPageErrorClickListener {
            //页面重试
            mPage = 1
            getData(mPage)

        }
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_record)

        refreshLayout.setColorSchemeResources(R.color.color_ee9600)
        // Refresh also restarts from page 1 but skips the loading page, since the spinner is
        // visible; setData turns the spinner off.
        refreshLayout.setOnRefreshListener { onRefresh() }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            WmdaAgent.onViewClick(it)
            finish()
        }
    }

    override fun initData() {
        mAdapter = CarListAdapter(this).apply {
            fromRecord=true
            setOnLoadMoreListener(this@RecordActivity)
            setCallPhoneListener(getPresenter())
            eventCallback=getPresenter()
        }
        val rvRecord = findViewById<RecyclerView>(R.id.rv_record)
        rvRecord.layoutManager = LinearLayoutManager(rvRecord.context, RecyclerView.VERTICAL, false)
        rvRecord.itemAnimator = null
        rvRecord.adapter = mAdapter
        mAdapter.setSupportLoadMore(rvRecord)
        //获取列表数据
        if (mKey.isNotEmpty()) {
            getData(mPage)
        }
    }

    private fun getData(page: Int) {
        //显示加载中页面
        findViewById<PageStateLayout>(R.id.page_layout).setPage(PageStateLayout.PageState.STATE_LOADING)
        getPresenter()?.getData(mKey, page)
    }

    private fun onRefresh() {
        mPage = 1
        getPresenter()?.getData(mKey, mPage)
    }

    override fun showLoadingDialog() {
        // Created lazily on first use, then the same dialog is reused.
        if (mloadDialog == null) {
            mloadDialog = LoadingDialog(this)
        }
        mloadDialog?.show()
    }

    override fun callPhone(call400: String) {
        PhoneUtils.callPhone(this, call400)
    }

    override fun dismissLoadingDialog() {
        mloadDialog?.dismiss()
    }

    override fun setData(data: String) {
        val paraseList = ParserUtils.paraseList(data)
        var listDataBean:ListDataBean?=null
        // A failed parse on page 1 shows the empty state and stops the spinner.
        if (paraseList==null&&mPage==1){
            showPage(PageStateLayout.PageState.STATE_EMPTY)
            findViewById<SwipeRefreshLayout>(R.id.refresh_record).isRefreshing=false
            return
        }else if (paraseList==null&&mPage>1){
            mAdapter.onNotMore()
            showPage(PageStateLayout.PageState.STATE_SUCCEED)
            return
        }else{
            listDataBean=paraseList
        }
        val dataList = listDataBean?.dataList
        if (dataList != null) {
            // For example, an empty page 3 shows the succeeded state and appends nothing, while an
            // empty page 1 shows the empty state.
            if (dataList.size == 0) {
                showPage(if (mPage == 1) PageStateLayout.PageState.STATE_EMPTY else PageStateLayout.PageState.STATE_SUCCEED)
            }
            // Page 1 replaces the whole list, so a refresh drops stale rows; later pages append.
            if (mPage == 1) {
                mAdapter.mData.clear()
                mAdapter.mData.addAll(dataList!!)
                mAdapter.notifyDataSetChanged()
            } else {
                mAdapter.mData.addAll(dataList!!)
                mAdapter.notifyDataSetChanged()
            }

            // Gets only the latest page's rows, not the accumulated list.
            mAdapter.initLoadStatus(dataList)
        }
        findViewById<SwipeRefreshLayout>(R.id.refresh_record).isRefreshing=false
    }

    override fun showPage(state: PageStateLayout.PageState) {
        findViewById<PageStateLayout>(R.id.page_layout).setPage(state)
    }

    override fun onLoadMore() {
        // The page is advanced before the request, so after page 2 the next call asks for page 3.
        mPage++
        getData(mPage)
    }

    override fun onResume() {
        super.onResume()
        // Umeng analytics session tracking, paired with the onPause call.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
