/*
 * Scroll listener that asks a LoadMoreRecyclerAdapter for the next page once scrolling stops with
 * the last row, the footer, fully visible; other adapters are ignored.
 */
package com.dortefen.ercar.widget.loadmore

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class LoadMoreRecyclerScrollListener: RecyclerView.OnScrollListener(){

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView,newState)
        // Checking only on idle gives one check per stop, not one per scroll frame.
        if(newState==RecyclerView.SCROLL_STATE_IDLE){
            loadMore(recyclerView)
        }
    }

    private fun loadMore(recyclerView: RecyclerView) {
        // The cast throws unless the layout manager is a LinearLayoutManager or one of its
        // subclasses.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        //获取最后一个完全显示的itemPosition
        val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
        val itemCount = layoutManager.itemCount

        // 判断是否滑动到了最后一个item
        if (lastVisibleItem == (itemCount - 1)) {
            //加载更多功能的代码
            val adapter=recyclerView.adapter
            if(adapter is LoadMoreRecyclerAdapter<*>){
                adapter.loadMore()
            }
        }
    }

}
