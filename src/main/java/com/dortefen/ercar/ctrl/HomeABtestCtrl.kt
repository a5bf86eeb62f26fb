/*
 * Fills a two-grid home section from a list of home items: the first item's list goes to a
 * four-column tag grid and the second item's list to a five-column brand icon grid. Each grid owns
 * its adapter, and binding replaces that adapter's data in place. A click in either grid
 * serializes the item's action params to JSON with fastjson and posts them as a CarListParamEvent
 * on the default EventBus. Brand clicks are also logged and reported through PointUtils. initView
 * must run before onBindView, because the adapters are lateinit.
 */
package com.dortefen.ercar.ctrl

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import com.alibaba.fastjson.JSON
import com.dortefen.ercar.R
import com.dortefen.ercar.adapter.rv.HomeAbTestIconAdapter
import com.dortefen.ercar.adapter.rv.HomeAbTestTagAdapter
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.event.CarListParamEvent
import com.dortefen.ercar.model.home.HomeItem
import com.dortefen.ercar.model.home.HomeListItem
import com.dortefen.ercar.utils.PointUtils

import org.greenrobot.eventbus.EventBus

class HomeABtestCtrl(mContext: Context) : Ctrl<List<HomeItem>?>(mContext) {

    private lateinit var rv_tag: RecyclerView
    private lateinit var rv_icon: RecyclerView
    private lateinit var mTagAdapter: HomeAbTestTagAdapter
    private lateinit var mIconAdapter: HomeAbTestIconAdapter

    override fun getLayoutId(): Int {
        return R.layout.ctrl_home_abtest
    }

    public override fun onBindView(data: List<HomeItem>?): Boolean {

        var item: HomeItem?
        item = data?.get(0)
        item = data?.get(1)

        // first entry feeds the tag grid, second one the brand icons
        data?.let { arr ->
            arr.get(0)?.let { homeItem ->
                homeItem.list?.let {
                    // Clearing before addAll leaves only the newest list in the grid. A null list
                    // skips this block, so the grid keeps its earlier items.
                    mTagAdapter.mData.clear()
                    mTagAdapter.mData.addAll(it)
                    mTagAdapter.notifyDataSetChanged()
                }
            }
        }
        data?.let { arr ->
            arr.get(1)?.let { homeItem ->
                homeItem.list?.let {
                    mIconAdapter.mData.clear()
                    mIconAdapter.mData.addAll(it)
                    mIconAdapter.notifyDataSetChanged()
                }
            }
        }
        return true
    }

    override fun initView(view: View) {
        rv_icon = view.findViewById(R.id.rv_icon)
        // Five columns, so ten brands fill two rows.
        rv_icon.layoutManager = GridLayoutManager(rv_icon.context, 5)
        // With no item animator, the full refresh from notifyDataSetChanged redraws without change
        // animations.
        rv_icon.itemAnimator = null
        mIconAdapter = HomeAbTestIconAdapter(rv_icon.context)
        mIconAdapter.setOnItemClickListener { position, _ ->
            Log.d("PonitUtils", "logTest:  brand : -- >" + mIconAdapter.mData.get(position).content)
            // The brand name goes in the last argument of the fixed homePage_brand_click event.
            PointUtils().eventHome(mContext, "homePage_brand_click", "", "", mIconAdapter.mData.get(position).content)
            // The !! throws if the clicked slot holds null.
            goCarListPage(mIconAdapter.mData.get(position)!!)
        }
        rv_icon.adapter = mIconAdapter

        rv_tag = view.findViewById(R.id.rv_tag)
        rv_tag.layoutManager = GridLayoutManager(rv_tag.context, 4)
        rv_tag.itemAnimator = null
        mTagAdapter = HomeAbTestTagAdapter(rv_tag.context)
        // Tag clicks navigate without sending an analytics event.
        mTagAdapter.setOnItemClickListener { position, _ ->
            goCarListPage(mTagAdapter.mData.get(position)!!)
        }
        rv_tag.adapter = mTagAdapter
    }

    private fun goCarListPage(icon: HomeListItem) {
        // Only the action's params are sent. The receiver of CarListParamEvent gets them as a JSON
        // string.
        EventBus.getDefault().post(CarListParamEvent(JSON.toJSONString(icon.action?.params)))
    }

}
