/*
 * Backs the car list screen: it loads the list and filter data, runs phone-call lookups and
 * jump-url requests, stores the chosen city and opens the detail screen. Network requests use
 * WBHttpProxy protocols, run on the IO scheduler, are delivered on the main thread and are bound
 * to ON_DESTROY. Each request type disposes its previous Disposable first, so only the latest
 * result counts. Query parameters and successful list responses are also written to SPUtils. As an
 * ICallPhoneListener, onCallPhone sends callbacks to the same lookup.
 */
package com.dortefen.ercar.presenter

import android.os.Bundle
import android.util.Log
import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy
import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy
import com.dortefen.ercar.act.CarDetailActivity
import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.comm.ex.subscribeEx
import com.dortefen.ercar.contract.CarListContract
import com.dortefen.ercar.model.CarDetailPageModule
import com.dortefen.ercar.model.CarListBean
import com.dortefen.ercar.model.City
import com.dortefen.ercar.protocol.ICarListProtocol
import com.dortefen.ercar.utils.CurrentVersion
import com.dortefen.ercar.utils.RxUtils
import com.dortefen.ercar.utils.SPUtils
import com.dortefen.ercar.widget.PageStateLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import mvp.wuba.kt.presenter.BaseRxLifePresenter

class CarListPresenter : BaseRxLifePresenter<CarListContract.IView>(), CarListContract.IPresenter, CallPhoneManager.ICallPhoneListener {


    private var mCarListDisposable: Disposable? = null


    private var mCarCallPhoneDisposable: Disposable? = null

    private var mCarJumpDisposable: Disposable? = null


    override fun getCarListAndFilter(map: HashMap<String, String>, isMore: Boolean) {
        // The non-null assertion throws NullPointerException when no view or context is attached,
        // before anything is disposed or sent.
        val current = CurrentVersion().getCurrentVersion(mvpView?.viewContext!!)
        RxUtils.dispose(mCarListDisposable)
        // The parameters are stored before the request, so they are saved even if it fails;
        // HashMap.toString gives a form such as "{city=1, page=2}" with no guaranteed key order.
        SPUtils.putString("guide_params", map.toString())
        mCarListDisposable = WBHttpProxy.getProtocol(ICarListProtocol::class.java)
                .getCarListNew(ParserProxy.convertToStr(map), current)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    // isMore is passed to the view unchanged.
                    this@CarListPresenter.mvpView?.setCarListAndFilter(it, isMore)
                    // The raw response is cached only after a success, so a later failure leaves
                    // the last successful value in place.
                    SPUtils.putString("value_carlistfilter", it)
                    Log.d("CarListPresenter", "getCarListAndFilter: it --> " + it)
                    this@CarListPresenter.mvpView?.showPage(PageStateLayout.PageState.STATE_SUCCEED)
                }, {

                    // A failure only switches the page state and does not change the cached list.
                    this@CarListPresenter.mvpView?.showPage(PageStateLayout.PageState.STATE_ERROR)
                })
                .bindRxLifeEx(RxLife.ON_DESTROY)

    }


    override fun getCarCallPhone(mParams: CallPhoneManager.CallPhoneParams) {
        mvpView?.showLoadingDialog()
        RxUtils.dispose(mCarCallPhoneDisposable)
        mCarCallPhoneDisposable = WBHttpProxy.getProtocol(ICarListProtocol::class.java)
                .getCarCallPhone(mParams.infoId, mParams.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    this@CarListPresenter.mvpView?.dismissLoadingDialog()
                    // Passes back the original params together with the response payload.
                    this@CarListPresenter.mvpView?.callPhone(mParams, it.respData)
                }, {
                    this@CarListPresenter.mvpView?.dismissLoadingDialog()
                })
                .bindRxLifeEx(RxLife.ON_DESTROY)
    }


    /**
     * Both the response and any error are discarded; disposing first keeps only the latest jump
     * request in flight.
     */
    override fun getJumpUrl(url: String) {
        RxUtils.dispose(mCarJumpDisposable)
        mCarJumpDisposable = WBHttpProxy.getProtocol(ICarListProtocol::class.java)
                .jumpUrl(url, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({

                }, {

                })
                .bindRxLifeEx(RxLife.ON_DESTROY)


    }

    /**
     * Stores the id and name under separate keys.
     */
    override fun saveCurCityToSP(city: City) {
        SPUtils.putString("city_id", city.id)
        SPUtils.putString("city_name", city.name)

    }

    override fun onCallPhone(mParams: CallPhoneManager.CallPhoneParams) {
        getCarCallPhone(mParams)
    }

    override fun handleJumpDetail(carListBean: CarListBean) {
        // Nothing opens when no view or context is attached.
        mvpView?.viewContext?.also {
            val args = Bundle().apply {
                // The bean is stored in the arguments under "browsing_history_data" and is also
                // passed directly, along with a page module built from its infoID and data.
                putSerializable("browsing_history_data", carListBean)
            }
            CarDetailActivity.goDetailActivity(it, carListBean, CarDetailPageModule(carListBean.infoID, carListBean.data), args)
        }
    }

}
