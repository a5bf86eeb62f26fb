/*
 * Shows a bottom-anchored share sheet that sends a web page link to WeChat chat or timeline, or
 * copies the link to the clipboard. Callers set data through setShareData and optionally
 * setLoadingDialog, then call show. A tap runs onClick, which dispatches by view id and closes the
 * sheet. WeChat shares need a thumbnail, so share first fetches one through Glide or decodes the
 * app icon, caches it in mImgBitmap, and only then builds the SDK request. Outcomes come back as
 * local broadcasts posted through sendShareResult and are remapped for the ShareCallBack, and
 * shareDestroy undoes what the constructor registered.
 */
package com.dortefen.ercar.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.RelativeLayout
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dortefen.ercar.R
import com.dortefen.ercar.hybrid.ShareCallBack
import com.dortefen.ercar.utils.ImageUrlLoad
import com.dortefen.ercar.utils.PhoneUtils
import com.dortefen.ercar.utils.WXUtil
import com.dortefen.wmda.autobury.WmdaAgent

class ShareDialog(mAct: Activity) : View.OnClickListener {

    companion object {
        private const val TYPE_WXHY = 1
        private const val TYPE_WXPYQ = 2
        private const val TYPE_QQ = 3
        private const val TYPE_COPY = 4

        /**
         * Values carried in the local broadcast; the receiver maps them to different callback
         * codes: OK to 0, ERROR to 1, CANCEL to 2.
         */
        const val RESULT_SHARE_OK = 0x0001
        const val RESULT_SHARE_CANCEL = 0x0002
        const val RESULT_SHARE_ERROR = 0x0003


        private const val ACTION_SHARE_RESULT = "share_result_action"
        private const val KEY_SHARE_RESULT = "result"

        /**
         * Static, so code without a reference to the dialog can report an outcome; every
         * ShareDialog receiver registered in the same process gets it, since LocalBroadcastManager
         * delivers in-process only.
         */
        fun sendShareResult(context: Context, shareResult: Int) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    Intent(ACTION_SHARE_RESULT)
                            .putExtra(KEY_SHARE_RESULT, shareResult)
            )
        }


    }

    /**
     * Nullable host activity; most methods force-unwrap it. dispatchShare and the receiver also
     * check isFinishing because they can run after an asynchronous load or broadcast.
     */
    private var mAct: Activity? = mAct
    /**
     * Set during construction by initWXApi and released in shareDestroy.
     */
    private lateinit var mWXApi: IWXAPI
    private var mTitle: String? = null
    private var mContentMsg: String? = null
    private var mIconUrl: String? = null
    private var mWebUrl: String? = null
    private var mLoadingDialog: Dialog? = null
    private var mShareCallBack: ShareCallBack? = null
    /**
     * Thumbnail cached after the first WeChat share, so later shares skip the download.
     */
    private var mImgBitmap: Bitmap? = null
    // True only when mImgBitmap was decoded here rather than handed out by the image loader
    private var mImgRecyclable = false

    // Must be created before init registers it
    private val mReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Results arriving after the host activity is gone or finishing are dropped.
            if (this@ShareDialog.mAct == null || this@ShareDialog.mAct!!.isFinishing) return

            when (intent.action) {
                ACTION_SHARE_RESULT -> {
                    // A missing extra reads as 0, which matches no case below, so no callback
                    // fires; the same holds for any other unknown value.
                    val shareResult = intent.getIntExtra(KEY_SHARE_RESULT, 0)

                    when (shareResult) {

                        RESULT_SHARE_OK -> {
                            mShareCallBack?.shareResult(0)
                        }
                        RESULT_SHARE_CANCEL -> {
                            mShareCallBack?.shareResult(2)
                        }
                        RESULT_SHARE_ERROR -> {
                            mShareCallBack?.shareResult(1)
                        }

                    }
                }

            }
        }
    }

    private lateinit var mDialog: Dialog

    init {
        // Full-width content anchored to the bottom with its own animation gives the sheet look; a
        // tap outside closes it.
        mDialog = Dialog(mAct as Context, R.style.mask_dialog)
        mDialog.setCanceledOnTouchOutside(true)

        val view = View.inflate(mAct, R.layout.dialog_share, null)
        view.findViewById<View>(R.id.share_ll_weixin).setOnClickListener(this)
        view.findViewById<View>(R.id.share_ll_friend).setOnClickListener(this)
        view.findViewById<View>(R.id.share_ll_qq).setOnClickListener(this)
        view.findViewById<View>(R.id.share_ll_copy).setOnClickListener(this)
        // The cancel button matches no branch in toShare, so its click only dismisses.
        view.findViewById<View>(R.id.share_cancel).setOnClickListener(this)

        val width = mAct!!.windowManager.defaultDisplay.width
        mDialog.setContentView(view, RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT))
        mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0)
        val window = mDialog.window
        window!!.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_out_style)

        // The SDK handle must exist before any click, and the receiver before any result
        // broadcast, so both are set up in the constructor.
        initWXApi()
        registerShareResultBroadcast(mAct!!)
    }


    fun setShareCallBack(shareCallBack: ShareCallBack) {
        mShareCallBack = shareCallBack
    }

    private fun initWXApi() {
        mWXApi = WXAPIFactory.createWXAPI(mAct!!.application, "YOUR_WX_APP_ID", false)
        mWXApi.registerApp("YOUR_WX_APP_ID")
    }


    /**
     * Only stores the values and validates nothing, so a null title, text or URL passes straight
     * into the WeChat message. Returns this for chaining with setLoadingDialog.
     */
    fun setShareData(title: String?, contentMsg: String?, iconUrl: String?, webUrl: String?): ShareDialog {
        Log.d("ShareDialog", "setShareData: title - > $title \n " +
                " contentMsg - > $contentMsg \n " +
                " iconUrl - > $iconUrl \n " +
                " webUrl - > $webUrl")

        mTitle = title
        mContentMsg = contentMsg
        mIconUrl = iconUrl
        mWebUrl = webUrl

        return this
    }

    fun setLoadingDialog(dialog: Dialog): ShareDialog {
        mLoadingDialog = dialog
        return this
    }



    override fun onClick(v: View) {
        WmdaAgent.onViewClick(v)
        toShare(v.id)
        // The sheet closes right after the share starts; the share itself may finish later, when
        // the thumbnail load completes.
        dismiss()
    }

    private fun toShare(id: Int) {
        when (id) {
            R.id.share_ll_weixin -> share(TYPE_WXHY)
            R.id.share_ll_friend -> share(TYPE_WXPYQ)
            R.id.share_ll_qq -> share(TYPE_QQ)
            R.id.share_ll_copy -> share(TYPE_COPY)
        }
    }


    private fun share(type: Int) {
        // Copying needs no image, so it skips the thumbnail step.
        if (type == TYPE_COPY) {
            dispatchShare(type)
            return
        }
        if (mImgBitmap == null) {
            // Guards against the loader callback firing more than once: the bitmap is refreshed
            // each time, but the share is dispatched only on the first call.
            var isDownImgSuccess = false
            downShareImg {
                mImgBitmap = it
                if (!isDownImgSuccess) {
                    dispatchShare(type)
                    isDownImgSuccess = true
                }
            }
        } else {
            dispatchShare(type)
        }
    }


    private fun dispatchShare(type: Int) {
        // Re-checks the activity because this can run from an asynchronous image callback.
        if (mAct == null || mAct!!.isFinishing) return
        when (type) {
            // Subtracting 1 gives scene 0 for chat and 1 for timeline, the values of the SDK's
            // WXSceneSession and WXSceneTimeline.
            TYPE_WXHY -> share2WX(TYPE_WXHY - 1)
            TYPE_WXPYQ -> share2WX(TYPE_WXPYQ - 1)
            TYPE_QQ -> shareQQ()
            TYPE_COPY -> share2CopyText()
        }

    }


    private fun share2WX(wxType: Int) {
        // Without the WeChat app a toast is shown and nothing is sent, so no result broadcast
        // follows from this path.
        if (!mWXApi.isWXAppInstalled) {
            Toast.makeText(mAct, R.string.not_found_wx_app, Toast.LENGTH_SHORT).show()
            return
        }
        val webpage = WXWebpageObject()
        webpage.webpageUrl = mWebUrl
        val msg = WXMediaMessage(webpage)
        msg.title = mTitle
        msg.description = mContentMsg
        Log.d("ShareDialog", "share2WX: mImgBitmap -- >  $mImgBitmap")
        // Forced to 120x90 whatever the source aspect ratio, keeping the thumbnail small;
        // mImgBitmap is set here because share dispatches only after assigning it.
        val scaleBmp = Bitmap.createScaledBitmap(mImgBitmap!!, 120, 90, true)
        msg.thumbData = WXUtil.bmpToByteArray(scaleBmp, false)
        val req = SendMessageToWX.Req()
        // The tag is the word webpage followed by the current epoch milliseconds, so each request
        // gets a distinct transaction string.
        req.transaction = buildTransaction("webpage")
        Log.d("ShareDialog", "share2WX:  msg -- >" + JSON.toJSONString(msg))
        req.message = msg
        req.scene = wxType
        mWXApi.sendReq(req)
    }


    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }


    // Loads the icon from mIconUrl, or falls back to the app icon when no URL is set
    private fun downShareImg(task: (bitmap: Bitmap) -> Unit) {
        // With no icon URL, the app icon is decoded synchronously, so task runs before
        // mImgRecyclable is set; with a URL, task runs later from the Glide callback.
        if (mLoadingDialog != null) mLoadingDialog!!.show()
        if (mAct == null) return
        ImageUrlLoad()
        if (mIconUrl?.isNotEmpty() == true) {
            mIconUrl?.let {
                load(it) { bitmap -> task(bitmap) }
            }
        } else {
            task(BitmapFactory.decodeResource(mAct!!.resources, R.drawable.icon_app))
            mImgRecyclable = true
        }
        if (mLoadingDialog != null) mLoadingDialog!!.dismiss()
    }

    fun load(url: String, success: (bitmap: Bitmap) -> Unit) {
        // Tied to the activity's lifecycle through Glide.with; if the load fails, success is never
        // called and no share follows.
        Glide.with(mAct!!)
                .asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        success(resource)
                    }

                    // Nothing to release here, because the bitmap is handed on in onResourceReady
                    // and this target keeps no reference to it.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }


                })

    }


    private fun shareQQ() {
    }



    private fun share2CopyText() {
        // A null or empty URL leaves the clipboard untouched.
        if (TextUtils.isEmpty(mWebUrl)) return
        PhoneUtils.copyText2Phone(mAct!!, mWebUrl!!, true)
    }


    fun show() {
        mDialog.show()
    }

    fun dismiss() {
        // Guarded so that repeated calls, as from onClick and then shareDestroy, do nothing once
        // the dialog is closed.
        if (mDialog.isShowing) {
            mDialog.dismiss()
        }
    }

    private fun registerShareResultBroadcast(context: Context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver,
                IntentFilter().apply {
                    addAction(ACTION_SHARE_RESULT)
                }
        )
    }

    private fun unregisterShareResultBroadcast(context: Context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver)
    }


    /**
     * Call this when the host is destroyed: it frees a locally decoded bitmap, closes the dialog, removes
     * the receiver and unregisters from WeChat. After recycling, the dialog must not share again.
     */
    fun shareDestroy(){
        // Only a bitmap decoded from resources is recycled; one provided by the loader is left
        // alone.
        if (mImgBitmap != null && mImgRecyclable) {
            mImgBitmap!!.recycle()
        }
        dismiss()
        // Undoes the two registrations made in the constructor; mAct must still be set at this
        // point.
        unregisterShareResultBroadcast(mAct!!)
        mWXApi.unregisterApp()
    }


}
