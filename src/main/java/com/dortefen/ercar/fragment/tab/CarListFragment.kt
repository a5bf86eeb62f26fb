/*
 * Shows a paged list of car sources with a filter panel. It builds one request map (city, page,
 * page size, search key, filter choices and the extra parameters the server returned) and hands it
 * to the presenter. The presenter answers through setCarListAndFilter, which either replaces the
 * list (page 1) or appends to it. mPreParamsMap is the shared query that refresh, load-more,
 * filter callbacks and EventBus events all edit and resend, and mPage decides replace versus
 * append. init registers with EventBus and onDestroy unregisters; initView seeds the query from
 * the search argument before initData fires the first request.
 */
package com.dortefen.ercar.fragment.tab

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.umeng.analytics.MobclickAgent
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.CarListAdapter
import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.comm.fragment.BaseMvpFragment
import com.dortefen.ercar.comm.listener.FragmentOnBackListener
import com.dortefen.ercar.contract.CarListContract
import com.dortefen.ercar.event.CarListParamEvent
import com.dortefen.ercar.event.CityChangeEvent
import com.dortefen.ercar.filter.bean.BaseListBean
import com.dortefen.ercar.filter.bean.CarListResponse
import com.dortefen.ercar.filter.bean.FilterBean
import com.dortefen.ercar.filter.filter.FilterProfession
import com.dortefen.ercar.filter.http.ParserUtils
import com.dortefen.ercar.model.CarListBean
import com.dortefen.ercar.presenter.CarListPresenter
import com.dortefen.ercar.utils.FilterUtils
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.ercar.utils.SPUtils
import com.dortefen.ercar.utils.SearchBarUtils
import com.dortefen.ercar.widget.PageStateLayout
import com.dortefen.ercar.widget.dialog.LoadingDialog
import com.dortefen.ercar.widget.loadmore.LoadMoreRecyclerAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view of CarListContract, receives load-more requests from the adapter, and takes
 * back presses so the right-hand filter drawer can be closed first.
 */
