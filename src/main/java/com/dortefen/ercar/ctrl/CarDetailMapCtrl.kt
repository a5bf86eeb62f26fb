/*
 * Shows the store attached to a car: a circular icon, its name and its address from
 * info.store_info_area. When the store has both latitude and longitude, the map row opens
 * MapActivity for that store. initView must run before onBindView, because binding only writes
 * into the views found there.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.dortefen.ercar.R
import com.dortefen.ercar.act.MapActivity
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.model.CarDetailData

/**
 * 地图区域
 */
class CarDetailMapCtrl(c: Context) : Ctrl<CarDetailData>(c) {

    private var map_rl: RelativeLayout? = null
    private var shop_icon: ImageView? = null
    private var shop_name: TextView? = null
    private var shop_address: TextView? = null
    private var map_icon: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.ctrl_car_details_map
    }

    override fun initView(view: View) {
        shop_icon = view.findViewById(R.id.shop_icon)
        shop_name = view.findViewById(R.id.shop_name)
        shop_address = view.findViewById(R.id.shop_address)
        map_icon = view.findViewById(R.id.map_icon)
        map_rl = view.findViewById(R.id.map_rl)
    }

    override fun onBindView(data: CarDetailData?): Boolean {
        shop_icon?.apply {
            // CircleCrop turns the icon URL's bitmap into a circle. A null URL still reaches
            // Glide, because the chain is null-safe.
            Glide.with(this.context).load(data?.info?.store_info_area?.icon).apply(RequestOptions.bitmapTransform(CircleCrop())).into(shop_icon!!)
        }
        shop_name?.text = data?.info?.store_info_area?.name
        shop_address?.text = data?.info?.store_info_area?.adress
        Log.d("CarDetailMapCtrl", "onBindView: data -- > ${JSON.toJSONString(data)}")
        // The click listener is attached only when both coordinates are non-null; otherwise this
        // bind sets no listener.
        if (data?.info?.store_info_area?.latitude != null && data?.info?.store_info_area?.longitude != null) {
            map_rl?.setOnClickListener {
                Log.d("CarDetailMapCtrl", "onBindView: store_info_area -- > ${JSON.toJSONString(data?.info?.store_info_area)}")
                val intent = Intent(mContext, MapActivity::class.java)
                // The whole store_info_area object is passed under the key shopInfoData for
                // MapActivity to read.
                intent.putExtra("shopInfoData", data?.info?.store_info_area)
                // Starts the map screen with no extra launch options.
                ContextCompat.startActivity(mContext, intent, null)
            }
        }
        return true
    }

}
