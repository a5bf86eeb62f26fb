/*
 * Shows one car listing's detail page as a vertical list of controller-driven rows. init reads
 * launch parameters from the intent or saved state, initView wires the list, title bar and bottom
 * share/call buttons, and initData asks the presenter for detail data using the info id and the
 * serialized params. The presenter answers through setCarDetailData, and initPage then clears the
 * adapter and appends one controller per section in a fixed order, ending with three
 * recommendation blocks. Phone calls go through the presenter and are carried out by the lazily
 * built CallPhoneManager, while an EventBus subscription shows a call popup anchored to the call
 * button.
 */
package com.dortefen.ercar.act

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.umeng.analytics.MobclickAgent
import com.dortefen.actionlog.client.ActionLogUtils
import com.dortefen.android.library.common.json.JsonParser
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.CarDetailDecoration
import com.dortefen.ercar.adapter.rv.CarDetailRVScroller
import com.dortefen.ercar.comm.act.BaseMvpActivity
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.comm.ctrl.CtrlRVAdapter
import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.contract.CarDetailsContract
import com.dortefen.ercar.ctrl.CarDetailBaseInfoCtrl
import com.dortefen.ercar.ctrl.CarDetailConfigCtrl
import com.dortefen.ercar.ctrl.CarDetailDescribeCtrl
import com.dortefen.ercar.ctrl.CarDetailDetectionCtrl
import com.dortefen.ercar.ctrl.CarDetailImgNewCtrl
import com.dortefen.ercar.ctrl.CarDetailMapCtrl
import com.dortefen.ercar.ctrl.CarDetailRecommendCtrl
import com.dortefen.ercar.ctrl.CarDetailSellCarCtrl
import com.dortefen.ercar.ctrl.CarDetailServiceAreaCtrl
import com.dortefen.ercar.ctrl.CarDetailTitleInfoCtrl
import com.dortefen.ercar.ctrl.CarDetailTopImgCtrl
import com.dortefen.ercar.ctrl.CarItemCtrl
import com.dortefen.ercar.event.DetailPopShowEvent
import com.dortefen.ercar.filter.view.DetailCallPop
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.CallPhone
import com.dortefen.ercar.model.CarAdArea
import com.dortefen.ercar.model.CarDetailData
import com.dortefen.ercar.model.CarDetailImgArea
import com.dortefen.ercar.model.CarDetailInfo
import com.dortefen.ercar.model.CarDetailPageModule
import com.dortefen.ercar.model.CarDetailShareArea
import com.dortefen.ercar.model.CarInfoJump
import com.dortefen.ercar.model.CarListBean
import com.dortefen.ercar.model.ParamsDataBean
import com.dortefen.ercar.model.RecommendBean
import com.dortefen.ercar.presenter.CarDetailsPresenter
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.ercar.utils.RecordCacheUtils
import com.dortefen.ercar.utils.SPUtils
import com.dortefen.ercar.widget.PageStateLayout
import com.dortefen.ercar.widget.dialog.LoadingDialog
import com.dortefen.ercar.widget.dialog.ShareDialog
import com.dortefen.wmda.autobury.WmdaAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view side of the car details contract; registerPresenter names the presenter class,
 * and every presenter call here goes through a safe call, so it is skipped while presenter is
 * null.
 */
class CarDetailActivity : BaseMvpActivity<CarDetailsContract.IPresenter>(), CarDetailsContract.IView {

    /**
     * Created on first use; handlerShare fills it with share data, toShare shows it and onDestroy
     * calls shareDestroy, which creates it if it was never used.
     */
    private val mShareDialog: ShareDialog by lazy { ShareDialog(this) }

    override fun getViewContext(): Context? {
        return this
    }

    override fun registerPresenter(): Class<CarDetailsPresenter> {
        return CarDetailsPresenter::class.java
    }

