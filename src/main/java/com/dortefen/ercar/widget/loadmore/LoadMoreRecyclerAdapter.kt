/*
 * Adapter base for a list with one extra footer row at the end that shows the load-more status.
 * Subclasses supply the item holders and their binding, while the last position is always the
 * footer, backed by a single lazily inflated LoadMoreHolder. Paging works in a loop. The scroll
 * listener calls loadMore when the footer is fully visible, and loadMore fires the
 * LoadMoreListener only when no request is running and the footer status is loading. The caller
 * then reports back through initLoadStatus, onLoadMore, onNotMore, onError or onComplete, and each
 * of these clears isLoading so a later scroll can request again.
 */
package com.dortefen.ercar.widget.loadmore

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.dortefen.ercar.R
import com.dortefen.ercar.widget.loadmore.LoadMoreHolder.LoadMoreType
import com.dortefen.wmda.autobury.WmdaAgent

abstract class LoadMoreRecyclerAdapter<T>(
    open val mContext: Context,
    open var mData: MutableList<T>
) :  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Footer view type, which getItemViewType returns only for the final position.
     */
    private var TYPE_LOAD_MORE: Int = 0
    protected val TYPE_ITEM: Int = 1

    /**
     * A single footer holder is returned for the footer, so any status set through setStatus or
     * the callbacks stays on it across redraws; it is inflated with a null parent on first use.
     */
    private val mLoadMoreHolder: LoadMoreHolder by lazy {
        LoadMoreHolder(
            View.inflate(mContext, R.layout.view_load_more, null),
            this
        )
    }

    private var isLoading=false
    private var isLoadEnable=false
    private var mOnItemClickListener: ((View, Int) -> Unit)? = null

    private var mLoadMoreListener: LoadMoreListener? = null

    interface LoadMoreListener {
        fun onLoadMore()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == TYPE_LOAD_MORE) {
            if(itemCount<1){
                mLoadMoreHolder.setStatus(LoadMoreType.notMore)
            }
            // isLoadEnable starts false, so the footer is created hidden unless
            // setLoadEnable(true) came first, and this overrides any earlier status.
            if(!isLoadEnable){
                mLoadMoreHolder.setStatus(LoadMoreType.hide)
            }
            return mLoadMoreHolder
        } else {
            return getItemHolder(parent, viewType)
        }
    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows get no data binding. Items get onBindData and, if a listener is set, a click
        // handler that captures this bind's position and reports the view to WmdaAgent before
        // calling the listener.
        if (getItemViewType(position) != TYPE_LOAD_MORE) {
            try {
                onBindData(holder, position)
            } catch (e: Exception) {

            }
            mOnItemClickListener?.let {
                holder.itemView.setOnClickListener{
                    view ->
                    WmdaAgent.onViewClick(view)
                    it(view,position)
                }
            }

        }
    }

    abstract fun onBindData(holder: RecyclerView.ViewHolder, position: Int)

    override fun getItemCount(): Int {
        // One more than the data size to make room for the footer, so with empty data the count is
        // 1 and position 0 is the footer.
        return mData.size + 1

    }

    abstract fun getItemHolder(parent: ViewGroup?, viewType: Int?): RecyclerView.ViewHolder


    override fun getItemViewType(position: Int): Int {
        // Example: 5 data items give an itemCount of 6, so position 5 is the footer and positions
        // 0 to 4 are items.
        if (itemCount-1 == position) {
            return TYPE_LOAD_MORE
        }
        return TYPE_ITEM
    }

    fun onError() {
        isLoading=false
        mLoadMoreHolder.setStatus(LoadMoreType.error)
    }


    /**
     * Compared in initLoadStatus with the size of a loaded page; the default of 1 means only an
     * empty page marks the end.
     */
    open fun getOnePageSize(): Int {
        return 1
    }

    fun initLoadStatus(curData:List<T>){
        isLoading=false
        Log.d("LoadMoreRecyclerAdapter", "initStatus: isLoading --> $isLoading  getOnePageSize() -- > ${getOnePageSize()}")
        // Example: with a page size of 20, a page of 15 items sets notMore, while a page of 20
        // leaves the footer in loading so another request can follow.
        if(curData.size < getOnePageSize()){
            Log.d("LoadMoreRecyclerAdapter", "initLoadStatus: LoadMoreHolder.LoadMoreType.notMore")
            mLoadMoreHolder.setStatus(LoadMoreType.notMore)
        }else{
            Log.d("LoadMoreRecyclerAdapter", "initLoadStatus: LoadMoreHolder.LoadMoreType.loading")
            mLoadMoreHolder.setStatus(LoadMoreType.loading)
        }
    }

    fun hideFooter(){
        isLoading=false
        mLoadMoreHolder.setStatus(LoadMoreType.hide)
    }
    /**
     * Puts the footer back to loading, the only status under which loadMore will call the listener
     * again.
     */
    fun onLoadMore(){
        isLoading=false
        mLoadMoreHolder.setStatus(LoadMoreType.loading)
    }


    /**
     * Clears the flag without changing the footer status.
     */
    fun onComplete(){
        isLoading= false
    }

    fun onNotMore(){
        isLoading=false
        mLoadMoreHolder.setStatus(LoadMoreType.notMore)
    }

    fun onNotMorePic() {
        isLoading=false
        mLoadMoreHolder.setStatus(LoadMoreType.notMorePic)
    }

    fun loadMore() {
        Log.d("LoadMoreRecyclerAdapter", "loadMore:   isLoading --> $isLoading")
        // isLoading stops repeated scroll events from starting a second request before the first
        // is reported back.
        if (!isLoading) {
            mLoadMoreListener?.let {


                // A footer in notMore, error, hide or notMorePic stops the request even when the
                // list is scrolled to the end.
                if(mLoadMoreHolder.getCurType()==LoadMoreType.loading ){
                    isLoading = true
                    it.onLoadMore()
                }

            }
        }

    }


    fun setOnItemClickListener(listener:(view: View, position: Int)->Unit){
        this.mOnItemClickListener=listener
    }


    fun setOnLoadMoreListener(listener: LoadMoreListener) {
        this.mLoadMoreListener = listener
    }

    fun setSupportLoadMore(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(LoadMoreRecyclerScrollListener())
    }

    /**
     * Read only in onCreateViewHolder, so a change takes effect only when the footer holder is
     * next requested there.
     */
    fun setLoadEnable(isLoading:Boolean){
        this.isLoadEnable=isLoading
    }

    fun setStatus(status: LoadMoreType) {
        mLoadMoreHolder.setStatus(status)
    }


}
