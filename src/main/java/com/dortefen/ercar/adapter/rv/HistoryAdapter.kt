/*
 * Builds a search-history screen as a vertical list of sections, one per Ctrl in mData, and every
 * row inflates the same layout with a title TextView and an inner RecyclerView. onBindViewHolder
 * picks the section's look from the Ctrl's runtime type. SearchTipsCtrl hides the title and lists
 * its entries vertically with dividers. HistoryTagCtrl shows the title with a delete icon and uses
 * the same divided vertical list. HistoryHotCtrl shows the title with a refresh icon and wraps its
 * entries into rows. Each inner adapter's click becomes a Tag that goes to tagListener, so a tap
 * does nothing beyond its inner handling until tagListener is set.
 */
package com.dortefen.ercar.adapter.rv

import android.content.Context
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.tag.HistoryHotTagAdapter
import com.dortefen.ercar.adapter.rv.tag.HistoryTagAdapter
import com.dortefen.ercar.adapter.rv.tag.OnTagClickListener
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.ctrl.HistoryHotCtrl
import com.dortefen.ercar.ctrl.HistoryTagCtrl
import com.dortefen.ercar.ctrl.SearchTipsCtrl
import com.dortefen.ercar.model.HistoryTag
import com.dortefen.ercar.model.Tag
import com.dortefen.ercar.utils.PointUtils

/**
 * mData is read only by position here, so changes to the list must be followed by the adapter's
 * notify calls from outside.
 */
class HistoryAdapter(val mContext: Context, val mData: List<Ctrl<*>> = arrayListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var tagListener: OnTagClickListener? = null
    var onTextClickListener: View.OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.ctrl_history_tag, parent, false)
        return object : RecyclerView.ViewHolder(inflate) {}
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holderCommon: RecyclerView.ViewHolder, position: Int) {
        val item = mData[position]
        val name = holderCommon.itemView.findViewById<TextView>(R.id.tv_name)
        val tabLayout = holderCommon.itemView.findViewById<RecyclerView>(R.id.tab_layout)
        (tabLayout.getTag(R.id.tab_layout) as? RecyclerView.ItemDecoration)?.let { tabLayout.removeItemDecoration(it) }
        tabLayout.setTag(R.id.tab_layout, null)
        // A Ctrl of any other type only has its old divider removed and keeps whatever layout
        // manager, adapter and title visibility the recycled row had.
        when (item) {
            is SearchTipsCtrl -> {
                name.setVisibility(View.GONE)
                val decoration = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
                val drawable = AppCompatResources.getDrawable(mContext, R.drawable.diveder)
                decoration.setDrawable(drawable!!)
                // A new inner adapter is built on every bind. The cast checks only that the data
                // is a MutableList, not the type of its elements.
                val mAdapter = HistoryTagAdapter(mData.get(position).getData() as MutableList<HistoryTag>, mContext)
                // The divider from an earlier bind was removed above, so a recycled row keeps
                // a single decoration.
                tabLayout.addItemDecoration(decoration)
                tabLayout.setTag(R.id.tab_layout, decoration)
                tabLayout.layoutManager = LinearLayoutManager(tabLayout.context, LinearLayoutManager.VERTICAL, false)
                tabLayout.adapter = mAdapter
                // Only search-tip clicks also send a city event with the clicked name before the
                // Tag is forwarded.
                mAdapter.setOnItemClickListener { i, view ->

                    PointUtils().eventCity(mContext, "search", mAdapter!!.mData[i].name)

                    // The Tag carries only the clicked entry's name. The index passed on is the
                    // position inside the inner list, not the outer row's position.
                    val tag = Tag("", mAdapter.mData[i].name, null)
                    tagListener?.onTagClick(tag, i)
                }

            }

            is HistoryTagCtrl -> {
                name.setVisibility(View.VISIBLE)
                val drawable = AppCompatResources.getDrawable(mContext, R.drawable.icon_search_delete)
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds are
                // taken from the drawable's minimum size; a null drawable just clears the right
                // icon.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                name.setCompoundDrawables(null, null, drawable, null)

                val decoration = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
                val drawable2 = AppCompatResources.getDrawable(mContext, R.drawable.diveder)
                decoration.setDrawable(drawable2!!)
                val mAdapter = HistoryTagAdapter(mData.get(position).getData() as MutableList<HistoryTag>, mContext)
                // The decoration is stored right after it is added, so the removal at the top of
                // the next bind can find it.
                tabLayout.addItemDecoration(decoration)
                tabLayout.setTag(R.id.tab_layout, decoration)
                tabLayout.layoutManager = LinearLayoutManager(tabLayout.context, LinearLayoutManager.VERTICAL, false)
                tabLayout.adapter = mAdapter
                mAdapter.setOnItemClickListener { i, view ->
                    val tag = Tag("", mAdapter.mData[i].name, null)
                    tagListener?.onTagClick(tag, i)
                }
            }


            is HistoryHotCtrl -> {
                name.setVisibility(View.VISIBLE)
                val drawable = AppCompatResources.getDrawable(mContext, R.drawable.icon_search_refresh)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                name.setCompoundDrawables(null, null, drawable, null)

                // The hot section lays entries out left to right and wraps them onto new lines
                // instead of stacking them, and it adds no divider.
                val flexLayoutManager = FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP)
                tabLayout.layoutManager = flexLayoutManager

                val mAdapter = HistoryHotTagAdapter(mData.get(position).getData() as MutableList<HistoryTag>, mContext)
                tabLayout.adapter = mAdapter
                mAdapter.setOnItemClickListener { i, view ->
                    val tag = Tag("", mAdapter.mData[i].name, null)
                    tagListener?.onTagClick(tag, i)
                }

            }
        }
    }
}
