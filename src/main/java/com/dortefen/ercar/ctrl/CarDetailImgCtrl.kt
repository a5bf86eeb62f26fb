/*
 * Lays out a car's pictures as ImageViews stacked in ll_car_detail_img, followed by a grid
 * preview, with a toggle that expands the preview into the full list. onBindView splits the URLs
 * into mTopList and mBottomList, which exArea later reads, so binding must come first for the
 * toggle to show anything. Expanding swaps the grid for ll_car_detail_img_big filled with every
 * bottom picture, and collapsing puts the grid back, with isExpand tracking which one is shown.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.GvImgAdapter
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.filter.utils.DisplayUtil
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.CarDetailImgArea
import com.dortefen.wmda.autobury.WmdaAgent

class CarDetailImgCtrl(c: Context) : Ctrl<CarDetailImgArea>(c) {

    private var ll_car_detail_img: LinearLayout? = null
    private var ll_car_detail_img_big: LinearLayout? = null
    private val mTopList = ArrayList<String>()
    private val mBottomList = ArrayList<String>()
    private var fl_ex: View? = null
    private var gvImg: GridView? = null
    /**
     * Not reset by onBindView, so it keeps its value across rebinds.
     */
    private var isExpand = false
    private var mAdapter: GvImgAdapter? = null
    private var tv_look_all: TextView? = null
    private var tv_look_all_up: TextView? = null

    override fun getLayoutId(): Int = R.layout.ctrl_car_details_img

    override fun initView(view: View) {
        ll_car_detail_img = view.findViewById<LinearLayout>(R.id.ll_car_detail_img)
        // Inflated without a parent so it stays detached until exArea adds it on expand.
        ll_car_detail_img_big = LayoutInflater.from(mContext).inflate(R.layout.layout_car_detail_big_img, null) as LinearLayout
        fl_ex = view.findViewById<View>(R.id.fl_ex)
        tv_look_all = view.findViewById<TextView>(R.id.tv_look_all)
        tv_look_all_up = view.findViewById<TextView>(R.id.tv_look_all_up)
        fl_ex?.setOnClickListener {
            WmdaAgent.onViewClick(it)
            exArea()
        }
    }

    override fun onBindView(data: CarDetailImgArea?): Boolean {

        val picList = data?.pic_list
        // Missing or empty input returns before anything is cleared, so earlier views stay on
        // screen.
        if (data == null || picList == null || picList.size == 0) {
            return true
        }

        tv_look_all?.text = data.mid_text

        ll_car_detail_img?.removeAllViews()
        mTopList.clear()
        mBottomList.clear()

        // With five or more pictures only the first one goes on top, the rest below
        for ((index, value) in picList.withIndex()) {
            // For 8 URLs this gives 1 top and 7 bottom; for 4 URLs all go on top and the bottom
            // list stays empty.
            if (picList.size >= 5) {
                if (index < 1) {
                    mTopList.add(value)
                } else {
                    mBottomList.add(value)
                }
            } else {
                mTopList.add(value)
            }
        }

        for (url: String in mTopList) {
            val imgView = LayoutInflater.from(mContext).inflate(R.layout.item_car_detial_img, ll_car_detail_img, false) as ImageView
            ll_car_detail_img?.addView(imgView)
            ImageLoader.load(mContext, url, imgView)
        }

        val gvHomeImg = LayoutInflater.from(mContext).inflate(R.layout.item_car_detial_img_grid, ll_car_detail_img, false) as GridView
        gvImg = gvHomeImg
        // The grid gets at most the first four bottom URLs plus the whole picList; with 7 bottom
        // URLs it shows indices 0 to 3.
        mAdapter = GvImgAdapter(mContext, if (mBottomList.size > 4) mBottomList.subList(0, 4) else mBottomList, picList)
        gvImg?.adapter = mAdapter
        ll_car_detail_img?.addView(gvImg)

        // Once fl_ex is GONE, this return leaves it and the padding unchanged on every later bind.
        if (fl_ex?.visibility == View.GONE) {
            return true
        }

        // The toggle and 35dp of bottom padding for it appear only above six pictures; with 6
        // there are 5 bottom URLs, 4 in the grid, and no toggle.
        if (picList.size > 6) {
            fl_ex?.visibility = View.VISIBLE
            ll_car_detail_img?.setPadding(0, 0, 0, DisplayUtil.dip2px(mContext, 35.0f));
        } else {
            fl_ex?.visibility = View.GONE;
            ll_car_detail_img?.setPadding(0, 0, 0, 0)
        }

        return true
    }

    private fun exArea() {
        if (isExpand) {
            isExpand = false
            ll_car_detail_img?.removeView(ll_car_detail_img_big)
            // Detaching gvImg first avoids the exception addView throws for a child that already
            // has a parent.
            if (gvImg?.parent != null) {
                ll_car_detail_img?.removeView(gvImg)
            }
            ll_car_detail_img?.addView(gvImg)
            tv_look_all?.visibility = View.VISIBLE
            tv_look_all_up?.visibility = View.GONE

        } else {
            isExpand = true
            ll_car_detail_img?.removeView(gvImg)
            // Clearing before refilling rebuilds the expanded images from the current mBottomList
            // instead of adding to the previous ones.
            ll_car_detail_img_big?.removeAllViews()
            for (url in mBottomList) {
                val imgView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_car_detial_img, ll_car_detail_img, false) as ImageView
                ll_car_detail_img_big!!.addView(imgView)
                ImageLoader.load(mContext, url, imgView)
            }
            ll_car_detail_img?.addView(ll_car_detail_img_big)
            tv_look_all?.visibility = View.GONE
            tv_look_all_up?.visibility = View.VISIBLE
        }
    }
}
