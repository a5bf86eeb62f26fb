/*
 * MVP contract for the entry screen. The presenter reads launch extras and, through the view,
 * routes to home, detail or an H5 page, each given a Bundle.
 */
package com.dortefen.ercar.contract

import android.os.Bundle

import mvp.wuba.kt.contract.IPresenterContract
import mvp.wuba.kt.contract.IViewContract

interface MainContract {
    interface IView : IViewContract {
        fun jumpHome(bundle: Bundle)
        fun jumpDetail(bundle: Bundle)
        fun jumpH5(bundle: Bundle)
    }

    interface IPresenter : IPresenterContract {
        fun addAnalysis(systemTime: Long? = null)
        fun getPics()
        fun handleIntent(extras: Bundle?)
        fun onFlutterViewCreated()
    }
}
