/*
 * Full-screen image pager. init reads the start index, the list of image strings and an optional
 * CarDetailTopImgArea from the intent, then fills the title and description from its pic_desc.
 * initView hands mData to PhotoListAdapter and uses mCurIndex, so init must run before it.
 * onPageSelected keeps the "n/total" counter in step with paging, and a tap on rl_page leaves
 * through onBackPressed.
 */
package com.dortefen.ercar.act

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View

import com.umeng.analytics.MobclickAgent
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.PhotoListAdapter
import com.dortefen.ercar.comm.act.BaseActivity
import com.dortefen.ercar.model.CarDetailTopImgArea
import com.dortefen.wmda.autobury.WmdaAgent

// the views of activity_photo_list (once kotlinx synthetic properties)
private val android.app.Activity.tv_img_index get() = findViewById<android.widget.TextView>(R.id.tv_img_index)
/**
 * Each getter calls findViewById on every access, so no view reference is cached.
 */
private val android.app.Activity.vp_group get() = findViewById<ViewPager>(R.id.vp_group)
private val android.app.Activity.rl_page get() = findViewById<View>(R.id.rl_page)
private val android.app.Activity.tv_img_title get() = findViewById<android.widget.TextView>(R.id.tv_img_title)
private val android.app.Activity.tv_img_desc get() = findViewById<android.widget.TextView>(R.id.tv_img_desc)

class PhotoListActivity : BaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener {


    // Zero-based index of the image to open first; it defaults to 0 when the extra is absent.
    private var mCurIndex: Int = 0
    private lateinit var mAdapter: PhotoListAdapter
    private var mData: ArrayList<String> = ArrayList()
    private var mCarDetailData: CarDetailTopImgArea? = null

    override fun onClick(view: View?) {
        WmdaAgent.onViewClick(view)
        onBackPressed()
    }

    override fun init(savedInstanceState: Bundle?) {
        mCurIndex = intent.getIntExtra("key_cur_photo_index", 0)
        // The `!!` throws if the list extra is missing, while an empty list is handled by the size
        // check below.
        mData = intent.getStringArrayListExtra("key_photo_list")!!
        mCarDetailData = intent.getSerializableExtra("key_car_detail_data") as CarDetailTopImgArea?
        if (mData.size == 0) {
            // finish() does not return from init, so the following lines still run on the empty
            // list.
            finish()
        }
        // Shows the zero-based index here; initView then replaces it with the one-based form, so
        // index 2 of 5 reads "2/5" and then "3/5".
        tv_img_index.text = "${mCurIndex}/${mData.size}"

        // Title and description are set separately, and each only when non-empty; otherwise the
        // layout's text stays.
        mCarDetailData?.let { data ->
            data.pic_desc?.let { desc ->

                if (!TextUtils.isEmpty(desc.title)) {
                    tv_img_title.text = desc.title
                }
                if (!TextUtils.isEmpty(desc.desc)) {
                    tv_img_desc.text = desc.desc
                }

            }
        }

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
        // Keeps up to three pages on each side of the current one alive.
        vp_group.offscreenPageLimit = 3
        vp_group.addOnPageChangeListener(this)
        // Set after the adapter is attached, so mCurIndex refers to adapter pages.
        vp_group.currentItem = mCurIndex
        tv_img_index.text = "${mCurIndex + 1}/${mAdapter.getCount()}"
        rl_page.setOnClickListener(this)

    }

    override fun onPageSelected(position: Int) {
        // Converts to one-based numbering: position 0 of 4 shows "1/4".
        tv_img_index.text = "${position + 1}/${mAdapter.getCount()}"
    }


    // The MobclickAgent calls are paired, resume here and pause below.
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
