/*
 * Presenter for the home screen: it loads the home feed and a recommended car list, caches hot
 * cities, resolves the user's city from the device location, keeps a short recent-city list, sends
 * jump tracking calls and fetches call numbers for listings. getHomeData starts a chain: when the
 * home response succeeds, it starts getHomeLike, which delivers both results to the view, and it
 * starts getHotCity. The city id stored under "city_id" by saveCurCityToSP is read back by the
 * feed requests. Each network call runs on the io scheduler, reports on the main thread and is
 * bound to the ON_DESTROY lifecycle.
 */
package com.dortefen.ercar.presenter

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import car.wuba.saas.tools.SharedPreferencesUtil

import com.alibaba.fastjson.JSON
import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy
import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy
import com.dortefen.commons.utils.PublicPreferencesUtils
import com.dortefen.ercar.R
import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.comm.ex.subscribeEx
import com.dortefen.ercar.contract.HomeContract
import com.dortefen.ercar.event.CityChangeEvent
import com.dortefen.ercar.filter.http.ParserUtils
import com.dortefen.ercar.model.City
import com.dortefen.ercar.model.CityListBean
import com.dortefen.ercar.model.HomeDataBean
import com.dortefen.ercar.model.LocationCity
import com.dortefen.ercar.protocol.ICarListProtocol
import com.dortefen.ercar.protocol.IHomeProtocol
import com.dortefen.ercar.protocol.ILocationProtocol
import com.dortefen.ercar.utils.CurrentVersion
import com.dortefen.ercar.utils.LocationUtils
import com.dortefen.ercar.utils.RxUtils
import com.dortefen.ercar.utils.SPUtils
import com.dortefen.ercar.widget.PageStateLayout
import com.dortefen.ercar.widget.dialog.NormalDialog
import com.dortefen.wmda.autobury.WmdaAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import mvp.wuba.kt.presenter.BaseRxLifePresenter
import mvp.wuba.kt.presenter.getContextEx

import org.greenrobot.eventbus.EventBus

/**
 * Implements HomeContract.IPresenter; every view call goes through the nullable mvpView, so
 * results that arrive after the view is detached are dropped.
 */
