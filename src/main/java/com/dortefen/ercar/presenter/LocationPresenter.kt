/*
 * Lets the user pick a city. It finds the current city from the device's best location through a
 * locate request, and falls back to a placeholder city with id "-1". It builds the city list by
 * zipping three sources: common cities from preferences, hot cities from the network (or the
 * "hot_city" preference when that list is empty), and the full list grouped by letter. Saving a
 * common city keeps a most-recent-first list of up to 8 under "comm_city". Every subscription is
 * bound to ON_DESTROY, and results reach the view on the main thread through the nullable mvpView.
 */
package com.dortefen.ercar.presenter

import android.text.TextUtils
import android.util.Log

import com.alibaba.fastjson.JSON
import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy
import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy
import com.dortefen.ercar.R
import com.dortefen.ercar.comm.ex.subscribeEx
import com.dortefen.ercar.contract.LocationContract
import com.dortefen.ercar.model.City
import com.dortefen.ercar.model.CityList
import com.dortefen.ercar.model.CityListBean
import com.dortefen.ercar.model.LocationCity
import com.dortefen.ercar.protocol.ILocationProtocol
import com.dortefen.ercar.utils.JsonParserUtils
import com.dortefen.ercar.utils.LocationUtils
import com.dortefen.ercar.utils.RxUtils
import com.dortefen.ercar.utils.SPUtils
import com.dortefen.ercar.widget.PageStateLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import mvp.wuba.kt.presenter.BaseRxLifePresenter
import mvp.wuba.kt.presenter.getContextEx

class LocationPresenter : BaseRxLifePresenter<LocationContract.IView>(), LocationContract.IPresenter {

    /**
     * Holds the hot-city request subscription, so each new subscription to getHotCityObservable
     * disposes the previous request before starting another.
     */
    private var mHotCityDisposable: Disposable? = null

    /**
     * Holds the combined city-list subscription; getCityList disposes it first, so only the latest
     * load can update the view.
     */
    private var mCityDisposable: Disposable? = null

    /**
     * Hot-city group parsed from the "hot_city" preference when the network hot list is empty;
     * getCityList passes it to setCityList right after assigning it.
     */
    private var cityListBeanHotFromHome : CityListBean? = null

