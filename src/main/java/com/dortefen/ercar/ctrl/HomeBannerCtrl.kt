/*
 * Drives the home page banner block: a swipeable, auto-scrolling ad carousel with a search box and
 * a city label, plus the city choices kept in shared preferences. initView looks up two parallel
 * sets of search and city views and wires their clicks. onBindView then builds a HomeBannerAdapter
 * from a HomeItem, picks which search box is visible and starts scrolling, and onDestroy stops
 * that scrolling. Every city click checks location permission and opens either the city picker or
 * a dialog that leads to app settings. saveCommCity keeps a recent-first list of cities as JSON
 * under "comm_city".
 */
package com.dortefen.ercar.ctrl

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy
import com.dortefen.commons.grant.PermissionsManager
import com.dortefen.ercar.R
import com.dortefen.ercar.act.LocationActivity
import com.dortefen.ercar.act.SearchCarActivity
import com.dortefen.ercar.act.WebViewActivity
import com.dortefen.ercar.adapter.rv.HomeBannerAdapter
import com.dortefen.ercar.adapter.rv.tag.OnAdLoopClickListener
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.comm.ex.subscribeEx
import com.dortefen.ercar.model.City
import com.dortefen.ercar.model.CityListBean
import com.dortefen.ercar.model.home.HomeItem
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.ercar.utils.SPUtils
import com.dortefen.ercar.widget.SwipeViewPager
import com.dortefen.ercar.widget.dialog.NormalDialog

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Registers itself with the adapter as OnAdLoopClickListener, so carousel item taps arrive at
 * onTAdClick.
 */
class HomeBannerCtrl(c: Context) : Ctrl<HomeItem>(c), OnAdLoopClickListener {

    /**
     * Assigned only in the "homeBanner" branch of onBindView, so reading it before such a bind
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: HomeBannerAdapter
    private var flSearchBanner: View? = null
    private var tvCityBanner: TextView? = null
    private var ll: LinearLayout? = null
    private var home_banner_svp: SwipeViewPager? = null
    /**
     * Second search box; onBindView hides it whenever the carousel is shown.
     */
    private var flSearchBanner2: View? = null
    private var tvCityBanner2: TextView? = null
    private var ll2: LinearLayout? = null
    private var isStart = false

