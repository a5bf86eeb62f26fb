/*
 * Shows a city picker in a single RecyclerView fed by one controller-based adapter. initData asks
 * the presenter for the current location; setCurLocationCity adds the location row and then
 * requests the city lists. setCityList appends the common-cities row, the hot-cities row and one
 * row per letter group, in that order. A side letter index scrolls the list using the row count
 * captured before the groups were appended. A city chosen from any row, or returned by the search
 * screen, goes through setResultCity, which saves it and broadcasts a CityChangeEvent.
 */
package com.dortefen.ercar.act

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.dortefen.ercar.R
import com.dortefen.ercar.comm.act.BaseMvpActivity
import com.dortefen.ercar.comm.ctrl.CtrlRVAdapter
import com.dortefen.ercar.contract.LocationContract
import com.dortefen.ercar.ctrl.CityItemCtrl
import com.dortefen.ercar.ctrl.LocationCityCtrl
import com.dortefen.ercar.event.CityChangeEvent
import com.dortefen.ercar.model.City
import com.dortefen.ercar.model.CityListBean
import com.dortefen.ercar.presenter.LocationPresenter
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.ercar.widget.LetterIndexView
import com.dortefen.ercar.widget.PageStateLayout
import com.dortefen.ercar.widget.dialog.NormalDialog
import com.dortefen.wmda.autobury.WmdaAgent
import org.greenrobot.eventbus.EventBus

/*
    定位
 */
class LocationActivity : BaseMvpActivity<LocationContract.IPresenter>(), LocationContract.IView {

    companion object {
        const val KEY_CITY_ID = "cityId"
        const val KEY_CITY_NAME = "cityName"
    }

    /**
     * Shared by every handler below, which only append controllers, so on-screen row order is the
     * order in which the handlers run.
     */
    private val mRvCtrlAdapter by lazy {
        CtrlRVAdapter(this)
    }

    private var mLinearLayoutManager: LinearLayoutManager? = null

    override fun getLayoutId(): Int = R.layout.activity_location

    override fun getViewContext(): Context? {
        return this
    }

    override fun registerPresenter(): Class<LocationPresenter> {
        return LocationPresenter::class.java
    }

    /**
     * Sets up the status bar, the page-state container (an error-page click triggers reLoading),
     * the city RecyclerView, and the back and search buttons.
     */
    override fun initView() {
        getStatusBarManager()
                .setStatusBarTint()
                .statusBarDarkFont(true)

        val layout_title = findViewById<PageStateLayout>(R.id.page_layout)
        layout_title.setContentView(R.layout.layout_rv)
        layout_title.setOnPageErrorClickListener {
            reLoading()
        }


        val rv_city_list = findViewById<RecyclerView>(R.id.recycler_view)
        mLinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_city_list.layoutManager = mLinearLayoutManager
        rv_city_list.itemAnimator = null
        rv_city_list.adapter = mRvCtrlAdapter

        val iv_back = findViewById<ImageView>(R.id.tv_back)
        iv_back.setOnClickListener { view ->
            WmdaAgent.onViewClick(view)
            onBackPressed()
        }

        val fl_search = findViewById<FrameLayout>(R.id.fl_search)
        fl_search.setOnClickListener { view ->
            WmdaAgent.onViewClick(view)
            goSearchCityPage()
        }
    }

    override fun initData() {
        getPresenter()?.getCurLocation()
    }

    /**
     * The location row is added before the list request is made, so it sits above the common, hot
     * and letter rows once those arrive.
     */
    override fun setCurLocationCity(city: City) {
        handlerLocationCity(city)
        getPresenter()?.getCityList()
    }

    override fun setCityList(commBean: CityListBean, hotBean: CityListBean, cityList: ArrayList<CityListBean>) {
        initPage(commBean, hotBean, cityList)
    }

    private fun initPage(commBean: CityListBean, hotBean: CityListBean, cityList: ArrayList<CityListBean>) {
        handlerCommCity(commBean)
        handlerHotCity(hotBean)
        handlerListCity(cityList)
    }

    /**
     * The index starts with "#" mapped to 0, which LetterChangedListener uses unchanged to jump to
     * the top. Each group adds its own letter with its index and one row controller.
     */
    private fun handlerListCity(cityList: ArrayList<CityListBean>) {
        val list = arrayListOf<LetterIndexView.Letter>()
        list.add(LetterIndexView.Letter("#", 0))
        val ctrlList = arrayListOf<CityItemCtrl>()
        cityList.forEach { cityBean ->
            val listName = cityBean.listName
            val index = cityBean.index
            list.add(LetterIndexView.Letter(listName, index))

            val ctrl = CityItemCtrl(this)
            ctrl.setData(cityBean)
            ctrl.setOnSelectedCityListener {
                PointUtils().eventCity(this, "cityList_city_click", it.name)
                setResultCity(it)
            }
            ctrlList.add(ctrl)
        }

        // Rows already in the adapter (location, plus common and hot when non-empty) come before
        // the groups. For example, with all three present this is 3, the offset the letter
        // listener adds.
        val startPosition = mRvCtrlAdapter.itemCount
        findViewById<LetterIndexView>(R.id.view_index).setLetters(list)
        val view_index = findViewById<LetterIndexView>(R.id.view_index)
        val recycler_view = findViewById<RecyclerView>(R.id.recycler_view)
        val tv_hint = findViewById<TextView>(R.id.tv_hint)
        view_index.setOnTouchingLetterChangedListener(LetterChangedListener(recycler_view, startPosition, tv_hint))
        mRvCtrlAdapter.addItemList(ctrlList)


    }