    override fun getCurLocation() {
        val location = LocationUtils.getBestLocation(getContextEx(), null)
        // With no location available, the view gets the placeholder city at once and no request is
        // made.
        if (location == null) {
            mvpView?.setCurLocationCity(createDefCity())
            return
        }
        val url = "http://service.example/api/baseCore/unity/locate?" +
                "latid=${location.latitude}" +
                "&" +
                "lotid=${location.longitude}"
        // map runs on the io scheduler, so location2City runs off the main thread; a request error
        // or a parsing failure in map ends in the error callback, which shows the placeholder
        // city.
        WBHttpProxy.getProtocol(ILocationProtocol::class.java).getLocalCity(url)
                .map{ location2City(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    mvpView?.setCurLocationCity(it)
                }, {
                    mvpView?.setCurLocationCity(createDefCity())
                })
                .bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Only id and name are set; dirname keeps City's default value.
     */
    private fun createDefCity(): City {
        val city = City()
        city.id = "-1"
        city.name = "未能获取定位"
        return city
    }

    /**
     * Reads the located city from the response's city array by position: index 0 is the id, 1 the
     * dirname that doGroupCity matches on, and 2 the display name. A missing array or one with
     * fewer than three entries throws, and getCurLocation then shows the placeholder city.
     */
    private fun location2City(it: LocationCity): City {
        val city = City()
        city.id = it.locate.result.city!![0]
        city.dirname = it.locate.result.city!![1]
        city.name = it.locate.result.city!![2]
        return city
    }

    /**
     * 1.设置常用城市      SP
     * 2.获取热门城市      SP  或者 Com
     * 3.获取全部城市      Com
     */
    override fun getCityList() {
        RxUtils.dispose(mCityDisposable)

        // zip waits for one item from each source and combines them as [common, hot, grouped]. The
        // subscriber casts back by these positions, so this order must match. An error from any
        // source switches the page to the error state.
        mCityDisposable = Observable.zip(getCommCityObservable(), getHotCityObservable(), WBHttpProxy.getProtocol(ILocationProtocol::class.java).getCityList(),
                Function3<CityListBean,CityListBean,CityList,List<Any>>({ commBean, hotBean, cities ->
                    listOf(commBean, hotBean, doGroupCity(cities.result))
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    mvpView?.showPage(PageStateLayout.PageState.STATE_SUCCEED)
                    val bean = it[0] as CityListBean
                    val bean1 = it[1] as CityListBean
                    val list = it[2] as ArrayList<CityListBean>
                    Log.d("LocationPresenter", "getCityList:  commBean -- > ${JSON.toJSONString(bean)}")
                    Log.d("LocationPresenter", "getCityList:  hotBean -- > ${JSON.toJSONString(bean1)}")
                    Log.d("LocationPresenter", "getCityList:  cityList -- > ${JSON.toJSONString(list)}")
                        //解析获取热门城市
                        if (bean1.cityList.isEmpty()) {
                            val json: String = SPUtils.getString("hot_city")
                            Log.d("LocationPresenter", "getCityList:  json -- > $json")
                            // The stored string is stripped of blanks and then converted by
                            // JsonParserUtils before it is parsed as a City array.
                            var convertedJson = JsonParserUtils().replaceBlank(json)

                            Log.d("LocationPresenter", "getCityList:  replaceBlank -- > $convertedJson")
                            convertedJson = JsonParserUtils().jsonStringConvert(convertedJson)
                            Log.d("LocationPresenter", "getCityList:  jsonStringConvert -- > $convertedJson")

                            // When nothing usable remains, an empty hot-city group is written back
                            // to "hot_city" and shown.
                            if (TextUtils.isEmpty(convertedJson)){
                                Log.d("LocationPresenter", "getCityList:  if  bean -- > ${JSON.toJSONString(json)}")
                                val bean2 = CityListBean(getContextEx().resources.getString(R.string.hot_city))
                                SPUtils.putString("hot_city", ParserProxy.convertToStr(bean2))
                                mvpView?.setCityList(bean, bean2, list)
                                Log.d("LocationPresenter", "getCityList:  bean -- > ${JSON.toJSONString(bean2)}")
                            }else{
                                //走解析流程
                                var someObjects = ParserProxy.parserToArray(convertedJson, City::class.java)
                                Log.d("LocationPresenter", "getCityList:  parserToArray -- > ${JSON.toJSONString(someObjects)}")

                                // The parsed array is cast to ArrayList<City> to fit the
                                // CityListBean constructor.
                                cityListBeanHotFromHome = CityListBean(getContextEx().resources.getString(R.string.hot_city), someObjects as java.util.ArrayList<City>);
                                Log.d("LocationPresenter", "getCityList:  cityListBeanHotFromHome -- > ${JSON.toJSONString(cityListBeanHotFromHome)}")

                                mvpView?.setCityList(bean, cityListBeanHotFromHome!!, list)

                            }
                        }else{
                            mvpView?.setCityList(bean, bean1, list)
                        }
                }, {
                    mvpView?.showPage(PageStateLayout.PageState.STATE_ERROR)
                })
                .bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun saveCurCityToSP(city: City) {
        // Only id and name are stored; dirname is not saved.
        SPUtils.putString("city_id", city.id)
        SPUtils.putString("city_name", city.name)
    }

    private fun getSaveHotCityFromHomeObservable():Observable<CityListBean>{

        // Reads the hot-city group from "hot_city". If the string is empty, it writes an empty
        // group there first. The result is stored in cityListBeanHotFromHome before it is emitted,
        // and parse errors go to onError.
        return Observable.create{
            try {
                val json: String = SPUtils.getString("hot_city")
               val bean = if (TextUtils.isEmpty(json)) {
                    val bean = CityListBean(getContextEx().resources.getString(R.string.hot_city))
                    SPUtils.putString("hot_city", ParserProxy.convertToStr(bean))
                    bean
                } else {
                    ParserProxy.parserToModel(json, CityListBean::class.java)
               }
                    cityListBeanHotFromHome = bean
                Log.d("LocationPresenter", "getSaveHotCityFromHomeObservable:  cityListBean -- > ${JSON.toJSONString(bean)}")
                Log.d("LocationPresenter", "getSaveHotCityFromHomeObservable:  cityListBeanHotFromHome -- > ${JSON.toJSONString(cityListBeanHotFromHome)}")

                it.onNext(bean)
                it.onComplete()

            } catch (e: Exception) {
                it.onError(e)
            }
        }

    }

    /**
     * Emits one hot-city group: the filled list on success, or the same empty group on failure, so
     * hot cities alone never make the zip in getCityList fail. Only id and name are copied from
     * each entry. The emission happens on the main thread, because the inner request is observed
     * there.
     */
    private fun getHotCityObservable(): Observable<CityListBean> {
        return Observable.create { emitter ->
            val list = arrayListOf<City>()
            val bean = CityListBean(getContextEx().resources.getString(R.string.hot_city), list)

            // Disposing here cancels an earlier hot-city request when getCityList runs again.
            RxUtils.dispose(mHotCityDisposable)
            mHotCityDisposable = WBHttpProxy.getProtocol(ILocationProtocol::class.java).getHotCityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    val dataList = it.respData.list
                    Log.d("LocationPresenter", "getHotCityObservable:  list --> ${JSON.toJSONString(dataList)}")

                    dataList.forEach {
                        val city = City()
                        city.id = it.id
                        city.name = it.name
                        list.add(city)
                    }
                    emitter.onNext(bean)
                    emitter.onComplete()
                }, {
                    emitter.onNext(bean)
                    emitter.onComplete()
                })
                .bindRxLifeEx(RxLife.ON_DESTROY)
        }
    }

    private fun getCommCityObservable(): Observable<CityListBean> {
        // On first use it writes an empty common-city group to "comm_city". A stored string that
        // fails to parse goes to onError, which fails the whole zip in getCityList.
        return Observable.create {
            try {
                val json: String = SPUtils.getString("comm_city")
                val bean = if (TextUtils.isEmpty(json)) {
                    val bean = CityListBean(getContextEx().resources.getString(R.string.comm_city))
                    SPUtils.putString("comm_city", ParserProxy.convertToStr(bean))
                    bean
                } else {
                    ParserProxy.parserToModel(json, CityListBean::class.java)
                }
                it.onNext(bean)
                it.onComplete()
            } catch (e: Exception) {
                it.onError(e)
            }
        }
    }

    override fun saveCommCity(city: City) {
        // The page closes whether the save succeeds or fails.
        getSaveCommCityObservable(city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    mvpView?.closePage()
                }, {
                    mvpView?.closePage()
                })
                .bindRxLifeEx(RxLife.ON_DESTROY)
    }

