/*
 * Shows a list of ConfigItem entries in a RecyclerView, one item_config row per entry, with the
 * entry's confname as text and its imgurl image loaded into the row's icon by ImageLoader.
 */
package com.dortefen.ercar.adapter.rv

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.comm.CommonViewHolder
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.ConfigItem

class CarDetailConfigAdapter(private val mContext: Context, val mData: List<ConfigItem> = mutableListOf())
    : RecyclerView.Adapter<CommonViewHolder>() {

    /**
     * With the default empty list there are no rows, so onBindViewHolder is never called.
     */
    override fun getItemCount(): Int = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder =
            CommonViewHolder.get(mContext, parent, R.layout.item_config)

    override fun onBindViewHolder(holderCommon: CommonViewHolder, position: Int) {

        val bean = mData[position]
        holderCommon.getView<TextView>(R.id.tv_config_text).text = bean.confname

        val ivIcon = holderCommon.getView<ImageView>(R.id.iv_config)
        ImageLoader.load(mContext, bean.imgurl, ivIcon)

    }
}
