/*
 * Fills the seller section of the car detail page from the merchant_desc_area of the bound
 * CarDetailData. initView looks up the views once, and onBindView writes only through those
 * fields; the safe calls skip any field that is still null. mExpanded holds whether the
 * description is collapsed or expanded: each bind resets it, the toggle's listener flips it, and
 * showExpanded turns it into a line limit and a label.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.dortefen.ercar.R
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.CarDetailData
import com.dortefen.wmda.autobury.WmdaAgent

/**
 * 出售车辆的商家：头像、名称、所在地、看车地址和商家描述（可展开）
 */
class CarDetailSellCarCtrl(c: Context) : Ctrl<CarDetailData>(c) {

    private var iv_seller_pic: ImageView? = null
    private var tv_seller_name: TextView? = null
    private var tv_seller_local: TextView? = null
    private var tv_seller_address: TextView? = null
    private var tv_seller_desc: TextView? = null
    private var tv_seller_more: TextView? = null
    /**
     * Shared by onBindView and the toggle listener; true means all lines are shown.
     */
    private var mExpanded = false

    override fun getLayoutId(): Int {
        return R.layout.ctrl_car_details_sell_car
    }

    override fun initView(view: View) {
        iv_seller_pic = view.findViewById(R.id.iv_seller_pic)
        tv_seller_name = view.findViewById(R.id.tv_seller_name)
        tv_seller_local = view.findViewById(R.id.tv_seller_local)
        tv_seller_address = view.findViewById(R.id.tv_seller_address)
        tv_seller_desc = view.findViewById(R.id.tv_seller_desc)
        tv_seller_more = view.findViewById(R.id.tv_seller_more)
    }

    /**
     * Without merchant_desc_area the section is hidden. The description shows 3 lines with the area's more_text;
     * a tap toggles between all lines (less_text) and 3 lines.
     */
    override fun onBindView(data: CarDetailData?): Boolean {
        val area = data?.info?.merchant_desc_area
        // Visibility is set before the early return, so a rebind without an area hides a section
        // that an earlier bind showed.
        rootView?.visibility = if (area == null) View.GONE else View.VISIBLE
        if (area == null) return true
        val user = area.user_info
        tv_seller_name?.text = user?.user_name
        tv_seller_local?.text = user?.local_name
        try {
            // Color.parseColor throws IllegalArgumentException on text it cannot read, such as
            // "#12". In that case, as with an empty colour, the previous colour stays.
            if (!TextUtils.isEmpty(user?.local_name_color)) tv_seller_local?.setTextColor(Color.parseColor(user?.local_name_color))
        } catch (e: IllegalArgumentException) {
            // a bad colour keeps the layout's
        }
        iv_seller_pic?.let {
            ImageLoader.load(mContext, user?.user_pic, it, RequestOptions().placeholder(R.drawable.def_img).circleCrop())
        }
        tv_seller_address?.visibility = if (TextUtils.isEmpty(area.kanchedizhi)) View.GONE else View.VISIBLE
        tv_seller_address?.text = area.kanchedizhi
        tv_seller_desc?.text = area.desc?.content
        // Each bind starts collapsed, so new data never opens at full length just because the old
        // data was expanded.
        mExpanded = false
        showExpanded(area.desc?.more_text, area.desc?.less_text)
        // Each bind replaces the listener, and the new one captures this bind's area. Trace: the
        // first tap sets mExpanded to true, which gives unlimited lines and less_text; a second
        // tap returns to 3 lines and more_text.
        tv_seller_more?.setOnClickListener {
            WmdaAgent.onViewClick(it)
            mExpanded = !mExpanded
            showExpanded(area.desc?.more_text, area.desc?.less_text)
        }
        return true
    }

    private fun showExpanded(moreText: String?, lessText: String?) {
        tv_seller_desc?.maxLines = if (mExpanded) Int.MAX_VALUE else 3
        tv_seller_more?.text = if (mExpanded) lessText else moreText
    }
}
