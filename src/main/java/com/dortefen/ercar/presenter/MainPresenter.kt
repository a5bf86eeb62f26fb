/*
 * Routes launch extras to a view jump, reports device and app analytics, and caches a launch
 * picture for the main screen. handleIntent hands the whole Bundle to one of three view jumps,
 * chosen by its "flag" extra. addAnalysis fills two maps with build, device, network and channel
 * values and posts them to an analytics URL on an IO thread. getPics fetches a picture for the
 * stored city and saves it in shared preferences. Each request keeps its Disposable in a field so
 * a repeat call disposes the earlier one, and each is bound to ON_DESTROY.
 */
package com.dortefen.ercar.presenter

import android.os.Build
import android.os.Bundle

import com.dortefen.actionlog.client.ActionLogConstant
import com.dortefen.actionlog.service.IActionLogProtocol
import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy
import com.dortefen.android.datamanagerlibrary.net.utils.ChannelTool
import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy
import com.dortefen.commons.AppCommonInfo
import com.dortefen.commons.WubaSettingCommon
import com.dortefen.commons.deviceinfo.DeviceInfoUtils
import com.dortefen.commons.network.NetUtils
import com.dortefen.ercar.comm.ex.subscribeEx
import com.dortefen.ercar.contract.MainContract
import com.dortefen.ercar.filter.utils.StringUtils
import com.dortefen.ercar.model.LauchBean
import com.dortefen.ercar.protocol.IHomeProtocol
import com.dortefen.ercar.utils.RxUtils
import com.dortefen.ercar.utils.SPUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder
import java.text.SimpleDateFormat

import mvp.wuba.kt.presenter.BaseRxLifePresenter
import mvp.wuba.kt.presenter.getContextEx

