/*
 * Shows the entries of one GuideItemBean as a single-choice list, where each row's background and
 * check mark follow the entry's isSelected flag. A tap clears the flag on every entry, sets it on
 * the tapped one, redraws all rows, then passes the entry and the bean's type to the listener and
 * writes an action log. The selection state lives in the model objects themselves, so any other
 * holder of the same bean sees the same flags.
 */
package com.dortefen.ercar.adapter.rv

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dortefen.actionlog.client.ActionLogUtils
import com.dortefen.ercar.R
import com.dortefen.ercar.comm.CommonViewHolder
import com.dortefen.ercar.model.GuideItemBean
import com.dortefen.ercar.model.GuideListBean
import com.dortefen.wmda.autobury.WmdaAgent

class GuidePriceAdapter(private val mContext: Context, private val mData: GuideItemBean, val listener: OnItemSelectListener) : RecyclerView.Adapter<CommonViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder.get(mContext, parent, R.layout.adapter_guide_price_item)!!
    }

    override fun getItemCount(): Int {
        return mData.list.size
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        val item = mData.list[position]
        val tv = holder.getView<TextView>(R.id.tv_adapter_guide_price)
        val ivSelected = holder.getView<ImageView>(R.id.iv_adapter_item_selected)
        tv.text = item.content
        // The background is picked on every bind, so a recycled row never keeps the look of the
        // entry it showed before.
        tv.background = if (item.isSelected) mContext.resources.getDrawable(R.drawable.shape_guide_price_item_select) else mContext.resources.getDrawable(R.drawable.shape_guide_price_item)
        tv.setOnClickListener {
            WmdaAgent.onViewClick(it)
            // Clearing every flag before setting the tapped one keeps at most one entry selected.
            for (bean: GuideListBean in mData.list) {
                bean.isSelected = false
            }
            item.isSelected = true
            // A full refresh is needed because the row that was selected before may be anywhere in
            // the list and must lose its highlight too.
            this@GuidePriceAdapter.notifyDataSetChanged()

            listener.onSelect(item, mData.type)
            // A type equal to "price" logs "jgclick"; every other type logs "lcclick".
            ActionLogUtils.writeActionLog("baicainewuser", if ("price" == mData.type) "jgclick" else "lcclick", "4,29")
        }
        ivSelected.visibility = if (item.isSelected) View.VISIBLE else View.GONE
    }

    interface OnItemSelectListener {
        fun onSelect(bean: GuideListBean, type: String)
    }
}
