/*
 * The Android Application entry point, which forwards each lifecycle callback to the IApplication
 * providers found by ApplicationLoader's shared ServiceLoader. attachBaseContext runs first: it
 * registers the app with BaseApp and lets the providers attach. onCreate then publishes the static
 * context and runs the providers' main-process init. After that it sets up shared preferences,
 * channel info, analytics, device ID, the hybrid web bridge, logging, crash reporting, performance
 * monitoring and push, and resets some stored UI flags. The order matters because later steps read
 * state that earlier ones set up, such as SPUtils values, ChannelTool.channelID and mContext.
 * onTrimMemory also clears Glide's caches.
 */
package com.dortefen.ercar

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import car.wuba.saas.baseRes.application.BaseApp
import car.wuba.saas.hybrid.HBManager
import car.wuba.saas.hybrid.manager.HBActionManager
import car.wuba.saas.spi.IApplication
import com.bumptech.glide.Glide
import com.nostra13.universalimageloader.core.ImageLoader
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.vivo.push.PushClient
import com.dortefen.actionlog.client.ActionLogUtils
import com.dortefen.actionlog.service.ActionLog
import com.dortefen.android.datamanagerlibrary.net.utils.ChannelTool
import com.dortefen.apmsdk.WAPM
import com.dortefen.apmsdk.WAPMConfig
import com.dortefen.commons.WubaSettingCommon
import com.dortefen.commons.deviceinfo.DeviceInfoUtils
import com.dortefen.ercar.action.HbSetRightBtnAction
import com.dortefen.ercar.action.HybridNativeRequestAction
import com.dortefen.ercar.action.HybridToWebPageNewAction
import com.dortefen.ercar.filter.filter.FilterConstants
import com.dortefen.ercar.img.ImagLoaderConfigs
import com.dortefen.ercar.model.CarListBean
import com.dortefen.ercar.utils.BCJsObject
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.ercar.utils.RecordCacheUtils
import com.dortefen.ercar.utils.SPUtils
import com.dortefen.wmda.api.WMDA
import com.dortefen.wmda.api.WMDAConfig
import com.dortefen.xxzl.deviceid.DeviceIdSDK
import com.dortefen.xxzl.deviceid.UpdateListener
import java.util.Calendar
import java.util.ServiceLoader

class SHCarApplication : Application() {

    /**
     * This is the same static LOADER held by ApplicationLoader. A ServiceLoader caches the
     * providers it creates on the first iteration, so later callbacks reach the same provider
     * instances.
     */
    private val loader: ServiceLoader<IApplication> = ApplicationLoader.LOADER

    companion object {
        /**
         * lateinit, so getContext() throws UninitializedPropertyAccessException if called before
         * onCreate assigns it. That includes anything called from attachBaseContext, which runs
         * earlier.
         */
        lateinit var mContext: SHCarApplication
        fun getContext(): SHCarApplication {
            return SHCarApplication.mContext

        }

    }


