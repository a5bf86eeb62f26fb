/*
 * Holds the child views of the small car list row. Each property looks its view up by id in
 * itemView once, on first read, and caches it. Only rl_adapter_list_container and
 * tv_adapter_list_recommend_title share names with CarListItemHolder, so binding code is written
 * separately for each holder.
 */
package com.dortefen.ercar.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.widget.ListTagsView

class CarListItemHolderSmall(view: View) : RecyclerView.ViewHolder(view) {
    val iv_car_list_img_small: ImageView by lazy { itemView.findViewById(R.id.iv_car_list_img_small) as ImageView }
    val car_list_item_tagview: ListTagsView by lazy { itemView.findViewById(R.id.car_list_item_tagview) as ListTagsView }
    val tv_title_small: TextView by lazy { itemView.findViewById(R.id.tv_title_small) as TextView}
    val tv_car_info_small: TextView by lazy { itemView.findViewById(R.id.tv_car_info_small) as TextView}
    val tv_price_small: TextView by lazy { itemView.findViewById(R.id.tv_price_small) as TextView }
    val tv_yidi_tag: TextView by lazy { itemView.findViewById(R.id.tv_yidi_tag) as TextView }
    /**
     * This property has no counterpart in CarListItemHolder.
     */
    val tv_adapter_list_expired: TextView by lazy { itemView.findViewById(R.id.tv_adapter_list_expired) as TextView }
    val ll_phone_small: LinearLayout by lazy { itemView.findViewById(R.id.ll_phone_small) as LinearLayout }
    val iv_phone_small: ImageView by lazy { itemView.findViewById(R.id.iv_phone_small) as ImageView }
    /**
     * Same name and type as in CarListItemHolder, but bound to the id without the _normal suffix.
     */
    val rl_adapter_list_container: RelativeLayout by lazy { itemView.findViewById(R.id.rl_adapter_list_container)  as RelativeLayout}
    val tv_adapter_list_recommend_title: TextView by lazy { itemView.findViewById(R.id.tv_adapter_list_recommend_title) as TextView }
}
