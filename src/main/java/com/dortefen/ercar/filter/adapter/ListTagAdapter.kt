/*
 * Feeds a RecyclerView with filter tags, one TextView per ListBean. Each tag shows its
 * selectedText when that is non-empty, otherwise its text. A tap turns the tag into a rule map
 * through RuleFactory and dispatches it to the ActionListener as a "remove" action. setList must
 * be called before the view asks for the item count, because mData is lateinit. getTabItemType
 * walks up parent beans to find the key that identifies a tag.
 */
package com.dortefen.ercar.filter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.dortefen.ercar.R
import com.dortefen.ercar.comm.CommonViewHolder
import com.dortefen.ercar.filter.bean.ActionListener
import com.dortefen.ercar.filter.bean.CarFilterBean
import com.dortefen.ercar.filter.bean.CommonAction
import com.dortefen.ercar.filter.others.RuleFactory
import com.dortefen.ercar.filter.utils.StringUtils

class ListTagAdapter(private val mContext: Context, val mListener: ActionListener) :
    RecyclerView.Adapter<CommonViewHolder>() {

    /**
     * Replaced wholesale by setList, which then redraws every row.
     */
    lateinit var mData: List<CarFilterBean.ResultBean.FilterInfoBean.ListBean>

    fun setList(list: List<CarFilterBean.ResultBean.FilterInfoBean.ListBean>) {
        mData = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder.get(mContext, parent, R.layout.layout_reset_list_tag_item)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holderCommon: CommonViewHolder, position: Int) {
        holderCommon.getView<TextView>(R.id.tv_tag).apply {
            val mBean = mData[position]
            text = if (TextUtils.isEmpty(mBean.selectedText)) {
                mBean.text
            } else {
                mBean.selectedText
            }
            setOnClickListener {

                //remove tag
                if (mListener != null) {
                    val paramKey = mBean.paramKey
                    Log.d("ListTagAdapter", "onBindViewHolder: paramKey -- $paramKey")
                    // The tag's own paramKey selects the rule, and the same bean fills both
                    // arguments of generateRule; the map it returns is the payload of the remove
                    // action.
                    val rule = RuleFactory().create(paramKey)
                    val map = rule.generateRule(mBean, mBean)
                    Log.d("ListTagAdapter", "onBindViewHolder: map -- > " + JSON.toJSONString(map))
                    mListener.dispatch(CommonAction.create("remove",map))
                    Log.d("ListTagAdapter", "onBindViewHolder: map  mlistener -- > " + JSON.toJSONString(map))
                }
            }
        }
    }

    private fun handlerBrandParams(mBean: CarFilterBean.ResultBean.FilterInfoBean.ListBean): CommonAction {
        val uri: CommonAction
        // A null paramKey yields a "push_brand" action and any other key a "push_category" action,
        // both carrying the bean itself.
        uri = if (mBean.paramKey == null) {
            //品牌page
            //这种情况,直接push brand page
            CommonAction.create("push_brand", mBean)
        } else {
            //车系page -> step2 page's value
            CommonAction.create("push_category", mBean)
        }
        return uri
    }


    fun getTabItemType(mBean: CarFilterBean.ResultBean.FilterInfoBean.ListBean?): String {
        if (mBean == null) {
            return ""
        }
        var type = mBean.paramKey
        Log.d(
            "ListTagAdapter", "getTabItemType: mBean -- " +
                    "${JSON.toJSONString(mBean)} == > mBean.parentItemBean${JSON.toJSONString(mBean.parentItemBean)}"
        )
        // An empty key falls back to the parent bean's type, recursing until it finds a non-empty
        // key or a null parent. For example, a bean with an empty key whose parent's key is "x"
        // returns "x", and a chain with no keyed ancestor ends at "".
        if (StringUtils.isEmpty(type)) {
            type = getTabItemType(mBean.parentItemBean)
        }
        Log.d("ListTagAdapter", "getTabItemType: type -- > $type")
        return type
    }

}
