/*
 * Shows the description area's title and content in two text views. A null at any level of the
 * data leaves the views with no text.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.view.View
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.model.CarDetailData

/*车详情描述*/
class CarDetailDescribeCtrl : Ctrl<CarDetailData> {

    private var detail_car_describe: TextView? = null
    private var detail_car_describe_title: TextView? = null


    constructor(c: Context) : super(c)


    override fun initView(view: View) {

        detail_car_describe = view.findViewById<TextView>(R.id.detail_car_describe)
        detail_car_describe_title = view.findViewById<TextView>(R.id.detail_car_describe_title)

    }

    /**
     * Both views are optional, so a layout that lacks either one is simply skipped.
     */
    override fun onBindView(data: CarDetailData?): Boolean {

        detail_car_describe?.apply {
            text = data?.info?.desc_info_area?.content
        }
        detail_car_describe_title?.apply {
            text = data?.info?.desc_info_area?.title
        }
        return true
    }


    override fun getLayoutId(): Int {
        return R.layout.ctrl_car_details_describe
    }

}
