/*
 * Returns the app version string: the fixed value set below, and only if that value is empty does
 * it fall back to the installed package's versionName.
 */
package com.dortefen.ercar.utils

import android.content.Context
import android.text.TextUtils

class CurrentVersion {
    fun getCurrentVersion(context: Context): String {
        var mVersion = "2.12.1"
        if (TextUtils.isEmpty(mVersion)) {
            val mPackageManager = context.packageManager
            try {
                val mPackageInfo = mPackageManager.getPackageInfo(context.packageName, 0)
                mVersion = mPackageInfo.versionName
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mVersion
    }
}
