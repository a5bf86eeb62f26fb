/*
 * Empty MVP contract that only ties a view and a presenter to the base contract interfaces.
 */
package com.dortefen.ercar.contract

import mvp.wuba.kt.contract.IPresenterContract
import mvp.wuba.kt.contract.IViewContract

interface ServiceContract {
    interface IView : IViewContract {

    }

    interface IPresenter : IPresenterContract {

    }
}
