/*
 * setStatus draws each footer state, setting the visibility of the row, its spinner, its end
 * picture and its text together. The adapter moves the holder between states. A tap in the error
 * state switches to loading and calls the adapter's loadMore.
 */
package com.dortefen.ercar.widget.loadmore

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.dortefen.ercar.R
import com.dortefen.wmda.autobury.WmdaAgent

/**
 * The list's footer row: loading, no more (as text or as a picture), hidden, or an error that loads again when
 * tapped.
 */
class LoadMoreHolder(itemView: View, private val adapter: LoadMoreRecyclerAdapter<*>) : RecyclerView.ViewHolder(itemView) {

    enum class LoadMoreType { loading, notMore, notMorePic, hide, error }

    private var curType = LoadMoreType.loading
    private val progress: ProgressBar = itemView.findViewById(R.id.pb_load_more)
    private val text: TextView = itemView.findViewById(R.id.tv_load_more)
    private val picture: ImageView = itemView.findViewById(R.id.iv_load_more_end)

    init {
        itemView.setOnClickListener {
            WmdaAgent.onViewClick(it)
            if (curType == LoadMoreType.error) {
                // Switching to loading first means further taps do nothing until another state is
                // set.
                setStatus(LoadMoreType.loading)
                adapter.loadMore()
            }
        }
        setStatus(LoadMoreType.loading)
    }

    fun getCurType(): LoadMoreType = curType

    fun setStatus(status: LoadMoreType) {
        curType = status
        // hide collapses the whole row, so it takes no space in the list.
        itemView.visibility = if (status == LoadMoreType.hide) View.GONE else View.VISIBLE
        progress.visibility = if (status == LoadMoreType.loading) View.VISIBLE else View.GONE
        picture.visibility = if (status == LoadMoreType.notMorePic) View.VISIBLE else View.GONE
        // Text shows for loading, notMore and error; notMore gets load_more_none through the else
        // branch below.
        text.visibility = if (status == LoadMoreType.notMorePic || status == LoadMoreType.hide) View.GONE else View.VISIBLE
        text.setText(when (status) {
            LoadMoreType.loading -> R.string.load_more_loading
            LoadMoreType.error -> R.string.load_more_error
            else -> R.string.load_more_none
        })
    }
}
