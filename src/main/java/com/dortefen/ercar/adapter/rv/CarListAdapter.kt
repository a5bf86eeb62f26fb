/*
 * Shows a paged list of car listings through a load-more base adapter, binding each CarListBean
 * into the small item layout. A row tap hands the item to eventCallback, writes its JSON to a file
 * and sends a tracking event. A phone tap saves a call record and passes call parameters to the
 * listener set through setCallPhoneListener. getItemHolder creates the holders and onBindData
 * fills them, so the two must agree on the holder type.
 */
package com.dortefen.ercar.adapter.rv

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.fastjson.JSON
import com.dortefen.android.library.common.json.JsonParser
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.CarListItemHolder
import com.dortefen.ercar.adapter.CarListItemHolderSmall
import com.dortefen.ercar.adapter.rv.tag.ListTagAdapter
import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.comm.dianping.CallPhoneManager.ICallPhoneListener
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.CarListBean
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.ercar.utils.RecordCacheUtils
import com.dortefen.ercar.utils.SaveFileUtils
import com.dortefen.ercar.widget.loadmore.LoadMoreRecyclerAdapter
import com.dortefen.wmda.autobury.WmdaAgent

class CarListAdapter(
        mContext: Context,
        val style: String = STYLE_SMALL,
        mData: MutableList<CarListBean> = ArrayList(),
        val showTel: String = "1" //是否展示打电话，当为1时展示，其他时候不展示
) : LoadMoreRecyclerAdapter<CarListBean>(mContext, mData) {

    /**
     * Reports a page size of 20 to the load-more base class.
     */
    override fun getOnePageSize(): Int {
        return PAGE_SIZE
    }

    companion object {

        const val STYLE_SMALL = "small"

        const val PAGE_SIZE = 20
    }

    /**
     * Receives the tapped row's item before it is saved and tracked; when null, a tap still saves
     * and tracks.
     */
    var eventCallback: CarListAdapterEventCallBack? = null
    var bindPositionIndex = 0
    /**
     * Receives call parameters from phone taps; if null, a phone tap still sends the view click
     * and saves the call record but starts no call.
     */
    private var mCallPhoneListener: ICallPhoneListener? = null
    var pageNumber: Int = 0

    var hasFilter = false

    var fromRecord = false

    init {
        // Registered once at construction; the handler reads mData and mContext from the
        // constructor parameters, so position must lie within the list passed in.
        setOnItemClickListener { _, position ->
            val carListBean = mData[position]
            eventCallback?.handleJumpDetail(carListBean)
            // The item is serialized with fastjson and stored as the only entry, so carListStr is
            // that JSON followed by one comma, saved under "itemBean".
            val json = JSON.toJSONString(carListBean)
            val array = ArrayList<String>()
            array.add(0, json)
            // Every entry is followed by a comma
            val sb = StringBuilder()
            for (i in 0 until array.size) {
                if (i < array.size) {
                    sb.append(array[i])
                    sb.append(",")
                } else {
                    sb.append(array[i])
                }
            }
            val carListStr = sb.toString()
            SaveFileUtils.savaData(carListStr, mContext, "itemBean")
            // The tracking event carries the tapped item's id, title, price text and raw data
            // field.
            PointUtils().eventCarListAndDetail(mContext, "carList_card_click", carListBean.infoID, carListBean.title, carListBean.jiage, carListBean.data)
        }
    }

    fun setCallPhoneListener(listener: ICallPhoneListener?) {
        mCallPhoneListener = listener;
    }

    /**
     * Every viewType gets the small layout, inflated without attaching so the RecyclerView can add
     * it itself.
     */
    override fun getItemHolder(parent: ViewGroup?, viewType: Int?): RecyclerView.ViewHolder {
        val smallHasRecommend = LayoutInflater.from(mContext).inflate(R.layout.item_car_list_small, parent, false)
        return CarListItemHolderSmall(smallHasRecommend)

    }

    override fun onBindData(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because getItemHolder only creates CarListItemHolderSmall.
        bindSmallHolder(position, holder as CarListItemHolderSmall)

    }

    private fun bindSmallHolder(position: Int, holderSmall: CarListItemHolderSmall) {
        val itemData = mData[position]

        // Visibility and text are set on every bind because recycled holders would otherwise keep
        // another row's state; INVISIBLE keeps the phone area's space when showTel is not "1".
        holderSmall.ll_phone_small.visibility = if ("1" == showTel) View.VISIBLE else View.INVISIBLE
        holderSmall.tv_adapter_list_recommend_title.visibility = View.GONE
        holderSmall.rl_adapter_list_container.visibility = View.VISIBLE
        holderSmall.tv_title_small.visibility = View.VISIBLE
        holderSmall.tv_title_small.text = itemData.title
        holderSmall.tv_car_info_small.visibility = View.VISIBLE
        holderSmall.tv_car_info_small.text = itemData.carInfor
        holderSmall.tv_price_small.visibility = View.VISIBLE
        holderSmall.tv_price_small.text = itemData.jiage
        // An empty or null picture URL falls back to the default drawable instead of calling the
        // loader.
        if (TextUtils.isEmpty(itemData.pic)) {
            holderSmall.iv_car_list_img_small.setImageResource(R.drawable.def_img)
        } else {
            ImageLoader.load(mContext, itemData.pic, holderSmall.iv_car_list_img_small)
        }
        // A fresh tag adapter is built on each bind; with no tags the tag view is hidden but keeps
        // its space.
        if (itemData.tags != null && itemData.tags.size > 0) {
            holderSmall.car_list_item_tagview.visibility = View.VISIBLE
            holderSmall.car_list_item_tagview.setDividerWidth(4)
            val adapter = ListTagAdapter(holderSmall.car_list_item_tagview.context, itemData.tags)
            holderSmall.car_list_item_tagview.setAdapter(adapter as com.dortefen.ercar.widget.ListTagsView.Adapter)
        } else {
            holderSmall.car_list_item_tagview.visibility = View.INVISIBLE
        }
        // Listeners are replaced on each bind so they capture this position's itemData rather than
        // a previous row's.
        holderSmall.ll_phone_small.setOnClickListener {
            WmdaAgent.onViewClick(it)
            // The call record is stored only for items with an id, but the call request is sent
            // even when infoID is empty.
            if (!TextUtils.isEmpty(itemData.infoID)) {
                RecordCacheUtils.saveLook("call_record", itemData)
            }
            val callParams = JsonParser.parseToJson(itemData.data)
            mCallPhoneListener?.onCallPhone(CallPhoneManager.CallPhoneParams(itemData.infoID, callParams))

        }
        holderSmall.itemView.setOnClickListener {
            WmdaAgent.onViewClick(it)
        }
        // otherCity text, when present, is shown as a tag; otherwise the tag is removed from the
        // layout.
        if (!TextUtils.isEmpty(itemData.otherCity)) {
            holderSmall.tv_yidi_tag.text = itemData.otherCity
            holderSmall.tv_yidi_tag.visibility = View.VISIBLE
        } else {
            holderSmall.tv_yidi_tag.visibility = View.GONE
        }
        ImageLoader.load(mContext, R.drawable.icon_detail_call_white, holderSmall.iv_phone_small)
    }

    private fun bindBigHolder(position: Int, holder: CarListItemHolder) {

        val itemData = mData[position]

        holder.iv_phone.visibility = if ("1" == showTel) View.VISIBLE else View.INVISIBLE
        holder.tv_adapter_list_recommend_title.visibility = View.GONE
        holder.rl_adapter_list_container.visibility = View.VISIBLE
        if (TextUtils.isEmpty(itemData.pic)) {
            holder.iv_car_img.setImageResource(R.drawable.def_img)
        } else {
            ImageLoader.load(mContext, itemData.pic, holder.iv_car_img)
        }

        holder.tv_car_title.text = itemData.title

        holder.tv_car_info.text = itemData.carInfor

        holder.tv_price.text = itemData.jiage.toString()
        if (itemData.tags != null && itemData.tags.size > 0) {
            holder.ll_bottom_tag.visibility = View.VISIBLE
            holder.ll_bottom_tag.setDividerWidth(4)
            val adapter = ListTagAdapter(holder.ll_bottom_tag.context, itemData.tags)
            holder.ll_bottom_tag.setAdapter(adapter as com.dortefen.ercar.widget.ListTagsView.Adapter)
        } else {
            holder.ll_bottom_tag.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(itemData.otherCity)) {
            holder.tv_adapter_list_yidi.visibility = View.VISIBLE
            holder.tv_adapter_list_yidi.text = itemData.otherCity
        } else {
            holder.tv_adapter_list_yidi.visibility = View.GONE
        }

        holder.iv_phone.setOnClickListener {
            WmdaAgent.onViewClick(it)
            if (!TextUtils.isEmpty(itemData.infoID)) {
                RecordCacheUtils.saveLook("call_record", itemData)
            }
            val callParams = JsonParser.parseToJson(itemData.data)
            mCallPhoneListener?.onCallPhone(CallPhoneManager.CallPhoneParams(itemData.infoID, callParams))

        }
    }
}
