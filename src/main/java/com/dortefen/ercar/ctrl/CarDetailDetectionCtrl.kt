/*
 * Shows the authentication block of a car detail. initView looks up the views once from
 * ctrl_car_details_detection into nullable fields. onBindView fills the three texts from
 * data.info.car_authentication_area and reveals the block when that area is present. Until
 * initView has run the fields are null, so the safe calls in onBindView do nothing.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.model.CarDetailData

class CarDetailDetectionCtrl(c: Context) : Ctrl<CarDetailData>(c) {

    private var text_testing: TextView? = null
    private var text_car_source: TextView? = null
    private var text_ensure: TextView? = null
    private var detection_ll: LinearLayout? = null

    private var authenLayout: RelativeLayout? = null
    private var extraLayout: LinearLayout? = null


    override fun getLayoutId(): Int = R.layout.ctrl_car_details_detection

    override fun initView(view: View) {
        detection_ll = view.findViewById<LinearLayout>(R.id.detection_ll)
        authenLayout = view.findViewById<RelativeLayout>(R.id.h1)
        extraLayout = view.findViewById<LinearLayout>(R.id.h2)
        text_testing = view.findViewById<TextView>(R.id.text_testing)
        text_car_source = view.findViewById<TextView>(R.id.text_car_source)
        text_ensure = view.findViewById<TextView>(R.id.text_ensure)
    }

    override fun onBindView(data: CarDetailData?): Boolean {
        // Visibility is only ever switched on here; a null area leaves the block in whatever state
        // it already had.
        if(data !=null && data?.info?.car_authentication_area !=null){
            authenLayout.let {
                it?.visibility = View.VISIBLE
            }
        }

        // Texts are set even without an area, in which case the chain yields null and each
        // TextView is emptied.
        text_testing.let {
            it?.text = data?.info?.car_authentication_area?.authenTitle
        }

        text_car_source.let {
            it?.text = data?.info?.car_authentication_area?.authenSubTitle
        }

        text_ensure.let {
            it?.text = data?.info?.car_authentication_area?.guaranteeTitle
        }


        return true
    }

}
