/*
 * Home tab screen that builds a vertical list of controller items from the presenter's home data.
 * initData asks the presenter for the current location, and setCurLocationCity then picks the city
 * and requests a page through the presenter. The answer arrives in setHomeData. On page 1,
 * initPage clears the adapter and adds the banner, price/brand, operation and car controllers,
 * then fetches agreement data. Later pages from onLoadMore only append cars, up to page 3. City
 * events, pull-to-refresh and the error page all reset paging and reload, while a scroll listener
 * drives the search bar and decides when pull-to-refresh is allowed.
 */
package com.dortefen.ercar.fragment.tab

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.umeng.analytics.MobclickAgent
import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.HomBottomDecoration
import com.dortefen.ercar.comm.ctrl.CtrlRVAdapter
import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.comm.fragment.BaseMvpFragment
import com.dortefen.ercar.contract.HomeContract
import com.dortefen.ercar.ctrl.CarItemCtrl
import com.dortefen.ercar.ctrl.HomeABtestCtrl
import com.dortefen.ercar.ctrl.HomeAdLoopCtrl
import com.dortefen.ercar.ctrl.HomeBannerCtrl
import com.dortefen.ercar.ctrl.HomeUsedCarCtrl
import com.dortefen.ercar.ctrl.OperationCtrl
import com.dortefen.ercar.event.CityChangeEvent
import com.dortefen.ercar.filter.bean.BaseListBean
import com.dortefen.ercar.model.AgreementBean
import com.dortefen.ercar.model.City
import com.dortefen.ercar.model.DynamicBannerBean
import com.dortefen.ercar.model.HomeDataBean
import com.dortefen.ercar.model.UsedCarBean
import com.dortefen.ercar.model.home.HomeItem
import com.dortefen.ercar.presenter.HomePresenter
import com.dortefen.ercar.protocol.IGetAboutProtocol
import com.dortefen.ercar.utils.DateUtils
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.ercar.utils.SPUtils
import com.dortefen.ercar.utils.SearchBarUtils
import com.dortefen.ercar.utils.VersionNumberUtils
import com.dortefen.ercar.widget.PageStateLayout
import com.dortefen.ercar.widget.dialog.LoadingDialog
import com.dortefen.ercar.widget.dialog.NormalDialog
import com.dortefen.ercar.widget.loadmore.LoadMoreRecyclerAdapter

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view and as the load-more listener for its own adapter, so the adapter
 * calls onLoadMore on this fragment.
 */
