/*
 * MVP contract for the car detail screen. The presenter loads details by info ID, category and ol,
 * then drives the view through page state, a loading dialog and the detail data. It also
 * implements CallPhoneManager's listener interface and hands a CallPhone to the view.
 */
package com.dortefen.ercar.contract

import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.model.CallPhone
import com.dortefen.ercar.model.CarDetailData
import com.dortefen.ercar.widget.PageStateLayout

import mvp.wuba.kt.contract.IPresenterContract
import mvp.wuba.kt.contract.IViewContract

interface CarDetailsContract {
    interface IView : IViewContract {
        fun showPage(state: PageStateLayout.PageState)

        fun showLoadingDialog()

        fun dismissLoadingDialog()

        fun setCarDetailData(carDetailData: CarDetailData)

        fun callPhone(call400: CallPhone)
    }

    interface IPresenter : IPresenterContract, CallPhoneManager.ICallPhoneListener {
        fun getCarDetailData(infoID: String, cate: String, ol: String)
        fun markCharge(source: String)
        fun getCarCallPhone(params: CallPhoneManager.CallPhoneParams)
    }
}
