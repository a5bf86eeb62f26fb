/*
 * Builds a single row of equally wide icon views from a HomeItem's list. The row is made in code
 * and returned from getLayoutView instead of being inflated from a layout id. The children are
 * created only on the first bind that has data, so later binds leave the row unchanged. Tapping an
 * icon reports a homePage_carModel_click event with the icon's text, then posts the item's action
 * params as JSON in a CarListParamEvent.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.dortefen.ercar.R
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.event.CarListParamEvent
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.home.HomeItem
import com.dortefen.ercar.model.home.HomeListItem
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.wmda.autobury.WmdaAgent

import org.greenrobot.eventbus.EventBus

class HomeIconCtrl(c: Context) : Ctrl<HomeItem>(c) {

    /**
     * Lazy, so the row is created on first access with mContext and the same instance is returned
     * every time. LinearLayout is horizontal by default.
     */
    private val iconLayout: LinearLayout by lazy {
        val layout = LinearLayout(mContext)
        layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        return@lazy layout
    }

    override fun initView(view: View) {
    }

    override fun getLayoutView(): View {
        return iconLayout
    }

    override fun onBindView(data: HomeItem?): Boolean {
        if (data?.list != null) {
            // Once children exist, new data is ignored. A second bind with different items does
            // not rebuild the row.
            if (iconLayout.childCount <= 0) {
                // The weight sum equals the item count, and each child has weight 1 and width 0.
                // With 4 icons, each child takes a quarter of the width.
                iconLayout.weightSum = data.list.size.toFloat()
                data.list.forEachIndexed { index, homeListItem ->
                    val childView = getChildView(homeListItem, index)
                    iconLayout.addView(childView,
                            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    )
                }
            }
        }
        return true
    }

    private fun getChildView(icon: HomeListItem, index: Int): View {
        val view = View.inflate(mContext, R.layout.item_home_icon, null)
        view.findViewById<TextView>(R.id.tv_icon_name).text = icon.content
        val pic = icon.pic
        ImageLoader.load(mContext, pic, view.findViewById<ImageView>(R.id.iv_icon_pic))
        // The click is passed to WmdaAgent before the app's own logging and navigation.
        view.setOnClickListener {
            WmdaAgent.onViewClick(it)
            Log.d("PonitUtils", "logTest:  icon.content : -- >" + icon.content)
            // Here the icon text goes in the third argument, while the brand click elsewhere puts
            // it in the fifth.
            PointUtils().eventHome(mContext, "homePage_carModel_click", icon.content, "", "")
            goCarListPage(icon)
        }
        return view
    }

    private fun goCarListPage(icon: HomeListItem) {
        EventBus.getDefault().post(CarListParamEvent(JSON.toJSONString(icon.action?.params)))
    }

}
