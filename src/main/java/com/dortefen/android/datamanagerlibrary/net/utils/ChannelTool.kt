package com.dortefen.android.datamanagerlibrary.net.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app's distribution channel id, read from the manifest's <meta-data android:name="CHANNEL">
 * by init; DEFAULT_CHANNEL until then or when the manifest names none.
 */
object ChannelTool {
    private const val META_CHANNEL = "CHANNEL"
    private const val DEFAULT_CHANNEL = "0"

    @JvmField
    var channelID: String = DEFAULT_CHANNEL

    @JvmStatic
    fun init(context: Context?) {
        // With no context, the id stays as it was: DEFAULT_CHANNEL or an earlier read.
        if (context == null) {
            return
        }
        channelID = try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // A numeric value in the manifest arrives as an Integer, hence get() rather than getString().
            info.metaData?.get(META_CHANNEL)?.toString()?.takeIf { it.isNotBlank() } ?: DEFAULT_CHANNEL
        } catch (e: PackageManager.NameNotFoundException) {
            // The app's own package should always be found; this just keeps the default.
            DEFAULT_CHANNEL
        }
    }
}
