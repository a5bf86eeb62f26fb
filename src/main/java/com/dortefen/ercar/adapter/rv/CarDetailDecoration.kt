package com.dortefen.ercar.adapter.rv

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Detail page spacing: an 8dp gap between sections, none above the top picture.
 */
class CarDetailDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and NO_POSITION (-1) get no gap. At density 3, 8dp is 24px.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = (8 * view.resources.displayMetrics.density).toInt()
        }
    }
}