    /**
     * The one adapter for the page; with the footer hidden and loading more turned off, the list
     * holds only the rows initPage adds.
     */
    private val mRvCtrlAdapter: CtrlRVAdapter by lazy {
        CtrlRVAdapter(this).apply {
            hideFooter()
            setLoadEnable(false)
        }
    }
    private val mTopImgCtrl: CarDetailTopImgCtrl by lazy { CarDetailTopImgCtrl(this) }
    /**
     * Built on first access from mInfoID and mData as they are at that moment, so it must not be
     * read before handlerIntentParams has set both lateinit fields; the title row and the bottom
     * call button share this one instance.
     */
    private val callPhoneParams: CallPhoneManager.CallPhoneParams by lazy {
        CallPhoneManager.CallPhoneParams(mInfoID, JsonParser.parseToJson(mData))
    }
    /**
     * First touched in handlerCarTitleInfo after title and price are assigned, so setAddPoint
     * receives that page's values; a reload reuses this instance and does not call setAddPoint
     * again.
     */
    private val mCarTitleInfoCtrl: CarDetailTitleInfoCtrl by lazy {
        CarDetailTitleInfoCtrl(this).apply {
            setCallPhoneListener(presenter, callPhoneParams, mActionLog)
            setAddPoint(mInfoID, title, price, mData)
        }
    }
    /**
     * Filled by handlerCarTitleInfo and passed to the analytics event of the bottom call button;
     * before detail data arrives they stay empty.
     */
    private var title: String = ""
    private var price: String = ""
    private val mCarBaseInfoCtrl: CarDetailBaseInfoCtrl by lazy { CarDetailBaseInfoCtrl(this) }
    private val mCarConfigCtrl: CarDetailConfigCtrl by lazy { CarDetailConfigCtrl(this) }
    private val mCarDetectionCtrl: CarDetailDetectionCtrl by lazy { CarDetailDetectionCtrl(this) }
    private val mCarImgCtrl: CarDetailImgNewCtrl by lazy { CarDetailImgNewCtrl(this) }
    private val mCarMapCtrl: CarDetailMapCtrl by lazy { CarDetailMapCtrl(this) }
    private val mCarSellCtrl: CarDetailSellCarCtrl by lazy { CarDetailSellCarCtrl(this) }
    private val mCarDescribeCtrl: CarDetailDescribeCtrl by lazy { CarDetailDescribeCtrl(this) }
    /**
     * The three recommendation sections each use a separate instance of the same controller so
     * their data stays apart; initData gives all three the presenter as call listener.
     */
    private val mCarSameBrandCtrl: CarDetailRecommendCtrl by lazy { CarDetailRecommendCtrl(this) }
    private val mCarSamePriceCtrl: CarDetailRecommendCtrl by lazy { CarDetailRecommendCtrl(this) }
    private val mCarSameModelCtrl: CarDetailRecommendCtrl by lazy { CarDetailRecommendCtrl(this) }
    private val mCarDetailServiceAreaCtrl: CarDetailServiceAreaCtrl by lazy { CarDetailServiceAreaCtrl(this) }

    /**
     * The map is built once, on first access, from the launch parameters then held in the fields;
     * key_data stores mData as its toString text rather than as JSON.
     */
    private val callPhoneManager: CallPhoneManager by lazy {
        val map = HashMap<String, String>().apply {
            this["key_info_id"] = mInfoID
            this["key_bussiness_type"] = mBussinessType
            this["key_is_biz_type"] = mIsBizType
            this["key_is_biz"] = mIsBiz
            this["key_page_id"] = mPageId
            this["key_slot_id"] = mSlotId
            this["key_source"] = mSource
            this["encode"] = mEncode
            this["transmission"] = mTransmission
            this["key_data"] = mData.toString()
        }
        CallPhoneManager(this, map)
    }
    //用于标题的滚动隐藏
    private val mScrollHeaderTitleAnim: CarDetailRVScroller by lazy {
        // Lazy so that findViewById runs only once initView registers the scroller, after the
        // layout is set; it receives the title bar and the status bar manager to drive while the
        // list scrolls.
        CarDetailRVScroller(findViewById<RelativeLayout>(R.id.rl_title), statusBarManager)
    }
    override fun getLayoutId() = R.layout.activity_car_details