class HomePresenter : BaseRxLifePresenter<HomeContract.IView>(), HomeContract.IPresenter {
    /**
     * Each disposable holds the latest request of one kind, and each request method disposes the
     * previous one first, so only the newest response reaches the view; getHomeData and
     * getHomeLike share this field.
     */
    private var mHomeDataDisposable: Disposable? = null
    private var mLocalCityDisposable: Disposable? = null
    private var mHotCityDisposable: Disposable? = null
    private var mCarJumpDisposable: Disposable? = null
    private var mCarCallPhoneDisposable: Disposable? = null
    /**
     * 每页加载数量（列表分页）
     */
    private val PAGE_SIZE = 20
    override fun getHomeData(page: Int) {
        // Falls back to city id "1" when no city has been saved yet.
        var local = SPUtils.getString("city_id")
        if (TextUtils.isEmpty(local)) {
            local = "1"
        }
        val currentVersion = getCurrentVersion(mvpView?.viewContext!!)

        // Cancels a pending feed or recommendation request before this one is stored in the same
        // field.
        RxUtils.dispose(mHomeDataDisposable)
        mHomeDataDisposable = WBHttpProxy.getProtocol(IHomeProtocol::class.java)
                .getHomeData(local, page, PAGE_SIZE, currentVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    // The feed is shown only after the recommendation request also succeeds; a
                    // non-zero code shows the error state without starting either follow-up
                    // request.
                    if (it.respCode == 0) {
                        // Passes the parsed home data and the page number so that getHomeLike can
                        // hand both to setHomeData together.
                        getHomeLike(it, page)
                        getHotCity()
                    } else mvpView?.showPage(PageStateLayout.PageState.STATE_ERROR)
                }, {
                    mvpView?.showPage(PageStateLayout.PageState.STATE_ERROR)
                }).bindRxLifeEx(BaseRxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * 请求热门城市
     */
    fun getHotCity() {
        // Collects plain City copies holding only id and name, to be serialized into preferences.
        val list: MutableList<City> = ArrayList()

        RxUtils.dispose(mHotCityDisposable)
        mHotCityDisposable = WBHttpProxy.getProtocol(ILocationProtocol::class.java)
                .getHotCityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    Log.d("LocationPresenter", "getHotCityObservable:  list --> " + JSON.toJSONString(it.respData.list))
                    // The inner it shadows the response, so each element of respData.list becomes
                    // one City.
                    it.respData.list.forEach {
                        val bean = City()
                        bean.id = it.id
                        bean.name = it.name
                        list.add(bean)
                    }
                    // Overwrites the whole "hot_city" cache with the new list; a failed request
                    // leaves the old cache in place because the error handler is empty.
                    SPUtils.putString("hot_city", ParserProxy.convertToStr(list))
                    Log.d("LocationPresenter", "getHotCityObservable: sp === list --> 1111 " + ParserProxy.convertToStr(list))
                }, {
                }).bindRxLifeEx(BaseRxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * 请求首页猜你喜欢
     */
    fun getHomeLike(homeDataBean: HomeDataBean, page: Int) {
        val map = HashMap<String, String>()
        // The request always asks for page 1 with 40 items; the page argument is only forwarded to
        // setHomeData.
        map.put("page", 1.toString())
        map.put("pageSize", 40.toString())
        var local = SPUtils.getString("city_id")
        if (TextUtils.isEmpty(local)) {
            local = "1"
        }
        map.put("local", local)

        val version = CurrentVersion()
        val currentVersion = version.getCurrentVersion(mvpView?.viewContext!!)

        // Disposing the shared field here also disposes the getHomeData subscription whose
        // callback started this request, so a later home load cancels a pending recommendation
        // request.
        RxUtils.dispose(mHomeDataDisposable)
        mHomeDataDisposable = WBHttpProxy.getProtocol(ICarListProtocol::class.java)
                .getCarListNew(ParserProxy.convertToStr(map), currentVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    // This response is parsed by ParserUtils and checked with the string code "0",
                    // unlike the integer respCode of the home response.
                    val bean = ParserUtils.parse(it)
                    if ("0" == bean.reapCode) {
                        mvpView?.showPage(PageStateLayout.PageState.STATE_SUCCEED)
                        // The view receives the recommendation bean, the earlier home data and the
                        // requested page in a single call.
                        mvpView?.setHomeData(bean, homeDataBean, page)
                    } else
                        mvpView?.showPage(PageStateLayout.PageState.STATE_ERROR)
                }, {
                    Log.d("TAG", it.localizedMessage ?: it.toString())
                    mvpView?.showPage(PageStateLayout.PageState.STATE_ERROR)
                }).bindRxLifeEx(BaseRxLifePresenter.RxLife.ON_DESTROY)
    }
    /**
     * 获取最优的当前位置并返回当前城市
     */
    override fun getCurLocation() {
        // Without a usable fix, no request is made: the default city is saved and shown at once.
        val location = LocationUtils.getBestLocation(getContextEx(), null)
        if (location == null) {
            val cityBean = createDefCity()
            saveCurCityToSP(cityBean)
            mvpView?.setCurLocationCity(cityBean)
            return
        }

        // Coordinates are saved before the lookup, so they stay stored even if the lookup fails.
        val mLon = location.longitude.toString()
        val mLat = location.latitude.toString()
        PublicPreferencesUtils.saveLon(mLon)
        PublicPreferencesUtils.saveLat(mLat)

        // The lookup passes latitude as latid and longitude as lotid.
        val url = "https://app.example/api/baseCore/unity/locate?latid=$mLat&lotid=$mLon"

        RxUtils.dispose(mLocalCityDisposable)
        mLocalCityDisposable = WBHttpProxy.getProtocol(ILocationProtocol::class.java)
                .getLocalCity(url)
                .map { location2City(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    // On success only the view is updated; "city_id" and "city_name" are left
                    // unchanged here.
                    mvpView?.setCurLocationCity(it)
                }, {
                    mvpView?.setCurLocationCity(createDefCity())
                    if (createDefCity().id == "-1") {
                        NormalDialog(Activity()).setTitle("定位服务未开启")
                                .setMessage("请在系统设置中开启定位服务")
                                .setRightButtonState("去设置", DialogInterface.OnClickListener { dialog, which ->
                                    WmdaAgent.onDialogClick(dialog, which)
                                    goIntentSetting()
                                })
                                .show()
                    }
                    // On failure the default city is stored as the current city, announced through
                    // a CityChangeEvent and added to the recent-city list.
                    saveCurCityToSP(createDefCity())
                    EventBus.getDefault().post(CityChangeEvent(createDefCity()))
                    saveCommCity(createDefCity())
                }).bindRxLifeEx(BaseRxLifePresenter.RxLife.ON_DESTROY)
    }

