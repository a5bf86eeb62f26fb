/*
 * Shows a swipeable gallery of a car's detail images with a "current/total" page counter, plus a
 * source tip that hides itself after two seconds. initView has to run before onBindView or
 * onPageSelected, because the lateinit views and adapter are only assigned there. Binding fills
 * the adapter and resets the counter, and each page change rewrites the counter.
 */
package com.dortefen.ercar.ctrl

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.facebook.react.bridge.UiThreadUtil
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.TopImgAdapter
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.model.CarDetailData

class CarDetailTopImgCtrl(c: Context) : Ctrl<CarDetailData>(c), ViewPager.OnPageChangeListener {

    private lateinit var mAdapter: TopImgAdapter

    private lateinit var tv_page: TextView
    private lateinit var tv_update_day: TextView
    private lateinit var top_tip: TextView


    override fun initView(view: View) {
        // The pager keeps three pages on each side alive and reports page changes to this ctrl;
        // the inner apply stores the new adapter in mAdapter before it is attached.
        view.findViewById<ViewPager>(R.id.vp_top_img).apply { offscreenPageLimit = 3
            addOnPageChangeListener(this@CarDetailTopImgCtrl)}.adapter = TopImgAdapter(mContext).apply {
            mAdapter = this
        }
        tv_page =  view.findViewById(R.id.tv_page)
        tv_update_day =  view.findViewById(R.id.tv_update_day)
        top_tip = view.findViewById(R.id.top_tip)

    }


    @SuppressLint("SetTextI18n")
    override fun onBindView(data: CarDetailData?): Boolean {
        //图片
        if (data?.info?.car_image_area?.pic?.isNotEmpty() == true) {
            mAdapter.carDetailTopImgArea = data.info?.car_image_area
            tv_page.visibility = View.VISIBLE
            mAdapter.mData.clear()
            // The guard above ensures the list is non-empty; clearing first makes a rebind replace
            // the images instead of appending to them.
            mAdapter.mData.addAll(data.info?.car_image_area?.pic!!)
            mAdapter.notifyDataSetChanged()
            // The counter is reset to the first page, e.g. 5 pictures give "1/5".
            tv_page.text = "1/${mAdapter.getCount()}"

        }
        //底部tip
        if (data?.info?.car_image_area?.sourceText != null && !TextUtils.isEmpty(data?.info?.car_image_area?.sourceText)) {
            top_tip.text = data?.info?.car_image_area?.sourceText
            // The tip is hidden after two seconds; a missing or empty text hides it at once.
            initTopTip()
        } else {
            top_tip.visibility = View.GONE
        }

        return true
    }


    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }


    override fun onPageSelected(position: Int) {
        // The position is zero-based, so position 2 of 5 pictures shows "3/5".
        val pageNow: Int = position + 1
        tv_page.text = StringBuilder().append(pageNow).append("/").append(mAdapter.getCount()).toString()

    }

    /**
     * Sleeps 2000 ms on a new background thread, then hides the tip on the UI thread, since views
     * may only change there. An interrupt ends the wait early but still hides the tip. Each call
     * starts its own thread.
     */
    private fun initTopTip() {
        object : Thread() {
            override fun run() {
                try {
                    Thread.sleep(2000)
                } catch (e: InterruptedException) {
                }
                UiThreadUtil.runOnUiThread(Runnable {
                    top_tip.visibility = View.GONE
                })
            }
        }.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.ctrl_car_details_top_img
    }


}
