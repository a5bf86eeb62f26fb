/*
 * Same image pager as PhotoListActivity, but it reads its start index, image list and
 * CarDetailImgArea from "_pic"-suffixed intent extras and sets no title or description. init must
 * fill mData and mCurIndex before initView builds PhotoListAdapter. onPageSelected updates the
 * counter, and a tap on rl_page leaves through onBackPressed.
 */
package com.dortefen.ercar.act

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import com.umeng.analytics.MobclickAgent
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.PhotoListAdapter
import com.dortefen.ercar.comm.act.BaseActivity
import com.dortefen.ercar.model.CarDetailImgArea
import com.dortefen.wmda.autobury.WmdaAgent

// the views of activity_photo_list (once kotlinx synthetic properties)
private val android.app.Activity.tv_img_index get() = findViewById<android.widget.TextView>(R.id.tv_img_index)
/**
 * Looked up with findViewById on every access, with no caching.
 */
private val android.app.Activity.vp_group get() = findViewById<ViewPager>(R.id.vp_group)
private val android.app.Activity.rl_page get() = findViewById<View>(R.id.rl_page)

class PhotoListPicActivity : BaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener {


    private var mCurIndex: Int = 0
    private lateinit var mAdapter: PhotoListAdapter
    private var mData: ArrayList<String> = ArrayList()
    private var mCarDetailData: CarDetailImgArea? = null

    override fun onClick(view: View?) {
        WmdaAgent.onViewClick(view)
        onBackPressed()
    }

    override fun init(savedInstanceState: Bundle?) {
        mCurIndex = intent.getIntExtra("key_cur_photo_index_pic", 0)
        // The `!!` throws if the extra is missing; an empty list leads to finish(), but init keeps
        // running.
        mData = intent.getStringArrayListExtra("key_photo_list_pic")!!
        mCarDetailData = intent.getSerializableExtra("key_car_detail_data_pic") as CarDetailImgArea?
        if (mData.size == 0) {
            finish()
        }
        // The zero-based counter is replaced by initView's one-based text, so index 0 of 3 reads
        // "0/3" and then "1/3".
        tv_img_index.text = "${mCurIndex}/${mData.size}"

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_list
    }

    override fun initView() {
        mAdapter = PhotoListAdapter(this, mData)
        vp_group.adapter = mAdapter
        // Keeps up to three pages on each side of the current one.
        vp_group.offscreenPageLimit = 3
        vp_group.addOnPageChangeListener(this)
        vp_group.currentItem = mCurIndex
        tv_img_index.text = "${mCurIndex + 1}/${mAdapter.getCount()}"
        rl_page.setOnClickListener(this)

    }

    // Example: position 4 of 6 shows "5/6".
    override fun onPageSelected(position: Int) {
        tv_img_index.text = "${position + 1}/${mAdapter.getCount()}"
    }

    // Resume and pause are reported to MobclickAgent as a pair.
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }


}