    private fun getCurrentVersion(context: Context): String {
        var version: String = "2.12.1"
        if (TextUtils.isEmpty(version)) {
            version = "2.12.1"
            val manager = context.getPackageManager()
            try {
                version = manager.getPackageInfo(context.getPackageName(), 0).versionName
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return version
    }

    /**
     * Opens the system details page for this app's package and logs any failure to start it.
     */
    internal fun goIntentSetting() {
        val localIntent = Intent()
        localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        localIntent.data = Uri.fromParts("package", mvpView?.viewContext?.packageName, null)
        try {
            Activity().startActivity(localIntent)
        } catch (localException: Exception) {
            localException.printStackTrace()
        }

    }

    /**
     * 将用户当前城市保存为常用城市
     *
     * @param city 当前城市
     */
    fun saveCommCity(city: City) {
        // Fire and forget: both the result and any error are ignored, and the list is written
        // inside the observable.
        getSaveCommCityObservable(city)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeEx({}, {})
                .bindRxLifeEx(BaseRxLifePresenter.RxLife.ON_DESTROY)
    }

    private fun getSaveCommCityObservable(city: City): Observable<CityListBean> {
        return Observable.create { subscriber ->
            try {
                // Recent cities live as JSON under "comm_city"; when nothing is stored, a
                // CityListBean built from the comm_city string resource is used as the starting
                // list.
                val commJson = SPUtils.getString("comm_city")
                val bean: CityListBean
                //无常用城市
                if (TextUtils.isEmpty(commJson)) {
                    val defStr = getContextEx().resources.getString(R.string.comm_city)
                    bean = CityListBean(defStr)
                } else {
                    //转换成实体类
                    bean = ParserProxy.parserToModel<CityListBean>(commJson, CityListBean::class.java)
                }
                //当前常用城市集合
                val cityList = bean.cityList

                // Holds the index of an entry with the same id, or -1 when the city is not yet in
                // the list.
                var isExited = -1 // 当前列表中不存在该城市

                for ((i, item) in cityList!!.withIndex()) {
                    if (city.id == item.id) {
                        isExited = i
                        break
                    }
                }

                // A full list of exactly 8 drops the matching entry, or else the last one, before
                // the city is prepended, so its size stays 8. Example: with the city at index 3,
                // index 3 is removed and the city goes to index 0; with no match, the entry at
                // index 7 is removed instead.
                if (cityList?.size!! == 8) {
                    if (isExited != -1) {
                        cityList?.removeAt(isExited)
                    } else {
                        cityList?.removeAt(cityList?.size!! - 1)
                    }

                    cityList?.add(0, city)
                } else {
                    // Below 8 entries a duplicate is removed before prepending, so the list grows
                    // by one only for a new city; for example 5 entries with no match become 6.
                    if (isExited != -1) {
                        cityList?.removeAt(isExited)
                    }
                    cityList?.add(0, city)
                }

                //存入sp中
                SPUtils.putString("comm_city", ParserProxy.convertToStr(bean))
                // The updated bean is emitted only after it has been written back to preferences;
                // any exception, such as a parse failure, goes to onError instead.
                subscriber.onNext(bean)
                subscriber.onComplete()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }

    /**
     * Builds a new City each time with id "304"; it is the fallback whenever no location or lookup
     * result is available.
     */
    internal fun createDefCity(): City {
        val bean = City()
        bean.id = "304"
        bean.name = "福州"
        return bean
    }

    private fun location2City(location: LocationCity?): City {
        var city = City()

        if (location != null) {
            val locationBean = location?.locate
            if (locationBean != null) {
                val resultBean = locationBean?.result
                if (resultBean != null) {
                    // The city array is read by position: index 0 is the id, 1 is the dirname and
                    // 2 is the display name.
                    city?.id = resultBean?.city!!.get(0)!!
                    city?.dirname = resultBean?.city!!.get(1)!!
                    city?.name = resultBean?.city!!.get(2)!!

                    // The buss and area arrays follow the same order: index 0 is the id, 1 is the
                    // code and 2 is the name.
                    val businessid = resultBean?.buss?.get(0)
                    val businessname = resultBean?.buss?.get(2)
                    val regionId = resultBean?.area?.get(0)
                    val regionName = resultBean?.area?.get(2)

                    PublicPreferencesUtils.saveCityId(city.id)
                    PublicPreferencesUtils.saveCityName(city.name)
                    PublicPreferencesUtils.saveLocationCityId(city.id)
                    PublicPreferencesUtils.saveLocationRegionId(regionId)
                    PublicPreferencesUtils.saveLocationBusinessareaId(businessid)
                    PublicPreferencesUtils.saveLocationText(businessname + regionName)
                    // Stores the full result as one JSON object under "locate_info", with id, name
                    // and code for the city, business area and region.
                    SharedPreferencesUtil.getInstance(getContextEx()).setString("locate_info", JSON.toJSONString(mapOf(
                            "cityId" to city.id, "cityName" to city.name, "cityCode" to city.dirname,
                            "bussId" to businessid, "bussName" to businessname, "bussCode" to resultBean?.buss?.get(1),
                            "areaId" to regionId, "areaName" to regionName, "areaCode" to resultBean?.area?.get(1))))
                    return city
                }
            }
        }
        // Reached when the response, its locate part or its result is null; the default city is
        // returned and nothing is written to preferences.
        return createDefCity()
    }

    /**
     * 保存用户当前的城市
     *
     * @param city 当前城市
     */
    override fun saveCurCityToSP(city: City) {
        // These keys are the ones getHomeData and getHomeLike read to choose the city for their
        // requests.
        var id = city.id
        SPUtils.putString("city_id", id)
        val cityName = city.name
        SPUtils.putString("city_name", cityName)
    }

    /**
     * 发送埋点
     */
    override fun getJumpUrl(url: String) {
        RxUtils.dispose(mCarJumpDisposable)
        // Sends the given URL with the fixed argument "1"; the outcome is only logged and nothing
        // reaches the view.
        mCarJumpDisposable = WBHttpProxy.getProtocol(ICarListProtocol::class.java)
                .jumpUrl(url, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    Log.d("getJumpUrl", "发送成功")
                }, {
                    Log.d("getJumpUrl", "发送失败")
                }).bindRxLifeEx(BaseRxLifePresenter.RxLife.ON_DESTROY)
    }

    override fun onCallPhone(mParams: CallPhoneManager.CallPhoneParams) {
        getCarCallPhone(mParams)
    }

    /**
     * 获取信息流拨号隐私号码
     */
    override fun getCarCallPhone(mParams: CallPhoneManager.CallPhoneParams) {
        // The loading dialog is dismissed on both success and error, so it cannot stay open after
        // the request ends.
        mvpView?.showLoadingDialog()
        RxUtils.dispose(mCarCallPhoneDisposable)
        mCarCallPhoneDisposable = WBHttpProxy.getProtocol(ICarListProtocol::class.java)
                .getCarCallPhone(mParams.infoId, mParams.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    mvpView?.dismissLoadingDialog()
                    // The view gets the original parameters together with the returned respData,
                    // so it can place the call for the right listing.
                    mvpView?.callPhone(mParams, it.respData)
                }, {
                    mvpView?.dismissLoadingDialog()
                }).bindRxLifeEx(BaseRxLifePresenter.RxLife.ON_DESTROY)
    }
}
