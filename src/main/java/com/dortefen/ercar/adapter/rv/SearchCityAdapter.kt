package com.dortefen.ercar.adapter.rv

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.model.City
import com.dortefen.wmda.autobury.WmdaAgent

class SearchCityAdapter(private val mContext: Context, val mData: MutableList<City> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Null until setOnItemClickListener is called; clicks are still reported to WmdaAgent without
     * it.
     */
    private var  mListener: ((view: View, position: Int) -> Unit)? = null
    fun setOnItemClickListener(listener: (view: View, position: Int) -> Unit) {
        this.mListener = listener
    }
    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
     * an item.
     *
     *
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     *
     *
     * The new ViewHolder will be used to display items of the adapter using
     * [.onBindViewHolder]. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary [View.findViewById] calls.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     * @see .getItemViewType
     * @see .onBindViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.item_search_city_result, parent, false)
        return SearchCityHolder(view)

    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the [ViewHolder.itemView] to reflect the item at the given
     * position.
     *
     *
     * Note that unlike [android.widget.ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [ViewHolder.getAdapterPosition] which will
     * have the updated adapter position.
     *
     * Override [.onBindViewHolder] instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only SearchCityHolder is ever created, so the check always passes here.
        if (holder is SearchCityHolder)
        {

            holder.tv.text=mData[position].name
            // The click listener is set again on every bind, replacing the one from the holder's
            // previous item.
            holder.itemView.setOnClickListener {
               WmdaAgent.onViewClick(it)
               mListener?.run {
                   // position is the value from bind time, not getAdapterPosition, so after
                   // insertions or removals without a rebind it can point at a different city.
                   this.invoke(it,position)
               }
            }
        }
    }

    /**
     * Caches the result TextView so binding avoids a findViewById per row.
     */
    class SearchCityHolder( itemView:View): RecyclerView.ViewHolder(itemView) {
        val tv: TextView=itemView.findViewById(R.id.tv_search_city_result)

    }
}
