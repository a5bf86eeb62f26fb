/*
 * Feeds a RecyclerView from a list of Ctrl objects, each of which owns its item view.
 * getItemViewType gives each position a key and remembers the Ctrl first seen for that key.
 * getItemHolder then builds the holder from that Ctrl's view. onBindData gives the holder's view
 * to the Ctrl at the position if that Ctrl has none, then binds it.
 */
package com.dortefen.ercar.comm.ctrl

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.dortefen.ercar.widget.loadmore.LoadMoreRecyclerAdapter

open class CtrlRVAdapter(override var mContext: Context, override var mData: MutableList<Ctrl<*>> = ArrayList<Ctrl<*>>()) : LoadMoreRecyclerAdapter<Ctrl<*>>(mContext, mData) {

    private val mCtrlMap = HashMap<Int, Ctrl<*>>()

    override fun getItemHolder(parent: ViewGroup?, viewType: Int?): RecyclerView.ViewHolder {
        val ctrl = mCtrlMap[viewType]
        // A type with no cached Ctrl gets an empty placeholder View.
        val view = ctrl?.createView(parent) ?: View(mContext)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindData(holder: RecyclerView.ViewHolder, position: Int) {
        val ctrl = mData[position]
        if (!ctrl.isCreatedView) {
            ctrl.setHolderRootView(holder.itemView)
        }

        ctrl.bindView()
    }

    override fun getItemViewType(position: Int): Int {
        val type = super.getItemViewType(position)
        // Types other than TYPE_ITEM from the base adapter are returned unchanged.
        if (TYPE_ITEM != type) {
            return type
        }
        // 以 position + itemType 作为 viewType，并缓存对应的 Ctrl
        val typeKey = position + mData[position].getItemType()
        if (!mCtrlMap.containsKey(typeKey)) {
            mCtrlMap[typeKey] = mData[position]
        }
        return typeKey
    }

    fun getItemPosition(ctrl: Ctrl<*>): Int {
        // indexOf compares with equals and returns -1 when the Ctrl is absent.
        return if (mData.isNotEmpty()) mData.indexOf(ctrl) else -1
    }

    fun notifyItemCtrlChanged(ctrl: Ctrl<*>) {
        val position = getItemPosition(ctrl)
        if (position == -1) return
        notifyItemChanged(position)
    }

    fun addItem(ctrl: Ctrl<*>?) {
        if (ctrl == null) return
        mData.add(ctrl)
        notifyItemInserted(mData.size - 1)
    }

    fun addItem(position: Int, ctrl: Ctrl<*>?) {
        if (ctrl == null) return
        mData.add(position, ctrl)
        // An insertion in the middle refreshes the whole list rather than one item.
        notifyDataSetChanged()
    }

    fun addItemList(list: List<Ctrl<*>>?) {
        if (list == null) return
        mData.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        mData.clear()
        notifyDataSetChanged()
    }

}
