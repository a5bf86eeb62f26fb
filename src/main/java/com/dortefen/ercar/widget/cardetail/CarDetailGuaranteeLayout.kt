/*
 * Builds a white vertical panel with 20dp top padding. It inflates a service-area header with a
 * 28dp bottom margin, then adds an inner vertical LinearLayout with 20dp side margins.
 * getTagItemView inflates one row per CarAdArea.TagInfoEntity, fills its tag through setTagView
 * and sets the explanation text. When the entity carries a layer with items, that row shows an
 * arrow and opens a DetailGuaranteeDialog on click. setTagView shows either a single image tag or
 * a text tag whose background is built from the entity's color strings.
 */
package com.dortefen.ercar.widget.cardetail

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dortefen.ercar.R
import com.dortefen.ercar.filter.utils.DisplayUtil
import com.dortefen.ercar.img.ImageLoader
import com.dortefen.ercar.model.CarAdArea
import com.dortefen.ercar.utils.DensityUtil
import com.dortefen.ercar.widget.dialog.DetailGuaranteeDialog
import com.dortefen.wmda.autobury.WmdaAgent

class CarDetailGuaranteeLayout : LinearLayout {

    /**
     * This is the only constructor, the one used for inflation from XML, so the child views are
     * added as soon as the layout is created.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }

    /**
     * 14dp is converted to pixels once, on first use, and reused as the bottom gap under every
     * item row.
     */
    private val dp14 by lazy {
        DensityUtil.dip2px(14)
    }

    private fun initView(){
        orientation = VERTICAL
        setBackgroundColor(resources.getColor(R.color.white))
        // The same 20dp value serves as the panel's top padding and as the inner list's left and
        // right margins.
        val margin = DensityUtil.dip2px(20)
        setPadding(0,margin,0,0)
        val infoView = LayoutInflater.from(context).inflate(R.layout.car_detail_service_area_layout, null)
        val infoLayoutParams = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        infoLayoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(28))
        addView(infoView, infoLayoutParams)
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        val linearLayoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        linearLayoutParams.setMargins(margin, 0, margin, 0)
        addView(linearLayout, linearLayoutParams)
    }

    private fun getTagItemView(tagItem: CarAdArea.TagInfoEntity): View {
        // Each row gets a 14dp bottom margin, and setTagView runs before the explanation text is
        // filled in.
        val itemView = LayoutInflater.from(context).inflate(R.layout.car_detail_service_area_item_layout, null)
        val tagItemViewLayoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        tagItemViewLayoutParams.setMargins(0, 0, 0, dp14)
        itemView.layoutParams = tagItemViewLayoutParams
        setTagView(itemView,tagItem)
        val tvItemInfo: TextView = itemView.findViewById(R.id.tv_item_info)
        val imItemRight: ImageView = itemView.findViewById(R.id.im_item_right)
        tvItemInfo.text = tagItem.tagExplain
        val layerItem = tagItem.layer
        // The arrow and click handling appear only when layer is non-null and has at least one
        // item. Otherwise the arrow is GONE and no listener is attached.
        if (layerItem != null && layerItem.items.isNotEmpty()) {
            imItemRight.visibility = View.VISIBLE
            itemView.setOnClickListener {
                // The click is reported to WmdaAgent first, then the dialog is given the layer's
                // title and data. Context is cast to Activity here, so the layout must be hosted
                // by an Activity, and the dialog is shown only while that Activity is not
                // finishing.
                WmdaAgent.onViewClick(it)
                val promiseDialog = DetailGuaranteeDialog(context)
                promiseDialog.setTitle(layerItem.title)
                promiseDialog.setData(layerItem)
                if ((context as Activity).isFinishing) {
                } else {
                    promiseDialog.show()
                }
            }
        } else {
            imItemRight.visibility = View.GONE
        }
        return itemView
    }

    private fun setTagView(tagView: View, tag: CarAdArea.TagInfoEntity?) {
        val layout: LinearLayout = tagView.findViewById(R.id.item_tag)
        val imgTag: ImageView = tagView.findViewById(R.id.tag_img)
        val textTag: TextView = tagView.findViewById(R.id.tag_title)
        val imgSingleTag:ImageView = tagView.findViewById(R.id.tag_img_single);

        // All three tag views start hidden, so exactly the branch taken below decides which one
        // appears.
        imgTag.visibility = View.GONE
        textTag.visibility = View.GONE
        imgSingleTag.visibility = View.GONE
        // A non-empty image URL wins over any text. car_detail_ad_btn_bg is the placeholder and
        // error image, and the container background is cleared.
        if (tag != null && tag.image.isNotEmpty()){
            imgSingleTag.visibility = View.VISIBLE
            ImageLoader.load(context, tag.image, imgSingleTag, R.drawable.car_detail_ad_btn_bg, R.drawable.car_detail_ad_btn_bg)
            layout.background = null
        } else {
            // The text tag gets 3dp horizontal padding inside its container.
            val padding = DisplayUtil.dip2px(context, 3f)
            layout.setPadding(padding,0,padding,0)
            textTag.visibility = View.VISIBLE
            textTag.text = tag?.text
            try {
                // Color.parseColor throws on a string it cannot parse. The catch below then logs
                // it, and the tag keeps whatever was already applied.
                textTag.setTextColor(Color.parseColor(tag?.textColor))
                // An empty strokeColor returns right after the text color is set, so the tag keeps
                // its text without a background on this path.
                if (TextUtils.isEmpty(tag?.strokeColor)) return
                // Two or more colors give a gradient background, a single color a filled background with border
                val split = tag?.strokeColor?.split(",".toRegex())?.toTypedArray() ?: arrayOf()
                // For example, "#FF0000,#0000FF" splits into two entries, giving bold 10sp text on
                // a left-to-right red-to-blue gradient. The colors are parsed in list order.
                if (split.size >= 2) {
                    textTag.textSize = 10f
                    val tp = textTag.paint
                    tp.isFakeBoldText = true
                    textTag.text = tag?.text
                    var gradientColors: IntArray? = IntArray(split.size)
                    for (i in split.indices) {
                        gradientColors!![i] = Color.parseColor(split[i])
                    }
                    val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors)
                    // Both backgrounds use a 1dp corner radius.
                    drawable.cornerRadius = DisplayUtil.dip2px(context, 1f).toFloat()
                    // Below API 16, setBackgroundDrawable is used, because the background setter
                    // only exists from API 16.
                    if (Build.VERSION.SDK_INT < 16) {
                        layout.setBackgroundDrawable(drawable)
                    } else {
                        layout.background = drawable
                    }
                } else if (split.size == 1) {
                    // A single color gives non-bold 10sp text on a fill of that color. The border
                    // uses borderColor when it is set, and car_color_e8eef1 otherwise.
                    textTag.textSize = 10f
                    val tp = textTag.paint
                    tp.isFakeBoldText = false
                    textTag.text = tag?.text
                    val borderColor: Int
                    if (!TextUtils.isEmpty(tag?.borderColor)) {
                        borderColor = Color.parseColor(tag?.borderColor)
                    } else borderColor = context!!.getResources().getColor(R.color.car_color_e8eef1)
                    val drawable2 = GradientDrawable()
                    // The stroke width of 1 is in pixels, not dp.
                    drawable2.setStroke(1, borderColor)
                    drawable2.cornerRadius = DisplayUtil.dip2px(context, 1f).toFloat()
                    drawable2.setColor(Color.parseColor(tag?.strokeColor))
                    if (Build.VERSION.SDK_INT < 16) {
                        layout.setBackgroundDrawable(drawable2)
                    } else {
                        layout.background = drawable2
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
