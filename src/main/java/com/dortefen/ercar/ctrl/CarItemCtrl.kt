/*
 * Binds one used-car list entry (CarListBean) into the small list layout: title, subtitle, price,
 * picture and an optional phone button. initView looks up the small-layout views, and onBindView
 * fills them and attaches the two click listeners. The listeners read the bound `data` at click
 * time. An item tap logs an event and opens the car detail screen. A phone tap logs, records the
 * car and passes the item as JSON to the listener set through setCallPhoneListener.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dortefen.android.library.common.json.JsonParser
import com.dortefen.ercar.R
import com.dortefen.ercar.act.CarDetailActivity
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.CarDetailPageModule
import com.dortefen.ercar.model.CarListBean
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.ercar.utils.RecordCacheUtils
import com.dortefen.ercar.widget.ListTagsView
import com.dortefen.wmda.autobury.WmdaAgent

/**
 * showTel "1" shows the phone button; any other value makes it INVISIBLE, so it still takes up
 * layout space.
 */
class CarItemCtrl (
                   mContext: Context,
                   private val currentStyle:String ="small"
                   ,val showTel:String="1"): Ctrl<CarListBean>(mContext) {


    /**
     * These lazy values are resolved on first access and then kept for the life of this ctrl;
     * pageNumber falls back to "0" when the parameter is null.
     */
    private val source : String? by lazy {
        getJumpParams(SOURCE)
    }
    private val indexJump: String? by lazy {
        getJumpParams(INDEX)
    }
    private val pageNumber : String by lazy{
        getJumpParams(PAGE_NUM) ?: "0"
    }
    /**
     * Only SOURCE_TYPE_HOME gives "baicaihome"; any other source, null included, gives
     * "baicaidetail".
     */
    private val pageType: String by lazy {
        if (SOURCE_TYPE_HOME == source) {
            "baicaihome"
        } else {
            "baicaidetail"
        }
    }
    /**
     * These are filled by iniSmallView and read with ?., so a missing id leaves that field unset.
     * The two image views are the exception: they are asserted non-null during binding.
     */
    private var tv_car_info_small: TextView? = null
    private var car_list_item_tagview: ListTagsView? = null
    private var tv_yidi_tag: TextView? = null
    private var tv_title_small: TextView? = null
    private var ll_phone_small: View? = null
    private var iv_phone_small: ImageView? = null
    private var tv_adapter_list_expired: View? = null
    private var iv_car_list_img_small: ImageView? = null
    private var tv_price_small: TextView? = null
    private var car_list_amall_ll : LinearLayout? = null
    //监听
    private var mCallPhoneListener: CallPhoneManager.ICallPhoneListener? = null


    /**
     * 列表item点击事件
     */
    var mListClick :View.OnClickListener = object : View.OnClickListener{
        // Does nothing unless an item with a non-empty infoID is bound. The detail page receives
        // the item, plus a module built from its id and its nested data, and an empty bundle.
        override fun onClick(v: View?) {
            WmdaAgent.onViewClick(v)
            if (data != null && !TextUtils.isEmpty(data!!.infoID)) {
                Log.d("CarItemCtrl", " mListClick : infoID -- >" + data!!.infoID)
                val point: PointUtils = PointUtils()
                point.eventHome(mContext,"homePage_caiNiXiHuan_click","","","")
                val msgBundle = Bundle()
                CarDetailActivity.goDetailActivity(mContext,data,CarDetailPageModule(data?.infoID,data?.data),msgBundle)
            }
        }

    }

    /**
     * 电话点击事件
     */
    val  mPhoneClick = object: View.OnClickListener {
        override fun onClick(v: View?) {
            WmdaAgent.onViewClick(v)
            // Inside this block `data` resolves to the item's own data property, because the apply
            // receiver is nearer than the ctrl. The event and the call record need a non-empty
            // infoID, but the call request is always passed on, with "" for a null id.
            data?.apply {
                if (!TextUtils.isEmpty(infoID)) {
                    Log.d("PonitUtils","logTest:  carDetails_lianXiCheZhu_click : -- >")
                    val point: PointUtils = PointUtils()
                    point.eventCarListAndDetail(mContext,"carDetails_dianHua_click",infoID,title,jiage,data)

                    Log.d("CarItemCtrl", "mPhoneClick: infoId -- > " + infoID)
                    //保存点击通电话的车源信息
                    RecordCacheUtils.saveLook("call_record", this)
                }
                // The whole bound item is serialised to JSON for the call listener.
                val jsonObject = JsonParser.parseToJson(data)
                mCallPhoneListener?.onCallPhone(CallPhoneManager.CallPhoneParams(infoID ?: "", jsonObject))
            }
        }
    }


    /**
     * Keys for the jump parameters and the values the source parameter is compared against.
     */
    companion object {

        const val SOURCE = "item_source"

        const val PAGE_NUM = "item_page_num"

        const val INDEX = "item_index"

        const val SOURCE_TYPE_SAME_BRAND = "source_same_brand"

        const val SOURCE_TYPE_SAME_CHEXI = "source_same_chexi"

        const val SOURCE_TYPE_SAME_PRICE = "source_same_price"

        const val SOURCE_TYPE_HOME = "source_home"


        const val SOURCE_TYPE_DETAIL = "source_detail"


        const val ACTION_LOG = "action_log"

    }

    private fun initBigView(view: View) {
        val tv_car_title = view.findViewById<TextView>(R.id.tv_car_title)
        val tv_car_info = view.findViewById<TextView>(R.id.tv_car_info)
        val iv_phone = view.findViewById<ImageView>(R.id.iv_phone)
        val tv_price = view.findViewById<TextView>(R.id.tv_price)
        val iv_car_img = view.findViewById<ImageView>(R.id.iv_car_img)
        val tv_adapter_list_yidi = view.findViewById<TextView>(R.id.tv_adapter_list_yidi)
        val ll_bottom_tag = view.findViewById<ListTagsView>(R.id.ll_bottom_tag)
        val car_list_ll = view.findViewById<ListTagsView>(R.id.car_list_ll)
        tv_car_title?.text = data?.title

        tv_car_info?.text = getSubTitleStr(data)

        tv_price?.text = data?.jiage.toString()

        // A null or empty picture URL shows the default drawable instead of starting a load.
        if(TextUtils.isEmpty(data?.pic)){
            iv_car_img?.setImageResource(R.drawable.def_img)
        }else{
            ImageLoader.load(mContext, data?.pic, iv_car_img!!)
        }
        iv_phone?.setOnClickListener(mPhoneClick )
        iv_phone?.visibility = if("1" == showTel) View.VISIBLE else View.INVISIBLE

        car_list_ll?.setOnClickListener(mListClick)
    }


    private fun iniSmallView(view : View){
        iv_car_list_img_small = view.findViewById(R.id.iv_car_list_img_small)
        car_list_item_tagview = view.findViewById(R.id.car_list_item_tagview)
        ll_phone_small = view.findViewById(R.id.ll_phone_small)
        tv_yidi_tag = view.findViewById(R.id.tv_yidi_tag)
        tv_adapter_list_expired = view.findViewById(R.id.tv_adapter_list_expired)
        tv_title_small = view.findViewById(R.id.tv_title_small)
        tv_car_info_small = view.findViewById(R.id.tv_car_info_small)
        tv_price_small = view.findViewById(R.id.tv_price_small)
        iv_phone_small = view.findViewById(R.id.iv_phone_small)
        car_list_amall_ll = view.findViewById(R.id.car_list_amall_ll)
    }
    /**
     * 创建View ，
     */
    override fun initView(view: View) {
        // Only the small-layout views are looked up, which matches the layout returned by
        // getLayoutId.
        iniSmallView(view)
        data?.apply {
        }


    }

    /**
     * View 与数据绑定
     *
     * @param itemData 数据
     */
    override fun onBindView(itemData: CarListBean?): Boolean {
        // Always uses the small binding, whatever currentStyle holds.
        onSmallViewBind(itemData)
        return true
    }

    /**
     * 设置电话监听
     */
    fun setCallPhoneListener(listener : CallPhoneManager.ICallPhoneListener?){
        // With a null listener, phone taps still log and record but pass no call request on.
        mCallPhoneListener = listener
    }


    private fun onSmallViewBind(itemData: CarListBean?) {

        /**
         * 标题
         */
        tv_title_small?.text= itemData?.title

        val car_info = getSubTitleStr(itemData)
        tv_car_info_small?.text = car_info

        /**
         * 价格
         */
        tv_price_small?.text= itemData?.jiage

        /**
         * 电话
         */
        ImageLoader.load(mContext, R.drawable.icon_detail_call_white, iv_phone_small!!)

        /**
         * 图片
         */
        val uri = itemData?.pic
        // initView must have found this view, or the non-null assertion throws.
        ImageLoader.load(mContext, uri, iv_car_list_img_small!!)

            // As in the constructor, only "1" makes the phone area visible; otherwise it is hidden
            // but keeps its space.
            ll_phone_small?.visibility = if("1" == showTel) View.VISIBLE else View.INVISIBLE
        // The same listener objects are reattached on every bind, and they read the bound data
        // when tapped.
        ll_phone_small?.setOnClickListener(mPhoneClick)
        
        /**
         * item点击
         */
        car_list_amall_ll?.setOnClickListener(mListClick)

    }

    private fun onBigViewBind(itemData: CarListBean?) {
        itemData?.apply {

        }
    }

    /** 车辆信息 */
    private fun getSubTitleStr(usedCarItem: CarListBean?): String {
        // A null item or an empty or null carInfor gives "". A value such as "A B" is returned
        // unchanged.
        if (usedCarItem == null) return ""
        var subTitle = ""
        if (!TextUtils.isEmpty(usedCarItem.carInfor)) {
            subTitle += usedCarItem.carInfor
        }
        return subTitle
    }

    override fun getLayoutId(): Int {
        // This layout is used for every item, regardless of currentStyle.
        return  R.layout.item_car_list_small
    }


}
