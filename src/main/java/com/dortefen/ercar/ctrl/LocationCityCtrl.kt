/*
 * Displays a City's name and, when the text is tapped, hands the currently bound City to a
 * callback registered through setOnSelectedCityListener.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.view.View
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.model.City

class LocationCityCtrl(c: Context) : Ctrl<City>(c) {

    private var mListener : ((City)->Unit)? = null

    private lateinit var tv_current_local: TextView

    override fun getLayoutId(): Int {
        return R.layout.ctrl_city_location
    }

    override fun initView(view: View) {
        tv_current_local = view.findViewById(R.id.tv_current_local)
        tv_current_local.setOnClickListener {
            selectCity()
        }
    }

    override fun onBindView(data: City?): Boolean {
        // A null City sets the text to null, so the view shows nothing instead of keeping the
        // previous name.
        tv_current_local.text = data?.name
        return true
    }

    fun setOnSelectedCityListener(listener : (City)->Unit) {
        mListener = listener
    }

    private fun selectCity() {
        // Taps are ignored until both a listener is registered and getData returns a City.
        if (mListener != null && getData() != null) {
            mListener!!(getData()!!)
        }
    }

}
