/*
 * Fills a grid with thumbnail images from mData, loading each URL through Glide with size and crop
 * query parameters and rounded corners. When the grid holds exactly four items, the fourth cell
 * shows the car_black drawable with the size of mAllData, and its overlay views forward taps to
 * the listener set through setOnItemLookMoreClickListener. A tap on any thumbnail instead opens
 * PhotoListPicActivity with the whole mAllData list, a 1-based index and carDetailImgArea. These
 * two values are read only at tap time, so the field and the listener can be set after the adapter
 * is attached.
 */
package com.dortefen.ercar.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dortefen.ercar.R
import com.dortefen.ercar.act.PhotoListPicActivity
import com.dortefen.ercar.filter.utils.DisplayUtil
import com.dortefen.ercar.model.CarDetailImgArea
import com.dortefen.wmda.autobury.WmdaAgent

/**
 * desc   : 九宫格
 */
class GvImgAdapter(
    private val mContext: Context,
    private val mData: List<String> = ArrayList<String>(),
    private val mAllData: ArrayList<String> = ArrayList<String>()
) : BaseAdapter() {

    /**
     * Receives taps on the fourth cell's overlay; while null, those taps only reach WmdaAgent and
     * the log.
     */
    private var onItemLookMoreClickListener: OnItemLookMoreClickListener? = null

    /**
     * Sent to the photo page as a serializable extra; if left null, that extra is null.
     */
    var carDetailImgArea: CarDetailImgArea? = null

    /**
     * Builds each cell in one of three ways: position 3 of a four-item grid gets the overlay, the
     * other cells of a four-item grid get it hidden, and grids of any other size load a plain
     * thumbnail and leave the overlay views as the layout defines them.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = View.inflate(mContext, R.layout.item_car_detial_img_grid_item, null)
        val imgView = view.findViewById<ImageView>(R.id.iv_img)
        val picNumTv = view.findViewById<TextView>(R.id.pic_num)
        val numTxtLayout = view.findViewById<LinearLayout>(R.id.num_txt_ll)
        val carTextView = view.findViewById<TextView>(R.id.car_text)
        val frameParams = imgView.getLayoutParams() as FrameLayout.LayoutParams
        if (position % 2 != 0) {
            // 奇数位添加左外边框
            frameParams.leftMargin = DisplayUtil.dip2px(mContext, 5.0f)
        }

        // Reapplies the params so the margin change takes effect, e.g. positions 1 and 3 shift by
        // 5dp converted to pixels, while 0 and 2 keep the layout's margin.
        imgView.setLayoutParams(frameParams)
        // Appends fixed query parameters to the stored URL, e.g. "a.jpg" becomes
        // "a.jpg?w=142&h=114&crop=1".
        val itemUrlNew = getItem(position) + "?w=142&h=114&crop=1"
        if (mData.size == 4) {
            val requestOptions = RequestOptions()
                .transform(RoundedCorners(8));
            // Starts the thumbnail load first; at position 3 the car_black load below targets the
            // same ImageView and replaces it.
            Glide.with(mContext).load(itemUrlNew)
                .apply(requestOptions).into(imgView)
            // The count comes from mAllData rather than mData, e.g. a grid showing 4 of 12 photos
            // displays "12".
            if (null != mData[3] && position == 3) {
                val requestOptions = RequestOptions()
                    .transform(RoundedCorners(8));
                Glide.with(mContext).load(R.drawable.car_black)
                    .apply(requestOptions).into(imgView)
                numTxtLayout.visibility = View.VISIBLE
                picNumTv.visibility = View.VISIBLE
                carTextView.visibility = View.VISIBLE
                picNumTv.text = mAllData.size.toString()
                // All three overlay views share the same handler, so a tap anywhere on the overlay
                // reports position 3 to the listener.
                carTextView.setOnClickListener {
                    WmdaAgent.onViewClick(it)
                    Log.d("GvImgAdapter", "onclick 子view事件" + position)
                    onItemLookMoreClickListener?.onItemClick(it, position)
                }
                numTxtLayout.setOnClickListener {
                    WmdaAgent.onViewClick(it)
                    Log.d("GvImgAdapter", "onclick 子view事件" + position)
                    onItemLookMoreClickListener?.onItemClick(it, position)
                }
                picNumTv.setOnClickListener {
                    WmdaAgent.onViewClick(it)
                    Log.d("GvImgAdapter", "onclick 子view事件" + position)
                    onItemLookMoreClickListener?.onItemClick(it, position)
                }
            } else {
                Log.d("GvImgAdapter", "getView: itemUrlNew 2  " + itemUrlNew);
                // Hides the overlay views in cells 0 to 2.
                picNumTv.visibility = View.GONE
                carTextView.visibility = View.GONE
                numTxtLayout.visibility = View.GONE
                val requestOptions = RequestOptions()
                    .transform(RoundedCorners(8));
                Glide.with(mContext).load(itemUrlNew).apply(requestOptions).into(imgView)
            }

        } else {
            // Grids of any size other than four show every cell as a plain rounded thumbnail with
            // no overlay handling.
            Log.d("GvImgAdapter", "getView: itemUrlNew 3  " + itemUrlNew)
            Log.d("GvImgAdapter", "getView: else")
            val requestOptions = RequestOptions()
                .transform(RoundedCorners(8));
            Glide.with(mContext).load(itemUrlNew).apply(requestOptions).into(imgView)
        }

        // Tapping the image opens the photo page at this cell, including the overlay cell, whose
        // image still gets this listener.
        imgView.setOnClickListener {
            WmdaAgent.onViewClick(it)
            goPhotoListPage(position)
        }
        return view
    }

    /**
     * Only mData decides the cell count; mAllData can be longer and is used just for the count
     * text and the photo page.
     */
    override fun getCount(): Int {
        return mData.size
    }

    override fun getItem(position: Int): String {
        return mData[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // 定义一个接口回调对象
    interface OnItemLookMoreClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    fun setOnItemLookMoreClickListener(lookMoreClickListener: OnItemLookMoreClickListener) {
        onItemLookMoreClickListener = lookMoreClickListener
    }

    /**
     * 跳转到图片详情页面
     *
     * @param index
     */
    private fun goPhotoListPage(index: Int) {
        val intent = Intent(mContext, PhotoListPicActivity::class.java)
        val bundle = Bundle()
        // The index is sent 1-based, e.g. cell 0 sends 1, whereas TopImgAdapter sends its position
        // unchanged under different keys.
        bundle.putInt("key_cur_photo_index_pic", index + 1)
        // Sends the full list, so the photo page can reach photos that are not in the grid.
        bundle.putStringArrayList("key_photo_list_pic", mAllData)
        bundle.putSerializable("key_car_detail_data_pic", carDetailImgArea)
        intent.putExtras(bundle)
        mContext.startActivity(intent)
    }
}
