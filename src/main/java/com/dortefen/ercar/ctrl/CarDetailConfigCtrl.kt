/*
 * Drives a configuration section: a horizontal RecyclerView with its adapter, plus a "look all"
 * entry that opens a web page. initView sets up the list and the click handler once. The handler
 * reads the current data when tapped, so it always uses the most recent bind. onBindView only
 * decides whether the entry is shown and what it says.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.dortefen.ercar.R
import com.dortefen.ercar.act.WebViewActivity
import com.dortefen.ercar.adapter.rv.CarDetailConfigAdapter
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.model.CarInfoJump
import com.dortefen.ercar.model.Config

class CarDetailConfigCtrl : Ctrl<CarInfoJump> {

    private lateinit var rv_config: RecyclerView
    private lateinit var mAdapter: CarDetailConfigAdapter

    private lateinit var tv_config_title: TextView

    private lateinit var tv_car_config_info: TextView
    private lateinit var tv_look_all: TextView
    private lateinit var fl_look_all: View

    constructor(c: Context) : super(c)


    override fun initView(view: View) {
        tv_config_title = view.findViewById<TextView>(R.id.tv_config_title)
        tv_car_config_info = view.findViewById<TextView>(R.id.tv_car_config_info)
        tv_look_all = view.findViewById<TextView>(R.id.tv_look_all)
        rv_config = view.findViewById<RecyclerView>(R.id.rv_config)

        // Created as vertical but switched to horizontal on the next line, so the list scrolls
        // horizontally.
        val linearLayoutManager = LinearLayoutManager(rv_config.context, LinearLayoutManager.VERTICAL, false)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        rv_config.setLayoutManager(linearLayoutManager)
        // Removing the item animator turns off change animations when items update.
        rv_config.itemAnimator = null
        mAdapter = CarDetailConfigAdapter(mContext)
        rv_config.setAdapter(mAdapter)

        fl_look_all = view.findViewById<View>(R.id.fl_look_all)
        fl_look_all.setOnClickListener {
            // A tap before any data is bound is ignored.
            data ?: return@setOnClickListener
            val url = data!!.action.params?.url
            Log.d("CarDetailConfigCtrl", "initView: getData()!!.actions.params?.url ${JSON.toJSONString(url)}")

            goWebView(data!!.title, data!!.action.params?.url.toString())
        }


    }

    override fun onBindView(allData: CarInfoJump?): Boolean {

        // The entry is shown only for a non-empty title; GONE rather than INVISIBLE, so it takes
        // no space when hidden.
        if (allData?.title != null && !TextUtils.isEmpty(allData.title)) {

            fl_look_all.setVisibility(View.VISIBLE)
            tv_look_all.text = allData?.title
        } else {
            fl_look_all.setVisibility(View.GONE)
        }

        return true
    }


    /**
     * Joins each config as content followed directly by title, with " | " between configs; null
     * parts count as empty. Example: contents "5" and "A", titles "seats" and null give "5seats |
     * A". A null or empty list gives "".
     */
    private fun getConfigInfo(configs: ArrayList<Config>?): String {
        if (configs != null && configs!!.isNotEmpty()) {
            var allConfig = ""
            for ((index, config) in configs!!.withIndex()) {
                allConfig += if (config.content == null) "" else config.content
                allConfig += if (config.title == null) "" else config.title
                if (index != configs.size - 1) {
                    allConfig += " | "
                }
            }
            return allConfig
        }
        return ""
    }


    private fun goWebView(title: String?, url: String?) {
        WebViewActivity.startActivity(mContext, title, url)
    }

    override fun getLayoutId(): Int {
        return R.layout.ctrl_car_details_config
    }
}
