/*
 * Base for a small bubble shown in a PopupWindow anchored to a parent view, optionally after a
 * delay and for a limited time. Subclasses supply the layout id, and the constructor inflates it
 * and builds a non-focusable, touchable popup. show works out screen coordinates above or below
 * the parent once and caches them. onStart drives show, and onStop is reached through a
 * CountDownTimer lasting delay plus duration milliseconds.
 */
package com.dortefen.ercar.widget

import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.dortefen.ercar.R

abstract class BasePopView(
    private val mParent: View?,
    private val mOffsetX: Int,
    private val mOffsetY: Int,
    private val mGravity: Int
) {

    /**
     * Cached screen coordinates, where zero means not yet computed, so a position that truly
     * computes to zero is recomputed on every show.
     */
    private var mLocX = 0
    private var mLocY = 0
    /**
     * The timer's total length is fixed when it is first built and the timer is built only once,
     * so later setDelay or setDuration calls change only the tick check, not the total.
     */
    private var delay = 3000 // 延迟
    private var duration = 5000 // 持续时间
    private val interval = 1000 // 间隔
    private var mDownTimer: CountDownTimer? = null

    val mContentView: View?
    val popUpWindow: PopupWindow?

    val isShow: Boolean
        get() = if (popUpWindow == null) {
            false
        } else popUpWindow.isShowing

    abstract fun getLayoutId(): Int

    init {
        // getLayoutId runs during construction, before any subclass property initializers, so it
        // must not depend on them; a null parent throws here.
        mContentView = View.inflate(mParent!!.context, getLayoutId(), null)
        onContentViewCreated(mContentView)
        mContentView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popUpWindow = PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popUpWindow.contentView = mContentView
        popUpWindow.isOutsideTouchable = false
        popUpWindow.isTouchable = true
        // 绑定动画
        popUpWindow.animationStyle = R.style.pop_window_anim_style
    }

    protected fun onContentViewCreated(mContentView: View?) {

    }

    fun show() {
        if (mContentView == null ||
            popUpWindow == null ||
            mParent == null ||
            isShow
        ) {
            return
        }

        val windowPos = IntArray(2)
        //获取控件在屏幕上的位置
        mParent.getLocationOnScreen(windowPos)

        //y = view在窗口中的y坐标 + view的height
        var gravity = mGravity
        when (gravity) {
            Gravity.TOP -> {
                // TOP and BOTTOM are rewritten to LEFT|TOP so mLocX and mLocY act as absolute
                // screen coordinates; any other gravity is passed through with whatever
                // coordinates are cached.
                gravity = Gravity.LEFT or Gravity.TOP
                if (mLocY == 0) {
                    var height = mContentView?.measuredHeight ?: return
                    if (height == 0) {
                        // measure(0, 0) passes UNSPECIFIED specs, so a view that has not been laid
                        // out reports its desired size.
                        mContentView?.measure(0, 0)
                        height = mContentView.measuredHeight
                    }

                    // Puts the bubble's bottom edge at the parent's top; a parent at screen y 500,
                    // content height 120 and offset 0 give y 380.
                    mLocY = windowPos[1] - height + mOffsetY
                }

                if (mLocX == 0) {
                    var width = mParent.measuredWidth ?: return
                    if (width == 0) {
                        mParent?.measure(0, 0)
                        width = mParent.measuredWidth
                    }

                    if (mContentView == null) return

                    // Centers the bubble on the parent; parent x 100, parent width 200 and content
                    // width 80 give 100 - 40 + 100 = 160.
                    mLocX = windowPos[0] - mContentView.measuredWidth / 2 + width / 2 + mOffsetX
                }
            }
            Gravity.BOTTOM -> {
                gravity = Gravity.LEFT or Gravity.TOP
                if (mLocY == 0) {
                    var i = mParent?.measuredHeight ?: return
                    if (i == 0) {
                        mParent?.measure(0, 0)
                        i = mParent.measuredHeight
                    }

                    // Puts the bubble's top edge at the parent's bottom edge.
                    mLocY = windowPos[1] + i + mOffsetY
                }

                if (mLocX == 0) {
                    if (mContentView == null) return

                    var i = mParent.measuredWidth
                    if (i == 0) {
                        mParent?.measure(0, 0)
                        i = mParent.measuredWidth
                    }

                    if (mContentView.measuredWidth == 0) {
                        mContentView.measure(0, 0)
                    }

                    mLocX = windowPos[0] - mContentView.measuredWidth / 2 + i / 2 + mOffsetX
                }
            }
            else -> {
            }
        }

        popUpWindow.showAtLocation(mParent, gravity, mLocX, mLocY)
    }

    fun onStart() {
        if (delay != 0 && mDownTimer == null ) {
            // Ticks every second; with the defaults the timer runs 8000 ms, the bubble appears at
            // the first tick with at most 5000 ms left (about 3 s in), and onFinish dismisses it
            // at about 8 s.
            mDownTimer = object:CountDownTimer((delay+duration).toLong(), interval.toLong()){
                override fun onTick(millisUntilFinished: Long) {
                    //延迟结束后（剩余时间不超过duration时）显示气泡
                    if (millisUntilFinished <= duration && popUpWindow?.isShowing == false){
                        show()
                    }
                }

                override fun onFinish() {
                    onStop()
                }
            }
        }

        //没有气泡展示的延时设置，直接展示
        if (delay == 0){
            show()
        }

        if (popUpWindow != null && !popUpWindow.isShowing) {
            //刷新倒数
            if (mDownTimer != null) {
                mDownTimer!!.cancel()
                mDownTimer!!.start()
            }
        }
    }

    fun onShow() {
    }

    fun onStop() {
        // Cancelling keeps the timer object, so a later onStart restarts it with its original
        // total length.
        if (mDownTimer != null) {
            mDownTimer!!.cancel()
        }

        // Any exception thrown by dismiss is swallowed.
        try {
            if (popUpWindow != null) {
                popUpWindow.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }

    fun setDelay(delayMillis: Int) {
        this.delay = delayMillis
    }

    fun setDuration(durMillis: Int) {
        this.duration = durMillis
    }

}
