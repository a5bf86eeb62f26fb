/*
 * Loads the city list from ILocationProtocol on an IO thread and gives the reply's result to the
 * view on the main thread.
 */
package com.dortefen.ercar.presenter

import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy
import com.dortefen.ercar.comm.ex.subscribeEx
import com.dortefen.ercar.contract.SearchCityContract
import com.dortefen.ercar.protocol.ILocationProtocol

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import mvp.wuba.kt.presenter.BaseRxLifePresenter

/**
 *@Info     获取城市列表
 */
class SearchCityPresenter : BaseRxLifePresenter<SearchCityContract.IView>(),
    SearchCityContract.IPresenter {

    override fun getCityList() {
        val observable =
            WBHttpProxy.getProtocol(ILocationProtocol::class.java)
                .getCityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The Disposable is not kept, so a second getCityList call does not cancel the first; both
        // stay subscribed under the ON_DESTROY binding.
        observable.subscribeEx(
                onNext = {
                    mvpView?.setCityList(it.result)
                }
        ).bindRxLifeEx(RxLife.ON_DESTROY)

    }
}
