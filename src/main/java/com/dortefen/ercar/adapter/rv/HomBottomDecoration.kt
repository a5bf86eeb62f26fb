package com.dortefen.ercar.adapter.rv

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Home list spacing: a gap below every row, and room at the end so the last row clears the tab bar.
 */
class HomBottomDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        val position = parent.getChildAdapterPosition(view)
        // The last row gets 24dp and the others 1dp. At density 2.75 that is 66px and 2px, since
        // toInt truncates 2.75.
        outRect.bottom = if (position == state.itemCount - 1) (24 * density).toInt() else (1 * density).toInt()
    }
}
