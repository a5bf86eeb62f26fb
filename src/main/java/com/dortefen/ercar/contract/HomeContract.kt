/*
 * MVP contract for the home screen. The presenter loads a numbered page of home data, resolves the
 * current location, stores a chosen city and fetches call numbers, and the view receives each
 * result along with page and loading state.
 */
package com.dortefen.ercar.contract

import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.filter.bean.BaseListBean
import com.dortefen.ercar.model.City
import com.dortefen.ercar.model.HomeDataBean
import com.dortefen.ercar.widget.PageStateLayout

import mvp.wuba.kt.contract.IPresenterContract
import mvp.wuba.kt.contract.IViewContract

interface HomeContract {
    interface IView : IViewContract {
        fun showPage(state: PageStateLayout.PageState)
        fun showLoadingDialog()
        fun dismissLoadingDialog()
        /**
         * The page number is passed back with the data, so the view knows which page it is
         * showing.
         */
        fun setHomeData(metaBean: BaseListBean, homeDataBean: HomeDataBean,page:Int)
        fun setCurLocationCity(currentCity: City)
        /**
         * Gets both the original params and the resolved number.
         */
        fun callPhone(params: CallPhoneManager.CallPhoneParams, number: String)
    }

    interface IPresenter : IPresenterContract, CallPhoneManager.ICallPhoneListener {
        fun getHomeData(page:Int)
        fun getJumpUrl(jumpUrl: String)
        fun getCurLocation()
        fun saveCurCityToSP(currentCity: City)
        fun getCarCallPhone(params: CallPhoneManager.CallPhoneParams)
    }
}
