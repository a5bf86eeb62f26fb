/*
 * Checks a server for a newer app version, shows an optional or forced update dialog, downloads
 * the APK and hands it to the system installer. checkUpdate and checkUpdateService call the
 * check-update protocol on an IO thread and handle the reply on the main thread. A version
 * comparison decides whether a dialog appears, and its upgrade button calls goDownloadApk or
 * goDownloadApkForce. Those create a DownApk that streams the response body to the APK path,
 * posting progress to the download dialog through a main-thread Handler, then starts an install
 * intent. updateDisposable and downApkThread each hold one item: a new check or download replaces
 * the previous one, and onDestroy clears both.
 */
package com.dortefen.ercar.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.dortefen.android.datamanagerlibrary.net.client.WBHttpClient
import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy
import com.dortefen.ercar.R
import com.dortefen.ercar.filter.utils.StringUtils
import com.dortefen.ercar.model.AppUpdataBeanNew
import com.dortefen.ercar.model.AppUpdataBeanService
import com.dortefen.ercar.protocol.ICheckUpdateProtocol
import com.dortefen.ercar.widget.dialog.DownLoadDialog
import com.dortefen.ercar.widget.dialog.NormalDialog
import com.dortefen.ercar.widget.dialog.UpdateForceDialog
import com.dortefen.ercar.widget.dialog.UpdateNormalDialog
import com.dortefen.wmda.autobury.WmdaAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * As a Kotlin object, these fields live for the whole process and are shared by every Activity
 * that calls in.
 */
object  AppUpdateTool{
    //检查更新
    private var updateDisposable: Disposable? = null

    //是否关闭服务
    var colseService: Boolean = false
    //下载APK任务
    private var downApkThread: DownApk? = null

