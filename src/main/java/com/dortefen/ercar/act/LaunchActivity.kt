/*
 * Shows the splash for SPLASH_MILLIS, then the guide pages on the first run, then the privacy
 * consent dialog until it is accepted, and finally starts the intent passed as "nextIntext" or
 * MainActivity. The splash first shows the picture kept in SPUtils; a fresh one from getLauch
 * replaces it and is stored for the next start. afterSplash is reached from the timer or from the
 * skip button, and goNext leaves the activity. mLeft marks that it has left, so late callbacks do
 * nothing.
 */
package com.dortefen.ercar.act

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy
import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.LaunchAdapter
import com.dortefen.ercar.comm.act.BaseActivity
import com.dortefen.ercar.comm.ex.subscribeEx
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.LauchBean
import com.dortefen.ercar.protocol.IHomeProtocol
import com.dortefen.ercar.utils.SPUtils
import com.dortefen.ercar.widget.dialog.ServiceDialog
import com.dortefen.wmda.autobury.WmdaAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The launcher: the splash picture (the one kept from the last /getkaiping, then the new one), the guide pages on
 * the first run, the privacy consent until given, then MainActivity or the screen a link asked for ("nextIntext").
 */
class LaunchActivity : BaseActivity() {

    companion object {
        /** Whether the launch screen has run in this process; links open their screen directly once it has. */
        @JvmStatic
        var isLaunch = false

        /** How long the splash picture stays. */
        const val SPLASH_MILLIS = 2000L
        private const val KEY_GUIDE_SHOWN = "launch_guide_shown"
        private const val KEY_SERVICE_AGREED = "service_agreed"
    }

    /**
     * Main-looper handler whose only callback is the splash timer, removed on skip and in
     * onDestroy.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mSplashDisposable: Disposable? = null
    /**
     * Set once goNext starts the next screen. It stops a late splash picture and a second goNext.
     */
    private var mLeft = false
    /**
     * A single Runnable instance, so that removeCallbacks cancels exactly the posted timer.
     */
    private val mAfterSplash = Runnable { afterSplash() }

    override fun getLayoutId(): Int = R.layout.activity_launch

    override fun init(savedInstanceState: Bundle?) {
        isLaunch = true
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_skip).setOnClickListener {
            WmdaAgent.onViewClick(it)
            // The pending timer is removed first, so afterSplash does not run a second time when
            // it fires.
            mHandler.removeCallbacks(mAfterSplash)
            afterSplash()
        }
    }

    override fun initData() {
        // the picture kept from the last start shows at once; a newer one replaces it when it comes
        val kept = SPUtils.getString("launch_pictrue")
        if (!TextUtils.isEmpty(kept)) {
            showSplash(ParserProxy.parserToModel(kept, LauchBean::class.java).pic)
        }
        mSplashDisposable = WBHttpProxy.getProtocol(IHomeProtocol::class.java)
                .getLauch(SPUtils.getString("city_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    // A null pic counts as empty. An empty picture, or one that arrives after
                    // leaving, changes nothing, and the stored picture stays.
                    val pic = it.pic ?: ""
                    if (pic.isNotEmpty() && !mLeft) {
                        showSplash(pic)
                        // Stored as a LauchBean string, the same form that is parsed back above on
                        // the next start.
                        SPUtils.putString("launch_pictrue", ParserProxy.convertToStr(LauchBean(pic)))
                    }
                })
        // The timer starts without waiting for the request; the request only changes the picture.
        mHandler.postDelayed(mAfterSplash, SPLASH_MILLIS)
    }

    private fun showSplash(pic: String?) {
        // Without a picture nothing loads and the skip button is not made visible here.
        if (TextUtils.isEmpty(pic)) return
        val splash = findViewById<ImageView>(R.id.iv_splash)
        ImageLoader.load(this, pic, splash)
        findViewById<View>(R.id.tv_skip).visibility = View.VISIBLE
    }

    /** The guide pages on the first run, else the consent step. */
    private fun afterSplash() {
        // A second call, or a call after leaving or finishing, does nothing.
        if (mLeft || isFinishing) return
        findViewById<View>(R.id.tv_skip).visibility = View.GONE
        if (SPUtils.getBoolean(KEY_GUIDE_SHOWN)) {
            askConsent()
            return
        }
        findViewById<View>(R.id.iv_splash).visibility = View.GONE
        val guide = findViewById<ViewPager>(R.id.vp_guide)
        guide.visibility = View.VISIBLE
        guide.adapter = LaunchAdapter(this).apply {
            setOnClickListener {
                // The guide flag is saved only when the adapter's click fires, so leaving during
                // the guide shows it again on the next launch.
                SPUtils.putBoolean(KEY_GUIDE_SHOWN, true)
                askConsent()
            }
        }
    }

    /** The privacy consent until it is given; declining twice leaves the app. */
    private fun askConsent() {
        if (SPUtils.getBoolean(KEY_SERVICE_AGREED)) {
            goNext()
            return
        }
        ServiceDialog(this, object : ServiceDialog.OnButtonClickListener {
            override fun onConfirmClick() {
                SPUtils.putBoolean(KEY_SERVICE_AGREED, true)
                goNext()
            }

            override fun onCancelClick() {
                // Cancelling finishes the activity without saving anything, so the dialog returns
                // on the next launch.
                finish()
            }
        }).show()
    }

    /** The screen a link asked for, else the tab host. */
    private fun goNext() {
        if (mLeft) return
        mLeft = true
        // The forwarded intent is used only if it resolves to an activity in this package;
        // otherwise MainActivity starts.
        val next = intent.getParcelableExtra<Intent>("nextIntext")
                ?.takeIf { it.resolveActivity(packageManager)?.packageName == packageName }
                ?.apply {
                    // ANDing with the inverted mask clears the four URI grant flags and keeps
                    // every other flag.
                    flags = flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                }
        startActivity(next ?: Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // Both the timer and the request are released here, so neither reaches a destroyed
        // activity.
        mHandler.removeCallbacks(mAfterSplash)
        mSplashDisposable?.dispose()
        super.onDestroy()
    }
}
