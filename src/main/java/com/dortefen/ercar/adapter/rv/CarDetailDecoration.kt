package com.dortefen.ercar.adapter.rv

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dortefen.ercar.utils.DensityUtil

/**
 * The gap between the detail page's sections: every section below the top picture starts 8dp lower, so the
 * list's grey background shows between them.
 */
class CarDetailDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = DensityUtil.dip2px(view.context, 8f)
        }
    }
}
