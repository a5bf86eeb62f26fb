/*
 * Fills a car-detail description section from a CarDetailData: authentication titles, viewing
 * address, merchant name, location and avatar, four purchase-process steps, and a collapsed
 * merchant-description summary that can be expanded. getLayoutId names the layout, initView looks
 * up each child view, and onBindView writes data into them, skipping any view that was not found.
 * setCallPhoneListener and setAddPoint store values that the call click listener reads only at tap
 * time, so they must be set before the user taps call. Tapping fl_ex runs exLayout, which replaces
 * the one-line summary with a full tag grid and a content list, both built lazily from the stored
 * data.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.DescContentAdapter
import com.dortefen.ercar.adapter.rv.tag.DescTagAdapter
import com.dortefen.ercar.adapter.rv.tag.ListTagAdapter
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.filter.utils.DisplayUtil
import com.dortefen.ercar.filter.utils.StringUtils
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.CarDetailData
import com.dortefen.ercar.model.ParamsDataBean
import com.dortefen.ercar.utils.DensityUtil
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.ercar.widget.ListTagsView

/**
 * The data type is nullable, so every binding path has to handle a null CarDetailData as well as
 * null nested areas.
 */
class CarDetailDescCtrl(c: Context) : Ctrl<CarDetailData?>(c) {

    private var tv_business_title: TextView? = null
    private var ll_business_info: LinearLayout? = null

