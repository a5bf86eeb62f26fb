/*
 * The car search screen, which shows one list made of controller rows: hot search tags, history
 * tags, a placeholder for empty history, and typing tips. The presenter returns history, hot words
 * and tips through setHistoryData, setHot and setTips, and each callback adds, inserts or replaces
 * rows in mRvCtrlAdapter. Typing rebuilds the default rows and then asks for tips, which replace
 * them. Picking a keyword, tag or tip posts a CarListParamEvent, saves non-empty keywords to
 * history and closes the screen.
 */
package com.dortefen.ercar.act

import android.content.Context
import android.content.DialogInterface
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.umeng.analytics.MobclickAgent
import com.dortefen.actionlog.client.ActionLogUtils
import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.tag.OnTagClickListener
import com.dortefen.ercar.comm.act.BaseMvpActivity
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.comm.ctrl.CtrlRVAdapter
import com.dortefen.ercar.contract.SearchContract
import com.dortefen.ercar.ctrl.HistoryEmptyCtrl
import com.dortefen.ercar.ctrl.HistoryHotCtrl
import com.dortefen.ercar.ctrl.HistoryTagCtrl
import com.dortefen.ercar.ctrl.SearchTipsCtrl
import com.dortefen.ercar.event.CarListParamEvent
import com.dortefen.ercar.model.HistoryTag
import com.dortefen.ercar.model.HotSearchBean
import com.dortefen.ercar.model.Tag
import com.dortefen.ercar.presenter.SearchPresenter
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.ercar.utils.SPUtils
import com.dortefen.ercar.widget.PageStateLayout
import com.dortefen.ercar.widget.dialog.NormalDialog

