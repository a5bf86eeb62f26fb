/*
 * MVP contract for a record screen. The presenter fetches data by key and type and passes it to
 * the view as a String, and it also resolves jump URLs and call numbers.
 */
package com.dortefen.ercar.contract

import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.widget.PageStateLayout

import mvp.wuba.kt.contract.IPresenterContract
import mvp.wuba.kt.contract.IViewContract

interface RecordContract {
    interface IView : IViewContract {
        fun showPage(state: PageStateLayout.PageState)

        fun showLoadingDialog()

        fun dismissLoadingDialog()

        fun setData(data: String)

        /**
         * Unlike the other contracts, this view's callPhone takes only a String.
         */
        fun callPhone(call400: String)
    }

    interface IPresenter : IPresenterContract, CallPhoneManager.ICallPhoneListener {
        fun getData(key: String, type: Int)
        fun getJumpUrl(jumpUrl: String)
        fun getCarCallPhone(mParams: CallPhoneManager.CallPhoneParams)
    }
}
