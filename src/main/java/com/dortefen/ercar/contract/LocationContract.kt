/*
 * MVP contract for choosing a city. The presenter supplies the current location and a city list,
 * and saves a chosen city either as current or as common. The view can close itself once a choice
 * is made.
 */
package com.dortefen.ercar.contract

import com.dortefen.ercar.model.City
import com.dortefen.ercar.model.CityListBean
import com.dortefen.ercar.widget.PageStateLayout

import java.util.ArrayList

import mvp.wuba.kt.contract.IPresenterContract
import mvp.wuba.kt.contract.IViewContract

interface LocationContract {
    interface IView : IViewContract {
        fun showPage(state: PageStateLayout.PageState)
        fun setCurLocationCity(currentCity: City)
        /**
         * Common cities, hot cities and the remaining list arrive as separate CityListBean values.
         */
        fun setCityList(
            commBean: CityListBean,
            hotbean: CityListBean,
            cityList: ArrayList<CityListBean>
        )
        fun closePage()

    }

    interface IPresenter : IPresenterContract {
        fun getCurLocation()
        fun getCityList()
        fun saveCurCityToSP(currentCity: City)
        fun saveCommCity(currentCity: City)
    }
}
