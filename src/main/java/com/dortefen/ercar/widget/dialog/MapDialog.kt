/*
 * Shows a dialog at the bottom of the screen that hands a destination to an installed navigation
 * app. The init block checks three package names, hides the rows of apps that are not installed,
 * and wires the remaining rows plus the cancel row to onClick. A click reports the view to
 * WmdaAgent, sends the row id through toShare to one of the goTo methods, and then dismisses the
 * dialog. Each goTo method checks installation again before starting an Activity with a scheme
 * URI. The Baidu URI gets the coordinates as passed in, while the Gaode and Tencent URIs get them
 * after CoordinateChangeUtils.BD2GCJ.
 */
package com.dortefen.ercar.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.amap.api.maps.model.LatLng
import com.dortefen.ercar.R
import com.dortefen.ercar.utils.CoordinateChangeUtils
import com.dortefen.wmda.autobury.WmdaAgent

@SuppressLint("ParcelCreator")
class MapDialog(private val mAct: Activity, private val mLatitude: Double, private val mLongitude: Double, private val mAddress: String) : View.OnClickListener, Parcelable {
    /**
     * Assigned first thing in init, so show and dismiss never reach it uninitialised.
     */
    private lateinit var mDialog: Dialog

    init {
        mDialog = Dialog(mAct, R.style.mask_dialog)
        mDialog.setCanceledOnTouchOutside(true)
        val root = View.inflate(mAct, R.layout.dialog_map, null)
        // Each call scans the whole installed-package list, and the three results decide which
        // rows the user sees.
        val hasTencent = isInstalled("com.tencent.map")
        val hasBaidu = isInstalled("com.baidu.BaiduMap")
        val hasGaode = isInstalled("com.autonavi.minimap")
       
        // Hidden rows never get a listener, so only rows for installed apps can reach toShare.
        if (!hasTencent) {
            root.findViewById<View>(R.id.map_ll_tengxun).setVisibility(View.GONE)
        } else {
            root.findViewById<View>(R.id.map_ll_tengxun).setOnClickListener(this)
        }
        if (!hasBaidu) {
            root.findViewById<View>(R.id.map_ll_baidu).setVisibility(View.GONE)
        } else {
            root.findViewById<View>(R.id.map_ll_baidu).setOnClickListener(this)
        }
        if (!hasGaode) {
            root.findViewById<View>(R.id.map_ll_gaode).setVisibility(View.GONE)
        } else {
            root.findViewById<View>(R.id.map_ll_gaode).setOnClickListener(this)
        }
        //取消
        root.findViewById<View>(R.id.map_cancel).setOnClickListener(this)
        val windowManager = mAct.windowManager
        val display = windowManager.defaultDisplay
        // The display width in pixels becomes the content width, so the sheet spans the full
        // screen horizontally.
        val width = display.width

        //设置dialog的布局,并使其背景充满全屏
        mDialog.setContentView(root, RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT))

        mDialog.setFeatureDrawableAlpha(0, 0)
        val dialogWindow = mDialog.window!!
        // Anchors the dialog window to the bottom edge instead of the default centre.
        dialogWindow.setGravity(Gravity.BOTTOM)
        // 添加动画
        dialogWindow.setWindowAnimations(R.style.bottom_out_style)
    }

    /**
     * Also handles map_cancel. That id falls into the else branch of toShare, so the cancel row
     * only dismisses the dialog.
     */
    override fun onClick(v: View) {
        WmdaAgent.onViewClick(v)
        toShare(v.id)
        dismiss()
    }

    /**
     * Maps a clicked row id to its app launcher. Ids other than the three map rows do nothing.
     */
    private fun toShare(id: Int) {
        when (id) {
            R.id.map_ll_tengxun
            -> {
                Log.d("MapDialog", "toShare  1 : lat -- $mLatitude  -- lng -- $mLongitude")
                goToTencentMap()
            }

            R.id.map_ll_baidu
            -> {
                Log.d("MapDialog", "toShare  2 : lat -- $mLatitude  -- lng -- $mLongitude")
                goToBaiduMap()
            }

            R.id.map_ll_gaode
            -> {
                Log.d("MapDialog", "toShare  3 : lat -- $mLatitude  -- lng -- $mLongitude")
                goToGaodeMap()
            }
            else -> {

            }
        }
    }

    fun show() {
        mDialog.show()
    }

    /**
     * Checks isShowing first, so calling dismiss on an already closed dialog does nothing.
     */
    fun dismiss() {
        if (mDialog.isShowing) mDialog.dismiss()
    }
    /**
     * 判断应用是否安装
     */
    private fun isInstalled(packageName: String): Boolean {
        val packageManager = mAct.packageManager
        val packageInfos = packageManager.getInstalledPackages(0)
        if (packageInfos != null) {
            for (i in packageInfos.indices) {
                if (packageInfos[i].packageName == packageName) {
                    return true
                }
            }
        }
        return false
    }

    private fun goToBaiduMap() {
        // 百度地图
        if (!isInstalled("com.baidu.BaiduMap")) {
            Toast.makeText(mAct, "请先安装百度地图客户端", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent()
        // For example, latitude 31.2, longitude 121.5 and address A produce
        // destination=latlng:31.2,121.5|name:A with driving mode. These are the raw constructor
        // coordinates, not converted ones.
        intent.setData(Uri.parse("baidumap://map/direction?"
                + "destination=latlng:" + mLatitude.toString() + ","
                + mLongitude.toString() + "|name:" + mAddress.toString()
                + "&mode=driving&src=andr.baidu.openAPIdemo"))
        mAct.startActivity(intent)

    }

    private fun goToGaodeMap() {
        if (!isInstalled("com.autonavi.minimap")) {
            Toast.makeText(mAct, "请先安装高德地图客户端", Toast.LENGTH_SHORT).show()
            return
        }

        // Converts the point through BD2GCJ before use, which the Baidu path does not do.
        val lng = CoordinateChangeUtils.BD2GCJ(LatLng(mLatitude, mLongitude))
        val uri: StringBuffer = StringBuffer("androidamap://navi?sourceApplication=").append("amap")
                .append("&lat=").append(lng.latitude)
                .append("&lon=").append(lng.longitude)
                .append("&keywords=" + mAddress).append("&dev=")
                .append(0).append("&style=").append(2)
        val intent = Intent("android.intent.action.VIEW",
                Uri.parse(uri.toString()))
        // Restricts the VIEW intent to the Gaode package that was checked above.
        intent.setPackage("com.autonavi.minimap")
        mAct.startActivity(intent)
    }

    private fun goToTencentMap() {
        if (!isInstalled("com.tencent.map")) {
            Toast.makeText(mAct, "请先安装腾讯地图客户端", Toast.LENGTH_SHORT).show()
            return
        }
        // Converts the point the same way as the Gaode path.
        val lng = CoordinateChangeUtils.BD2GCJ(LatLng(mLatitude, mLongitude))
        // tocoord carries latitude then longitude, separated by a comma, and to carries the
        // address. Unlike the Gaode intent, no package is set on this intent.
        val uri = StringBuffer("qqmap://map/routeplan?type=drive").append("&tocoord=")
                .append(lng.latitude).append(",").append(lng.longitude)
                .append("&to=" + mAddress)

        val intent = Intent("android.intent.action.VIEW", Uri.parse(uri.toString()))
        mAct.startActivity(intent)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mLatitude.toString())

    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object
}
