/*
 * Fills a car-detail block from a CarDetailInfo: a grid of basic items, an optional image banner
 * and an optional "more config" link, each of which opens a web page when tapped. initView must
 * run before onBindView, because onBindView uses the adapter and views that initView looks up.
 * Each bind replaces the grid's list, but it only ever shows the banner and the link; it never
 * hides them again. getTextInfo can build a row of text labels with thin dividers between them
 * inside ll_basic_info.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.dortefen.ercar.R
import com.dortefen.ercar.act.WebViewActivity
import com.dortefen.ercar.adapter.CarBasicInfoAdapter
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.filter.utils.DisplayUtil
import com.dortefen.ercar.model.CarDetailInfo
import com.dortefen.ercar.model.ItemExtend
import com.dortefen.ercar.utils.RoundedCornersTransformation

/*车基本信息*/
class CarDetailBaseInfoCtrl : Ctrl<CarDetailInfo> {

    /**
     * Assigned only in initView, and only when the grid view is found; onBindView reads it without
     * a check, so that must have happened first.
     */
    private lateinit var mAdapter: CarBasicInfoAdapter

    private var gv_basic_info: GridView? = null

    private var iv_serve_promise: ImageView? = null
    private var look_more_config: TextView? = null
    private var ll_basic_info: LinearLayout? = null


    constructor(c: Context) : super(c)




    /**
     * Looks up the views once; the adapter is created and attached only if the layout contains the
     * grid.
     */
    override fun initView(view: View) {


        gv_basic_info = view.findViewById<GridView>(R.id.gv_basic_info)
        gv_basic_info?.let {
            mAdapter = CarBasicInfoAdapter(
                mContext
            )
            it.setAdapter(mAdapter)
        }


        ll_basic_info = view.findViewById<LinearLayout>(R.id.ll_base_info)
        iv_serve_promise = view.findViewById<ImageView>(R.id.iv_serve_promise)
        look_more_config = view.findViewById<TextView>(R.id.look_more_config)


    }


    override fun onBindView(data: CarDetailInfo?): Boolean {
        val items_base = data?.new_carinfo_area?.items_base
        // Clearing before adding makes a rebind replace the old items instead of appending to
        // them; a null items list leaves the grid empty.
        mAdapter.mData.clear()
        items_base?.apply {
            mAdapter.mData.addAll(items_base)
        }
        mAdapter.notifyDataSetChanged()


        // The banner is made visible only when a picture is present; otherwise its visibility is
        // left as the layout sets it.
        if (data?.car_guard_area != null && data.car_guard_area?.pic != null) {
            iv_serve_promise?.let { servePromise ->
                servePromise.setVisibility(View.VISIBLE)

                // center-crop, then round only the two top corners
                val topLeft = RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.TOP_LEFT)
                val topRight = RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT)
                val multi = MultiTransformation<Bitmap>(CenterCrop(), topLeft, topRight)

                // The transformations run in the given order, so the corners are rounded on the
                // already cropped bitmap.
                val options = RequestOptions.bitmapTransform(multi)
                Glide.with(mContext).load(data.car_guard_area?.pic).apply(options).into(iv_serve_promise!!)
                Log.d("pic", "onBindView: ${data.car_guard_area?.pic}")

                // The page title is fixed, and the URL is read from the bound data when the banner
                // is tapped, so it may be null.
                servePromise.setOnClickListener {
                    WebViewActivity.startActivity(mContext, "白菜二手车使用协议", data.car_guard_area?.action?.params?.url)
                }
            }
        }

        Log.d("aaaaa", "onBindView: carinfo_jump  -- > ${JSON.toJSONString(data?.new_carinfo_area?.carinfo_jump)}")

        // The link is shown only when both the jump object and its title are non-null; the
        // captured title is reused as the web page title.
        if (data?.new_carinfo_area?.carinfo_jump != null) {
            val title = data?.new_carinfo_area?.carinfo_jump?.title
            if (title != null) {

                look_more_config?.setVisibility(View.VISIBLE)
                look_more_config?.text = data?.new_carinfo_area?.carinfo_jump?.title

                look_more_config?.setOnClickListener {

                    WebViewActivity.startActivity(
                        mContext,
                        title,
                        data?.new_carinfo_area?.carinfo_jump?.action?.params?.url
                    )

                }

            }
        }


        return true
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 11dp at density 1.5 gives 16.5
     * + 0.5 = 17.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.getResources().getDisplayMetrics().density
        return (dpValue * scale + 0.5f).toInt()
    }


    /**
     * Rebuilds the row from up to three fields in a fixed order, skipping empty ones; the builder
     * only records whether an earlier item was added, which decides whether a divider goes before
     * the next one.
     */
    private fun getTextInfo(extend: ItemExtend) {
        ll_basic_info?.removeAllViews()
        val builder = StringBuilder()
        if (!TextUtils.isEmpty(extend.yingzhuanfei)) {
            builder.append(extend.yingzhuanfei)
            ll_basic_info?.addView(getTextView(extend.yingzhuanfei))
        }
        if (!TextUtils.isEmpty(extend.diya)) {
            // vertical divider between consecutive items
            if (!TextUtils.isEmpty(builder)) {
                // The divider is 1px wide and 11dp tall, with 10dp of margin on each side.
                val params: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(1, DisplayUtil.dip2px(mContext, 11.0f))
                params.setMargins(DisplayUtil.dip2px(mContext, 10.0f), 0, DisplayUtil.dip2px(mContext, 10.0f), 0)
                val view =
                    View(mContext)
                view.setBackgroundColor(mContext.getResources().getColor(R.color.color_d7e0e1))
                ll_basic_info?.addView(view, params)
            }
            builder.append(extend.diya)
            ll_basic_info?.addView(getTextView(extend.diya))
        }
        if (!TextUtils.isEmpty(extend.dingqibaoyang)) {
            // Same divider rule as above: add one only if the row already holds text.
            if (!TextUtils.isEmpty(builder)) {
                val params: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(1, DisplayUtil.dip2px(mContext, 11.0f))
                params.setMargins(DisplayUtil.dip2px(mContext, 10.0f), 0, DisplayUtil.dip2px(mContext, 10.0f), 0)
                val view =
                    View(mContext)
                view.setBackgroundColor(mContext.getResources().getColor(R.color.color_d7e0e1))
                ll_basic_info?.addView(view, params)
            }
            builder.append(extend.dingqibaoyang)
            ll_basic_info?.addView(getTextView(extend.dingqibaoyang))
        }
    }

    /**
     * Produces a grey, 13sp, wrap-content label for one item of the row.
     */
    private fun getTextView(text: String?): View {
        val tv = TextView(mContext)
        tv.setTextColor(mContext.getResources().getColor(R.color.color_999))
        tv.setTextSize(13.0f)
        tv.setLayoutParams(
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        tv.text = text
        return tv
    }


    override fun getLayoutId(): Int {

        return R.layout.ctrl_car_details_base_info
    }

}