import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.layout_rv.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class SearchCarActivity : BaseMvpActivity<SearchContract.IPresenter>(), SearchContract.IView, View.OnClickListener, TextWatcher, OnTagClickListener {

    override fun getViewContext(): Context? {
        return this@SearchCarActivity
    }

    override fun showPage(state: PageStateLayout.PageState) {
        page_layout.setPage(state)
    }

    override fun registerPresenter(): Class<SearchPresenter> {
        return SearchPresenter::class.java
    }

    /**
     * Page counter for hot words. It starts at 0 and grows by one on each tap of the hot
     * controller's text. setHot pins the hot row to the top only while it is 0.
     */
    var index = 0
    /**
     * Built lazily, with the footer hidden and load-more turned off, because the list only holds a
     * fixed set of controller rows.
     */
    private val mRvCtrlAdapter by lazy {
        CtrlRVAdapter(this).apply { hideFooter();setLoadEnable(false) }
    }
    private val mHistoryTagCtrl by lazy { HistoryTagCtrl(this) }
    private val mHotTagCtrl by lazy { HistoryHotCtrl(this) }
    /**
     * Created once and reused, so the same placeholder object is added back each time the list is
     * rebuilt.
     */
    var mHistoryEmptyCtrl = HistoryEmptyCtrl(this)

    override fun initView() {
        super.initView()
        statusBarManager.setStatusBarTint().statusBarDarkFont(true)
        page_layout.setContentView(R.layout.layout_rv)
        showPage(PageStateLayout.PageState.STATE_SUCCEED)
        val dividerItemDecoration = DividerItemDecoration(this@SearchCarActivity, DividerItemDecoration.VERTICAL)
        val drawable = AppCompatResources.getDrawable(this@SearchCarActivity, R.drawable.diveder_flexbox_h)
        // The !! throws if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(drawable!!)
        recycler_view.run {
            addItemDecoration(dividerItemDecoration)
            layoutManager = LinearLayoutManager(context, DividerItemDecoration.VERTICAL, false)
            adapter = mRvCtrlAdapter
        }
        iv_back.setOnClickListener(this)
        tv_search_keywords.setOnClickListener(this)
        cuet_key_word.addTextChangedListener(this)
    }

    override fun initData() {
        PointUtils().eventPonint("searchPage")
        // History is requested before the first hot page. setHistoryData appends its row, and
        // setHot on page 0 inserts the hot row at position 0, which puts hot tags above history.
        presenter?.getHistoryData()
        mHistoryTagCtrl.tagListener = this
        mHistoryTagCtrl.onTextClickListener = (object : View.OnClickListener {
            override fun onClick(view: View?) {
                showAlerDialog()
            }
        })
        mHotTagCtrl.tagListener = this
        mHotTagCtrl.onTextClickListener = (object : View.OnClickListener {
            override fun onClick(view: View?) {
                // There is no upper bound. Each tap asks the presenter for the next page, and
                // setHot then only refreshes the list.
                index += 1
                presenter?.getHotData(index)
            }
        })
        presenter?.getHotData(index)
        // This is read after the requests are sent and is only used for the back-button action
        // log. If the extra is missing the value is null, and that log is skipped.
        pageType = intent.getStringExtra("key_source")
    }

    override fun setHistoryData(historyDataList: List<HistoryTag>?) {
        // A null list and an empty list both show the placeholder. Rows are appended to the list,
        // not put in place of the existing ones.
        if (historyDataList.isNullOrEmpty()) {
            mRvCtrlAdapter.addItem(mHistoryEmptyCtrl)
        } else {
            mHistoryTagCtrl.setData(historyDataList)
            mRvCtrlAdapter.addItem(mHistoryTagCtrl)
        }
    }

    fun showAlerDialog() {
        NormalDialog(this).apply {
            setMessage("是否要清空搜索历史")
                    .setTitle("")
                    .setCancelable(true).setCanceledOnTouchOutside(true)
                    .setRightButtonState(R.string.enter, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // Overwrites the stored history with a serialized empty list and
                            // empties the history controller. The list is then rebuilt as the hot
                            // row followed by the empty placeholder.
                            SPUtils.putString("history_name", ParserProxy.convertToStr(ArrayList<HotSearchBean.HotwordsBean>()))
                            mHistoryTagCtrl.setData(ArrayList<HistoryTag>())
                            mRvCtrlAdapter.clear()
                            mRvCtrlAdapter.run {
                                addItem(mHotTagCtrl)
                                addItem(mHistoryEmptyCtrl)
                                notifyDataSetChanged()
                            }

                        }
                    }).setLeftButtonState(R.string.cancel, null)
                    .setShowTitle(false).show()
        }
    }

    /**
     * Each inner list becomes one SearchTipsCtrl row. All current rows are replaced, so hot and
     * history rows disappear while tips are shown, and an empty input leaves the list empty.
     */
    override fun setTips(arrayList: List<List<String>>) {
        val tipCtrlList = ArrayList<Ctrl<*>>()
        for (tips in arrayList) {
            SearchTipsCtrl(this).run {
                this.setData(tips)
                setOnTipClickListenerListener { key -> onTipClick(key) }
                tipCtrlList.add(this)
            }
        }
        mRvCtrlAdapter.clear()
        mRvCtrlAdapter.addItemList(tipCtrlList)
    }

    override fun setHot(hots: List<HotSearchBean.HotwordsBean>) {
        // An empty result keeps the previous hot tags and skips the refresh.
        if (hots.size == 0) {
            return
        }
        val list = ArrayList<HistoryTag>()
        for (bean in hots) {
            list.add(HistoryTag(bean.title))
        }
        mHotTagCtrl.setData(list)
        // On the first page the hot tags are put at the top unless already there
        if (index == 0) {
            if (mRvCtrlAdapter.mData?.get(0) != mHotTagCtrl) {
                mRvCtrlAdapter.addItem(0, mHotTagCtrl)
                return
            }
        }
        // On later pages, or when the hot row is already first, only a redraw is needed because
        // the controller already holds the new tags.
        mRvCtrlAdapter.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        when (v.id) {
            car.wuba.saas.component.R.id.iv_back -> {
                // Logs the back click only when pageType is non-null, then closes the screen.
                pageType?.let { ActionLogUtils.writeActionLog(it, "searchclick", "4,29", "f") }
                finish()
            }
            R.id.tv_search_keywords -> {
                cuet_key_word.let {
                    // The raw field text is logged and searched even when it is empty. In that
                    // case goSearch still posts the event but does not save any history.
                    PointUtils().eventSearch(this, "search", it.getText().toString(), "");
                    goSearch(it.getText().toString())
                }
            }
        }
    }

    var pageType: String? = ""
    /**
     * Each edit first rebuilds the default rows. The hot row is added only if it has tags,
     * followed by either history or the placeholder. Tips are then requested, and setTips replaces
     * these rows when they arrive.
     */
    override fun afterTextChanged(s: Editable) {
        mRvCtrlAdapter.clear()
        if (mHotTagCtrl.getData() != null && !mHotTagCtrl.getData()!!.isEmpty()) {
            mRvCtrlAdapter.addItem(mHotTagCtrl)
        }
        if (mHistoryTagCtrl.getData() != null && !mHistoryTagCtrl.getData()!!.isEmpty()) {
            mRvCtrlAdapter.addItem(mHistoryTagCtrl)
        } else {
            mRvCtrlAdapter.addItem(mHistoryEmptyCtrl)
        }
        presenter?.getTips(s.toString())
    }

    private fun goSearch(keyword: String) {
        // For example, the keyword abc becomes {"brandName":"abc"}.
        val json = JSONObject()
        json.put("brandName", keyword)
        EventBus.getDefault()
            .post(CarListParamEvent(json.toString()))

        if (!TextUtils.isEmpty(keyword)) {
            presenter?.saveHistory(keyword)
        }
        // The screen closes right after posting, so whatever handles CarListParamEvent receives
        // the keyword once this screen is gone.
        finish()
    }

    override fun onTagClick(tag: Tag, position: Int) {

        // Both the hot and history controllers send tag clicks here. The search runs before the
        // log call, and finish() does not stop the rest of this method from running.
        goSearch(tag.content)
        PointUtils().eventSearch(this, "search", tag.content, "");
    }

    private fun onTipClick(key: String) {
        goSearch(key)
        PointUtils().eventSearch(this, "search", key, "");
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun onResume() {
        super.onResume()
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
