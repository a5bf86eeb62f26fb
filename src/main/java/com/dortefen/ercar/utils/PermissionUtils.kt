/*
 * Checks runtime permissions and passes their results to per-request callbacks. requestPermission
 * stores the callback under its request code. It then either reports every permission as granted
 * right away or asks the system. onRequestPermissionsResult runs the stored callback and then
 * removes it. When the system is asked, the callback fires only if the caller forwards its own
 * permission result to onRequestPermissionsResult on this same instance.
 */
package com.dortefen.ercar.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import java.util.HashMap

class PermissionUtils{


    /**
     * Keyed by boxed Int request codes; entries are held until the result for that code arrives.
     */
    private val mCallBackMap = HashMap<Int, (Array<out String>, IntArray) -> Unit>()

    /**
     * 检查权限
     *
     * @param context
     * @param permission 需要检查的权限
     */
    fun checkPermission(context: Context, permission:String):Boolean{
        // Any exception from the check is swallowed and reported as not granted.
        var b = false
        try{
            if(ActivityCompat.checkSelfPermission(context,permission)== PackageManager.PERMISSION_GRANTED){
                b=true
            }
        }catch (e:Exception){

        }
        return b
    }

    fun requestPermission(act: Activity, permissions: Array<out String>, requestCode: Int, callBack: (Array<out String>, IntArray) -> Unit) {

        // A second request with the same code replaces the callback that was stored earlier.
        mCallBackMap[requestCode] = callBack

        // Below API 21 nothing is asked, and every permission is reported as granted.
        if (Build.VERSION.SDK_INT >= 21) {
            val permissionCheckResult = mutableListOf<String>()
            var isAllGranted = true
            permissions.forEach {
                if (!checkPermission(act, it)) {
                    isAllGranted = false
                    permissionCheckResult.add(it)
                }
            }
            if (isAllGranted) {
                doAllPermissionGranted(permissions, requestCode)
            } else {
                // The full permissions array is requested, including any that are already granted.
                ActivityCompat.requestPermissions(act, permissions, requestCode)
            }

        } else {
            doAllPermissionGranted(permissions, requestCode)
        }
    }

    private fun doAllPermissionGranted(permissions: Array<out String>, requestCode: Int) {
        // The result array matches permissions in length, with every entry set to
        // PERMISSION_GRANTED.
        val grantResult = IntArray(permissions.size)
        (0 until grantResult.size).forEach {
            grantResult[it] = PackageManager.PERMISSION_GRANTED
        }
        onRequestPermissionsResult(requestCode, permissions, grantResult)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Empty arrays, which the system sends when a request is interrupted, discard the callback
        // without calling it.
        if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            val callback = mCallBackMap[requestCode]
            callback?.invoke(permissions, grantResults)
            mCallBackMap.remove(requestCode)
        } else {
            mCallBackMap.remove(requestCode)
        }
    }
}
