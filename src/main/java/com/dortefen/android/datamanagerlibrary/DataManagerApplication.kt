/*
 * Plugs this library into the host application's lifecycle through IApplication. attachBaseContext
 * runs JLibrary and MsaSDK setup first; onMainProcessInit then stores the Application in a
 * companion field and initialises ChannelTool, ParserProxy and the BI settings, in that order.
 * getInstance returns the stored Application to other code. The other callbacks are empty.
 */
package com.dortefen.android.datamanagerlibrary

import android.app.Application
import android.content.res.Configuration
import android.os.Build
import car.wuba.saas.spi.IApplication
import com.bun.miitmdid.core.JLibrary
import com.dortefen.android.datamanagerlibrary.net.utils.ChannelTool
import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy
import com.dortefen.commons.AppCommonInfo
import com.dortefen.commons.WubaSettingCommon
import com.dortefen.commons.msa.MsaSDK
import com.dortefen.commons.utils.PublicPreferencesUtils

class DataManagerApplication : IApplication {

    override fun onConfigurationChanged(application: Application?, newConfig: Configuration?) {

    }

    override fun onMainProcessInit(application: Application?) {
        // Stored before initBI runs, since initBI reads _instance rather than the parameter.
        _instance = application
        ChannelTool.init(application)
        ParserProxy.create()
        initBI()

    }

    private fun initBI() {
        AppCommonInfo.onCreate(_instance)
        WubaSettingCommon.PRODUCT_ID = "45"
        PublicPreferencesUtils.setApplicationContext(_instance)
        PublicPreferencesUtils.saveDspSpm("escand")
        PublicPreferencesUtils.saveActionLogHasLog(false)
    }

    override fun attachBaseContext(application: Application?) {
        // Both calls run only on API 21 and up; any Exception is discarded, so a throw from
        // JLibrary.InitEntry also skips MsaSDK.init.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                JLibrary.InitEntry(application)
                MsaSDK.init(application)
            } catch (e: Exception) {
            }
        }

    }

    override fun onDestroy(application: Application?) {

    }

    override fun onLowMemory(application: Application?) {

    }

    override fun onSubProcessInit(application: Application?) {

    }

    override fun onSubThreadInit(application: Application?) {

    }

    override fun onTrimMemory(application: Application?, level: Int) {

    }

    companion object {
        private var _instance: Application? = null

        fun getInstance(): Application {
            // Throws NullPointerException until onMainProcessInit has stored a non-null
            // Application.
            return _instance!!
        }
    }
}
