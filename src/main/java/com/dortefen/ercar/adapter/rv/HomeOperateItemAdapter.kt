/*
 * Shows home-page operation images in a RecyclerView, each loaded with rounded corners. On a tap,
 * it records an analytics event and then acts on the item's action. If the action object's own
 * action field equals "webView", it opens WebViewActivity on the params URL. Any other action is
 * posted through EventBus as a CarListParamEvent carrying the params as JSON. Items with no action
 * only log the event.
 */
package com.dortefen.ercar.adapter.rv

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dortefen.ercar.R
import com.dortefen.ercar.SHCarApplication
import com.dortefen.ercar.act.WebViewActivity
import com.dortefen.ercar.event.CarListParamEvent
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.home.HomeListItem
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.wmda.autobury.WmdaAgent

import org.greenrobot.eventbus.EventBus

class HomeOperateItemAdapter(private val mContext: Context, private val mData: List<HomeListItem> = mutableListOf()) : RecyclerView.Adapter<HomeOperateItemAdapter.ImgHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImgHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_home_operate_img, parent, false)
        return ImgHolder(view)

    }

    override fun getItemCount()=mData.size

    override fun onBindViewHolder(holder: ImgHolder, position: Int) {


        val layoutParams = holder.iv_img.layoutParams
        // The cast requires the image's parent to supply FrameLayout params, otherwise it throws
        // ClassCastException; the params are then set back unchanged.
        layoutParams as FrameLayout.LayoutParams

        holder.iv_img.layoutParams = layoutParams

        // Glide's RoundedCorners takes its radius in pixels, here 15.
        val options1 = RequestOptions().transform(
        RoundedCorners(15))
        ImageLoader.load(SHCarApplication.mContext,mData[position].pic,holder.iv_img,options1)

        holder.iv_img.setOnClickListener {
            WmdaAgent.onViewClick(it)
            // The event is recorded on every tap, before the action is examined and whether or not
            // one exists.
            PointUtils().eventHome(
                mContext,
                mData[position].logEvent,
                "",
                "",
                ""
            )

            mData[position].action?.let {
                        it.actiontype
                    }

            // Inside run, action and params resolve to fields of the item's action object; a null
            // action skips both branches.
            mData[position].action?.run {
                // A "webView" action opens the page with an empty title, and params!! throws if
                // the action has no params.
                if (action.equals("webView"))
                {
                    //webView
                    goWebView("", params!!.url.toString())

                }else
                {
                    Log.d("HomeOperateItemAdapter","onBindViewHolder:  -- > ${JSON.toJSONString(mData)}")
                    Log.d("HomeOperateItemAdapter","onBindViewHolder:  -- > ${JSON.toJSONString(mData[position].action?.params)}")

                    // Other actions hand their params, serialized to a JSON string, to EventBus
                    // subscribers of CarListParamEvent.
                    EventBus.getDefault().post(CarListParamEvent(JSON.toJSONString(mData[position].action?.params)))
                }
            }

        }

    }
    //打开网页
    private fun goWebView(title: String, url: String) {
        WebViewActivity.startActivity(mContext,title,url)
    }
    class ImgHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is looked up once per holder, so every later bind reuses the reference.
         */
        val iv_img:ImageView=itemView.findViewById(R.id.iv_img)

    }
}
