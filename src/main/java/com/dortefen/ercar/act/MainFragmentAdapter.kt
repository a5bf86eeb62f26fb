/*
 * Supplies four tab pages to a ViewPager through FragmentPagerAdapter. The home, car-list and
 * selling fragments are created lazily on first request, and the service fragment is created with
 * the adapter. The pager asks getItem for each position, and the empty destroyItem keeps pages
 * attached instead of letting the base adapter detach them. The host calls onSelected when a tab
 * becomes current. For the car-list, selling and service tabs it checks the page's
 * userVisibleHint; while the matching SPUtils flag is false it calls PointUtils().eventPonint and
 * then sets the flag, so later selections skip the call.
 */
package com.dortefen.ercar.act

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.Log
import android.view.ViewGroup

import com.dortefen.ercar.event.FlutterStateEvent
import com.dortefen.ercar.fragment.tab.CarListFragment
import com.dortefen.ercar.fragment.tab.HomeFragment
import com.dortefen.ercar.fragment.tab.ITabFragment
import com.dortefen.ercar.fragment.tab.SellingFragment
import com.dortefen.ercar.fragment.tab.ServiceFragment
import com.dortefen.ercar.utils.PointUtils
import com.dortefen.ercar.utils.SPUtils

class MainFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Created on first access and reused after that, so getItem and onSelected always work on the
     * same instance.
     */
    private val mHomeFragment by lazy {
        HomeFragment()
    }

    /**
     * The selling page gets its address through the "url" argument, which is set before the
     * fragment is handed to the pager.
     */
    private val mWebFragment by lazy {
        val bundle = Bundle()
        bundle.putString("url", "https://carshop.example/sellingcars")
        val fragment = SellingFragment()
        fragment.arguments = bundle
        fragment
    }

    private val mListFragment by lazy {
        CarListFragment()
    }

    /**
     * Unlike the lazy pages, this one is built together with the adapter; its ITabFragment type is
     * why getItem casts it and onSelected goes through its fragment property.
     */
    private var mServiceFragment: ITabFragment? = ServiceFragment()

    /**
     * The base adapter calls this only when it has no fragment for the position yet; positions
     * outside 0..3 would fall back to the home page.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            TAB_INDEX_HOME -> {
                mHomeFragment
            }
            TAB_INDEX_CAR_LIST -> {
                mListFragment
            }
            TAB_INDEX_SHANDIAN -> {
                mWebFragment
            }
            TAB_INDEX_SERVICE -> {
                mServiceFragment as Fragment
            }

            else -> {
                mHomeFragment
            }
        }

    }

    /**
     * Matches the four companion constants, so the pager only ever asks for positions 0 to 3.
     */
    override fun getCount(): Int {
        return 4
    }

    /**
     * Skipping super means the base adapter never detaches the fragment, so pages swiped far away
     * keep their views and state.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are kept alive; nothing is destroyed here.
    }

    /**
     * The home position has no branch here. Example for position 1 with the page visible: on the
     * first selection the flag is false, so "carList" is sent and the flag becomes true; on the
     * second selection the flag is true and nothing is sent.
     */
    fun onSelected(position: Int) {
        if (position == Companion.TAB_INDEX_CAR_LIST) {
            // Reading mListFragment creates it here if getItem has not done so yet.
            val userVisibleHint_list = mListFragment.userVisibleHint
            Log.d("MainFragmentAdapter", "onSelected: userVisibleHint_list -- > $userVisibleHint_list")
            // If the page is not yet visible, nothing is sent and the flag stays false, so the
            // next selection tries again.
            if (userVisibleHint_list) {
                val carListFragmentPoint = SPUtils.getBoolean("app_tab_list_fragment_click")
                Log.d("MainFragmentAdapter", "openTabFragment: tabCarListFragmentPoint  -- > $carListFragmentPoint")
                if (!carListFragmentPoint) {
                    PointUtils().eventPonint("carList")
                    SPUtils.putBoolean("app_tab_list_fragment_click", true)
                }
                // These lines only log all four tab flags after the update.
                Log.d("MainFragmentAdapter", "openTabFragment carlist : tabCarListFragmentPoint 1  -- > " + SPUtils.getBoolean("app_tab_list_fragment_click"))
                Log.d("MainFragmentAdapter", "openTabFragment home : tabCarListFragmentPoint 2  -- > " + SPUtils.getBoolean("app_tab_home_fragment_click"))
                Log.d("MainFragmentAdapter", "openTabFragment sell : tabCarListFragmentPoint 3 -- > " + SPUtils.getBoolean("app_tab_sell_fragment_click"))
                Log.d("MainFragmentAdapter", "openTabFragment my : tabCarListFragmentPoint 4 -- > " + SPUtils.getBoolean("app_tab_my_fragment_click"))
            }
        }
        if (position == Companion.TAB_INDEX_SHANDIAN) {
            val userVisibleHint_sell = mWebFragment.userVisibleHint
            Log.d("MainFragmentAdapter", "onSelected: userVisibleHint_sell -- > $userVisibleHint_sell")
            if (userVisibleHint_sell) {
                val sellCarFragmentPoint = SPUtils.getBoolean("app_tab_sell_fragment_click")
                Log.d("MainFragmentAdapter", "openTabFragment: tabSellCarFragmentPoint  -- > $sellCarFragmentPoint")
                if (!sellCarFragmentPoint) {
                    PointUtils().eventPonint("sellCar")
                    SPUtils.putBoolean("app_tab_sell_fragment_click", true)
                }
                Log.d("MainFragmentAdapter", "openTabFragment sell : tabSellCarFragmentPoint 1 -- > " + SPUtils.getBoolean("app_tab_sell_fragment_click"))
                Log.d("MainFragmentAdapter", "openTabFragment home : tabSellCarFragmentPoint 2 -- > " + SPUtils.getBoolean("app_tab_home_fragment_click"))
                Log.d("MainFragmentAdapter", "openTabFragment carlist : tabSellCarFragmentPoint 3 -- > " + SPUtils.getBoolean("app_tab_list_fragment_click"))
                Log.d("MainFragmentAdapter", "openTabFragment my : tabSellCarFragmentPoint 4-- > " + SPUtils.getBoolean("app_tab_my_fragment_click"))
            }
        }
        if (position == Companion.TAB_INDEX_SERVICE) {
            // Needs mServiceFragment and its fragment to be non-null; otherwise the `!!` throws a
            // NullPointerException.
            val userVisibleHint_my = mServiceFragment?.fragment!!.userVisibleHint
            Log.d("MainFragmentAdapter", "onSelected: userVisibleHint_my -- > $userVisibleHint_my")
            if (userVisibleHint_my) {
                val myFragmentPoint = SPUtils.getBoolean("app_tab_my_fragment_click")
                Log.d("MainActivity", "openTabFragment: tabMyFragmentPoint  -- > $myFragmentPoint")
                if (!myFragmentPoint) {
                    PointUtils().eventPonint("myApp")
                    SPUtils.putBoolean("app_tab_my_fragment_click", true)
                }
                Log.d("MainFragmentAdapter", "openTabFragment my : tabMyFragmentPoint 1 -- > " + SPUtils.getBoolean("app_tab_my_fragment_click"))
                Log.d("MainFragmentAdapter", "openTabFragment home : tabMyFragmentPoint 2 -- > " + SPUtils.getBoolean("app_tab_home_fragment_click"))
                Log.d("MainFragmentAdapter", "openTabFragment carlist : tabMyFragmentPoint 3 -- > " + SPUtils.getBoolean("app_tab_list_fragment_click"))
                Log.d("MainFragmentAdapter", "openTabFragment sell : tabMyFragmentPoint 4 -- > " + SPUtils.getBoolean("app_tab_sell_fragment_click"))
            }
        }
    }

    fun onFlutterStateChange(event: FlutterStateEvent) {

    }

    /**
     * Tab positions shared by getItem and onSelected.
     */
    companion object {
        const val TAB_INDEX_HOME = 0
        const val TAB_INDEX_CAR_LIST = 1
        const val TAB_INDEX_SHANDIAN = 2
        const val TAB_INDEX_SERVICE = 3
    }

}
