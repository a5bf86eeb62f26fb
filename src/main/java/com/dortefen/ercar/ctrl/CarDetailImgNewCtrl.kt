/*
 * Builds a car detail picture section from a CarDetailImgArea: the first picture is shown large
 * with rounded corners, the next four go in a grid, and a tappable bar swaps the grid for a full
 * column of every picture after the first. onBindView splits pic_list into mTopList, mBottomList
 * and mAllPicList, and exArea and goPhotoListPage read those lists later. So initView must run
 * before onBindView, and onBindView must run before any expand tap. Tapping the picture container
 * opens PhotoListPicActivity with every picture.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.dortefen.ercar.R
import com.dortefen.ercar.act.PhotoListPicActivity
import com.dortefen.ercar.adapter.GvImgAdapter
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.filter.utils.DisplayUtil
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.CarDetailImgArea

import java.util.ArrayList

/**
 * 图片区域
 */
class CarDetailImgNewCtrl(c: Context) : Ctrl<CarDetailImgArea>(c) {
    private var detail_img_title: TextView? = null//head文字
    private var ll_car_detail_img: LinearLayout? = null//车详情图片
    private var ll_car_detail_img_big: LinearLayout? = null//车详情图片-大图
    private var gvImg: GridView? = null
    private var mAdapter: GvImgAdapter? = null
    private var fl_ex: View? = null//展开收起（父布局）
    private var tv_look_all: TextView? = null//展开文字（查看全车源文字）
    private var tv_look_all_up: TextView? = null//展开文字（收起文字）
    /**
     * Flipped only by exArea, so each tap on fl_ex alternates between expanding and collapsing;
     * onBindView does not reset it.
     */
    private var isExpand = false //是否展开
    /**
     * The split in onBindView puts only the picture at index 0 here.
     */
    private val mTopList = ArrayList<String>()//前面大图的集合
    private val mBottomList = ArrayList<String>()//后面小图的集合
    private val mAllPicList = ArrayList<String>()//全部图片的集合
    /**
     * Kept so that goPhotoListPage can send the whole area object to the picture viewer.
     */
    private var carDetailImgCtrl: CarDetailImgArea? = null//最开始数据源

    override fun getLayoutId(): Int {
        return R.layout.ctrl_car_details_img_new
    }

    override fun initView(view: View) {
        view.apply {
            detail_img_title = findViewById(R.id.detail_img_title)
            ll_car_detail_img = findViewById(R.id.ll_car_detail_img)
            // Inflated with no parent, so it stays detached until exArea adds it to
            // ll_car_detail_img while expanded.
            ll_car_detail_img_big = LayoutInflater.from(mContext).inflate(R.layout.layout_car_detail_big_img, null) as LinearLayout
            fl_ex = findViewById(R.id.fl_ex)
            tv_look_all = findViewById(R.id.tv_look_all)
            tv_look_all_up = findViewById(R.id.tv_look_all_up)
            fl_ex?.setOnClickListener {
                //展开图片区域
                exArea()
            }
        }
    }