class CarListFragment : BaseMvpFragment<CarListContract.IPresenter>(), ITabFragment, CarListContract.IView,
    LoadMoreRecyclerAdapter.LoadMoreListener , FragmentOnBackListener{
    override fun getViewContext(): Context? {
        return context
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun showLoadingDialog() {
        mLoadingDialog.show()
    }

    override fun callPhone(params: CallPhoneManager.CallPhoneParams, call400: String) {
        // Only call400 is passed on, together with the host activity; activity!! requires the
        // fragment to be attached when a call is started.
        callPhoneManager.callPhone(activity!!, call400)

    }

    override fun dismissLoadingDialog() {
        mLoadingDialog.dismiss()
    }

    /**
     * 回收系统资源
     */
    override fun onDestroy() {
        // Unregistering first means no EventBus event can reach the fragment after its views and
        // presenter are gone.
        EventBus.getDefault().unregister(this)
        callPhoneManager.onDestroy()
        // The filter panel only exists once a response with a filter section has been handled,
        // hence the null check.
        if (mFilterProfession != null) {
            mFilterProfession!!.onDestroy()
        }
        super.onDestroy()
    }

    private var mAdapter: CarListAdapter? = null

    /**
     * 筛选出口
     */
    private var mFilterProfession: FilterProfession? = null

    /**
     * 城市
     */
    private lateinit var mSearchBar: SearchBarUtils
    private var mDrawerLayout: DrawerLayout? = null

    private var offset = 0
    private var businessType: String? = null


    /**
     * Extra parameters from the latest parsed response; getDataFromNet copies them into every
     * request for a page after the first.
     */
    private var extraParams: CarListResponse.ExtraParamsBean? = null


    private var mData: List<CarListBean>? = null

    private val ACTION_FILTER_AND_LIST = "filterInfo,carList"

    /**
     * 加载等待框
     */
    private val mLoadingDialog by lazy {
        LoadingDialog(activity!!)
    }

    /**
     * 默认请求的列表页
     */
    private var mPage = 1

    /**
     * 请求的页面数据量
     */
    private val mPageSize = 20.toString()

    /**
     * 城市id
     */
    private var mCityId = "1"
    /**
     * The current query. getDataFromNet replaces it with whichever map it was given, so a fresh
     * map passed in (as reset does) discards all earlier parameters.
     */
    private var mPreParamsMap = HashMap<String, String>()
    /**
     * Search keyword; sent as "key" only while non-empty, and cleared by changeKeyUI("").
     */
    private var mKey = ""
    /**
     * JSON text of search parameters from the fragment arguments, applied by initParam.
     */
    private var mParams = ""
    /**
     * Passed to each new adapter; initPage refreshes it from the response's showTelNum before the
     * page-1 adapter is built.
     */
    private var mShowTel = "1"

    /**
     * Every key ever copied from extraParams into a later-page request. Page-1 requests strip
     * these keys so a fresh list is requested without them; the values are never read, only the
     * keys.
     */
    var mapCopy = hashMapOf<String, String>()


    private val callPhoneManager: CallPhoneManager by lazy {
        CallPhoneManager(activity!!, null)
    }


    override fun registerPresenter(): Class<CarListPresenter> {
        return CarListPresenter::class.java
    }

    /**
     * A missing argument leaves mParams empty, which makes initParam return without touching the
     * query.
     */
    override fun init(savedInstanceState: Bundle?) {
        arguments?.let {
            mParams = it.getString("key_car_search_word") ?: ""
            Log.d("CarListFragment", "init: mParams $mParams")
        }

        EventBus.getDefault().register(this)
    }


    override fun initView() {
        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_view)?.let {
            it.setColorSchemeResources(R.color.color_ee9600)
            // Pull-to-refresh goes through onRefresh, which restarts at page 1 with the current
            // query.
            it.setOnRefreshListener { onRefresh() }
        }
        view?.findViewById<PageStateLayout>(R.id.page_layout)?.let {
            it.setContentView(R.layout.layout_rv)
            // Tapping the error page retries the current page with the stored query.
            it.setOnPageErrorClickListener { reLoading() }
        }
        // Runs here because changeKeyUI writes to the search text view, which must already exist.
        initParam(mParams)
    }

    override fun initData() {
        // 默认第一页数据
        Log.d("CarListFragment", "initData: ")
        mPage = 1
        // An empty stored city id falls back to the default below.
        mCityId = SPUtils.getString("city_id")
        if (TextUtils.isEmpty(mCityId)) {
            mCityId = "304"
        }
        // The query is only cleared when there is no search argument, so parameters seeded by
        // initParam survive into the first request.
        if (mParams.isEmpty()){
            mPreParamsMap.clear()
        }
        view?.findViewById<View>(R.id.layout_search)?.let {
            // mSearchBar is only initialised when the search layout is present; onCityChangeEvent
            // relies on it.
            mSearchBar =
                SearchBarUtils(it)
            mSearchBar.setCity()
        }
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.let {
            it.layoutManager = LinearLayoutManager(context)
        }
        // mPage was set to 1 a few lines above, so this block always runs.
        if(mPage==1){
            // Round-tripping mapCopy through JSON is only used to walk its keys. Example: if page
            // 2 once merged an extra key "a", then "a" is removed from the query here before page
            // 1 is requested.
            val mapCopyString = JSON.toJSONString(mapCopy)
            Log.d(getTAG(), "initData: mapCopyString == $mapCopyString")
            if(mapCopyString!=null){
                val objectStr = JSON.parseObject(mapCopyString)

                for ((key, value) in objectStr.entries) {
                    println("key值=$key")
                    println("对应key值的value=$value")
                    Log.d("CarListFragment", "setCarListAndFilter: objectStr key值= -- > $key")
                    Log.d("CarListFragment", "setCarListAndFilter: objectStr  对应key值的value== -- > $value")
                   mPreParamsMap.remove(key)
                }
            }
        }

        Log.d(getTAG(), "initData: mPage == $mPage")
            getDataFromNet(mPage, mPreParamsMap)
    }

    private fun setAdapter(style: String) {
        context?.let {
            // A new adapter with an empty list is built for every page-1 response, so rows from
            // the previous query are dropped. The presenter also serves as call and event
            // callback.
            mAdapter = CarListAdapter(it, style, ArrayList(), mShowTel)
            mAdapter?.setLoadEnable(true)
            mAdapter?.setCallPhoneListener(getPresenter())
            mAdapter?.setOnLoadMoreListener(this)
            mAdapter?.eventCallback = getPresenter()
        }
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.itemAnimator = null
            // Load-more support is attached to the RecyclerView before the adapter is set.
            mAdapter?.setSupportLoadMore(it)
            it.adapter = mAdapter
        }
    }

    /**
     * 请求车源和筛选条件
     */
    private fun getDataFromNet(page: Int, map: HashMap<String, String>, isMore: Boolean = false) {
        Log.d("CarListFragment", "getDataFromNet: ")
        map["local"] = mCityId
        map["page"] = page.toString()
        map["pageSize"] = mPageSize
        // extraParams is turned into a generic JSON object so its fields can be copied into the
        // string map.
        val parseObject = JSON.parseObject(JSON.toJSONString(extraParams))
        Log.d(
            "CarListFragment",
            "getDataFromNet: jsonObject -- > " + JSON.toJSONString(parseObject)
        )
         if (page!=1){
             for ((key, value) in parseObject.entries) {
                 println("key值=$key")
                 println("对应key值的value=$value")
                 Log.d("CarListFragment", "setCarListAndFilter: key值= -- > $key")
                 Log.d("CarListFragment", "setCarListAndFilter: 对应key值的value== -- > $value")
                 map[key] = value.toString()
                 mapCopy[key] = value.toString()
             }
         }else{
             // Page 1 must not carry extra parameters from a previous list, so every key
             // remembered in mapCopy is removed.
             Log.d("CarListFragment", "setCarListAndFilter: " + "jsonObject -- > " + JSON.toJSONString(parseObject))
             val mapCopyString = JSON.toJSONString(mapCopy)

             if(mapCopyString!=null){

             val objectStr = JSON.parseObject(mapCopyString)

                 for ((key, value) in objectStr.entries) {
                     println("key值=$key")
                     println("对应key值的value=$value")
                     Log.d("CarListFragment", "setCarListAndFilter: objectStr key值= -- > $key")
                     Log.d("CarListFragment", "setCarListAndFilter: objectStr  对应key值的value== -- > $value")
                     map.remove(key)
                 }
             }
         }
        if (!TextUtils.isEmpty(mKey)) {
            map["key"] = mKey
        }
        // The request is sent before the bookkeeping below; the presenter answers through
        // setCarListAndFilter with the same isMore flag.
        getPresenter().getCarListAndFilter(map, isMore)
        mPreParamsMap = map


        // When the stored confirm flag is set, brandId and seriesId are dropped from the saved
        // query after the request has gone out, so later refreshes and pages no longer send them.
        // The match is case-sensitive and only the exact keys are removed: a key such as
        // "brandIdList" causes "brandId" to be removed, not "brandIdList".
        val okClick = SPUtils.getBoolean("filter_more_confirm_click")
        Log.d(getTAG(), "getDataFromNet:    okClick -- > $okClick")
        val mPreParamsMapObject = JSON.parseObject(JSON.toJSONString(mPreParamsMap))
        if (okClick) {
            mPreParamsMapObject.entries.forEach {
                if (   it.key.contains("brandId", false)){
                    mPreParamsMap.remove("brandId")
                }
                if (   it.key.contains("seriesId", false)){
                    mPreParamsMap.remove("seriesId")
                }
            }
        }
        Log.d(getTAG(), "getDataFromNet:    mPreParamsMap -- > $mPreParamsMap")

    }


    /**
     * Parses the presenter's raw string with ParserUtils, keeps its extra parameters for the next
     * page request, then renders the page.
     */
    override fun setCarListAndFilter(string: String, isMore: Boolean) {
        try {
            val bean = ParserUtils.parse(string)
            Log.d("CarListFragment", "setCarListAndFilter result = " + JSON.toJSONString(bean))
            Log.d("CarListFragment", "setCarListAndFilter isMore = $isMore")

            val extraParamsBean = bean.extraParamsBean
           // Replaced on every response, so the next page request uses the parameters from the
           // most recent answer.
           extraParams = extraParamsBean
            Log.d(
                "CarListFragment",
                "setCarListAndFilter: " + "extraParamsBean -- > " + JSON.toJSONString(
                   extraParamsBean
                )
            )
            Log.d(
                "CarListFragment",
                "setCarListAndFilter: " + "extraParams -- > " + JSON.toJSONString(
               extraParams
                )
            )

            Log.d(
                "CarListFragment",
                "setCarListAndFilter: " + "offset -- > " + offset + "    extraParamsBean.offset -- > " + extraParamsBean.offset
            )

            Log.d(
                "CarListFragment",
                "setCarListAndFilter: " + "businessType -- > " + businessType + "    extraParamsBean.businessType -- > " + extraParamsBean.businessType
            )

            val bundle = Bundle()

            Log.d(
                "CarListFragment",
                "setCarListAndFilter: " + "FILTER_SELECT_PARMS--->  " + JSON.toJSONString("FILTER_SELECT_PARMS")
            )

            // A parse failure is caught below, logged and shown as the error page.
            initPage(bean, isMore)

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("CarListFragment", e.localizedMessage ?: e.toString())
            // The refresh spinner is stopped here because initPage, which normally stops it, was
            // not reached.
            view?.findViewById<SwipeRefreshLayout>(R.id.refresh_view)?.isRefreshing = false
            showPage(PageStateLayout.PageState.STATE_ERROR)
        }
    }


    /**
     * A null result shows the error page. Otherwise it rebuilds the adapter on page 1, marks the
     * end of data when a later page has no list, rebuilds the filter panel when the response has
     * one, and fills the list.
     */
    private fun initPage(result: BaseListBean?, isMore: Boolean = false) {
        Log.d(
            "CarListFragment",
            "initPage: BaseListBean -->" + result.toString() + "\n" + "initPage: isMore --> " + isMore
        )

        if (result == null) {
            showPage(PageStateLayout.PageState.STATE_ERROR)
            return
        }

        // Must be set before setAdapter below, because the new adapter takes mShowTel when it is
        // built.
        mShowTel = result.showTelNum

        if (mPage == 1) {
            view?.findViewById<SwipeRefreshLayout>(R.id.refresh_view)?.let {
                it.isRefreshing = false
            }
            setAdapter(SPUtils.getString("car_list_style"))
        } else {
            // A later page whose response has no list section shows a no-more-data toast and stops
            // further load-more.
            if (result.listData == null) {
                Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show()
                mAdapter?.onNotMore()

            }

        }
        mAdapter?.pageNumber = mPage

        // Each response that contains a filter section rebuilds the filter panel; isMore opens it.
        result.filter?.let { handlerFilter(it, isMore) }

        // A missing data list is treated as an empty one, so page 1 goes to the empty state and
        // later pages stop loading more.
        if (result.listData?.dataList == null) {
            handlerCarList(ArrayList(), mPage)
        } else {
            result.listData?.let { it.dataList?.let { carListBean ->
                Log.d("CarListFragment", "initPage:  it -- >" + JSON.toJSONString(carListBean))
                handlerCarList(carListBean, mPage)
            } }
        }
        showPage(PageStateLayout.PageState.STATE_SUCCEED)
    }

    override fun showPage(state: PageStateLayout.PageState) {
        view?.findViewById<PageStateLayout>(R.id.page_layout)?.setPage(state)
    }

    /**
     * 重新加载
     */
    private fun reLoading(isMore: Boolean = false) {
        Log.d("CarListFragment", "reLoading: ")
        showPage(PageStateLayout.PageState.STATE_LOADING)
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.let {
            it.scrollToPosition(0)
        }
        getDataFromNet(mPage, mPreParamsMap, isMore)
    }

    private fun onRefresh() {
        // Refresh always restarts at page 1, which clears the list when the answer arrives.
        mPage = 1
        Log.d(getTAG(), "onRefresh: mPreParamsMap  -- >${JSON.toJSONString(mPreParamsMap)}")
            getDataFromNet(mPage, mPreParamsMap)

    }

    override fun onLoadMore() {
        // The page is incremented before the request, so it is also the page number handlerCarList
        // receives.
        mPage++
        getDataFromNet(mPage, mPreParamsMap)
    }



    /**
     * 填充车源列表
     */
    private fun handlerCarList(dataList: List<CarListBean>, page: Int) {
        Log.d("CarListFragment", "handlerCarList: ")
        if (page == 1) {
            Log.d("CarListFragment", "handlerCarList: page == 1")
            mAdapter?.mData?.clear()
            if (dataList.isEmpty() || dataList.size == 0) {
                Log.d("CarListFragment", "handlerCarList: dataList.isEmpty()")
                mAdapter?.onNotMorePic()
                showPage(PageStateLayout.PageState.STATE_EMPTY)

            } else {
                Log.d("CarListFragment", "handlerCarList: dataList.isEmpty() else ")
                showPage(PageStateLayout.PageState.STATE_SUCCEED)
                mAdapter?.mData?.addAll(dataList)
                if (dataList.size >= 20) {
                    Log.d(
                        "CarListFragment",
                        "handlerCarList: dataList.size >=20 "
                    )
                    mAdapter?.onLoadMore()
                } else {
                    Log.d(
                        "CarListFragment",
                        "handlerCarList: dataList.size >=20  else "
                    )

                    mAdapter?.onNotMore()
                }
            }
        } else {
            mAdapter?.mData?.addAll(dataList)
            if (dataList.size >= 20) {
                Log.d(
                    "CarListFragment",
                    "handlerCarList: page == 1  else dataList.size >=20  "
                )
                mAdapter?.onLoadMore()
            } else {
                Log.d(
                    "CarListFragment",
                    "handlerCarList: page == 1  else dataList.size >=20  else"
                )
                mAdapter?.onNotMore()
            }
        }
        // Tells the adapter whether any filter is active; false when no filter panel has been
        // built yet.
        mAdapter?.hasFilter = mFilterProfession?.hasFilterParams() ?: false
        // A full refresh is used because rows were cleared or appended in bulk.
        mAdapter?.notifyDataSetChanged()
    }


    /**
     * Builds a new filter panel bound to the activity's filter views and drawer, seeded only with
     * the current city, and fills it from the response's filter data.
     */
    private fun handlerFilter(filter: FilterBean, isMore: Boolean = false) {
        val mUrlParams = HashMap<String, String>()
        mUrlParams["local"] = mCityId

        mDrawerLayout = activity?.findViewById(R.id.list_drawer_layout)


        val profession = FilterProfession(
            context,
            activity?.findViewById(R.id.filter_layout),
            mfilterActionListener,
            FilterProfession.filterCascadeBundle("", "", "", mUrlParams, ""),
            mDrawerLayout,
            activity?.findViewById(R.id.fl_filter_tag_layout)
        )

        mFilterProfession = profession.apply {
            refreshSiftView(filter)
        }

        // Opens the panel when the request that led here asked for it.
        if (isMore) {
            mFilterProfession?.showView()
        }
    }


    /**
     * Applies a JSON object of search parameters. Empty input changes nothing; otherwise the page
     * and query are reset and every non-empty value is copied in. Example:
     * {"brandName":"X","brandId":"5","seriesId":""} sets mKey to "X" and the query to brandName=X
     * and brandId=5; seriesId is skipped.
     */
    private fun initParam(param: String) {
        if (param.isEmpty()) {
            return
        }

        mPage = 1
        mPreParamsMap.clear()
        Log.d("CarListFragment", "initParam: param" + param)
        val json = org.json.JSONObject(param)
        if (json.has("brandName")) {
            val brandName = json.getString("brandName")
            changeKeyUI(brandName)
        } else {
            changeKeyUI("")
        }
        val iterator = json.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            if (!TextUtils.isEmpty(json.optString(key)))
                mPreParamsMap[key] = json.optString(key)
        }
    }

    /**
     * Stores the keyword that getDataFromNet sends as "key". An empty keyword restores the
     * placeholder text in grey; a non-empty one is logged as an analytics search event and shown
     * in dark text.
     */
    private fun changeKeyUI(key: String) {
        mKey = key
        if (TextUtils.isEmpty(key)) {
            view?.findViewById<TextView>(R.id.tv_search)?.text = resources.getString(R.string.home_search)
            view?.findViewById<TextView>(R.id.tv_search)?.setTextColor(resources.getColor(R.color.color_888))
        } else {
            Log.d("PonitUtils", "logTest:  searchBox_click : -- >")
            PointUtils().eventSearch(context, "carList_searchDetail", key, "")
            view?.findViewById<TextView>(R.id.tv_search)?.text = key
            view?.findViewById<TextView>(R.id.tv_search)?.setTextColor(resources.getColor(R.color.color_222))
        }

    }

    /**
     * Returns true only when it has closed an open right-hand drawer, so the host knows the back
     * press was handled.
     */
    override fun onBackPressed(): Boolean {
if (mDrawerLayout?.isDrawerOpen(Gravity.RIGHT) == true){
    mDrawerLayout?.closeDrawer(Gravity.RIGHT)
    return true
}

        return false
    }


    /**
     * Receives filter results from the panel as a Bundle: keys to remove, a flag for clearing the
     * search keyword, and a map of selected parameters. It clears the keyword, merges the
     * selections, then applies removals so that removals win.
     */
    internal var mfilterActionListener: FilterProfession.OnFilterActionListener =
        object : FilterProfession.OnFilterActionListener {
            override fun filterActionCallBack(bundle: Bundle?) {
                if (bundle == null)
                    return
                changeKeyUI("")
                val removeKeys = bundle.getSerializable("FILTER_AREA_REMOVE_KEY")
                Log.d("CarListFragment", "filterActionCallBack:  removeKeys --> $removeKeys")
                val mRemoveList = ArrayList<String>()
                if (removeKeys != null)
                    mRemoveList.addAll(removeKeys as ArrayList<String>)
                // When the keyword is cleared, "key" is also removed, and "brandName" is taken off
                // the removal list; the loop below still removes it when brandId or seriesId is
                // removed.
                val isRemoveKey = bundle.getBoolean("FILTER_SELECT_REMOVE_KEY")
                Log.d("CarListFragment", "filterActionCallBack:  isRemoveKey --> $isRemoveKey")
                if (isRemoveKey) {
                    changeKeyUI("")
                    mRemoveList.add("key")
                    mRemoveList.remove("brandName")
                }
                Log.d("CarListFragment", "filterActionCallBack:  mPreParamsMap1 --> " + mPreParamsMap.toString())
                val mSelectPramas = bundle.getSerializable("FILTER_SELECT_PARMS")
                // Merging the selected parameters also restarts paging at page 1.
                if (mSelectPramas != null && mSelectPramas != "") {
                    val mSelectPramasMap = mSelectPramas as HashMap<String, String>
                    mPage = 1
                    mPreParamsMap.putAll(mSelectPramasMap)
                }
                Log.d(
                    "CarListFragment",
                    "filterActionCallBack:  mPreParamsMap2 --> " + mPreParamsMap.toString()
                )
                // Removing brandId also removes brandName and clears both stored brand-series
                // selections; removing seriesId also removes brandName. Example: a removal list
                // ["brandId"] drops brandId and brandName from the query.
                mRemoveList.forEach { s ->
                    if ("brandId".equals(s)) {
                        mPreParamsMap.remove("brandName")
                        SPUtils.putString("selecte_brand_series","")
                        SPUtils.putString("selecte_brand_series_backups","")
                    }
                    if ("seriesId".equals(s)) {
                        mPreParamsMap.remove("brandName")
                    }
                    mPreParamsMap.remove(s)

                }
                Log.d(
                    "CarListFragment",
                    "filterActionCallBack:  mPreParamsMap3 --> " + mPreParamsMap.toString()
                )
                // Any filter change restarts the list at page 1.
                mPage = 1
                reLoading()
            }

            // Clears the keyword, stored brand selections and filter parameters, then requests
            // page 1 with an empty map, which becomes the new query.
            override fun reset() {
                SPUtils.putString("selecte_brand_series","")
                SPUtils.putString("selecte_brand_series_backups","")
                changeKeyUI("")
                FilterUtils.clearFilterParams()
                showPage(PageStateLayout.PageState.STATE_LOADING)
                view?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
                mPage = 1
                getDataFromNet(1, HashMap())
            }
        }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarListParamEvent(event: CarListParamEvent) {
        Log.d("CarListFragment", "CarListFragment ${JSON.toJSONString(event)}")
        mFilterProfession?.disMissDialog()
        initParam(event.param)
        Log.d(
            "CarListFragment",
            "onCarListParamEvent: event.param-->" + JSON.toJSONString(event.param) + "event.isMore --> " + event.isMore
        )
        reLoading(event.isMore)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityChangeEvent(event: CityChangeEvent) {
        getPresenter().saveCurCityToSP(event.city)
        mSearchBar.setCity()
        showPage(PageStateLayout.PageState.STATE_LOADING)
        initData()
    }

    override fun onSelected() {
    }

    override fun onResume() {
        super.onResume()
        // Resumes the analytics session and the call manager each time the fragment becomes
        // visible.
        MobclickAgent.onResume(context)
        callPhoneManager.onStart()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(context)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_car_list
    }
}
