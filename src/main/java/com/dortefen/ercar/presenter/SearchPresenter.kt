/*
 * Drives the search screen: it keeps a newest-first search history in shared preferences under
 * "history_name", caches first-page hot words under "history_hot", and fetches hot words and
 * typed-word tips over the network. Hot-word and tip requests share one disposable, so starting
 * either one cancels whichever is still running. Responses are observed on the main thread, pushed
 * to the view, and bound to the ON_DESTROY lifecycle event.
 */
package com.dortefen.ercar.presenter

import android.text.TextUtils

import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy
import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy
import com.dortefen.ercar.comm.ex.subscribeEx
import com.dortefen.ercar.contract.SearchContract
import com.dortefen.ercar.model.HistoryTag
import com.dortefen.ercar.model.HotSearchBean
import com.dortefen.ercar.model.SearchTips
import com.dortefen.ercar.protocol.ISearchProtocol
import com.dortefen.ercar.utils.RxUtils
import com.dortefen.ercar.utils.SPUtils
import com.dortefen.ercar.widget.PageStateLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import mvp.wuba.kt.presenter.BaseRxLifePresenter

class SearchPresenter : BaseRxLifePresenter<SearchContract.IView>(), SearchContract.IPresenter {
    private var mSearchWordDisposable: Disposable? = null

    override fun saveHistory(key: String) {
        // Moves key to the front of the stored history, so a key appears at most once.
        val historyList = ParserProxy.parserToArray(SPUtils.getString("history_name"), HistoryTag::class.java).toMutableList()
        // Index of the last entry whose name equals key, or -1 if there is none.
        val historyIndex = historyList.withIndex().filter { it.value.name == key }.map { it.index }.lastOrNull().run { this ?: -1 }
        if (historyIndex != -1) {
            historyList.removeAt(historyIndex)
        } else if (historyList.size == 10) {
            // A full list of 10 drops its oldest, last entry first; e.g. 10 entries plus a new key
            // removes index 9 and inserts at 0, leaving 10.
            historyList.removeAt(historyList.size - 1)
        }
        historyList.add(0, HistoryTag(key))
        SPUtils.putString("history_name", ParserProxy.convertToStr(historyList))
    }

    override fun getHistoryData() {
        val historyList = with(SPUtils.getString("history_name")) {
            // An empty stored string sends null to the view instead of being parsed.
            if (!TextUtils.isEmpty(this)) {
                ParserProxy.parserToArray(this, HistoryTag::class.java)
            } else null
        }

        mvpView?.setHistoryData(historyList)
    }

    override fun getHotData(index: Int) {
        // Page 0 shows cached hot words at once, before the network answer replaces them.
        if (index == 0) {
            val hotList = ParserProxy.parserToArray(SPUtils.getString("history_hot"), HotSearchBean.HotwordsBean::class.java)
            mvpView?.setHot(hotList)
        }

        // Cancels any pending hot-word or tip request, because both share this field.
        RxUtils.dispose(mSearchWordDisposable)
        mSearchWordDisposable = WBHttpProxy.getProtocol(ISearchProtocol::class.java)
                .getSearchHot(index = index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    mvpView?.setHot(it.hotwords)
                    // Only page 0 is cached, matching the read above.
                    if (index == 0) {
                        SPUtils.putString("history_hot", ParserProxy.convertToStr(it.hotwords))
                    }
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun getTips(tip: String) {
        RxUtils.dispose(mSearchWordDisposable)
        mSearchWordDisposable = WBHttpProxy.getProtocol(ISearchProtocol::class.java)
                .getSearchTips(key = tip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    with(it.result) {
                        // An empty result switches to the empty page state, and no tips are set.
                        if (isEmpty()) {
                            mvpView?.showPage(PageStateLayout.PageState.STATE_EMPTY)
                        } else {
                            mvpView?.showPage(PageStateLayout.PageState.STATE_SUCCEED)
                            mvpView?.setTips(this)
                        }
                    }
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

}
