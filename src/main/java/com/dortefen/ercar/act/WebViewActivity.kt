/*
 * Opens a URL in a WebFragment inside this activity, with both the back key and the fragment's own
 * back button routed through that fragment. startActivity turns a null title or URL into an empty
 * string, and adds NEW_TASK when it is started from a context that is not an activity.
 */
package com.dortefen.ercar.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dortefen.ercar.R
import com.dortefen.ercar.comm.act.BaseActivity
import com.dortefen.ercar.fragment.tab.WebFragment

/**
 * A web page of the app ("url", titled "title") in a WebFragment, with the page's own history on the back key.
 */
class WebViewActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context?, title: String?, url: String?) {
            val ctx = context ?: return
            val intent = Intent(ctx, WebViewActivity::class.java)
            intent.putExtra("title", title ?: "")
            intent.putExtra("url", url ?: "")
            if (ctx !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }

    private lateinit var mWebFragment: WebFragment

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun init(savedInstanceState: Bundle?) {
        // After the activity is recreated, the fragment manager already holds the old fragment.
        // That one is reused, and only a new one is added, so the page is never stacked twice.
        val found = supportFragmentManager.findFragmentById(R.id.fl_web_container) as WebFragment?
        mWebFragment = found ?: WebFragment().apply {
            arguments = Bundle().apply {
                putString("url", intent.getStringExtra("url"))
                putString("title", intent.getStringExtra("title"))
            }
        }
        mWebFragment.onBackListener = object : WebFragment.OnBackListener {
            override fun onBackClick() {
                finish()
            }
        }
        if (found == null) {
            // commitNow attaches the fragment at once, so it is in place before onBackPressed can
            // forward to it.
            supportFragmentManager.beginTransaction().add(R.id.fl_web_container, mWebFragment).commitNow()
        }
    }

    override fun onBackPressed() {
        mWebFragment.onBackPressed()
    }
}
