/*
 * Resolves a device identifier and caches it in mDeviceImei for the life of the process. Sources
 * are tried in order: on Android Q and later the ANDROID_ID setting, then
 * TelephonyManager.deviceId, then the Wi-Fi MAC address, and finally a random UUID with its dashes
 * removed. A value of "0" from the telephony or Wi-Fi source counts as missing. Only the
 * telephony, Wi-Fi and UUID results are lowercased.
 */
package com.dortefen.android.datamanagerlibrary.net.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils

import java.util.Locale
import java.util.UUID

object ImeiUtils {
    /**
     * An empty string means no identifier has been resolved yet.
     */
    private var mDeviceImei: String = ""
    @SuppressLint("MissingPermission")
    fun getImei(context: Context): String {
        if (!TextUtils.isEmpty(mDeviceImei)) {
            return mDeviceImei
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This value is cached and returned as it is, without lowercasing.
            mDeviceImei =
                Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            if (!TextUtils.isEmpty(mDeviceImei)) {
                return mDeviceImei
            }
        }
        var deviceId: String
        try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            deviceId = telephonyManager.deviceId
        } catch (exception: Exception) {
            deviceId = ""
        }
        if (TextUtils.isEmpty(deviceId) || "0" == deviceId) {
            try {
                val wifiManager = context.applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                deviceId = wifiInfo.macAddress
            } catch (exception: Exception) {
                deviceId = ""
            }
        }
        // If even the UUID is empty, "0" is returned without being cached, so the next call tries
        // every source again.
        if (TextUtils.isEmpty(deviceId) || "0" == deviceId) {
            deviceId = uuid
            if (TextUtils.isEmpty(deviceId)) {
                return "0"
            }
        }
        // Locale.US keeps the case conversion independent of the device locale, so the Turkish
        // dotless i, for example, cannot appear.
        mDeviceImei = deviceId.toLowerCase(Locale.US)
        return mDeviceImei
    }

    private val uuid: String
        private get() {
            var uuid = ""
            try {
                uuid = UUID.randomUUID().toString()
                // A UUID is 8-4-4-4-12 hex digits with dashes at indexes 8, 13, 18 and 23, so
                // these substrings join into 32 hex characters; each read creates a new value, and
                // it stays stable only through the mDeviceImei cache.
                uuid = (uuid.substring(0, 8) + uuid.substring(9, 13)
                        + uuid.substring(14, 18) + uuid.substring(19, 23)
                        + uuid.substring(24))
            } catch (e: Exception) {
                uuid = ""
            }
            return uuid
        }
}