    private val mPermissions: Array<String> by lazy {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun getLayoutId(): Int {
        return R.layout.ctrl_home_banner
    }

    override fun initView(view: View) {
        flSearchBanner = view.findViewById(R.id.fl_search_banner_ctrl)
        tvCityBanner = view.findViewById(R.id.tv_location_banner_ctrl)
        ll = view.findViewById(R.id.ll)
        home_banner_svp = view.findViewById(R.id.home_banner_svp)

        flSearchBanner2 = view.findViewById(R.id.fl_search_banner_ctrl2)
        tvCityBanner2 = view.findViewById(R.id.tv_location_banner_ctrl2)
        ll2 = view.findViewById(R.id.ll2)

        // Both search boxes log the same event and open SearchCarActivity with the same
        // "key_source" extra.
        flSearchBanner?.setOnClickListener {
            PointUtils().eventHome(it.context, "searchBox_click", "", "", "")
            val intent = Intent(it.context, SearchCarActivity::class.java)
            // 搜索车辆来源
            intent.putExtra("key_source", "baicaihome")
            it.context.startActivity(intent)
        }
        flSearchBanner2?.setOnClickListener {
            PointUtils().eventHome(it.context, "searchBox_click", "", "", "")
            val intent = Intent(it.context, SearchCarActivity::class.java)
            // 搜索车辆来源
            intent.putExtra("key_source", "baicaihome")
            it.context.startActivity(intent)
        }

        // The city label and the row around it, in both view sets, all run this same handler. With
        // fine location granted it opens LocationActivity; otherwise it shows a dialog whose right
        // button calls goIntentSetting. The cast requires mContext to be an Activity, or it throws
        // ClassCastException.
        tvCityBanner?.setOnClickListener {
            PointUtils().eventHome(mContext, "homePage_city_click","","","")
            // 检测定位权限
            if (PermissionsManager.getInstance().hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                it.context.startActivity(Intent(it.context, LocationActivity::class.java))
            } else {
                NormalDialog((mContext as Activity))
                        .setTitle("定位服务未开启")
                        .setMessage("请在系统设置中开启定位服务")
                        .setRightButtonState("去设置", DialogInterface.OnClickListener { _, _ ->
                            //用户选择去设置
                            goIntentSetting()
                        })
                        .show()
            }
        }

        ll?.setOnClickListener {
            PointUtils().eventHome(mContext, "homePage_city_click","","","")
            // 检测定位权限
            if (PermissionsManager.getInstance().hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                it.context.startActivity(Intent(it.context, LocationActivity::class.java))
            } else {
                NormalDialog((mContext as Activity))
                        .setTitle("定位服务未开启")
                        .setMessage("请在系统设置中开启定位服务")
                        .setRightButtonState("去设置", DialogInterface.OnClickListener { _, _ ->
                            //用户选择去设置
                            goIntentSetting()
                        })
                        .show()
            }
        }

        tvCityBanner2?.setOnClickListener {
            PointUtils().eventHome(mContext, "homePage_city_click","","","")
            // 检测定位权限
            if (PermissionsManager.getInstance().hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                it.context.startActivity(Intent(it.context, LocationActivity::class.java))
            } else {
                NormalDialog((mContext as Activity))
                        .setTitle("定位服务未开启")
                        .setMessage("请在系统设置中开启定位服务")
                        .setRightButtonState("去设置", DialogInterface.OnClickListener { _, _ ->
                            //用户选择去设置
                            goIntentSetting()
                        })
                        .show()
            }
        }

        ll2?.setOnClickListener {
            PointUtils().eventHome(mContext, "homePage_city_click","","","")
            // 检测定位权限
            if (PermissionsManager.getInstance().hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                it.context.startActivity(Intent(it.context, LocationActivity::class.java))
            } else {
                NormalDialog((mContext as Activity))
                        .setTitle("定位服务未开启")
                        .setMessage("请在系统设置中开启定位服务")
                        .setRightButtonState("去设置", DialogInterface.OnClickListener { _, _ ->
                            //用户选择去设置
                            goIntentSetting()
                        })
                        .show()
            }
        }
    }

    /**
     * 保存当前城市
     */
    fun saveCurCityToSP(city: City) {
        // setCity reads "city_name" back, so the label shows this city only after the next setCity
        // call.
        SPUtils.putString("city_id", city.id)
        SPUtils.putString("city_name", city.name)
    }

    /**
     * Opens this app's details page in system settings, addressed by a package: URI built from
     * mContext.packageName.
     */
    private fun goIntentSetting() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", mContext.packageName, null)
        intent.data = uri
        // Failure to start the settings screen is printed and swallowed, so the click never
        // crashes.
        try {
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true on every path, including null data or an empty list. Only itemType "homeBanner"
     * touches the carousel; any other type only refreshes the city label.
     */
    override fun onBindView(data: HomeItem?): Boolean {
        // The null check comes first, so data.list is read only when data is non-null.
        if (data == null || data.list.isEmpty()) {
            return true
        }
        if (data.itemType == "homeBanner") {
            if (data.list != null && !data.list.isEmpty()) {
                home_banner_svp?.visibility = View.VISIBLE
                flSearchBanner?.visibility = View.VISIBLE
                flSearchBanner2?.visibility = View.GONE
                // A new adapter is built from a mutable copy of the list on every bind, replacing
                // the one from any earlier bind.
                mAdapter = HomeBannerAdapter(mContext, data.list.toMutableList())
                mAdapter.setOnItemClickListener(this)
                val length = data.list.size
                // A single item gets no indicator: size 1 passes 0, while size 4 passes 4.
                if (length <= 1) {
                    home_banner_svp?.updateIndicatorView(0)
                } else {
                    home_banner_svp?.updateIndicatorView(length)
                }
                // The adapter is set before startScorll, so scrolling starts over the new items.
                home_banner_svp?.setAdapter(mAdapter)
                home_banner_svp?.startScorll()
            } else {
                home_banner_svp?.visibility = View.GONE
                flSearchBanner?.visibility = View.GONE
                flSearchBanner2?.visibility = View.VISIBLE
            }
        }

        setCity()

        return true
    }

    fun setCity() {
        val locationCityName = SPUtils.getString("city_name")
        // Falls back to "北京" when no name is saved or the saved name is empty.
        tvCityBanner?.text = if (TextUtils.isEmpty(locationCityName)) "北京" else locationCityName
        isStart = false
    }

    /**
     * 取消定时轮播
     */
    fun onDestroy() {
        // The owner has to call this to stop the auto scroll that onBindView starts.
        home_banner_svp?.endScorll()
    }

    /**
     * position is ignored; only the item's target URL is opened, with an empty string as the first
     * WebViewActivity argument.
     */
    override fun onTAdClick(targetUrl: String, position: Int) {
        WebViewActivity.startActivity(mContext,"", targetUrl)
    }

    /**
     * 保存常用城市
     */
    fun saveCommCity(city: City) {
        // Runs the read-modify-write on the io scheduler. In RxJava 2 the subscribeOn nearest the
        // source takes effect, so the mainThread one below changes nothing. Both callbacks are
        // empty, so the result and any error are dropped.
        getSaveCommCityObservable(city)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeEx({

                },{

                })
    }

    /**
     * 保存常用城市
     */
    private fun getSaveCommCityObservable(city: City): Observable<CityListBean> {
        // Reads the stored list, moves or inserts the city at the front, writes the JSON back and
        // then emits the updated bean once.
        return Observable.create(object : ObservableOnSubscribe<CityListBean> {
            override fun subscribe(emitter: ObservableEmitter<CityListBean>) {
                try {
                    val json = SPUtils.getString("comm_city")
                    // With nothing stored, the list is seeded from the R.string.comm_city resource
                    // instead of parsed JSON.
                    val cityListBean = if (TextUtils.isEmpty(json)) {
                        val src = mContext.resources.getString(R.string.comm_city)
                        CityListBean(src)
                    } else {
                        ParserProxy.parserToModel(json, CityListBean::class.java)
                    }
                    val cityList = cityListBean.cityList
                    // Matching is by id only; -1 means the city is not in the list.
                    var index = -1
                    for (i in 0 until cityList.size) {
                        if (city.id == cityList[i].id) {
                            index = i
                            break
                        }
                    }
                    // At exactly eight entries the size stays at eight. If the city is present at
                    // index 3, it is removed there and reinserted at 0. If it is absent, the last
                    // entry is dropped and the city is added at 0. Below eight, an absent city
                    // grows the list by one, and a present one just moves to the front.
                    if (cityList.size == 8) {
                        if (index != -1) {
                            cityList.removeAt(index)
                        } else {
                            cityList.removeAt(cityList.size - 1)
                        }
                        cityList.add(0, city)
                    } else {
                        if (index != -1) {
                            cityList.removeAt(index)
                        }
                        cityList.add(0, city)
                    }
                    // The list is saved before onNext, so the emitted bean matches what is stored.
                    SPUtils.putString("comm_city", ParserProxy.convertToStr(cityListBean))
                    emitter.onNext(cityListBean)
                    emitter.onComplete()
                } catch (e: Exception) {
                    // Parse, resource or preference failures all end here as onError, which
                    // saveCommCity ignores.
                    emitter.onError(e)
                }
            }
        })
    }
}
