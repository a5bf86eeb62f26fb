/*
 * Serves a record list screen and the car list adapter's callbacks. getData pages saved records
 * out of RecordCacheUtils and hands the view a JSON string. onCallPhone and getJumpUrl send
 * network requests through ICarListProtocol, and each first disposes the earlier request held in
 * its field. handleJumpDetail opens the detail screen without a request.
 */
package com.dortefen.ercar.presenter

import android.os.Bundle

import com.alibaba.fastjson.JSON
import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy
import com.dortefen.ercar.act.CarDetailActivity
import com.dortefen.ercar.adapter.rv.CarListAdapterEventCallBack
import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.comm.ex.subscribeEx
import com.dortefen.ercar.contract.RecordContract
import com.dortefen.ercar.model.CarDetailPageModule
import com.dortefen.ercar.model.CarListBean
import com.dortefen.ercar.protocol.ICarListProtocol
import com.dortefen.ercar.utils.RecordCacheUtils
import com.dortefen.ercar.utils.RxUtils
import com.dortefen.ercar.widget.PageStateLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import mvp.wuba.kt.presenter.BaseRxLifePresenter

/**
 *@Info     用于 按照需求 获取车的列表数据的
 */
class RecordPresenter : BaseRxLifePresenter<RecordContract.IView>(), RecordContract.IPresenter,
    CarListAdapterEventCallBack {

    private var mCarCallPhoneDisposable: Disposable? = null
    private var mGetDataDisposable: Disposable? = null
    private var mCarJumpDisposable: Disposable? = null

    /**
     * Adapter entry point; onCallPhone does the work.
     */
    override fun getCarCallPhone(mParams: CallPhoneManager.CallPhoneParams) {
        onCallPhone(mParams)
    }

    override fun getJumpUrl(url: String) {
        RxUtils.dispose(mCarJumpDisposable)
        // The second argument is fixed at "1". Both the success and error handlers are empty, so
        // the view gets no feedback from this request.
        val observable = WBHttpProxy.getProtocol(ICarListProtocol::class.java).jumpUrl(
                url ,
                "1"
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        mCarJumpDisposable = observable.subscribeEx(onNext = {

        } , onError = {

        }).bindRxLifeEx(
                RxLife.ON_DESTROY
        )
    }


    /**
     * Data comes from the local record cache, not the network, one page of PAGE_SIZE rows at a time.
     */
    override fun getData(key: String, page: Int) {
        RxUtils.dispose(mGetDataDisposable)
        // With no cached record, the view shows the empty state and gets an empty string, so
        // earlier content is replaced (past the last page, the view ends the list instead).
        val record = RecordCacheUtils.getRecord(key)
        // Keeps only the requested page. With a PAGE_SIZE of 10, page 2 drops 10 rows and takes
        // rows 11 to 20. The list on the returned record is replaced, so the JSON below holds just
        // that page.
        record?.dataList = record?.dataList?.drop((page - 1) * RecordCacheUtils.PAGE_SIZE)?.take(RecordCacheUtils.PAGE_SIZE)
        // An empty first page is not treated as empty: it goes on as STATE_SUCCEED with an empty
        // list.
        if (record == null || (page > 1 && record.dataList.isEmpty())) {
            mvpView?.showPage(PageStateLayout.PageState.STATE_EMPTY)
            mvpView?.setData("")
            return
        }
        mvpView?.showPage(PageStateLayout.PageState.STATE_SUCCEED)
        val string = JSON.toJSONString(record)
        mvpView?.setData(string)
    }

    override fun onCallPhone(mParams: CallPhoneManager.CallPhoneParams) {
        // The dialog is dismissed in both onNext and onError, so a failed request does not leave
        // it on screen.
        mvpView?.showLoadingDialog()
        RxUtils.dispose(mCarCallPhoneDisposable)
        val observable = WBHttpProxy.getProtocol(ICarListProtocol::class.java)
                .getCarCallPhone(
                        mParams.infoId,
                        mParams.data
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        mCarCallPhoneDisposable = observable.subscribeEx(
                onNext = {
                    mvpView?.dismissLoadingDialog()
                    mvpView?.callPhone(it.respData)
                },
                onError = {
                    mvpView?.dismissLoadingDialog()
                }
        ).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun handleJumpDetail(carListBean: CarListBean) {
        // With no view context, nothing opens. Otherwise the list item goes to the detail screen
        // with an empty Bundle and a CarDetailPageModule built from its infoID and data.
        mvpView?.getViewContext()?.apply {
            CarDetailActivity.goDetailActivity(
                    this,
                    carListBean,
                    CarDetailPageModule(carListBean.infoID, carListBean.data),
                    Bundle()
            )
        }
    }

}