    private fun getSaveCommCityObservable(city: City): Observable<CityListBean> {
        // Starts from the stored common-city group, or an empty one, and moves the chosen city to
        // the front. The result is written back before it is emitted.
        return Observable.create {
            try {
                val json: String = SPUtils.getString("comm_city")
                val bean = if (TextUtils.isEmpty(json)) {
                    val bean = CityListBean(getContextEx().resources.getString(R.string.comm_city))
                    bean
                } else {
                    Log.d("LocationPresenter", "getSaveCommCityObservable:  ${JSON.toJSONString(json)}")
                    ParserProxy.parserToModel(json, CityListBean::class.java)
                }
                val cityList = bean.cityList
                var oldCityPos = -1
                // Matches by id only; oldCityPos stays -1 if the city isn't in the list.
                for (index in 0 until cityList.size) {
                    val c = cityList[index]
                    if (city.id == c.id) {
                        oldCityPos = index
                        break
                    }
                }
                // At most 8 common cities are kept; the selected one moves to the front
                if (cityList.size == 8) {
                    // Example with a full list [A..H]: choosing a new X drops H and gives [X,
                    // A..G]; choosing D gives [D, A, B, C, E, F, G, H]. Below 8 entries, a new
                    // city only grows the list by one.
                    if (oldCityPos != -1) {
                        cityList.removeAt(oldCityPos)
                    } else {
                        cityList.removeAt(cityList.size - 1)
                    }
                    cityList.add(0, city)
                } else {
                    if (oldCityPos != -1) {
                        cityList.removeAt(oldCityPos)
                    }
                    cityList.add(0, city)
                }
                SPUtils.putString("comm_city", ParserProxy.convertToStr(bean))
                it.onNext(bean)
                it.onComplete()
            } catch (e: Exception) {
                it.onError(e)
            }
        }
    }

    /**
     * Scans resultList once for each letter A to Z and collects cities whose dirname starts with
     * the lowercase letter. Letters with no cities are skipped, and index numbers the kept groups
     * in order. For example, if only A, C and D have cities, their groups get index 0, 1 and 2. A
     * dirname starting with anything other than a lowercase a to z lands in no group.
     */
    private fun doGroupCity(resultList: List<City>): ArrayList<CityListBean> {
        val cityGroup = arrayListOf<CityListBean>()
        var index = 0
        mLetters.forEach {
            val cityListBean = CityListBean(it)
            val cityList = arrayListOf<City>()
            cityListBean.cityList = cityList
            for (city in resultList) {
                val dirname = city.dirname
                if (dirname.startsWith(it.toLowerCase())) {
                    cityList.add(city)
                }
            }
            if (cityList.size > 0) {
                cityListBean.index = index
                index++
                cityGroup.add(cityListBean)
            }
        }
        return cityGroup
    }

    /**
     * This order sets the order of the groups returned by doGroupCity.
     */
    private val mLetters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z")
}