    /**
     * Returns early on an empty list, so no row is added and the offset in handlerListCity shrinks
     * by one.
     */
    private fun handlerHotCity(data: CityListBean) {
        if (data.cityList.isEmpty()) {
            return
        }
        val ctrl = CityItemCtrl(this)
        ctrl.setData(data)
        ctrl.setOnSelectedCityListener {
            PointUtils().eventCity(this, "cityList_city_click", it.name)
            setResultCity(it)
        }
        mRvCtrlAdapter.addItem(ctrl)
    }

    private fun handlerCommCity(data: CityListBean) {
        if (data.cityList.isEmpty()) {
            return
        }
        val ctrl = CityItemCtrl(this)
        ctrl.setData(data)
        ctrl.setOnSelectedCityListener {
            PointUtils().eventCity(this, "cityList_city_click", it.name)
            setResultCity(it)
        }
        mRvCtrlAdapter.addItem(ctrl)
    }

    private fun handlerLocationCity(city: City) {
        val ctrl = LocationCityCtrl(this)
        ctrl.setData(city)
        ctrl.setOnSelectedCityListener {
            PointUtils().eventCity(this, "cityList_city_click", it.name)
            setResultCity(it)
        }
        mRvCtrlAdapter.addItem(ctrl)
    }


    /**
     * Re-requests only the city list, not the current location.
     */
    private fun reLoading() {
        showPage(PageStateLayout.PageState.STATE_LOADING)
        getPresenter()?.getCityList()
    }

    /**
     * A city whose id is "-1" is not saved; the user gets a dialog about location services with a
     * button to the app settings. Any other city is stored as current, broadcast on EventBus, then
     * added to the common cities. The activity is not finished here.
     */
    private fun setResultCity(city: City) {

        if (city.id == "-1") {
            NormalDialog(this)
                    .setTitle("定位服务未开启")
                    .setMessage("请在系统设置中开启定位服务")
                    .setRightButtonState("去设置", DialogInterface.OnClickListener { dialog, which ->
                        WmdaAgent.onDialogClick(dialog, which)
                        goIntentSetting()
                    })
                    .show()
            return
        }

        getPresenter()?.saveCurCityToSP(city)
        EventBus.getDefault().post(CityChangeEvent(city))
        getPresenter()?.saveCommCity(city)

    }

    private fun goIntentSetting() {
        // Opens this app's system details page, built from a "package" URI with this packageName;
        // a failure to start it is only printed.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun closePage() {
        finish()
    }

    /**
     * 进入搜索城市界面
     */
    private fun goSearchCityPage() {
        // Request code 2 is the one onActivityResult checks for the search result.
        startActivityForResult(Intent(this, SearchCityActivity::class.java), 2)
    }


    /**
     * Only a RESULT_OK reply to request 2 that carries a "result_city" parcelable is handled, by
     * routing it through the same setResultCity path as a tap on a row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        if (2 == requestCode) {
            if (data != null) {
                val intent = data
                val city = intent.getParcelableExtra<City>("result_city")
                if (city != null) {
                    setResultCity(city)
                }
            }
        }
    }

    override fun showPage(state: PageStateLayout.PageState) {
        findViewById<PageStateLayout>(R.id.page_layout).setPage(state)
    }

    /**
     * Umeng page-session tracking needs onResume and onPause reported in pairs.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }


    /**
     * Turns a touched index letter into an adapter position and shows the letter in tv_hint while
     * the finger is down.
     */
    inner class LetterChangedListener(private val listView: RecyclerView, private val offsetPosition: Int = 0, private val tv_hint: TextView) : LetterIndexView.OnTouchingLetterChangedListener {


        override fun onHit(letter: String, num: Int) {
            if (num < 0) return
            var position = num
            // Non-"#" letters are shifted by the header rows. With offsetPosition 3 and num 1,
            // position is 1 + 3 - 1 = 3, the first group row after three header rows.
            if (letter != "#") {
                position += offsetPosition - 1
            }

            // Out-of-range positions skip scrolling, but the hint text is still updated and shown.
            if (position >= 0 && position < listView.adapter!!.itemCount) {
                moveToPosition(position)
            }
            tv_hint.text = letter
            tv_hint.visibility = View.VISIBLE
        }

        override fun onCancel() {
            tv_hint.visibility = View.INVISIBLE
        }


        /**
         * Aims to bring item n to the top of the list, depending on where it is relative to the
         * visible range.
         */
        private fun moveToPosition(n: Int) {
            if (listView.layoutManager !is LinearLayoutManager) return
            //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
            val firstItem = (listView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val lastItem = (listView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            //然后区分情况
            if (n <= firstItem) {
                //当要置顶的项在当前显示的第一个项的前面时
                listView.scrollToPosition(n)

            } else if (n <= lastItem) {
                //当要置顶的项已经在屏幕上显示时
                val top = listView.getChildAt(n - firstItem)?.top
                listView.scrollBy(0, top!!)

            } else {
                //当要置顶的项在当前显示的最后一项的后面时

                listView.scrollToPosition(n)
                val layoutManager = listView.layoutManager as LinearLayoutManager?
                layoutManager?.scrollToPositionWithOffset(n, 0)

            }
        }


    }


}