    override fun onBindView(data: CarDetailImgArea?): Boolean {
        // A missing or empty list returns before anything is cleared, so the section keeps
        // whatever was bound last.
        if (data?.pic_list == null || data.pic_list.size == 0) {
            return true
        }
        carDetailImgCtrl = data
        tv_look_all?.text = data?.mid_text
        // Clearing the views and all three lists first keeps a rebind from stacking duplicate
        // pictures.
        ll_car_detail_img?.removeAllViews()
        mTopList.clear()
        mBottomList.clear()
        mAllPicList.clear()
        detail_img_title?.text = data?.mid_text
        val list = data.pic_list
        // For example, 7 pictures give mTopList = [p0], mBottomList = p1..p6 (6 items) and
        // mAllPicList = all 7.
        for ((index, item) in data.pic_list.withIndex()) {
            if (list.size >= 1) {
                if (index < 1) {
                    mTopList.add(item)
                } else {
                    mBottomList.add(item)
                }
            } else {
                mTopList.add(item)
            }
            mAllPicList.add(item)
            Log.d("CarDetailImgNewCtrl", "onBindView: ${mAllPicList.size}")
        }
        mTopList.forEach {
            val imgView = LayoutInflater.from(mContext).inflate(R.layout.item_car_detail_img_big, ll_car_detail_img, false) as ImageView
            ll_car_detail_img?.addView(imgView)
            // CenterCrop fills the view, then setResource wraps the bitmap in a drawable with an 8
            // px corner radius.
            val options = RequestOptions().transform(CenterCrop())
            Glide.with(mContext).asBitmap().load(it).apply(options).into(object : BitmapImageViewTarget(imgView) {
                override fun setResource(resource: Bitmap?) {
                    super.setResource(resource)
                    val drawable = RoundedBitmapDrawableFactory.create(mContext.resources, resource)
                    drawable?.cornerRadius = 8f
                    imgView.setImageDrawable(drawable)
                }
            })
            // Tapping anywhere in the container opens the viewer at index 0, whichever picture was
            // hit.
            ll_car_detail_img?.setOnClickListener {
                goPhotoListPage(0)
            }
        }

        // A fresh grid is inflated on each bind and added after the large picture.
        gvImg = LayoutInflater.from(mContext).inflate(R.layout.item_car_detial_img_grid, ll_car_detail_img, false) as GridView
        val gvList: List<String>
        // subList returns a view of the first four items; with 6 bottom pictures, the grid starts
        // with p1..p4.
        if (mBottomList.size > 4) {
            gvList = mBottomList.subList(0, 4)
        } else {
            gvList = mBottomList
        }
        Log.d("CarDetailImgNewCtrl", "onBindView: mBottomList -- > ${JSON.toJSONString(mBottomList)}  \n gvList -- > ${JSON.toJSONString(gvList)}")
        // The adapter gets both the shown subset and the full list.
        mAdapter = GvImgAdapter(mContext, gvList, mAllPicList)
        gvImg?.adapter = mAdapter
        ll_car_detail_img?.addView(gvImg)
        mAdapter?.setOnItemLookMoreClickListener(object : GvImgAdapter.OnItemLookMoreClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Position 3 is the fourth grid cell. Tapping it there rebuilds the adapter with
                // all of mBottomList and moves the grid to the end of the container.
                if (position == 3) {
                    mAdapter = GvImgAdapter(mContext, mBottomList, mAllPicList)
                    gvImg?.adapter = mAdapter
                    ll_car_detail_img?.removeView(gvImg)
                    ll_car_detail_img?.addView(gvImg)
                }
            }
        })
        // Once fl_ex is GONE, every later bind returns here and leaves the bar hidden and the
        // padding unchanged.
        if (fl_ex?.visibility == View.GONE) {
            return true
        }
        //最多默认显示6张
        if (data.pic_list.size > 6) {
            // For example, 7 pictures show the bar, and 35 dp of bottom padding leaves room for it
            // over the pictures.
            fl_ex?.visibility = View.VISIBLE
            ll_car_detail_img?.setPadding(0, 0, 0, DisplayUtil.dip2px(mContext, 35f))
        } else {
            fl_ex?.visibility = View.GONE
            ll_car_detail_img?.setPadding(0, 0, 0, 0)
        }
        return true
    }

    private fun goPhotoListPage(position: Int) {
        val intent = Intent(mContext, PhotoListPicActivity::class.java)
        val bundle = Bundle()
        // Sends the start index, every picture URL and the original area object under fixed string
        // keys.
        bundle.putInt("key_cur_photo_index_pic", position)
        bundle.putStringArrayList("key_photo_list_pic", mAllPicList)
        bundle.putSerializable("key_car_detail_data_pic", carDetailImgCtrl)
        intent.putExtras(bundle)
        mContext.startActivity(intent)
    }

    /**
     * 点击展开区域
     */
    private fun exArea() {
        // Collapsing removes the full column and puts the grid back. The parent check avoids
        // adding a view that already has a parent, which Android rejects.
        if (isExpand) {
            isExpand = false
            ll_car_detail_img?.removeView(ll_car_detail_img_big)
            if (gvImg?.parent != null) {
                ll_car_detail_img?.removeView(gvImg)
            }
            ll_car_detail_img?.addView(gvImg)
            tv_look_all?.visibility = View.VISIBLE
            tv_look_all_up?.visibility = View.GONE
        } else {
            // Expanding rebuilds the column from mBottomList on every tap, so removeAllViews keeps
            // earlier rows from piling up.
            isExpand = true
            ll_car_detail_img?.removeView(gvImg)
            ll_car_detail_img_big?.removeAllViews()
            mBottomList.forEachIndexed { _, item ->
                val imgView = LayoutInflater.from(mContext).inflate(R.layout.item_car_detial_img, ll_car_detail_img, false) as ImageView
                ll_car_detail_img_big!!.addView(imgView)
                // These rows load through ImageLoader without the rounded-corner wrapper used for
                // the large picture.
                ImageLoader.load(mContext, item, imgView)
            }
            ll_car_detail_img?.addView(ll_car_detail_img_big)
            tv_look_all?.visibility = View.GONE
            tv_look_all_up?.visibility = View.VISIBLE
        }

    }

}