    /**
     * All lateinit parameters are set by handlerIntentParams during init, and reading any of them
     * earlier throws; each string falls back to an empty string when absent.
     */
    private lateinit var mInfoID: String
    private lateinit var source: String
    private lateinit var uniqueid: String
    private lateinit var mBussinessType: String
    private lateinit var mPageId: String
    private lateinit var mSlotId: String
    private lateinit var mEncode: String
    private lateinit var mTransmission: String
    private lateinit var mIsBiz: String
    private lateinit var mIsBizType: String
    private lateinit var mSource: String
    private lateinit var mData: ParamsDataBean
    private lateinit var mActionLog: String

    companion object {
        /**
         * The bundle's extras are passed along with the list bean, info id and data; any other
         * parameter read in handlerIntentParams that is missing falls back to saved state or an
         * empty string.
         */
        fun goDetailActivity(cxt: Context, carListBean: CarListBean?, model: CarDetailPageModule, bundle: Bundle) {
            val intent = Intent(cxt, CarDetailActivity::class.java)
            intent.putExtras(bundle)
            // The list bean may be null; both readers of this extra cast it as nullable and skip
            // recording when it is missing.
            intent.putExtra("carListBean", carListBean)
            intent.putExtra("key_info_id", model.infoID)
            intent.putExtra("key_data", model.data)
            cxt.startActivity(intent)
        }
    }