    /**
     * Disposes any pending check first, so only one subscription is ever held in updateDisposable.
     * A reply whose respData is null is ignored without a message, and isShow only controls the
     * "already latest" toast.
     */
    fun checkUpdate(act: Activity, app: String, version: String, isShow: Boolean) {
        RxUtils.dispose(updateDisposable)
        updateDisposable = WBHttpProxy.getProtocol(ICheckUpdateProtocol::class.java).checkUpdate(app, version).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ data ->
            if (null != data.respData) {
                // colseService is rewritten on every non-null reply and is true only when
                // isDBUpdate equals the string "6".
                if (data.respData!!.isDBUpdate.equals("6")) {
                    colseService = true
                } else {
                    colseService = false
                }
                val hasUpdate1 = compareVersions(
                    data.respData!!.versionCode,
                    getCurrentVersion(act)
                )
                Log.d(
                    "AppUpdateTool",
                    "checkUpdate: hasUpdate1 -->$hasUpdate1" + "  versionCode : -- >" + data.respData!!.versionCode + " currentVersion : -- >" + getCurrentVersion(
                        act
                    )
                )
                // checkVersion takes the current version first and the server version second; a
                // true result means their segments differ.
                val hasUpdate =
                    checkVersion(getCurrentVersion(act), data.respData!!.versionCode)
                Log.d(
                    "AppUpdateTool",
                    "checkUpdate: hasUpdate -->$hasUpdate" + "  versionCode : -- >" + data.respData!!.versionCode + " currentVersion : -- >" + getCurrentVersion(
                        act
                    )
                )
                if (hasUpdate) {
                    Log.d("AppUpdateTool", "checkUpdate: hasUpdate -->$hasUpdate")
                    // The dialog kind depends on respData.updateType; see showUpdateDialog.
                    showUpdateDialog(act, data)
                } else {
                    Log.d("AppUpdateTool", "checkUpdate: hasUpdate -->$hasUpdate")
                    if (isShow)
                        Toast.makeText(act, "当前已为最新版本", Toast.LENGTH_SHORT).show()
                }
            }
        }, { throwable ->
            throwable.printStackTrace()
        })
    }

    /**
     * Returns true when v1 is greater than v2, comparing dot-separated segments as integers from
     * the left; an empty string on either side gives false. Example: "2.13.0" against "2.12.1"
     * gives 2 = 2, then 13 > 12, so true. Integer.parseInt throws NumberFormatException on a
     * non-numeric segment.
     */
    fun compareVersions(v1: String, v2: String): Boolean {
        if (v1 == "" || v2 == "") {
            // 检测空数据
            return false
        }
        var i: Int
        val t1 = v1.split("\\.".toRegex()).toTypedArray()
        val t2 = v2.split("\\.".toRegex()).toTypedArray()
        // With equal segment counts, the first differing segment decides; if all are equal the
        // loop ends and the result is false.
        if (t1.size == t2.size) {
            i = 0
            for (t in t1) {
                if (Integer.parseInt(t1[i]) > Integer.parseInt(t2[i])) {
                    return true
                } else if (Integer.parseInt(t1[i]) < Integer.parseInt(t2[i])) {
                    return false
                } else {
                    if (Integer.parseInt(t1[i]) == Integer.parseInt(t2[i])) {
                        //继续验证
                    }
                }
                i++
            }
        } else if (t1.size > t2.size) {
            //验证长度之外的版本号都为0.认为版本号相等。
            i = 0
            // v1 has more segments: only the first t2.size segments are compared, and a differing
            // segment there decides the result.
            for (t in t2) {
                if (Integer.parseInt(t1[i]) > Integer.parseInt(t2[i])) {
                    return true
                } else if (Integer.parseInt(t1[i]) < Integer.parseInt(t2[i])) {
                    return false
                } else {
                    if (Integer.parseInt(t1[i]) == Integer.parseInt(t2[i]) && t2.size != 1) {
                        if (i == t2.size - 1) {
                            for (tt in t1) {
                                if (Integer.parseInt(t1[i]) != 0) {
                                    return true
                                }
                                if (i == t1.size - 1) return false
                                i++
                            }
                        }
                    }
                }
                i++
            }
        } else {
            // v2 has more segments: reaching t1's last segment with every segment equal returns
            // false, so "2.12" against "2.12.1" is false and v2's extra segments are never read.
            i = 0
            for (t in t1) {
                if (Integer.parseInt(t1[i]) > Integer.parseInt(t2[i])) {
                    return true
                } else if (Integer.parseInt(t1[i]) < Integer.parseInt(t2[i])) {
                    return false
                } else {
                    if (Integer.parseInt(t1[i]) == Integer.parseInt(t2[i]) && t1.size != 1) {
                        if (i == t1.size - 1) {
                            return false
                        }
                    }
                }
                i++
            }
        }
        return false
    }

    /**
     * Same flow as checkUpdate, but it never changes colseService and shows the toast when
     * respData is null.
     */
    fun checkUpdateService(act: Activity, app: String, version: String, isShow: Boolean) {
            RxUtils.dispose(updateDisposable)
            updateDisposable = WBHttpProxy.getProtocol(ICheckUpdateProtocol::class.java).checkUpdate(app, version).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ data ->
                if (null == data.respData) {
                    // Shown whatever isShow is, unlike the toast in the no-update branch below.
                    Toast.makeText(act, "当前已为最新版本", Toast.LENGTH_SHORT).show()
                } else {
                    val hasUpdate1 = compareVersions(
                        data.respData!!.versionCode,
                        getCurrentVersion(act)
                    )
                    Log.d(
                        "AppUpdateTool",
                        "checkUpdate: hasUpdate1 -->$hasUpdate1" + "  versionCode : -- >" + data.respData!!.versionCode + " currentVersion : -- >" + getCurrentVersion(
                            act
                        )
                    )
                    val hasUpdate =
                        checkVersion(getCurrentVersion(act), data.respData!!.versionCode)
                    Log.d(
                        "AppUpdateTool",
                        "checkUpdate: hasUpdate -->$hasUpdate" + "  versionCode : -- >" + data.respData!!.versionCode + " currentVersion : -- >" + getCurrentVersion(
                            act
                        )
                    )
                    if (hasUpdate) {
                        Log.d("AppUpdateTool", "checkUpdate: hasUpdate -->$hasUpdate")
                        showUpdateDialog(act, data)
                    } else {
                        Log.d("AppUpdateTool", "checkUpdate: hasUpdate -->$hasUpdate")
                        if (isShow)
                            Toast.makeText(act, "当前已为最新版本", Toast.LENGTH_SHORT).show()
                    }
                }
            }, { throwable ->
                throwable.printStackTrace()
            })
    }


    /**
     * updateType 0 gives a cancellable dialog with "later" and "upgrade" buttons. Any other value
     * gives a dialog that cannot be cancelled and has only the upgrade button, which leads to
     * goDownloadApkForce.
     */
    private fun showUpdateDialog(act: Activity, data: AppUpdataBeanNew) {
        val updateType = data.respData!!.updateType
        if (0 == updateType) {
            Log.d("AppUpdateTool", "showUpdateDialog: updateType --> $updateType")
            val dialog = UpdateNormalDialog(act)
                .setMessage(data.respData!!.description)
                .setTitle("发现新版本")
                .setVersion(data.respData!!.versionCode)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true).setRightButtonState(
                "立即升级",
                DialogInterface.OnClickListener { dialog, which ->
                    WmdaAgent.onDialogClick(dialog, which)
                    goDownloadApk(act, data.respData!!.url)
                }
            )
            // The "later" button has no listener of its own, so no download starts from it.
            dialog.setLeftButtonState("稍后再说", null)
            dialog.show()
        } else {
            Log.d("AppUpdateTool", "showUpdateDialog: updateType --> $updateType")
            val dialog =
                UpdateForceDialog(act).setMessage(data.respData!!.description).setTitle("发现新版本")
                    .setVersion(data.respData!!.versionCode).setCancelable(false)
                    .setCanceledOnTouchOutside(false).setRightButtonState(
                "立即升级", DialogInterface.OnClickListener { dialog, which ->
                WmdaAgent.onDialogClick(dialog, which)
                goDownloadApkForce(act, data.respData!!.url)
            }
            )
            dialog.show()
        }
    }


    /**
     * isClose decides both whether the dialog can be dismissed and whether a cancel button is
     * offered; the upgrade button downloads from respData.apk.
     */
    private fun showUpdateDialogService(act: Activity, data: AppUpdataBeanService) {

        val dialog = NormalDialog(act).setMessage(data.respData!!.description).setTitle("发现新版本").
            setCancelable(data.respData!!.isClose).setCanceledOnTouchOutside(data.respData!!.isClose).setRightButtonState(R.string.update, DialogInterface.OnClickListener { dialog, which ->
            WmdaAgent.onDialogClick(dialog, which)
            goDownloadApk(act, data.respData!!.apk)
        })
        if (data.respData!!.isClose)
            dialog.setLeftButtonState(R.string.cancel,null)
        else
            dialog.setLeftButtonState(null,null)
        dialog.show()

    }




    /**
     * Called from a dialog click on the main thread, so Handler() binds to the main Looper and
     * DownApk's posts run there. The download dialog shows its buttons from the start.
     */
    private fun goDownloadApk(act: Activity, url: String) {
        val dialog = DownLoadDialog(act).setMessage("准备下载安装包")
        Log.d("AppUpdateTool", "goDownloadApk: colseService --> $colseService")
        dialog.showBtn()
        dialog.show()
        // Cancelling the previous call first keeps two downloads from writing to the same APK path
        // at once.
        downApkThread?.cancel()
        val path = FileUtils.getApkFilePath()
        var mainHandler = Handler()
        downApkThread = DownApk(url, path, mainHandler, dialog)
        downApkThread!!.down(act)
    }

    /**
     * Same as goDownloadApk except that showBtn is not called, so the dialog has no buttons until
     * a failure posts showBtn.
     */
    private fun goDownloadApkForce(act: Activity, url: String) {
        val dialog = DownLoadDialog(act).setMessage("准备下载安装包")
        Log.d("AppUpdateTool", "goDownloadApk: colseService --> $colseService")
        dialog.show()
        downApkThread?.cancel()
        val path = FileUtils.getApkFilePath()
        var mainHandler = Handler()
        downApkThread = DownApk(url, path, mainHandler, dialog)
        downApkThread!!.down(act)
    }
    /**
     * Returns false when the strings are equal or when either has no dot. Otherwise it walks the
     * server segments and returns true at the first segment that differs as a string, in either
     * direction, or when the server has more segments. Examples: "2.12.1" against "2.13.0" gives
     * true at "13"; "2.12.1" against "2.12" reaches the end of the loop and gives false.
     */
    fun checkVersion(curVersion: String, netVersion: String): Boolean {
        if (curVersion == netVersion) {
            return false
        }
        //先判断版本规则是否正确
        if (!curVersion.contains(".") || !netVersion.contains(".")) {
            return false
        }

        var lstArry: List<String>
        val serverArray: List<String>

        lstArry = curVersion.split(".")
        serverArray = netVersion.split(".")
        var resultCode = false
        var i = 0
        // 任意一段不同即视为有更新
        for (arry in serverArray) {
            // A server segment with no matching current segment counts as an update.
            if (lstArry.size > i) {
                if (arry.compareTo(lstArry[i]) > 0) {
                    return true
                } else if (arry.compareTo(lstArry[i]) < 0) {
                    return true
                }
            } else {
                return true
            }
            i++
        }

        return resultCode
    }

    /**
     * 判断数字长度
     */
    private fun pan(num: Int): Int {
        // Counts one digit, then one more for each division by 10 while the value is above 1.
        // Example: 100 becomes 10, then 1, giving 3. Zero and negative input give 1.
        var n = 1

        var numbers2 = num

        while (numbers2 > 1) {
            n++
            numbers2 /= 10
        }

        return n
    }

    /**
     * Provides the current-version string that both check paths compare with the server's
     * versionCode.
     */
    internal fun getCurrentVersion(context: Context): String {
        var appVersion = "2.12.1"
        if (!TextUtils.isEmpty(appVersion)) {
            return appVersion
        }
        // Reads versionName from the package info; if the lookup throws, the exception is printed
        // and the earlier value is returned.
        val packageManager = context.packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(
                    context.packageName, 0
            )
            appVersion = packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return appVersion
    }

    /**
     * Cancels both the pending check and the running download and nulls the fields, so the next
     * call starts fresh; colseService is left as it is.
     */
    fun onDestroy() {
        RxUtils.dispose(updateDisposable)
        updateDisposable = null
        downApkThread?.cancel()
        downApkThread = null
    }

    /**
     * Owns a single download. mRequest keeps the OkHttp Call so that cancel can abort it, and
     * because OkHttp callbacks arrive on a background thread, UI updates go through mainHanler.
     */
    class DownApk(val url: String, val filePath: String, val mainHanler: Handler,
                  val dialog: DownLoadDialog) {

        private var mRequest: Call? = null

        fun cancel() {
            // An enqueued OkHttp call that is cancelled fails with an IOException, so this DownApk
            // then posts its failure message to its own dialog.
            mRequest?.cancel()
            mRequest = null
        }

        fun down(act: Activity) {
            val httpClient = WBHttpClient.downHttpClient
            mRequest = httpClient.newCall(Request.Builder().url(StringUtils.nvl(url)).get().build())
            // enqueue returns at once; the response is read on an OkHttp worker thread in
            // handlerIO.
            mRequest!!.enqueue(object : Callback {
                @Override
                override fun onFailure(call: Call?, e: IOException) {
                    e.printStackTrace()
                    finishNotify(false, act)
                }

                @Override
                override fun onResponse(call: Call?, response: Response?) {
                    handlerIO(response,act)
                }
            })
        }

        /**
         * Only a 2xx response is written to disk. A null response, any other status, or an
         * exception (including a missing body) ends in finishNotify(false).
         */
        private fun handlerIO(response: Response?,act: Activity) {
            try {
                if (response != null) {
                    if (response.code() in 200..299) {
                        var inputStream: InputStream? = null
                        var outputStream: OutputStream? = null
                        try {
                            inputStream = response.body()!!.byteStream()
                            outputStream = FileOutputStream(filePath)
                            // Reads in 1 MiB chunks and posts progress after each chunk written.
                            val buffer = ByteArray(1024 * 1024)
                            var progress = 0L
                            var size = response.body()!!.contentLength()
                            upgradeNotify(0L, size)
                            // The first read happens before the loop and later reads at its end;
                            // read returns -1 at end of stream, which breaks the loop.
                            var len = inputStream!!.read(buffer)
                            while (true) {
                                if (len == -1) {
                                    break
                                }
                                outputStream.write(buffer, 0, len)
                                progress += len
                                upgradeNotify(progress, size)
                                len = inputStream!!.read(buffer)
                            }
                            // Success is reported only after the whole body is written, and it
                            // runs on the OkHttp thread.
                            finishNotify(true,act)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            finishNotify(false,act)
                        } finally {
                            // Both streams are closed in finally, so a failed or cancelled
                            // download still releases the file handle.
                            inputStream?.close()
                            outputStream?.close()
                        }
                    } else {
                        finishNotify(false,act)
                    }
                } else {
                    finishNotify(false,act)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                finishNotify(false,act)
            }

        }

        /**
         * true dismisses the dialog and starts the installer on the written file. false posts
         * "download failed" plus the buttons to the main thread.
         */
        private fun finishNotify(result: Boolean, act: Activity) {
            if (result) {
                dialog.dismiss()
                val apkIntent = Intent(Intent.ACTION_VIEW)
                if (Build.VERSION.SDK_INT >= 24) {
                    /**
                     * 解决Android 8.0 安装未知应用的问题
                     */
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !act.getPackageManager().canRequestPackageInstalls()) {
                        // Asks for REQUEST_INSTALL_PACKAGES with request code 1000 when install
                        // permission is missing on Android 8.0+. The install intent below is
                        // started either way.
                        ActivityCompat.requestPermissions(act, arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES), 1000)
                    }
                    // The authority string must match a provider declared in the manifest, or
                    // getUriForFile throws IllegalArgumentException.
                    val apkUri = FileProvider.getUriForFile(dialog.activity, "com.dortefen.ercar.fileProvider", File(filePath))
                    apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    apkIntent.setDataAndType(apkUri, "application/vnd.android.package-archive")
                } else {
                    apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    apkIntent.setDataAndType(Uri.fromFile(File(filePath)), "application/vnd.android.package-archive")

                }
                dialog.getActivity().startActivity(apkIntent)
            } else {
                mainHanler.post(Runnable {
                    dialog.setMessage("下载失败")
                    dialog.showBtn()
                })
            }
        }

        /**
         * The percentage is whole-number math: 524288 of 2097152 bytes gives 524288 * 100 /
         * 2097152 = 25%.
         */
        private fun upgradeNotify(loaded: Long, total: Long) {
            mainHanler.post(Runnable {
                dialog.setProgress(loaded, total)
                dialog.setMessage("正在下载安装包" + loaded * 100 / total + "%")
            })
        }
    }
}