    override fun onCreate() {
        super.onCreate()
        // Assigned before every other step because the later steps and UMConfigure.init reach the
        // app through mContext or getContext().
        mContext = this
        //初始化一些操作


        initWithMainProcess(loader)

        //初始化全局共享参数实例
        SPUtils.init(mContext)
        //获取渠道信息、渠道ID等参数的工具类
        ChannelTool.init(mContext)
        // Must follow SPUtils.init and ChannelTool.init, since initWMDA reads SPUtils.getString
        // and ChannelTool.channelID.
        initWMDA()
        DeviceIdSDK.init(this, "YOUR_DEVICEID_APP_ID", "")
        // Inside the object, this is the listener and this@SHCarApplication is the app. After the
        // first update, the listener reads the three IDs and unregisters itself, so later updates
        // no longer reach it.
        DeviceIdSDK.addUpdateListener(this, object : UpdateListener {
            override fun onUpdate(oldValue: String?, newValue: String?) {
                DeviceIdSDK.getDeviceId(mContext)
                DeviceIdSDK.getSmartId(mContext)
                DeviceIdSDK.getXxxzlSId(mContext)
                DeviceIdSDK.removeUpdateListener(this@SHCarApplication, this)
            }
        })


        // This works here only because mContext was assigned at the start of onCreate.
        UMConfigure.init(getContext(), "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        // The HBManager singleton is configured through chained setters. It gets the same string
        // as user agent, URL scheme and JavaScript interface name, and it receives the JS object
        // class by its fully qualified name rather than as a Class.
        val driver = HBManager.getInstance()
            .setUserAgent("bcesc")
            .setHybridScheme("bcesc")
            .setJavascriptInterfaceName("bcesc")
            .setCachePath("CSTWebCache")
            .setJsObjectClassNameStr(BCJsObject::class.java.name)
        // Reading back through getInstance() confirms the value was stored on the shared
        // singleton.
        Log.d("SHCarApplication","onCreate: useragent-- > ${HBManager.getInstance().getUserAgent()}")
        // The app's own bridge actions, registered after the modules' so their keys answer here.
        HBActionManager.getInstance().addHBActionClass(HybridNativeRequestAction::class.java)
            .addHBActionClass(HybridToWebPageNewAction::class.java)
            .addHBActionClass(HbSetRightBtnAction::class.java)

        //初始化公共数据采集埋点库
        initActionLog()
        // 初始化异常统计平台
        initBugly()
        //初始化性能监控
        initWAPM()
        //初始化vivo消息推送
        initVivoPush()


        //清空已选品牌车系及其备份
        SPUtils.putString("selecte_brand_series", "")
        // Both keys are overwritten with empty strings on every process start, so brand or series
        // selections never survive a restart.
        SPUtils.putString("selecte_brand_series_backups", "")



        // Each tab-click flag is reset to false at launch. Each following log reads the value back
        // from SPUtils to show the write took effect.
        SPUtils.putBoolean("app_tab_home_fragment_click", false)
        Log.d("MainActivity", "SHCarApplication: APP_TAB_HOMEFRAGMENT_CLICK  -- > " + SPUtils.getBoolean("app_tab_home_fragment_click"))
        SPUtils.putBoolean("app_tab_list_fragment_click", false)
        Log.d("MainActivity", "SHCarApplication: APP_TAB_CARLISTFRAGMENT_CLICK  -- > " + SPUtils.getBoolean("app_tab_list_fragment_click"))
        SPUtils.putBoolean("app_tab_sell_fragment_click", false)
        Log.d("MainActivity", "SHCarApplication: APP_TAB_SELLCARFRAGMENT_CLICK  -- > " + SPUtils.getBoolean("app_tab_sell_fragment_click"))
        SPUtils.putBoolean("app_tab_my_fragment_click", false)
        Log.d("MainActivity", "SHCarApplication: APP_TAB_MYFRAGMENT_CLICK  -- > " + SPUtils.getBoolean("app_tab_my_fragment_click"))

        // The universal image loader is set up last, so nothing earlier in onCreate can rely on
        // it.
        ImageLoader.getInstance().init(ImagLoaderConfigs.getImageLoaderConfiguration(this))


    }

    /**
     * 初始化 浏览历史
     */
    private fun initBrowsingHistory(){
        if (FilterConstants.BROWSING_HISTORY == false) {
            //清除历史
            RecordCacheUtils.saveLook("call_record", CarListBean())
            RecordCacheUtils.saveLook(
                "look_record",
                CarListBean()
            )
            FilterConstants.BROWSING_HISTORY == true
        }
    }

    /**
     * vivo push消息推送初始化
     */
    private fun initVivoPush() {
        //初始化push
        PushClient.getInstance(applicationContext).initialize()
        // The callback only prints the returned switch state and does nothing further with it.
        PushClient.getInstance(applicationContext).turnOnPush { state ->
            System.out.println("开关状态处理 state= $state")
        }

    }

    /**
     * wapm 性能监控sdk全局初始化
     */
    private fun initWAPM() {
        val calendar = Calendar.getInstance()
        // The uid joins year, month, day, minute and second as plain numbers, with no separators
        // or zero padding. Calendar.MONTH is zero-based, so the month part is one lower than the
        // calendar month.
        var customUid: String = StringBuffer().
                append(calendar.get(Calendar.YEAR)).
                        append(calendar.get(Calendar.MONTH)).
                        append(calendar.get(Calendar.DAY_OF_MONTH)).
                        append(calendar.get(Calendar.MINUTE)).
                        append(calendar.get(Calendar.SECOND)
        ).toString()
        // All flags are set on the config before WAPM.init receives it.
        val config: WAPMConfig = WAPMConfig(this, customUid)
        config.uploadPacket = true //shark-hprof数据包回传功能
        config.openGcService = true //GC管理服务
        config.openDumpHeapService = true //内存快照
        config.needPageLoadTime = true //页面绘制和加载时间
        config.openBlockCanary = true //UI卡顿管理
        WAPM.init(config)

    }

    /**
     * 初始化 公共数据收集
     */
    private fun initActionLog() {
        //先初始化产品ID
        WubaSettingCommon.PRODUCT_ID = "45"
        //公共数据采集初始化
        ActionLog.init(WubaSettingCommon.PRODUCT_ID)
        // ActionLog.init has already received PRODUCT_ID. A fresh PointUtils instance is created
        // just to call init and is not kept.
        ActionLogUtils.init(mContext)
        PointUtils().init(mContext)

    }


    /**
     * 通过SPI加载的服务提供者在主进程中初始化
     */
    private fun initWithMainProcess(loader: ServiceLoader<IApplication>) {
        // On this first pass in the main process, the ServiceLoader already holds providers
        // created in attachBaseContext, and each one's onMainProcessInit runs in discovery order.
        for (sApplication in loader) {
            sApplication.onMainProcessInit(this)
        }

    }

    /**
     * bugly 初始化
     */
    private fun initBugly() {
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
    }

    /**
     * 初始化 bigdata-wmda
     */
    private fun initWMDA() {
        val wmdaConfig = WMDAConfig()
        wmdaConfig.setContext(this)
        wmdaConfig.setAppID("YOUR_WMDA_APP_ID")
        wmdaConfig.setAppKey("YOUR_WMDA_APP_KEY")
        wmdaConfig.setEncryptKey("")
        // Depends on ChannelTool.init having run earlier in onCreate.
        wmdaConfig.setChannelID(ChannelTool.channelID)
        wmdaConfig.setDebug(false)
        // The same getRealImei value is used as the extra device ID here and as the user ID below.
        wmdaConfig.setExtraDevID(DeviceInfoUtils.getRealImei(this))
        WMDA.init(wmdaConfig)
        // The area comes from the stored car_list_style preference, so SPUtils must already be
        // initialized.
        WMDA.setArea(SPUtils.getString("car_list_style"))
        WMDA.setUserID(DeviceInfoUtils.getRealImei(this))

    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // BaseApp is registered before the providers attach, so they can reach it during their own
        // attachBaseContext. This loop is the first iteration of the loader, so it creates the
        // provider instances.
        BaseApp.setInstance(this)
        for (sApplication in loader) {
            sApplication.attachBaseContext(this)
        }
    }

    /**
     * Each configuration change is passed unchanged to every provider after the framework handles
     * it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        for (sApplication in loader) {
            sApplication.onConfigurationChanged(this, newConfig)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        for (application in loader) {
            application.onLowMemory(this)
        }
    }

    /**
     * Providers are notified first. Then Glide's memory cache is cleared on the calling main
     * thread, and its disk cache on a new background thread, because Glide requires clearDiskCache
     * to run off the main thread. Both caches are cleared at every trim level.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        for (application in loader) {
            application.onTrimMemory(this, level)
        }
        Glide.get(this).clearMemory()
        Thread(Runnable { Glide.get(this@SHCarApplication).clearDiskCache() }).start()


    }

    /**
     * Application has no onDestroy callback, so this runs only when some code calls it explicitly.
     * It logs once per provider notified.
     */
    fun onDestroy() {
        for (sApplication in loader) {
            sApplication.onDestroy(this)
            Log.d("SHCarApplication","onDestroy: ")
        }


    }

}
