/*
 * Searches a city list that the presenter loads, and returns the tapped city to the caller. Every
 * text change runs search over the full list. setCityList also runs it with whatever is already
 * typed, so text entered before the list arrives still filters it. Results live in the adapter's
 * own list, which search clears and refills on each run.
 */
package com.dortefen.ercar.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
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
 * 搜索城市: finds cities by the typed name or pinyin; the tapped one goes back to the caller as "result_city".
 */
class SearchCityActivity : BaseMvpActivity<SearchCityContract.IPresenter>(), SearchCityContract.IView, TextWatcher {

    /**
     * Empty until setCityList, so a search typed before then shows the empty page.
     */
    private var mAllCities: List<City> = emptyList()
    private val mAdapter by lazy { SearchCityAdapter(this) }
    private lateinit var mKeyWord: EditText

    override fun getLayoutId(): Int = R.layout.activity_search_city

    override fun getViewContext(): Context = this

    override fun registerPresenter(): Class<SearchCityPresenter> = SearchCityPresenter::class.java

    override fun initView() {
        statusBarManager.setStatusBarTint().statusBarDarkFont(true)
        findViewById<PageStateLayout>(R.id.page_layout).setContentView(R.layout.layout_rv)
        findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // position indexes the adapter's current list, so the result is the city shown in that row
        // after the latest search.
        mAdapter.setOnItemClickListener { _, position ->
            setResult(Activity.RESULT_OK, Intent().putExtra("result_city", mAdapter.mData[position]))
            finish()
        }
        mKeyWord = findViewById(R.id.et_search_city)
        mKeyWord.addTextChangedListener(this)
        findViewById<View>(R.id.iv_back).setOnClickListener {
            WmdaAgent.onViewClick(it)
            finish()
        }
    }

    override fun initData() {
        presenter?.getCityList()
    }

    override fun setCityList(cityList: List<City>) {
        mAllCities = cityList
        search(mKeyWord.text.toString())
    }

    override fun showPage(state: PageStateLayout.PageState) {
        findViewById<PageStateLayout>(R.id.page_layout).setPage(state)
    }

    /** Cities whose name holds the key or whose pinyin (dirname) starts with it; none for an empty key. */
    private fun search(key: String) {
        // Lowercasing lets pinyin typed in capitals match; for example " Bei " becomes "bei" and
        // matches a city whose dirname starts with "bei". A name matches if it contains the text
        // anywhere.
        val word = key.trim().toLowerCase()
        mAdapter.mData.clear()
        if (word.isNotEmpty()) {
            mAdapter.mData.addAll(mAllCities.filter { it.name.contains(word) || it.dirname.startsWith(word) })
        }
        mAdapter.notifyDataSetChanged()
        // The empty page shows only when something was typed and nothing matched. A blank box
        // shows the succeed state with an empty list.
        showPage(if (word.isNotEmpty() && mAdapter.mData.isEmpty()) PageStateLayout.PageState.STATE_EMPTY
                 else PageStateLayout.PageState.STATE_SUCCEED)
    }

    /**
     * Runs after each edit is applied, so s holds the whole current text of the box.
     */
    override fun afterTextChanged(s: Editable) {
        search(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
