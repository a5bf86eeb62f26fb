/*
 * Shows one lettered group of cities as a header text over a grid of city names, and passes a
 * tapped city to a registered callback. initView must run before onBindView, because it sets the
 * lateinit views and the adapter that onBindView fills. onBindView replaces the adapter's list,
 * and the grid click reads that same list by position.
 */
package com.dortefen.ercar.ctrl

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.comm.ctrl.Ctrl
import com.dortefen.ercar.model.City
import com.dortefen.ercar.model.CityListBean

class CityItemCtrl(c: Context) : Ctrl<CityListBean?>(c) {
    private lateinit var tv_letter_name: TextView
    private lateinit var mgv_city_list: GridView
    private lateinit var mAdapter: CityItemCtrl.CityAdapter

    override fun getLayoutId(): Int {
        return R.layout.ctrl_city_list_item
    }

    override fun initView(view: View) {
        tv_letter_name = view.findViewById(R.id.tv_letter_name)
        mgv_city_list = view.findViewById(R.id.mgv_city_list)
        mAdapter = CityAdapter(view.context)
        mgv_city_list.adapter = mAdapter
        // The clicked position indexes mAdapter.mData directly, which works because getView maps
        // row n to mData[n].
        mgv_city_list.onItemClickListener = AdapterView.OnItemClickListener {
            parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            selectCity(mAdapter.mData[position])
        }
    }

    /**
     * A null bean sets the header text to null; a null cityList keeps the previous cities, while
     * an empty list clears the grid.
     */
    override fun onBindView(data: CityListBean?): Boolean {
        tv_letter_name.text = data?.listName
        data?.cityList?.let {
            mAdapter.mData.clear()
            mAdapter.mData.addAll(it)
            mAdapter.notifyDataSetChanged()
        }
        return true
    }

    /**
     * Only the latest listener is kept, and a tap with none set is ignored.
     */
    private var mListener: ((City) -> Unit)? = null

    fun setOnSelectedCityListener(listener: (City) -> Unit) {
        mListener = listener;
    }

    private fun selectCity(city: City) {
        mListener?.invoke(city)
    }

    /**
     * getCount, getItem and getView all read mData, which is a val, so the outer class changes it
     * in place and then calls notifyDataSetChanged.
     */
    inner class CityAdapter(private var context: Context, val mData: MutableList<City> = mutableListOf()) : BaseAdapter() {
        override fun getCount(): Int {
            return mData.size
        }

        override fun getItem(position: Int): City {
            return mData[position]
        }

        /**
         * Row ids are the positions themselves, so an id changes whenever the list is replaced.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        @SuppressLint("CommonViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Each call inflates a new row with no parent and sets its name from mData at this
            // position.
            val inflate = View.inflate(context, R.layout.item_city_content_layout, null)
            inflate.findViewById<TextView>(R.id.tv_city_name).text = mData[position].name
            return inflate
        }
    }

}
