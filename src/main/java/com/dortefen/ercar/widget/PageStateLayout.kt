/*
 * Stacks three state views under the page's content in one FrameLayout, and setPage keeps exactly
 * one of the four visible. The content comes either from the first child declared in the layout
 * file, picked up in onFinishInflate, or from setContentView. Both paths reapply the current
 * state, so new content starts hidden unless the page has already succeeded. Taps on the error
 * view go to the listener set with setOnPageErrorClickListener.
 */
package com.dortefen.ercar.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dortefen.wmda.autobury.WmdaAgent

/**
 * Holds a page's content and shows one of four states over it: loading, the content, an error (tap to retry) or
 * an empty page.
 */
class PageStateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class PageState { STATE_LOADING, STATE_SUCCEED, STATE_ERROR, STATE_EMPTY }

    /**
     * Changed only through setPage, which also updates every view's visibility.
     */
    var pageState: PageState = PageState.STATE_LOADING
        private set

    private var contentView: View? = null
    private val loadingView: View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(ProgressBar(context))
        addView(TextView(context).apply { text = "加载中..." })
    }
    private val errorView: TextView = stateText("加载失败，点击重试")
    private val emptyView: TextView = stateText("暂无数据")
    private var errorListener: (() -> Unit)? = null

    init {
        // These are added before any declared child, so they take indexes 0 to 2; that is why
        // onFinishInflate looks at index 3.
        addView(loadingView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(emptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        errorView.setOnClickListener {
            WmdaAgent.onViewClick(it)
            // A tap made before a listener is set still goes to WmdaAgent but triggers nothing
            // else.
            errorListener?.invoke()
        }
        setPage(PageState.STATE_LOADING)
    }

    private fun stateText(label: String) = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
    }

    /** A child declared in the layout file is the page's content. */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (contentView == null && childCount > 3) {
            contentView = getChildAt(3)
            setPage(pageState)
        }
    }

    /** Inflates the page's content into this layout, replacing an earlier one. */
    fun setContentView(layoutRes: Int) {
        contentView?.let { removeView(it) }
        // Inflated without attaching so the root's layout params are kept, then inserted at index
        // 0 so the state views draw over it.
        contentView = LayoutInflater.from(context).inflate(layoutRes, this, false).also { addView(it, 0) }
        setPage(pageState)
    }

    /** Called when the error page is tapped. */
    fun setOnPageErrorClickListener(listener: () -> Unit) {
        errorListener = listener
    }

    fun setPage(state: PageState) {
        pageState = state
        loadingView.visibility = if (state == PageState.STATE_LOADING) View.VISIBLE else View.GONE
        contentView?.visibility = if (state == PageState.STATE_SUCCEED) View.VISIBLE else View.GONE
        errorView.visibility = if (state == PageState.STATE_ERROR) View.VISIBLE else View.GONE
        emptyView.visibility = if (state == PageState.STATE_EMPTY) View.VISIBLE else View.GONE
    }
}
