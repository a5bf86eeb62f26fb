/*
 * MVP contract for the car list screen. The presenter fetches list and filter data from a
 * parameter map and also serves as the list adapter's event callback and as CallPhoneManager's
 * listener.
 */
package com.dortefen.ercar.contract

import com.dortefen.ercar.adapter.rv.CarListAdapterEventCallBack
import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.model.City
import com.dortefen.ercar.widget.PageStateLayout

import java.util.HashMap

import mvp.wuba.kt.contract.IPresenterContract
import mvp.wuba.kt.contract.IViewContract

interface CarListContract {
    interface IView : IViewContract {
        fun showPage(state: PageStateLayout.PageState)

        fun showLoadingDialog()

        fun dismissLoadingDialog()

        /**
         * Takes list and filter data as one String rather than a model object. loadMore defaults
         * to false, as it does in the presenter's request.
         */
        fun setCarListAndFilter(carListAndFilterData: String,loadMore:Boolean = false)

        fun callPhone(params: CallPhoneManager.CallPhoneParams, number: String)
    }

    /**
     * Because the presenter is also the adapter callback, the adapter can report item events
     * straight to it without going through the view.
     */
    interface IPresenter : IPresenterContract, CallPhoneManager.ICallPhoneListener, CarListAdapterEventCallBack {
        fun getCarListAndFilter(params: HashMap<String, String>, loadMore: Boolean = false)

        fun getJumpUrl(jumpUrl: String)

        fun getCarCallPhone(params: CallPhoneManager.CallPhoneParams)

        fun saveCurCityToSP(currentCity: City)
    }
}
