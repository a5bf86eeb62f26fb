/*
 * Shows a list of ItemBase entries as title/value rows. getCount and getItem read straight from
 * mData, and getView builds each row by inflating item_car_base_info and filling its two text
 * views.
 */
package com.dortefen.ercar.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.model.ItemBase

class CarBasicInfoAdapter(val mContext:Context,val mData:MutableList<ItemBase> = ArrayList()):BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?):View {
        // Every call inflates a fresh row with no parent, and convertView is not read.
        val root = View.inflate(mContext, R.layout.item_car_base_info,null)
        val  content=mData[position].content
        root.findViewById<TextView>(R.id.tv_value1).text = mData[position].title
        // values such as ".5" are shown with a leading zero
        root.findViewById<TextView>(R.id.tv_value2).text = if(content.startsWith("."))"0"+content else content
        return root
    }

    override fun getItem(position: Int)= mData[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getCount() = mData.size
}
