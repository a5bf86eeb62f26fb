/*
 * Binds a list-screen search bar by wiring clicks on its city label and search area, filling the
 * city label from stored preferences, and fading the bar in over a header image as the list
 * scrolls. The three child views are looked up once, in the constructor, from the root view the
 * caller passes in. The caller feeds scrollToVis the current scroll offset, and it also switches
 * the status bar font through the given StatusBarManager.
 */
package com.dortefen.ercar.utils

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dortefen.actionlog.client.ActionLogUtils
import com.dortefen.ercar.R
import com.dortefen.ercar.act.LocationActivity
import com.dortefen.ercar.act.SearchCarActivity
import com.dortefen.wmda.autobury.WmdaAgent

class SearchBarUtils(parent: View) : View.OnClickListener {

    private val mView: View = parent
    private val tvCity = mView.findViewById<TextView>(R.id.tv_car_list_city)
    private val tvSearchTxt = mView.findViewById<TextView>(R.id.tv_search)
    private val llSearch = mView.findViewById<LinearLayout>(R.id.ll_search)

    init {
        initView()
    }

    private fun initView() {
        tvCity.setOnClickListener(this)
        llSearch.setOnClickListener(this)
    }

    fun setCity(){
        val cityName = SPUtils.getString("city_name")
        // Falls back to a fixed default city name when the stored value is null or empty.
        tvCity.text = if (TextUtils.isEmpty(cityName)) "北京" else cityName
    }

    fun showBar(vis:Boolean){
        mView.visibility = if (vis)View.VISIBLE else View.GONE
    }

    /**
     * 滚动实现渐变
     */
    fun scrollToVis(
        scrollY: Int,
        imgHeight: Int,
        position: Int,
        statusBarManager: StatusBarManager
    ) {
        //设置透明状态下搜索栏背景
        if (scrollY <= 0) {
            // A non-positive offset resets the bar to fully transparent, hides it, sets the light
            // status-bar font and returns early.
            mView.setBackgroundColor(Color.argb((0), 255, 255, 255))
            mView.visibility = View.INVISIBLE
            statusBarManager.statusBarDarkFont(false)
            return
        } else if (1 <= scrollY && imgHeight >= scrollY) {
            //滚动的时候，view的透明度改变
            val alpha = 255 * (scrollY.toFloat() / (imgHeight * 3))
            // Alpha divides by three times the image height, so it only reaches about 85 of 255 at
            // scrollY == imgHeight; for example imgHeight 300 and scrollY 150 give 255 * 150 / 900
            // = 42.
            mView.setBackgroundColor(Color.argb((alpha).toInt(), 255, 255, 255))
            // The bar and the dark status-bar font appear only past two thirds of the image, using
            // integer division; with imgHeight 300 that means scrollY above 200.
            if (scrollY > imgHeight * 2 / 3) {
                mView.visibility = View.VISIBLE
                statusBarManager.statusBarDarkFont(true)
            } else {
                mView.visibility = View.INVISIBLE
                statusBarManager.statusBarDarkFont(false)
            }
            //列表已滚动时，view的背景改为不透明
            if (scrollY > imgHeight * 2 / 3 && position > 0) {
                // When position is above zero, this replaces the partial alpha set above with full
                // opacity.
                mView.setBackgroundColor(Color.argb((255).toInt(), 255, 255, 255))
            }
        } else if (scrollY >= imgHeight - 20) {
            //设置不透明状态下搜索栏背景
            mView.setBackgroundColor(Color.argb((255).toInt(), 255, 255, 255))
            mView.visibility = View.VISIBLE
            statusBarManager.statusBarDarkFont(true)
        } else {
            //设置不透明状态下搜索栏背景
            mView.setBackgroundColor(Color.argb((255).toInt(), 255, 255, 255))
        }
    }

    override fun onClick(v: View?) {
        // Reports the click to WmdaAgent before branching on the view id; a null view matches
        // neither branch.
        WmdaAgent.onViewClick(v)
        when (v?.id) {
            R.id.ll_search -> {
                Log.d("PonitUtils", "logTest:  searchBox_click : -- >")
                // Each branch logs the click through PointUtils and ActionLogUtils, then starts
                // its target activity from the clicked view's context.
                val pointUtils = PointUtils()
                pointUtils.eventHome(v.context,"searchBox_click","","","")
                ActionLogUtils.writeActionLog("baicailist", "searchclick", "4,29")
                val intent = Intent(v.context, SearchCarActivity::class.java)
                intent.putExtra("key_source", "baicailist")
                v.context.startActivity(intent)
            }

            R.id.tv_car_list_city -> {
                Log.d("PonitUtils", "logTest:  homePage_city_click : -- >")
                val pointUtils = PointUtils()
                pointUtils.eventCity(v.context,"homePage_city_click","")
                ActionLogUtils.writeActionLog("baicailist", "cityclick", "4,29")
                val intent = Intent(v.context, LocationActivity::class.java)
                v.context.startActivity(intent)
            }
        }
    }

}