class HomeFragment : BaseMvpFragment<HomeContract.IPresenter>(),
    ITabFragment, HomeContract.IView, LoadMoreRecyclerAdapter.LoadMoreListener {

    override fun getViewContext(): Context? = context
    override fun getFragment(): Fragment = this

    private lateinit var mSearchBar: SearchBarUtils
    /**
     * Each controller is created on first use with activity!!, so first touching one while the
     * fragment is detached throws; one instance of each is reused every time page 1 is rebuilt.
     */
    private val mHomeBannerCtrl by lazy { HomeBannerCtrl(activity!!) }
    private val mOperationCtrl by lazy { OperationCtrl(activity!!) }
    private val mHomeAdLoopCtrl by lazy { HomeAdLoopCtrl(activity!!) }
    private val mHomeABtestCtrl by lazy { HomeABtestCtrl(activity!!) }
    private val mHomeCainiXihuanCarCtrl by lazy { HomeUsedCarCtrl(activity!!) }
    private val mLoadingDialog by lazy { LoadingDialog(activity!!) }
    private val callPhoneManager by lazy { CallPhoneManager(activity!!, null) }
    /**
     * 1-based page counter; reset to 1 by reset and reLoading, raised by onLoadMore and
     * overwritten by the page the presenter reports in setHomeData.
     */
    private var mPage = 1
    /**
     * Looks up the recycler view from the fragment's view, so it can only be first touched once
     * the view exists; initView does that when it assigns the adapter.
     */
    private val mRvCtrlAdapter by lazy {
        val adapter = CtrlRVAdapter(context!!)
        val view = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        adapter.setSupportLoadMore(view)
        adapter.setOnLoadMoreListener(this)
        adapter
    }

    override fun registerPresenter(): Class<HomePresenter> {
        return HomePresenter::class.java
    }

    override fun onDestroy() {
        callPhoneManager.onDestroy()
        // Pairs with the register call in init; without it the bus would keep delivering city
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // Registered for the fragment's whole life, not the view's, so onCityChangeEvent can
        // arrive while no view exists and must handle that.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        mSearchBar = SearchBarUtils(requireView().findViewById(R.id.layout_search_home))

        requireView().findViewById<PageStateLayout>(R.id.page_layout).setContentView(R.layout.layout_rv)

        // The error state's retry goes through reLoading, which starts again from page 1.
        requireView().findViewById<PageStateLayout>(R.id.page_layout).setOnPageErrorClickListener {
            reLoading()
        }

        // The spinner shows from the start; initPage clears it after both a successful and an
        // error response.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_home).isRefreshing = true
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_home)
            .setColorSchemeResources(R.color.color_ee9600)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_home).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // reset sets mPage to 1 first, so the refresh always asks for the first page and
                // rebuilds the whole list.
                reset()
                presenter.getHomeData(mPage)
            }
        })

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.addItemDecoration(HomBottomDecoration())
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // With no item animator, clearing and re-adding every controller on page 1 updates the
        // list without add or remove animations.
        recyclerView.itemAnimator = null
        recyclerView.adapter = mRvCtrlAdapter
        recyclerView.setItemViewCacheSize(10)
        recyclerView.addOnScrollListener(mScrollHeaderTitleAnim)
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                val action: Int = e.action
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })

        val isVisibleHint = userVisibleHint
        Log.d("userVisibleHint", "initView: userVisibleHint_home  -- > $userVisibleHint")
        // Sends the one-time analytics event when the home tab is visible while its view is built;
        // the stored flag keeps it from firing again on later builds, and the other flags are only
        // logged.
        if (isVisibleHint) {
            val tabHomeFragmentPoint: Boolean =
                SPUtils.getBoolean("app_tab_home_fragment_click")
            Log.d("userVisibleHint", "tabHomeFragmentPoint  -- > $tabHomeFragmentPoint")
            if (!tabHomeFragmentPoint) {
                PointUtils().eventPonint("homePgae")
                SPUtils.putBoolean("app_tab_home_fragment_click", true)
            }
            Log.d(
                "userVisibleHint", "initView:  home :  -- > "
                        + SPUtils.getBoolean("app_tab_home_fragment_click")
            )
            Log.d(
                "userVisibleHint", "initView:  list :  -- > "
                        + SPUtils.getBoolean("app_tab_list_fragment_click")
            )
            Log.d(
                "userVisibleHint", "initView:  sell :  -- > "
                        + SPUtils.getBoolean("app_tab_sell_fragment_click")
            )
            Log.d(
                "userVisibleHint", "initView:  my :  -- > "
                        + SPUtils.getBoolean("app_tab_my_fragment_click")
            )
        }
    }

    override fun initData() {
        // Shows the content state at once; the home data request comes later from
        // setCurLocationCity, changeCity or setLastCity, not from here.
        requireView().findViewById<PageStateLayout>(R.id.page_layout).setPage(PageStateLayout.PageState.STATE_SUCCEED)
        presenter.getCurLocation()
    }

    override fun onSelected() {

    }

    override fun showLoadingDialog() {
        mLoadingDialog.show()
    }

    /**
     * Only the call4001 number is passed on; params is not used, and nothing happens while the
     * fragment has no activity.
     */
    override fun callPhone(params: CallPhoneManager.CallPhoneParams, call4001: String) {
        activity?.let {
            callPhoneManager.callPhone(it, call4001)
        }
    }

    override fun dismissLoadingDialog() {
        mLoadingDialog.dismiss()
    }

    override fun setHomeData(baseListBean: BaseListBean, it: HomeDataBean, page: Int) {
        // mPage must be stored before initPage, because initPage decides on it whether to rebuild
        // the list or append to it.
        mPage = page
        initPage(baseListBean, it)
    }

    override fun showPage(state: PageStateLayout.PageState) {
        requireView().findViewById<PageStateLayout>(R.id.page_layout).setPage(state)
    }

    /**
     * A null respData stops the refresh spinner and shows the error page without touching the
     * list. On page 1, respData is read by position: 0 is the banner, 1 and 2 go together to the
     * A/B test controller, and 3 is the operation block, so fewer than four entries throws. Every
     * page then appends its car list.
     */
    private fun initPage(baseListBean: BaseListBean, homeData: HomeDataBean) {
        if (homeData.respData == null) {

            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_home).isRefreshing =
                false

            showPage(PageStateLayout.PageState.STATE_ERROR)
            return
        }

        showPage(PageStateLayout.PageState.STATE_SUCCEED)
        if (mPage == 1) {
            // Clearing first keeps the reused controllers from being added twice when page 1 is
            // loaded again after a refresh or city change.
            mRvCtrlAdapter.clear()
            handlerBanner(homeData.respData!![0])
            handlerPriceAndBrand(listOf(homeData.respData!![1], homeData.respData!![2]))
            handlerOperation(homeData.respData!![3])
            handlerMayYourLikes(baseListBean)
            // The agreement check only runs with a page-1 build, never on load-more pages.
            getServiceData()
        } else {
            handlerMayYourLikes(baseListBean)
        }
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_home).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_home).isRefreshing = false
        }
    }

    fun getServiceData() {
        // Runs the request on the IO scheduler and handles results on the main thread. Errors and
        // empty responses change no stored values.
        val call =
            WBHttpProxy.getProtocol(IGetAboutProtocol::class.java).getAgreementData()
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<AgreementBean> {

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(agreementBean: AgreementBean) {
                    // Acts only on respCode 0 with data present. In every branch below that has a
                    // non-null version, key_service_version ends up holding the server's version.
                    if (agreementBean.respCode == 0 && agreementBean.respData != null) {
                        val respData: AgreementBean.RespDataBean = agreementBean.respData!!
                        val version: String? = respData.version
                        if (version != null) {
                            // A server version of exactly "1.0" always sets service_show to true,
                            // whatever was stored before.
                            if ("1.0" == version) {
                                Log.d("ServiceDialog", "getServiceData(): version --> $version")
                                SPUtils.putBoolean("service_show", true)
                                SPUtils.putString("key_service_version", version.toString())
                            } else {
                                // Any other version is checked against the stored one. If nothing
                                // has been stored yet, it is saved and service_show is set to
                                // true. If the stored version equals it, service_show stays true.
                                // Otherwise compareVersions decides.
                                Log.d(
                                    "HomeFragment", "onNext: KEY_SERVICE_VERSION --> "
                                            + SPUtils.getString("key_service_version")
                                )

                                // 判断是否已经显示过
                                if (SPUtils.getString("key_service_version").length == 0) {
                                    //第一次显示
                                    SPUtils.putString(
                                        "key_service_version",
                                        version.toString()
                                    )
                                    Log.d(
                                        "HomeFragment", "if  KEY_SERVICE_VERSION --> "
                                                + version
                                    )
                                    SPUtils.putBoolean("service_show", true)
                                } else {
                                    //已经显示过
                                    if (SPUtils.getString("key_service_version").equals(version.toString())) {
                                        //版本相同
                                        Log.d("HomeFragment", "getServiceData(): equals  --> ")
                                        SPUtils.putBoolean("service_show", true)
                                        SPUtils.putString(
                                            "key_service_version",
                                            version.toString()
                                        )
                                        Log.d(
                                            "HomeFragment",
                                            "if  KEY_SERVICE_VERSION --> key_service_version"
                                        )
                                    } else {
                                        Log.d(
                                            "HomeFragment",
                                            "else   KEY_SERVICE_VERSION --> "
                                                    + SPUtils.getString("key_service_version")
                                        )

                                        //版本不同
                                        Log.d(
                                            "HomeFragment",
                                            ("getServiceData(): KEY_SERVICE_VERSION --> "
                                                    + SPUtils.getString("key_service_version") + "  -- version --> " + version)
                                        )
                                        // Argument order is stored version first, server version
                                        // second. The boolean alone picks the branch below.
                                        val compareVersions = VersionNumberUtils.compareVersions(
                                            SPUtils.getString("key_service_version"),
                                            version.toString()
                                        )
                                        Log.d(
                                            "HomeFragment",
                                            ("getServiceData(): compareVersions --> "
                                                    + compareVersions)
                                        )
                                        // A false result is the only path that sets service_show
                                        // to false and the only one that also saves the two
                                        // agreement URLs.
                                        if (!compareVersions) {
                                            Log.d(
                                                "HomeFragment",
                                                ("getServiceData(): compareVersions  if --> "
                                                        + compareVersions)
                                            )

                                            SPUtils.putBoolean("service_show", false)
                                            SPUtils.putString(
                                                "key_service_version",
                                                version.toString()
                                            )

                                            // protocolurl is stored under key_service_policy and
                                            // policyurl under key_service_privacy.
                                            SPUtils.putString(
                                                "key_service_policy",
                                                agreementBean.respData!!.protocolurl
                                            )
                                            SPUtils.putString(
                                                "key_service_privacy",
                                                agreementBean.respData!!.policyurl
                                            )

                                            Log.d(
                                                "HomeFragment", "if  KEY_SERVICE_VERSION --> "
                                                        + SPUtils.getString("key_service_version")
                                            )
                                        } else {
                                            Log.d(
                                                "HomeFragment",
                                                ("getServiceData(): compareVersions  else  --> "
                                                        + compareVersions)
                                            )

                                            // A true result keeps service_show true and just takes
                                            // on the new version.
                                            SPUtils.putBoolean("service_show", true)
                                            SPUtils.putString(
                                                "key_service_version",
                                                version.toString()
                                            )
                                            Log.d(
                                                "HomeFragment", "if  KEY_SERVICE_VERSION --> "
                                                        + SPUtils.getString("key_service_version")
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Network or parse failures are swallowed, so the stored service flags keep their
                // previous values.
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    private fun handlerGuessYourLikeTitle(data: UsedCarBean) {
        mHomeCainiXihuanCarCtrl.setData(data)
        mRvCtrlAdapter.addItem(mHomeCainiXihuanCarCtrl)
    }

    /**
     * Running count of car items added since the last reset. It makes item_index continue across
     * pages: if page 1 added 20 cars, the first car of page 2 gets index 21.
     */
    var maybeLikeListSize = 0

    /**
     * 猜你喜欢
     */
    private fun handlerMayYourLikes(data: BaseListBean?): BaseListBean? {
        // A null bean returns null and adds nothing. If listData or dataList is null, an empty
        // list is added and the counter does not change.
        data?.let { listBean ->
            mRvCtrlAdapter.addItemList(
                mutableListOf<CarItemCtrl>().also { itemCtrls ->
                    listBean.listData?.dataList?.let { carItemBeans ->
                        carItemBeans.forEachIndexed { i, carItemBean ->
                            val carCtrl =
                                CarItemCtrl(activity!!, "small", data.showTelNum).apply {
                                    setData(carItemBean)
                                    // The presenter handles phone taps from each car item, and it
                                    // may later call back into callPhone.
                                    setCallPhoneListener(presenter)
                                    // Index is 1-based and global across pages: i +
                                    // maybeLikeListSize + 1.
                                    addJumpParams(
                                        "item_index", (i + maybeLikeListSize + 1).toString()
                                    )
                                    //目前这里只传这三个参数，如果其它地方还需要，可以自行添加
                                    addJumpParams("item_source", "source_home")
                                    // mPage is read while the items are built, so it must already
                                    // hold the page being shown, which setHomeData makes sure of.
                                    addJumpParams(
                                        "item_page_num", mPage.toString()
                                    )
                                }
                            itemCtrls.add(carCtrl)
                        }
                        // The counter is raised only after the loop, so every item in a batch is
                        // numbered from the same base.
                        maybeLikeListSize += carItemBeans.size
                    }
                }
            )
            // Called after every batch that is added, whether it was page 1 or a load-more page.
            mRvCtrlAdapter.setLoadEnable(false)
        } ?: return null
        return data
    }

    /**
     * The banner, price/brand and operation helpers share one pattern: with null input, return
     * null and add nothing. Otherwise feed the single controller instance and append it to the
     * adapter.
     */
    private fun handlerBanner(homeItem: HomeItem?): HomeItem? {
        homeItem?.let {
            mHomeBannerCtrl.setData(it)
            mRvCtrlAdapter.addItem(mHomeBannerCtrl)
        } ?: return null
        return homeItem
    }

    private fun handlerPriceAndBrand(homeItem: List<HomeItem>?): List<HomeItem>? {
        homeItem?.let {
            mHomeABtestCtrl.setData(it)
            mRvCtrlAdapter.addItem(mHomeABtestCtrl)
        } ?: return null
        return homeItem
    }

    private fun handlerOperation(homeItem: HomeItem?): HomeItem? {
        homeItem?.let {
            mOperationCtrl.setData(it)
            mRvCtrlAdapter.addItem(mOperationCtrl)
        } ?: return null
        return homeItem
    }

    private fun handlerAdLoop(dynamicBanner: MutableList<DynamicBannerBean>?): MutableList<DynamicBannerBean>? {
        dynamicBanner?.let {
            mHomeAdLoopCtrl.setData(it)
            mRvCtrlAdapter.addItem(mHomeAdLoopCtrl)
        } ?: return null
        return dynamicBanner
    }

    /**
     * 出错后的重新加载动作
     */
    private fun reLoading() {
        // maybeLikeListSize is not reset here, unlike in reset.
        mPage = 1
        requireView().findViewById<PageStateLayout>(R.id.page_layout).setPage(PageStateLayout.PageState.STATE_LOADING)
        presenter.getHomeData(mPage)
    }

    /**
     * If a city id is stored and differs from the located one, and DateUtils.isOverToday() is
     * true, the last city is kept without asking; if it is false, a dialog asks. For example, with
     * stored "10" and located "20", the user is asked unless isOverToday says otherwise. If
     * nothing is stored, or the ids match, the located city is applied at once.
     */
    override fun setCurLocationCity(city: City) {
        val s = SPUtils.getString("city_id")
        if (!TextUtils.isEmpty(s) && s != city.id) {
            if (DateUtils.isOverToday()) {
                setLastCity()
            } else {
                NormalDialog(activity)
                    .setTitle("定位城市")
                    .setCanceledOnTouchOutside(false)
                    .setMessage(resources.getString(R.string.if_city_change, city.name))
                    .setLeftButtonState(R.string.cancel, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // The cancel time is saved as "yyyy-MM-dd HH:mm:ss" in the device's
                            // default time zone, and the previous city stays in use.
                            val sdf =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            SPUtils.putString("city_cancel_time",
                                sdf.format(Date())
                            )
                            setLastCity()
                        }
                    })
                    .setRightButtonState("切换", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            changeCity(city)
                        }
                    })
                    .show()
            }
        } else {
            changeCity(city)
        }
    }

    private fun changeCity(city: City) {
        // The city is saved before the search bar refreshes, so setCity can read the new one. The
        // request uses mPage as it stands and does not reset it.
        presenter.saveCurCityToSP(city)
        mSearchBar.setCity()
        presenter.getHomeData(mPage)
    }

    private fun setLastCity() {
        // Same as changeCity but saves nothing, so the stored city stays as it was.
        mSearchBar.setCity()
        presenter.getHomeData(mPage)
    }

    /**
     * Delivered on the main thread. With no view, only the city is saved; the list is rebuilt on
     * the next view creation through initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityChangeEvent(event: CityChangeEvent) {
        if (view == null) {
            presenter.saveCurCityToSP(event.city)
            return
        }
        // Scrolls to the top before reloading, so the scroll listener sees the banner again.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)

        presenter.saveCurCityToSP(event.city)
        mSearchBar.setCity()
        // reset must run before getHomeData so that page 1 is requested and item indexes start
        // from 1.
        reset()
        requireView().findViewById<PageStateLayout>(R.id.page_layout).setPage(PageStateLayout.PageState.STATE_LOADING)
        presenter.getHomeData(mPage)
    }

    private fun reset() {
        mPage = 1
        maybeLikeListSize = 0
        // The banner controller refreshes its own city as part of every reset.
        mHomeBannerCtrl.setCity()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Touching these lazy controllers here creates them if they were never used.
        mHomeBannerCtrl.onDestroy()
        mHomeAdLoopCtrl.onDestory()
    }

    /**
     * mPage is raised before the check, so pages 2 and 3 are fetched and the call that would ask
     * for page 4 ends loading instead; later calls keep raising mPage and keep calling onNotMore.
     */
    override fun onLoadMore() {
        mPage++
        if (mPage > 3) {
            mRvCtrlAdapter.onNotMore()
        } else {
            presenter.getHomeData(mPage)
        }
    }

    override fun onResume() {
        super.onResume()
        // Analytics page tracking is paired across onResume and onPause.
        MobclickAgent.onResume(context)
        callPhoneManager.onStart()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(context)
    }

    /**
     * The same listener handles two things: when scrolling stops it sets the header style, and
     * while scrolling near the banner it hands the offset to the search bar and gates
     * pull-to-refresh.
     */
    private val mScrollHeaderTitleAnim: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only a scroll that has stopped is looked at, and only once more than three items lie
            // above the first visible one, that is, first visible position 3 or higher.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return
            }
            val layoutManager =
                recyclerView.layoutManager as LinearLayoutManager
            if (layoutManager.findFirstVisibleItemPosition() > 2) {
                statusBarManager?.statusBarDarkFont(true)
                // Makes the search bar fully visible on an opaque white background with dark
                // status bar icons; this branch never undoes that style.
                requireView().findViewById<View>(R.id.layout_search_home).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_search_home)
                    .setBackgroundColor(Color.argb(255, 255, 255, 255))
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager =
                recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // Returns early unless the banner at position 0 is the first visible item, so past the
            // banner the refresh enabled state stays as it was last set.
            if (firstVisibleItemPosition != 0) { // is not banner
                return
            }
            // 当滚回到第0个位置时, 要对其进行校正位置
            val firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition)!!
            val firstVisibleHeight: Int = firstVisibleView.height
            // With position 0 this is just -top: a banner whose top sits at -120 px gives a scroll
            // distance of 120.
            val scrollYDistance = firstVisibleItemPosition * firstVisibleHeight -
                    firstVisibleView.top
            mSearchBar.scrollToVis(
                scrollYDistance, firstVisibleHeight,
                layoutManager.findFirstCompletelyVisibleItemPosition(), statusBarManager
            )

            // 仅当首个子项顶部完全露出时才允许下拉刷新
            val topRowVerticalPosition = recyclerView.getChildAt(0).top
            // Pull-to-refresh works only while the first child's top is at or below the list's top
            // edge (top >= 0), so a downward drag mid-banner scrolls the list instead.
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_home).isEnabled = topRowVerticalPosition >= 0
        }
    }

    private val mPermissions by lazy {
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

}