    /**
     * EventBus is registered first so onShowPop can receive events, and onDestroy unregisters it;
     * parameters are read before the empty-id check, which switches to the error page.
     */
    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        statusBarManager.run {
            setStatusBarTint()//设置系统顶部状态栏颜色
            statusBarDarkFont(false)
        }
        handlerIntentParams(savedInstanceState)
        if (TextUtils.isEmpty(mInfoID)) {
            showPage(PageStateLayout.PageState.STATE_ERROR)
        }
    }

    override fun initView() {
        // The detail layout is set into the page-state container before the list and buttons are
        // looked up, and tapping the error page runs reLoading.
        findViewById<PageStateLayout>(R.id.page_layout).run {
            setContentView(R.layout.layout_car_detail)
            setOnPageErrorClickListener { reLoading() }
        }
        findViewById<RecyclerView>(R.id.recycler_view)?.run {
            layoutManager = LinearLayoutManager(this@CarDetailActivity, LinearLayoutManager.VERTICAL, false)
            // With no item animator, clearing and re-adding rows on a reload happens without
            // change animations.
            itemAnimator = null
            adapter = mRvCtrlAdapter
            addItemDecoration(CarDetailDecoration())
            addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                // Returning false means the list never intercepts a gesture, so touches reach the
                // rows as usual.
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    e.action
                    return false
                }

                override fun onTouchEvent(p0: RecyclerView, p1: MotionEvent) {
                    TODO("Not yet implemented")
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            })
            // Lets the scroller react to each scroll of the list to show or hide the title bar.
            addOnScrollListener(mScrollHeaderTitleAnim)
        }
        // The title-bar share icon and the bottom share button both open the same dialog.
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                WmdaAgent.onViewClick(v)
                toShare()
            }
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                WmdaAgent.onViewClick(v)
                onBackPressed()
            }
        })
        findViewById<LinearLayout>(R.id.ll_detail_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                WmdaAgent.onViewClick(v)
                toShare()
            }
        })
        // Logs the click with the current title and price, then asks the presenter for the number;
        // the answer comes back through callPhone. The bean is also saved under call_record when
        // an id exists.
        findViewById<LinearLayout>(R.id.ll_detail_call).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                WmdaAgent.onViewClick(v)
                PointUtils().eventCarListAndDetail(viewContext, "carDetails_boDaDianHua_click", mInfoID, title, price, mData)
                presenter?.run {
                    getCarCallPhone(callPhoneParams)
                }
                if (!TextUtils.isEmpty(mInfoID)) {
                    // Nullable cast: nothing is recorded if the intent carries no carListBean extra.
                    val bean = intent.getSerializableExtra("carListBean") as CarListBean?
                    bean?.let { RecordCacheUtils.saveLook("call_record", it) }
                }
            }
        })
    }

    private fun toShare() {
        mShareDialog.show()
    }

    /**
     * Records the page view, saves the bean under look_record, then starts the detail request,
     * whose result reaches setCarDetailData.
     */
    override fun initData() {
        PointUtils().eventPonint("carDetails")
        if (!TextUtils.isEmpty(mInfoID)) {
            // Same nullable cast as the call handler; a missing carListBean extra is skipped here.
            val bean = intent.getSerializableExtra("carListBean") as CarListBean?
            bean?.let { RecordCacheUtils.saveLook("look_record", it) }
        }
        presenter?.run {
            // The presenter must implement CallPhoneManager.ICallPhoneListener, or this cast
            // throws; the smart cast lets the next two calls pass it without another cast.
            mCarSameBrandCtrl.setCallPhoneListener(this as CallPhoneManager.ICallPhoneListener)
            mCarSamePriceCtrl.setCallPhoneListener(this)
            mCarSameModelCtrl.setCallPhoneListener(this)
            var url: String? = intent.getStringExtra("click_url")
            // A missing click_url extra is passed on as an empty string.
            markCharge(url ?: "")
            getCarDetailData(mInfoID, JsonParser.parseToJson(mData), viewContext?.getCurrentVersion()!!)
        }
    }

    private fun Context.getCurrentVersion(): String {
        if (TextUtils.isEmpty("2.12.1")) {
            val packageManager: PackageManager = this.packageManager
            try {
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                return packageInfo.versionName
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return "2.12.1"
    }

    /**
     * Presenter callback with the loaded detail; every rebuild of the page goes through here.
     */
    override fun setCarDetailData(data: CarDetailData) {
        initPage(data)
    }

    private fun initPage(data: CarDetailData) {
        data.run {
            // Without info nothing is added and the error page is shown.
            if (info == null) {
                showPage(PageStateLayout.PageState.STATE_ERROR)
                return
            }
            // Shows the bottom bar again, since showPage hides it on the error state.
            findViewById<LinearLayout>(R.id.ll_car_detail_bottom).visibility = View.VISIBLE
            // Clearing first keeps a reload from duplicating rows; the order of the calls below is
            // the order of rows on screen.
            mRvCtrlAdapter.clear()
            //处理标题栏
            handlerTitle()
            //处理分享
            handlerShare(info.car_share_area)
            //处理顶部头图
            handlerTopImg(data)
            //车类基本信息
            handlerCarTitleInfo(info)
            handleGuaranteeService(info.car_ad_area)
            //车类其他信息
            handlerBaseInfo(info)
            //第三方检测
            handlerCarDetection(data)
            //车描述
            handlerCarDescribe(data)
            //车配置介绍
            handlerCarConfig(info.new_carinfo_area?.carinfo_jump)
            //车图片
            handlerCarImg(info.car_mid_image_area)
            //门店地址
            handlerCarMap(data)
            //出售车辆
            handlerCarSell(data)
            //同价位、同车系、同品牌推荐车
            recommend?.run {
                // Runs only when recommend is non-null; the sections are added as price, then
                // series, then brand.
                handlerSamePriceCar(new_recom_price_area)
                handlerSameModelCar(new_recom_chexi_area)
                handlerSameBrandCar(new_recom_pinpai_area)
            }
        }
    }

    private fun handlerTitle() {
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.icon_btn_back_white)
    }

    /**
     * A null share area leaves the dialog without share data and the share icon as it is;
     * otherwise the icon is hidden.
     */
    private fun handlerShare(data: CarDetailShareArea?) {
        data?.run {
            findViewById<ImageView>(R.id.iv_share).visibility = View.GONE

            // Builds the share link only when url is set, appending the stored city id or 1 when
            // none is stored: url u?a=1 with city 12 gives u?a=1&local=12, and an empty url gives
            // an empty string.
            val param = StringBuilder().apply {
                if (!TextUtils.isEmpty(url)) {
                    append("$url&local=")
                    val city = SPUtils.getString("city_id");
                    append(if (TextUtils.isEmpty(city)) "1" else city)
                }
            }.toString()

            // Logs the whole share area as JSON text for debugging.
            Log.d("CarDetailActivity", "handlerShare: data -- >${JSON.toJSONString(this)}")
            mShareDialog.setShareData(title, content, pic, param)

            val mCallBtnText: String = "拨打电话"
            // Sets the bottom call button's label to a fixed text.
            findViewById<TextView>(R.id.tv_detail_call).text = mCallBtnText
        }
    }

    /**
     * Adds nothing when the list is null or empty; otherwise a section header row followed by one
     * CarItemCtrl per car.
     */
    private fun handlerSameModelCar(data: RecommendBean?) {
        data?.run {
            if (infoList?.isNotEmpty() == true) {

                mCarSameModelCtrl.setData(data)
                mRvCtrlAdapter.addItem(mCarSameModelCtrl)

                mRvCtrlAdapter.addItemList(
                        ArrayList<Ctrl<*>>().apply {
                            // Indices are passed one-based, so three cars get item_index 1, 2 and
                            // 3; only this section also passes action_log.
                            infoList.forEachIndexed { index, recommend ->
                                add(CarItemCtrl(this@CarDetailActivity).apply {
                                    setData(recommend)
                                    addJumpParams("item_source", "source_same_chexi")
                                    addJumpParams("item_index", (index + 1).toString())
                                    addJumpParams("action_log", mActionLog)
                                    setCallPhoneListener(presenter)
                                })
                            }
                        }
                )
            }
        }
    }

    /**
     * Same layout as the series section but tagged source_same_price and without action_log.
     */
    private fun handlerSamePriceCar(data: RecommendBean?) {
        data?.run {
            if (infoList?.isNotEmpty() == true) {

                mCarSamePriceCtrl.setData(data)
                mRvCtrlAdapter.addItem(mCarSamePriceCtrl)

                mRvCtrlAdapter.addItemList(
                        ArrayList<Ctrl<*>>().apply {
                            infoList?.forEachIndexed { index, recommend ->
                                add(CarItemCtrl(this@CarDetailActivity).apply {
                                    setData(recommend)
                                    addJumpParams("item_source", "source_same_price")
                                    addJumpParams("item_index", (index + 1).toString())
                                    setCallPhoneListener(presenter)
                                })
                            }
                        }
                )
            }
        }
    }

    private fun handleGuaranteeService(data: CarAdArea?) {
        data?.run {
            if (tag_info.isEmpty()){
                ad_info.run {
                    if (layer!=null) {

                    }
                }
            }
        }
    }

    /**
     * Same layout again, tagged source_same_brand and without action_log.
     */
    private fun handlerSameBrandCar(data: RecommendBean?) {
        data?.run {
            if (infoList?.isNotEmpty() == true) {
                mCarSameBrandCtrl.setData(data)
                mRvCtrlAdapter.addItem(mCarSameBrandCtrl)
                mRvCtrlAdapter.addItemList(
                        ArrayList<Ctrl<*>>().apply {
                            infoList?.forEachIndexed { index, recommend ->
                                add(CarItemCtrl(this@CarDetailActivity).apply {
                                    setData(recommend)
                                    setCallPhoneListener(presenter)
                                    addJumpParams("item_source", "source_same_brand")
                                    addJumpParams("item_index", (index + 1).toString())
                                })
                            }
                        }
                )
            }
        }
    }

    /**
     * The image row is added only when there is at least one picture.
     */
    private fun handlerCarImg(data: CarDetailImgArea?) {
        data?.run {
            if (pic_list?.isNotEmpty() == true) {
                mCarImgCtrl.setData(data)
                mRvCtrlAdapter.addItem(mCarImgCtrl)
            }
        }
    }

    /**
     * The detection, map, sell and describe rows are added whenever data is non-null, which
     * initPage always provides, and each receives the whole detail data.
     */
    private fun handlerCarDetection(data: CarDetailData?) {
        data?.run {
            mCarDetectionCtrl.setData(data)
            mRvCtrlAdapter.addItem(mCarDetectionCtrl)
        }
    }

    private fun handlerCarMap(data: CarDetailData?) {
        data?.run {
            mCarMapCtrl.setData(data)
            mRvCtrlAdapter.addItem(mCarMapCtrl)
        }
    }

    private fun handlerCarSell(data: CarDetailData?) {
        data?.run {
            mCarSellCtrl.setData(data)
            mRvCtrlAdapter.addItem(mCarSellCtrl)
        }
    }

    private fun handlerCarDescribe(data: CarDetailData?) {
        data?.run {
            mCarDescribeCtrl.setData(data)
            mRvCtrlAdapter.addItem(mCarDescribeCtrl)
        }
    }

    /**
     * The config row is skipped when the jump area is missing or its title resolves to null.
     */
    private fun handlerCarConfig(data: CarInfoJump?) {
        data?.run {
            if (title == null) {
                return
            }
            mCarConfigCtrl.setData(data)
            mRvCtrlAdapter.addItem(mCarConfigCtrl)
        }
    }

    private fun handlerBaseInfo(data: CarDetailInfo?) {
        data?.run {
            mCarBaseInfoCtrl.setData(data)
            mRvCtrlAdapter.addItem(mCarBaseInfoCtrl)
        }
    }

    /**
     * title and price are assigned before mCarTitleInfoCtrl is first touched, so its lazy setup
     * sees them; a null source turns into the text null through toString.
     */
    private fun handlerCarTitleInfo(data: CarDetailInfo?) {
        data?.run {
            findViewById<TextView>(R.id.tv_title).text = car_tags_title_area?.title
            title = car_tags_title_area?.title.toString()
            price = car_tags_title_area?.jiage.toString()
            mCarTitleInfoCtrl.setData(data)
            mRvCtrlAdapter.addItem(mCarTitleInfoCtrl)
        }
    }

    /**
     * The top image is always the first row, since initPage clears the adapter just before.
     */
    private fun handlerTopImg(data: CarDetailData?) {
        data?.run {
            mTopImgCtrl.setData(this)
            mRvCtrlAdapter.addItem(mTopImgCtrl)
        }
    }

    /**
     * Only the error state hides the bottom bar and switches the status bar to dark font; every
     * state is then passed to the page layout.
     */
    override fun showPage(state: PageStateLayout.PageState) {
        when (state) {
            PageStateLayout.PageState.STATE_ERROR -> {
                findViewById<LinearLayout>(R.id.ll_car_detail_bottom).visibility = View.GONE
                statusBarManager.statusBarDarkFont(true)
            }
            else -> {}
        }
        findViewById<PageStateLayout>(R.id.page_layout).setPage(state)
    }

    /**
     * Shows loading, scrolls back to the top and repeats the detail request with the same id and
     * params; setCarDetailData then rebuilds all rows.
     */
    private fun reLoading() {
        showPage(PageStateLayout.PageState.STATE_LOADING)
        findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
        var data = JsonParser.parseToJson(mData)
        var version = viewContext?.getCurrentVersion()
        presenter?.run {
            getCarDetailData(mInfoID, data, version!!)
        }
    }

    override fun showLoadingDialog() {
        mLoadingDialog.show()
    }

    /**
     * If nothing used it earlier, this first access builds callPhoneManager from the launch
     * parameters.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        ImageLoader.resume(this)
        callPhoneManager.onStart()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        ImageLoader.pause(this)
        // Writes the exposure log each time the page leaves the foreground.
        ActionLogUtils.writeActionLogList("baicaidetail", "exposed")
    }

    /**
     * Presenter callback carrying the phone data requested by a call button; the manager places
     * the call.
     */
    override fun callPhone(callData: CallPhone) {
        callPhoneManager.callPhone(this, callData.respData)
    }

    override fun dismissLoadingDialog() {
        mLoadingDialog.dismiss()
    }

    /**
     * 加载动画
     */
    private val mLoadingDialog by lazy { LoadingDialog(this) }

    /**
     * Releases the share dialog and call manager, stops the popup if one was shown, and undoes the
     * EventBus registration made in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        ActionLogUtils.writeActionLog("list", "exitDetail", "4,29")
        mShareDialog.shareDestroy()
        callPhoneManager.onDestroy()
        if (mPop != null) {
            mPop?.onStop()
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * key_source is written twice and the later mSource value wins; handlerIntentParams reads that
     * same key into both source and mSource.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("key_info_id", mInfoID)
        outState.putString("key_data", mData.toString())
        outState.putString("key_source", source)
        outState.putString("key_uniqueid_id", uniqueid)
        outState.putString("key_bussiness_type", mBussinessType)
        outState.putString("key_page_id", mPageId)
        outState.putString("key_slot_id", mSlotId)
        outState.putString("encode", mEncode)
        outState.putString("transmission", mTransmission)
        outState.putString("key_is_biz", mIsBiz)
        outState.putString("key_is_biz_type", mIsBizType)
        outState.putString("key_source", mSource)
        outState.putString("action_log", mActionLog)
        super.onSaveInstanceState(outState)
    }

    private fun handlerIntentParams(savedInstanceState: Bundle?) {
        // Each string is taken from the intent first, then from saved state, then defaults to an
        // empty string: an intent without encode but a saved state with it yields the saved value.
        mInfoID = intent.getStringExtra("key_info_id")
                ?: savedInstanceState?.getString("key_info_id", "") ?: ""
        source = intent.getStringExtra("key_source")
                ?: savedInstanceState?.getString("key_source", "") ?: ""
        uniqueid = intent.getStringExtra("key_uniqueid_id")
                ?: savedInstanceState?.getString("key_uniqueid_id", "") ?: ""
        mBussinessType = intent.getStringExtra("key_bussiness_type")
                ?: savedInstanceState?.getString("key_bussiness_type", "") ?: ""
        mPageId = intent.getStringExtra("key_page_id")
                ?: savedInstanceState?.getString("key_page_id", "") ?: ""
        mSlotId = intent.getStringExtra("key_slot_id")
                ?: savedInstanceState?.getString("key_slot_id", "") ?: ""
        mIsBiz = intent.getStringExtra("key_is_biz")
                ?: savedInstanceState?.getString("key_is_biz", "") ?: ""
        mIsBizType = intent.getStringExtra("key_is_biz_type")
                ?: savedInstanceState?.getString("key_is_biz_type", "") ?: ""
        mEncode = intent.getStringExtra("encode")
                ?: savedInstanceState?.getString("encode", "") ?: ""
        mSource = intent.getStringExtra("key_source")
                ?: savedInstanceState?.getString("key_source", "") ?: ""
        // The intent must carry key_data, which has no saved-state fallback; it is serialized
        // again for each detail request.
        mData = intent.getSerializableExtra("key_data") as ParamsDataBean
        mTransmission = intent.getStringExtra("transmission")
                ?: savedInstanceState?.getString("transmission", "") ?: ""
        mActionLog = intent.getStringExtra("action_log")
                ?: savedInstanceState?.getString("action_log", "") ?: ""
    }

    /**
     * Set only by onShowPop, replaced on each event with a non-empty title, and stopped in
     * onDestroy.
     */
    private var mPop: DetailCallPop? = null

    /**
     * Delivered on the main thread; an event with an empty title is ignored, otherwise a popup
     * with that title is started on the bottom call button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowPop(event: DetailPopShowEvent) {
        if (!TextUtils.isEmpty(event.title)) {
            mPop = DetailCallPop(findViewById(R.id.ll_detail_call), event.title)
            mPop?.onStart()
        }
    }
}
