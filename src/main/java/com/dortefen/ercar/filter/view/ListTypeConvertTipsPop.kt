/*
 * Builds a tip popup from layout pop_window_list_type_convert_tips at Gravity.BOTTOM with a -10dp
 * offset, showing a single image chosen by the list style. With a background drawable set and
 * outside touches enabled, the PopupWindow dismisses when the user taps outside it, and
 * setDismissListener lets callers react to that.
 */
package com.dortefen.ercar.filter.view

import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.dortefen.ercar.R
import com.dortefen.ercar.filter.utils.DisplayUtil
import com.dortefen.ercar.utils.SPUtils
import com.dortefen.ercar.widget.BasePopView

class ListTypeConvertTipsPop : BasePopView {
    /**
     * Unless passed in, the style is read from the car_list_style preference when the popup is
     * constructed.
     */
    constructor(
        mParent: View,
        mCurrentStyle: String = SPUtils.getString("car_list_style")
    ) : super(mParent, 0, -DisplayUtil.dip2px(mParent.context, 10f), Gravity.BOTTOM) {
        setDelay(0)
        setDuration(0)
        popUpWindow?.let {
            it.setBackgroundDrawable(BitmapDrawable())
        }
        popUpWindow?.let {
            it.isOutsideTouchable = true
        }

        mContentView?.let {
            val ivTips = it.findViewById<ImageView>(R.id.iv_tips)
            ivTips?.let {
                // Only the exact value small shows the small-to-big guidance; any other style, for
                // example big, shows big-to-small.
                it.setImageResource(if (mCurrentStyle == "small") R.drawable.guidance_list_small_to_big else R.drawable.guidance_list_big_to_small)
            }
        }

    }

    fun setDismissListener(listener: PopupWindow.OnDismissListener) {
        popUpWindow?.let {
            it.setOnDismissListener(listener)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.pop_window_list_type_convert_tips
    }
}
