package com.dortefen.ercar.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.TextView
import com.dortefen.ercar.R
import com.dortefen.ercar.comm.act.BaseMvpActivity
import com.dortefen.ercar.comm.listener.FragmentOnBackListener
import com.dortefen.ercar.contract.MainContract
import com.dortefen.ercar.event.CarListParamEvent
import com.dortefen.ercar.event.FlutterStateEvent
import com.dortefen.ercar.fragment.tab.SellingFragment
import com.dortefen.ercar.model.CarDetailPageModule
import com.dortefen.ercar.model.CarListBean
import com.dortefen.ercar.model.ParamsDataBean
import com.dortefen.ercar.presenter.MainPresenter
import com.dortefen.wmda.autobury.WmdaAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The app's tab host: home, car list, selling and "my" pages in a pager with a bottom tab bar, the car list's filter
 * bar and drawer, and the entries a link may ask for ("flag": 1 a tab, 2 a car's detail, 3 a web page).
 */
class MainActivity : BaseMvpActivity<MainContract.IPresenter>(), MainContract.IView {

    private lateinit var mAdapter: MainFragmentAdapter
    private lateinit var mViewPager: ViewPager
    /**
     * The order must match the adapter's pages: the tab at index i selects page i, and showTab
     * colours by the same index.
     */
    private val mTabs by lazy {
        listOf(R.id.tab_home, R.id.tab_car_list, R.id.tab_selling, R.id.tab_service).map { findViewById<TextView>(it) }
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun registerPresenter(): Class<MainPresenter> = MainPresenter::class.java

    override fun getViewContext(): Context = this

    override fun init(savedInstanceState: Bundle?) {
        // Registered in init and released in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        mAdapter = MainFragmentAdapter(supportFragmentManager)
        mViewPager = findViewById(R.id.vp_main)
        // every tab stays alive: the adapter never destroys its pages
        mViewPager.offscreenPageLimit = mAdapter.count - 1
        mViewPager.adapter = mAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showTab(position)
            }
        })
        mTabs.forEachIndexed { index, tab ->
            tab.setOnClickListener {
                WmdaAgent.onViewClick(it)
                mViewPager.currentItem = index
            }
        }
        // the selling page's own back button, with no page history left, returns to the home tab
        (mAdapter.getItem(MainFragmentAdapter.TAB_INDEX_SHANDIAN) as SellingFragment).onBackListener =
                object : SellingFragment.OnBackListener {
                    override fun onBackClick() {
                        mViewPager.currentItem = MainFragmentAdapter.TAB_INDEX_HOME
                    }
                }
        // onPageSelected does not fire for the starting page, so the first tab is marked here.
        showTab(mViewPager.currentItem)
    }

    override fun initData() {
        presenter?.addAnalysis()
        presenter?.getPics()
        presenter?.handleIntent(intent.extras)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() current for later reads of the new link's extras.
        setIntent(intent)
        presenter?.handleIntent(intent.extras)
    }

    /** Marks the tab, shows the filter bar and lets the filter drawer open only on the car list. */
    private fun showTab(position: Int) {
        mTabs.forEachIndexed { index, tab ->
            tab.setTextColor(ContextCompat.getColor(this, if (index == position) R.color.color_ee9600 else R.color.color_888))
        }
        val onList = position == MainFragmentAdapter.TAB_INDEX_CAR_LIST
        findViewById<View>(R.id.ll_list_filter).visibility = if (onList) View.VISIBLE else View.GONE
        // Locked closed on other tabs, so an edge swipe there cannot open the car list's filter
        // drawer.
        findViewById<DrawerLayout>(R.id.list_drawer_layout).setDrawerLockMode(
                if (onList) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END)
        mAdapter.onSelected(position)
    }

    /** "home_index" picks the tab; "filter_params" (JSON) goes to the car list. */
    override fun jumpHome(bundle: Bundle) {
        // Without home_index the home tab shows.
        mViewPager.currentItem = bundle.getInt("home_index", MainFragmentAdapter.TAB_INDEX_HOME)
        val filterParams = bundle.getString("filter_params")
        // A non-empty filter_params posts an event that also moves the pager to the car list,
        // whatever home_index chose.
        if (!filterParams.isNullOrEmpty()) {
            EventBus.getDefault().post(CarListParamEvent(filterParams))
        }
    }

    /** Opens the detail page of the car "key_info_id". */
    override fun jumpDetail(bundle: Bundle) {
        // A link without key_info_id opens nothing.
        val infoId = bundle.getString("key_info_id") ?: return
        // The link carries only the id, so the car passed on has only infoID set.
        val car = CarListBean().apply { infoID = infoId }
        CarDetailActivity.goDetailActivity(this, car, CarDetailPageModule(infoId, ParamsDataBean()), bundle)
    }

    override fun jumpH5(bundle: Bundle) {
        WebViewActivity.startActivity(this, bundle.getString("title"), bundle.getString("url"))
    }

    /** A search or a home tile asks for the car list: show it (the list itself loads the parameters). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarListParamEvent(event: CarListParamEvent) {
        mViewPager.currentItem = MainFragmentAdapter.TAB_INDEX_CAR_LIST
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFlutterStateEvent(event: FlutterStateEvent) {
        mAdapter.onFlutterStateChange(event)
        presenter?.onFlutterViewCreated()
    }

    /** The current tab takes the back key first: the car list closes its drawer, the selling page goes back a page. */
    override fun onBackPressed() {
        val current = mAdapter.getItem(mViewPager.currentItem)
        // A tab that handles the key returns true, and the activity stays open.
        if (current is FragmentOnBackListener && current.onBackPressed()) return
        // Once its view exists, the selling page takes every back press, so the activity is never
        // closed from that tab by back.
        if (current is SellingFragment && current.view != null) {
            current.onBackPressed()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
