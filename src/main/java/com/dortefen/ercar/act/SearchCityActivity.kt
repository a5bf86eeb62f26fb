package com.dortefen.ercar.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.SearchCityAdapter
import com.dortefen.ercar.comm.act.BaseMvpActivity
import com.dortefen.ercar.contract.SearchCityContract
import com.dortefen.ercar.model.City
import com.dortefen.ercar.presenter.SearchCityPresenter
import com.dortefen.ercar.widget.PageStateLayout
import com.dortefen.wmda.autobury.WmdaAgent

/**
 * Finds a city by the typed name (or its short name) among all cities, and returns the tapped one as "result_city".
 */
class SearchCityActivity : BaseMvpActivity<SearchCityContract.IPresenter>(), SearchCityContract.IView {

    private val mAllCities = ArrayList<City>()
    private lateinit var mAdapter: SearchCityAdapter

    override fun getLayoutId(): Int = R.layout.activity_search_city

    override fun registerPresenter(): Class<SearchCityPresenter> = SearchCityPresenter::class.java

    override fun getViewContext(): Context = this

    override fun initView() {
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener {
            WmdaAgent.onViewClick(it)
            finish()
        }
        val page = findViewById<PageStateLayout>(R.id.page_layout)
        page.setContentView(R.layout.layout_rv)
        mAdapter = SearchCityAdapter(this)
        mAdapter.setOnItemClickListener { _, position ->
            setResult(Activity.RESULT_OK, Intent().putExtra("result_city", mAdapter.mData[position]))
            finish()
        }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@SearchCityActivity)
            adapter = mAdapter
        }
        findViewById<EditText>(R.id.et_search_city).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = filter(s.toString().trim())
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun initData() {
        showPage(PageStateLayout.PageState.STATE_LOADING)
        presenter?.getCityList()
    }

    private fun filter(key: String) {
        mAdapter.mData.clear()
        if (key.isNotEmpty()) {
            mAdapter.mData.addAll(mAllCities.filter { it.name.contains(key) || it.dirname.startsWith(key, true) })
        }
        mAdapter.notifyDataSetChanged()
        showPage(if (key.isNotEmpty() && mAdapter.mData.isEmpty()) PageStateLayout.PageState.STATE_EMPTY else PageStateLayout.PageState.STATE_SUCCEED)
    }

    override fun showPage(state: PageStateLayout.PageState) {
        findViewById<PageStateLayout>(R.id.page_layout).setPage(state)
    }

    override fun setCityList(cityList: List<City>) {
        mAllCities.clear()
        mAllCities.addAll(cityList)
        filter(findViewById<EditText>(R.id.et_search_city).text.toString().trim())
    }
}
