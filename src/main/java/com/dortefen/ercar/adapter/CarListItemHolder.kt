/*
 * Holds the child views of one car list row for a RecyclerView adapter. Each property finds its
 * view by id inside itemView on first access and keeps it, so later binds skip the lookup.
 */
package com.dortefen.ercar.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.widget.ListTagsView

class CarListItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * If the layout lacks this id or holds another view type there, the cast throws on first
     * access rather than at construction.
     */
    val iv_car_img: ImageView by lazy { itemView.findViewById(R.id.iv_car_img) as ImageView }
    val iv_video_play: ImageView by lazy { itemView.findViewById(R.id.iv_video_play) as ImageView }
    val ll_bottom_tag: ListTagsView by lazy { itemView.findViewById(R.id.ll_bottom_tag) as ListTagsView }
    val tv_car_title: TextView by lazy { itemView.findViewById(R.id.tv_car_title) as TextView}
    val tv_car_info: TextView by lazy { itemView.findViewById(R.id.tv_car_info) as TextView}
    val tv_price: TextView by lazy { itemView.findViewById(R.id.tv_price) as TextView }
    val tv_adapter_list_yidi: TextView by lazy { itemView.findViewById(R.id.tv_adapter_list_yidi) as TextView }
    val iv_phone: ImageView by lazy { itemView.findViewById(R.id.iv_phone) as ImageView }
    /**
     * Bound to the _normal ids, yet named like the matching properties in CarListItemHolderSmall.
     */
    val rl_adapter_list_container: RelativeLayout by lazy { itemView.findViewById(R.id.rl_adapter_list_container_normal) as RelativeLayout }
    val tv_adapter_list_recommend_title: TextView by lazy { itemView.findViewById(R.id.tv_adapter_list_recommend_title_normal) as TextView }
}
