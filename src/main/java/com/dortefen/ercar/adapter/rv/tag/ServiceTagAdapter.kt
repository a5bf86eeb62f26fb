/*
 * Shows each ServiceBean.RespDataBean as a row with an image loaded from pic and a title, and
 * opens WebViewActivity at the item's action params url when the row is tapped. onCreateViewHolder
 * inflates service_item_layout through CommonViewHolder.get. onBindViewHolder logs the serialized
 * list and its size under the ServiceFragment tag, loads the image through ImageLoader and sets
 * the click handler on the service_ll container.
 */
package com.dortefen.ercar.adapter.rv.tag

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.dortefen.ercar.R
import com.dortefen.ercar.act.WebViewActivity
import com.dortefen.ercar.comm.CommonViewHolder
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.ServiceBean
import com.dortefen.wmda.autobury.WmdaAgent

import java.util.ArrayList

class ServiceTagAdapter(private val mContext: Context,
                        val mData : MutableList<ServiceBean.RespDataBean> = ArrayList())
    : RecyclerView.Adapter<CommonViewHolder>() {
    private var mListener: OnTagClickListener? = null

    fun setOnTagClickListener(listener: OnTagClickListener) {
        this.mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder.get(mContext, parent, R.layout.service_item_layout)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holderCommon: CommonViewHolder, position: Int) {
        if (mData != null){
            // fastjson serializes the whole list on every bind, so this log line grows with the
            // size of mData.
            Log.d("ServiceFragment","ServiceTagAdapter -- onBindViewHolder: -- >${JSON.toJSONString(mData)}")
            val item = mData.get(position)
            Log.d("ServiceFragment","ServiceTagAdapter -- onBindViewHolder: -- > ${mData.size}")
            val imageView = holderCommon.getView(R.id.service_iv) as ImageView
            val textview = holderCommon.getView(R.id.service_tv) as TextView
            val layout = holderCommon.getView(R.id.service_ll) as LinearLayout
            ImageLoader.load(mContext,item.pic,imageView)
            textview.text = item.title
            layout.setOnClickListener() { v ->
                WmdaAgent.onViewClick(v)
                // The url is read from the captured item when the tap happens, not at bind time,
                // so it reflects that item's action as it is at the moment of the click.
                WebViewActivity.startActivity(mContext,"",item.action.params.url)
            }
        } else {
            Log.d("ServiceFragment","ServiceTagAdapter -- onBindViewHolder: data == null-- >${JSON.toJSONString(mData)}")
        }
    }
}