class MainPresenter : BaseRxLifePresenter<MainContract.IView>(),
    MainContract.IPresenter {

    override fun handleIntent(extras: Bundle?) {
        // 判断传递数据的方式 是由那种类型跳转过来
        if (extras != null) {
            // get returns Any?, so the checks below match only a boxed Int. A flag stored as a
            // String or Long, or any value other than 1, 2 or 3, leads to no jump.
            val flag = extras.get("flag")
            if (flag != null) {
                if (flag == 1) {
                    // flag == 1则为需要跳转回首页的跳转过来
                    mvpView?.jumpHome(extras)
                } else if (flag == 3) {
                    // flag == 3则为需要跳转到H5的跳转过来
                    mvpView?.jumpH5(extras)
                } else if (flag == 2) {
                    // flag == 2则为需要跳转到车详情页的跳转过来
                    mvpView?.jumpDetail(extras)
                }
            }
        }
    }

    /**
     * @Info   上报埋点需要传递的参数
     * @param currentTimeMillis 可为空 不为空时一并上报返回时间
     */
    override fun addAnalysis(currentTimeMillis: Long?) {
        // Disposes any report still pending from an earlier call, so this presenter keeps at most
        // one analysis request in flight.
        RxUtils.dispose(mAnalysisDispoable)
        val IplusUrl = "${WubaSettingCommon.HTTP_API_DOMAIN}api/app/addanalysis/"

        val targetUrl = IplusUrl

        // Passed as the third argument of addAnalysis, apart from the map built below. Free-text
        // values such as the OS release, model and network type are URL-encoded before they go in.
        val mIplusMacparams = HashMap<String, String>()
        val osv = StringUtils.nvl(Build.VERSION.RELEASE)
        mIplusMacparams["osv"] = URLEncoder.encode(osv, "utf-8")
        mIplusMacparams["mid"] = DeviceInfoUtils.getPhoneType(getContextEx())
        mIplusMacparams["m"] = URLEncoder.encode(DeviceInfoUtils.getMacAddress(getContextEx()), "utf-8")
        mIplusMacparams["productid"] = WubaSettingCommon.PRODUCT_ID
        mIplusMacparams["os"] = "android"
        mIplusMacparams["imei"] = DeviceInfoUtils.getRealImei(getContextEx())
        mIplusMacparams["rimei"] = DeviceInfoUtils.getRealImei(getContextEx())
        mIplusMacparams["v"] = "2.12.1"
        mIplusMacparams["ua"] = URLEncoder.encode(StringUtils.nvl(Build.MODEL), "utf-8")
        val netType = StringUtils.nvl(NetUtils.getNetType(getContextEx()))
        mIplusMacparams["apn"] = URLEncoder.encode(netType, "utf-8")
        mIplusMacparams["simop"] = DeviceInfoUtils.getSimOperatorType(getContextEx())
        mIplusMacparams["channel"] = ChannelTool.channelID

        // The return fields are added only when a time is passed; with null the request carries
        // just the device values.
        if (currentTimeMillis != null) {
            val time = currentTimeMillis.toLong()
            mIplusMacparams["sendtime"] = "home"
            mIplusMacparams["returntime"] = time.toString()
            // The pattern yields 17 digits (a 4-digit year, then month, day, hour, minute and
            // second at 2 digits each, and 3 for milliseconds), in the device's default time zone.
            mIplusMacparams["hometime"] =
                    SimpleDateFormat("yyyyMMddHHmmssSSS").format(time)
        }

        val map = HashMap<String, String>()
        map["r"] = DeviceInfoUtils.getDisplay(getContextEx())
        map["f"] = "58"
        map["i"] = DeviceInfoUtils.getRealImei(getContextEx())
        map["p"] = WubaSettingCommon.PRODUCT_ID
        map["productorid"] = WubaSettingCommon.PRODUCT_ID
        map["bundle"] = "com.dortefen"
        map["c"] = AppCommonInfo.sChannelId
        map["u"] = URLEncoder.encode(StringUtils.nvl(Build.MODEL), "utf-8")
        map["v"] = StringUtils.nvl(AppCommonInfo.sVersionCodeStr)
        map["o"] = "android"
        map["ov"] = URLEncoder.encode(osv, "utf-8")
        map["a"] = URLEncoder.encode(netType, "utf-8")
        // Stamped with the time of sending, not with currentTimeMillis.
        map["ut"] =
            ActionLogConstant.UserTraceLib.sLogDateFormat.format(System.currentTimeMillis())
        map["uid"] = DeviceInfoUtils.genImei(getContextEx())
        map["pid"] = ""
        map["cid"] =
                SPUtils.getString("city_id")
        map["androidid"] = DeviceInfoUtils.getDeviceId(getContextEx());
        map["deviceid"] = DeviceInfoUtils.getDeviceId(getContextEx());
        map["maptype"] = "2"
        map["marketchannelid"] = ChannelTool.channelID
        map["channelid"] = ChannelTool.channelID
        map["official"] = "true"
        map["58ua"] = "58app"
        map["platform"] = "android"
        map["owner"] = "baidu"
        map["58mac"] = DeviceInfoUtils.getMacAddress(getContextEx())
        map["brand"] = Build.BRAND
        map["ak47"] = "0"
        map["uniqueid"] = DeviceInfoUtils.getUniqueId(getContextEx())
        map["m"] = DeviceInfoUtils.getMacAddress(getContextEx())
        map["uuid"] = StringUtils.nvl(AppCommonInfo.getLogSession())
        // Both the work and the result stay on the IO scheduler, since nothing touches the view;
        // the empty onNext drops the reply.
        val observable = WBHttpProxy.getProtocol(IActionLogProtocol::class.java)
            .addAnalysis(targetUrl, map,mIplusMacparams)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
        mAnalysisDispoable = observable.subscribeEx(
                onNext = {

                }
        ).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Holds the current analysis subscription, so the next addAnalysis call can dispose it.
     */
    private var mAnalysisDispoable: Disposable? = null



    private var mPicDispoable : Disposable? = null

    override fun onFlutterViewCreated() {

    }
    /**
     * @Info    获取配图
     */
    override fun getPics() {
        // Uses the same city_id preference that addAnalysis sends as cid, passed as-is to
        // getLauch.
        val cityId = SPUtils.getString("city_id")
        RxUtils.dispose(mPicDispoable)
        val observable = WBHttpProxy.getProtocol(IHomeProtocol::class.java)
            .getLauch(cityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Runs on the main thread. A null pic becomes an empty string and is not saved, so an
        // empty reply keeps the picture cached before. A non-empty one is wrapped in LauchBean,
        // turned into a string by ParserProxy and stored under "launch_pictrue".
        mPicDispoable = observable.subscribeEx(onNext = {
            val pic = it.pic?:""
            val convertTobean = LauchBean(pic)
            if (pic.isNotEmpty()){
                SPUtils.putString("launch_pictrue", ParserProxy.convertToStr(convertTobean))
            }
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }
}
