/*
 * MVP contract for the search screen. The presenter loads history, hot words for a category ID and
 * tips for a query, and it saves searched keywords.
 */
package com.dortefen.ercar.contract

import com.dortefen.ercar.model.HistoryTag
import com.dortefen.ercar.model.HotSearchBean
import com.dortefen.ercar.widget.PageStateLayout

import mvp.wuba.kt.contract.IPresenterContract
import mvp.wuba.kt.contract.IViewContract

interface SearchContract {
    interface IView : IViewContract {
        fun showPage(state: PageStateLayout.PageState)
        /**
         * History may be null, so the view must handle that case; tips arrive as a list of string
         * lists.
         */
        fun setHistoryData(historyDataList: List<HistoryTag>?)
        fun setHot(hots: List<HotSearchBean.HotwordsBean>)

        fun setTips(tips: List<List<String>>)
    }

    interface IPresenter : IPresenterContract {
        fun getHistoryData()
        fun getHotData(cateId: Int)
        fun getTips(param: String)
        fun saveHistory(keyword: String)
    }
}
