/*
 * MVP contract for city search. The presenter loads cities, and the view receives them as a List
 * of City along with page state updates.
 */
package com.dortefen.ercar.contract

import com.dortefen.ercar.model.City
import com.dortefen.ercar.widget.PageStateLayout

import mvp.wuba.kt.contract.IPresenterContract
import mvp.wuba.kt.contract.IViewContract

interface SearchCityContract {
    interface IView : IViewContract {
        fun showPage(state: PageStateLayout.PageState)
        fun setCityList(cityList:List<City>)
    }

    interface IPresenter : IPresenterContract {
        fun getCityList()
    }
}
