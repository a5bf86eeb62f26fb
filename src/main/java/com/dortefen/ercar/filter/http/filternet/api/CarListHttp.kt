/*
 * Wraps the two ICarListProtocol calls in RxJava chains that run the request on the io scheduler
 * and deliver the outcome to an IHttpLiistener on the Android main thread. Each method returns the
 * Disposable so the caller can cancel the request; success passes the raw body to getResult, and
 * any error is printed and then reported through getResultFail.
 */
package com.dortefen.ercar.filter.http.filternet.api

import android.app.Activity
import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy
import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy
import com.dortefen.ercar.utils.CurrentVersion
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

object CarListHttp {
    /**
     * 车源列表请求和筛选条件
     */
    fun getCarListAndFilter(
        map: HashMap<String, String>,
        listener: IHttpLiistener
    ): Disposable{
        // Overwrites any paging the caller set, in the caller's own map, so this always asks for
        // page 1 with 20 items.
        map.put("pageSize", "20")
        map.put("page", "1")
        return WBHttpProxy.getProtocol(ICarListProtocol::class.java)
            .getCarList(ParserProxy.convertToStr(map), CurrentVersion().getCurrentVersion(Activity()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { s -> listener.getResult(s) },
                Consumer { e ->
                    e.printStackTrace()
                    listener.getResultFail()
                })
    }

    /**
     * 系列
     */
    fun getCarBrandCheXi(brandId: String, listener: IHttpLiistener): Disposable {
        // brandId goes out as the brandvalue query parameter.
        return WBHttpProxy.getProtocol(ICarListProtocol::class.java).getCarCheXiList(brandId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer { s -> listener.getResult(s) },
            Consumer { e ->
                e.printStackTrace()
                listener.getResultFail()
            })
    }
}