    /**
     * Built on first access, which happens in exLayout; the adapter captures the tags list present
     * at that moment, so a later bind with different data does not change it.
     */
    private val mTagsView by lazy {
        val recyclerView = RecyclerView(mContext)
        val flexboxLayoutManager = FlexboxLayoutManager(mContext)
        //方向 主轴为水平方向，起点在左端。
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        //是否换行 按正常方向换行
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        //项目在交叉轴上如何对齐
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        recyclerView.layoutManager = flexboxLayoutManager

        //设置divider
        var dividerItemDecoration = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        // One decoration is added per orientation, each with its own drawable, so both row and
        // column gaps get a divider.
        dividerItemDecoration.setDrawable(mContext.resources.getDrawable(R.drawable.diveder_flexbox_h))
        recyclerView.addItemDecoration(dividerItemDecoration)
        dividerItemDecoration = DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL)
        dividerItemDecoration.setDrawable(mContext.resources.getDrawable(R.drawable.diveder_flexbox_w))
        recyclerView.addItemDecoration(dividerItemDecoration)
        //设置adapter
        recyclerView.adapter = DescTagAdapter(mContext, data?.info?.merchant_desc_area?.desc_info?.tags)
        recyclerView
    }

    /**
     * Collapsed-state tag strip, used by onBindView when tags exist; being lazy, it is one
     * instance for the life of this object.
     */
    private val mTagsSingleLineView by lazy {
        val listTagsView = ListTagsView(mContext)
        listTagsView.setDividerWidth(5)
        //设置adapter
        listTagsView.setAdapter(ListTagAdapter(mContext, data?.info?.merchant_desc_area?.desc_info?.tags))
        listTagsView
    }

    /**
     * Expanded-state list that shows every new_content entry, whereas the collapsed state shows
     * only the first key of the first entry.
     */
    private val mDescContetView by lazy {
        val recyclerView = RecyclerView(mContext)
        recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        recyclerView.adapter = DescContentAdapter(mContext, data?.info?.merchant_desc_area?.desc_info?.new_content)
        recyclerView
    }

    private var imageView1: ImageView? = null
    private var imageView2: ImageView? = null
    private var imageView3: ImageView? = null
    private var imageView4: ImageView? = null

    private var text_testing: TextView? = null
    private var text_car_source: TextView? = null
    private var text_ensure: TextView? = null

    private var text_make_an_appointment1: TextView? = null
    private var text_make_an_appointment2: TextView? = null
    private var text_make_an_appointment3: TextView? = null
    private var text_make_an_appointment4: TextView? = null

    private var text_make_an_appointment_content1: TextView? = null
    private var text_make_an_appointment_content2: TextView? = null
    private var text_make_an_appointment_content3: TextView? = null
    private var text_make_an_appointment_content4: TextView? = null

    private var h1: LinearLayout? = null
    private var h2: LinearLayout? = null
    private var tv_look_all: TextView? = null
    private var line_look_all: View? = null
    private var tv_location: TextView? = null
    private var ll_address: ViewGroup? = null
    private var rl_business_layout: View? = null
    private var ll_call_layout: View? = null
    private var mCallPhoneListener: CallPhoneManager.ICallPhoneListener? = null
    private var mPhoneParams: CallPhoneManager.CallPhoneParams? = null
    private var iv_business_author: ImageView? = null
    private var mActionLog: String? = null
    private var mInfoId: String? = null
    private var mTitle: String? = null
    private var mPrice: String? = null
    private var mBelong: ParamsDataBean? = null

    private var tv_business_desc: TextView? = null

    override fun onBindView(data: CarDetailData?): Boolean {

        // Hides h1 only when the authentication area exists, and h2 below is shown only when the
        // purchase-process area exists; neither branch reverts the other state, so visibility
        // otherwise stays as the layout or an earlier bind left it.
        if (data != null && data.info != null && data.info!!.car_authentication_area != null && h1 != null) {
            h1!!.visibility = View.GONE
        }

        if (data != null && data.info != null && data.info!!.car_purchaseProcess_area != null && h2 != null) {
            h2!!.visibility = View.VISIBLE
        }

        // These three are set even when the area is null, which gives each view a null text.
        if (text_testing != null) {
            text_testing!!.text = data?.info?.car_authentication_area?.authenTitle
        }
        if (text_car_source != null) {
            text_car_source!!.text = data?.info?.car_authentication_area?.authenSubTitle
        }
        if (text_ensure != null) {
            text_ensure!!.text = data?.info?.car_authentication_area?.guaranteeTitle
        }

        //地址
        val address = data?.info?.merchant_desc_area?.kanchedizhi
        // An empty or null address hides the whole address row; a non-empty one only sets the text
        // and does not re-show a row hidden by an earlier bind.
        if (StringUtils.isEmpty(address)) {
            if (ll_address != null) {
                ll_address!!.visibility = View.GONE
            }
        } else {
            if (tv_location != null) {
                tv_location!!.text = address
            }
        }

        if (ll_call_layout != null) {
            // Installed on every bind and replacing the previous listener; it reads mInfoId,
            // mTitle, mPrice and mBelong when tapped, so setAddPoint values given after binding
            // still apply.
            ll_call_layout!!.setOnClickListener {
                //打点
                Log.d("PonitUtils", "logTest:  carDetails_dianHua_click : -- >")
                // The click event is logged even when no phone params or listener are set, in
                // which case no call is made.
                PointUtils().eventCarListAndDetail(mContext, "carDetails_dianHua_click", mInfoId, mTitle, mPrice, mBelong)
                if (mPhoneParams != null && mCallPhoneListener != null) {
                    mCallPhoneListener!!.onCallPhone(mPhoneParams!!)
                }
            }
        }

        // The purchase-process steps below are filled only inside the else branch, so they stay
        // unbound whenever user_info is missing.
        if (data?.info?.merchant_desc_area?.user_info == null) {
            if (rl_business_layout != null) {
                rl_business_layout!!.visibility = View.GONE
            }
        } else {
            if (tv_business_title != null) {
                tv_business_title!!.text = data!!.info!!.merchant_desc_area!!.user_info!!.user_name
            }
            if (tv_business_desc != null) {
                tv_business_desc!!.text = data!!.info!!.merchant_desc_area!!.user_info!!.local_name
            }

            // Steps 1 to 4 map to items indices 0 to 3; when items is non-null it needs at least
            // four entries, since get on a shorter list throws.
            if (imageView1 != null) {
                ImageLoader.load(mContext, data?.info?.car_purchaseProcess_area?.items?.get(0)?.pic, imageView1!!)
            }
            if (text_make_an_appointment1 != null) {
                text_make_an_appointment1!!.text = data?.info?.car_purchaseProcess_area?.items?.get(0)?.title
            }
            if (text_make_an_appointment_content1 != null) {
                text_make_an_appointment_content1!!.text = data?.info?.car_purchaseProcess_area?.items?.get(0)?.desText
            }

            if (imageView2 != null) {
                ImageLoader.load(mContext, data?.info?.car_purchaseProcess_area?.items?.get(1)?.pic, imageView2!!)
            }
            if (text_make_an_appointment2 != null) {
                text_make_an_appointment2!!.text = data?.info?.car_purchaseProcess_area?.items?.get(1)?.title
            }
            if (text_make_an_appointment_content2 != null) {
                text_make_an_appointment_content2!!.text = data?.info?.car_purchaseProcess_area?.items?.get(1)?.desText
            }

            if (imageView3 != null) {
                ImageLoader.load(mContext, data?.info?.car_purchaseProcess_area?.items?.get(2)?.pic, imageView3!!)
            }
            if (text_make_an_appointment3 != null) {
                text_make_an_appointment3!!.text = data?.info?.car_purchaseProcess_area?.items?.get(2)?.title
            }
            if (text_make_an_appointment_content3 != null) {
                text_make_an_appointment_content3!!.text = data?.info?.car_purchaseProcess_area?.items?.get(2)?.desText
            }

            if (imageView4 != null) {
                ImageLoader.load(mContext, data?.info?.car_purchaseProcess_area?.items?.get(3)?.pic, imageView4!!)
            }
            if (text_make_an_appointment4 != null) {
                text_make_an_appointment4!!.text = data?.info?.car_purchaseProcess_area?.items?.get(3)?.title
            }
            if (text_make_an_appointment_content4 != null) {
                text_make_an_appointment_content4!!.text = data?.info?.car_purchaseProcess_area?.items?.get(3)?.desText
            }

            // The avatar is circle-cropped, with def_img shown while loading and on load failure.
            if (iv_business_author != null) {
                val options = RequestOptions()
                        .placeholder(R.drawable.def_img)
                        .error(R.drawable.def_img)
                        .circleCrop()
                ImageLoader.load(mContext, data!!.info!!.merchant_desc_area!!.user_info!!.user_pic, iv_business_author!!, options)
            }
        }

        // Picks one collapsed summary: tags present gives the single-line strip; otherwise
        // new_content present gives one text row; otherwise the expand line is hidden and an empty
        // message is shown.
        if (ll_business_info != null) {
            // Reads the stored data property rather than the onBindView parameter.
            val descInfoModel = this.data?.info?.merchant_desc_area?.desc_info
            if (descInfoModel?.tags != null && descInfoModel.tags!!.size > 0) {
                // The strip is a fixed 24dp high, with 15dp side margins and 20dp above and below,
                // converted to pixels by the density helpers.
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(mContext, 24F))

                val top = DisplayUtil.dip2px(mContext, 20f)
                val sd = DisplayUtil.dip2px(mContext, 15f)
                lp.setMargins(sd, top, sd, top)
                ll_business_info!!.addView(mTagsSingleLineView, lp)
            } else if (descInfoModel?.new_content != null && descInfoModel.new_content!!.size > 0) {
                val info = descInfoModel.new_content!![0]
                val view = View.inflate(mContext, R.layout.item_desc_info, null)
                // The loop breaks after its first pass, so only the first key in the map's
                // iteration order is shown; an empty map leaves the inflated row's default texts.
                for (key in info.keys) {
                    val descTitle = view.findViewById<TextView>(car.wuba.saas.publish.R.id.tv_title)
                    val desc = view.findViewById<TextView>(R.id.tv_desc)
                    descTitle.text = key
                    // The value is parsed as HTML and cut to one line with a trailing ellipsis,
                    // e.g. a long formatted paragraph shows its opening words then "…".
                    desc.text = Html.fromHtml(info[key])
                    desc.setLines(1)
                    desc.ellipsize = TextUtils.TruncateAt.END
                    break
                }
                ll_business_info!!.addView(view)
            } else {
                // Hiding the line and the arrow drawable leaves tv_look_all as a plain notice that
                // there is no merchant information.
                line_look_all?.visibility = View.INVISIBLE
                tv_look_all?.setCompoundDrawables(null, null, null, null)
                tv_look_all?.text = "目前没有商家信息~"
            }
        }
        // Always returns true, whatever was bound.
        return true
    }


    /**
     * Only stores the values; nothing is called until the call layout is tapped.
     */
    fun setCallPhoneListener(listener: CallPhoneManager.ICallPhoneListener?, callPhoneParams: CallPhoneManager.CallPhoneParams, actionLog: String) {
        mCallPhoneListener = listener
        mPhoneParams = callPhoneParams
        mActionLog = actionLog;
    }

    /**
     * These four values go to PointUtils with the call-click event.
     */
    fun setAddPoint(infoId: String, title: String, price: String, belong: ParamsDataBean) {
        mInfoId = infoId
        mTitle = title
        mPrice = price
        mBelong = belong
    }

    override fun getLayoutId(): Int = R.layout.ctrl_car_details_desc

    /**
     * findViewById returns null for ids absent from the layout, which is why every field is
     * nullable and each use is null-checked.
     */
    override fun initView(view: View) {
        h1 = view.findViewById(R.id.h1)
        h2 = view.findViewById(R.id.h2)

        tv_look_all = view.findViewById(R.id.tv_look_all)
        tv_location = view.findViewById(R.id.tv_location)
        ll_call_layout = view.findViewById(R.id.ll_call_layout)
        ll_address = view.findViewById(R.id.ll_address)

        fl_ex = view.findViewById(R.id.fl_ex)
        if (fl_ex != null) {
            // Unlike the call listener, the expand click is wired once here rather than on each
            // bind.
            fl_ex!!.setOnClickListener { exLayout() }
        }


        iv_business_author = view.findViewById(R.id.iv_business_author)

        imageView1 = view.findViewById(R.id.imageView1)
        imageView2 = view.findViewById(R.id.imageView2)
        imageView3 = view.findViewById(R.id.imageView3)
        imageView4 = view.findViewById(R.id.imageView4)

        tv_business_title = view.findViewById(R.id.tv_business_title)
        tv_business_desc = view.findViewById(R.id.tv_business_desc)

        ll_business_info = view.findViewById(R.id.ll_business_info)
        rl_business_layout = view.findViewById(R.id.rl_business_layout)
        line_look_all = view.findViewById(R.id.line_look_all)
        text_testing = view.findViewById(R.id.text_testing)
        text_car_source = view.findViewById(R.id.text_car_source)
        text_ensure = view.findViewById(R.id.text_ensure)

        text_make_an_appointment1 = view.findViewById(R.id.text_make_an_appointment1)
        text_make_an_appointment2 = view.findViewById(R.id.text_make_an_appointment2)
        text_make_an_appointment3 = view.findViewById(R.id.text_make_an_appointment3)
        text_make_an_appointment4 = view.findViewById(R.id.text_make_an_appointment4)

        text_make_an_appointment_content1 = view.findViewById(R.id.text_make_an_appointment_content1)
        text_make_an_appointment_content2 = view.findViewById(R.id.text_make_an_appointment_content2)
        text_make_an_appointment_content3 = view.findViewById(R.id.text_make_an_appointment_content3)
        text_make_an_appointment_content4 = view.findViewById(R.id.text_make_an_appointment_content4)
    }

    /**
     * Expand trigger; exLayout hides it, so expanding happens at most once per shown trigger.
     */
    private var fl_ex: View? = null

    private fun exLayout() {
        // Without data there is nothing to expand, so the trigger stays visible.
        if (data == null) return
        fl_ex?.visibility = View.GONE
        if (ll_business_info != null) {
            // Clears the collapsed summary added by onBindView before adding the expanded views.
            ll_business_info!!.removeAllViews()
            val descInfoModel = data?.info?.merchant_desc_area?.desc_info

            // Tags and content are checked separately, so both can appear, tags first, unlike the
            // either-or choice in onBindView.
            if (descInfoModel?.tags != null && descInfoModel.tags!!.size > 0) {
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)

                val top = DisplayUtil.dip2px(mContext, 20f)
                val sd = DisplayUtil.dip2px(mContext, 15f)
                // Wrap-content height lets the tag grid grow to several rows, with 15dp sides,
                // 20dp top and no bottom margin.
                lp.setMargins(sd, top, sd, 0)
                // First access here builds mTagsView from the current tags.
                ll_business_info!!.addView(mTagsView, lp)
            }
            if (descInfoModel?.new_content != null && descInfoModel.new_content!!.size > 0) {
                // First access here builds the content list from the current new_content.
                ll_business_info!!.addView(mDescContetView)
            }
        }
    }
}
