/*
 * Presenter for the service screen, adding nothing beyond its base class and contract.
 */
package com.dortefen.ercar.presenter

import com.dortefen.ercar.contract.ServiceContract

import mvp.wuba.kt.presenter.BaseRxLifePresenter

class ServicePresenter : BaseRxLifePresenter<ServiceContract.IView>(), ServiceContract.IPresenter {

}
