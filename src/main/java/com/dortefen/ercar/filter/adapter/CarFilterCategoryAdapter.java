/*
 * Shows filter categories in a RecyclerView, where each row has a label and an icon that Glide
 * loads from the item's icon value. Selection is stored on each list item. A selected row turns
 * orange and shows its arrow. An unselected row gets back the defaults its ViewHolder captured
 * when it was built. Clicks reach the registered OnItemClickListener with the row's current layout
 * position. The list and the listener must be set before rows are bound.
 */
package com.dortefen.ercar.filter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.img.ImageLoader;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

public class CarFilterCategoryAdapter extends RecyclerView.Adapter<CarFilterCategoryAdapter.ViewHolder> {

    private ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mFilterItemList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Only the Context constructor sets this; onBindViewHolder passes it to Glide, and
     * doViewClickstate reads colors through it.
     */
    private Context mContext;
    private int selectedPosition = -1;//选中的位置
    private String mItemBackIndexstring = "car_category_";//图标资源名前缀

    public CarFilterCategoryAdapter(Context context) {
        this.mContext = context;
    }

    public CarFilterCategoryAdapter(ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> list) {
        this.mFilterItemList = list;
    }

    /**
     * Swaps the list reference without calling any notify method, so the caller must refresh the
     * adapter before rows change.
     */
    public void setData(ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> list) {
        this.mFilterItemList = list;
    }

    public void setOnItemClickListener(OnItemClickListener itemListener) {
        this.mOnItemClickListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_filter_category_gird_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTextView.setText(mFilterItemList.get(position).getText());
        Glide.with(mContext).load(mFilterItemList.get(position).getIcon()).into(holder.mImageView);

        if (mFilterItemList.get(position).isSelected()) {
            Log.d("CarFilterCategoryAdapter", "onBindViewHolder: isSelected == " + mFilterItemList.get(position).isSelected());
            doViewClickstate(holder);
            holder.mTextView.setText(mFilterItemList.get(position).getText());
            Log.d("CarFilterCategoryAdapter", "onBindViewHolder: getSelectedText == " + mFilterItemList.get(position).getSelectedText());
        } else {
            holder.mTextView.setTextColor(holder.mDefaultTextColors);
            holder.mImageRightArrow.setVisibility(holder.mDefaultArrowVisibility);
            holder.mImageBackground.setBackgroundDrawable(holder.mDefaultBackground);
        }
        // The click listener is attached only if one was registered before this bind; a listener
        // set later reaches only rows bound after it.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    // Reads the position at click time instead of capturing the bound position,
                    // which can go stale when items move without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    /**
     * Looks up a bundled drawable from the icon name and loads it when found, then issues a second
     * load for the listIcon string when that is non-empty.
     */
    private void setImageBitmap(ImageView imageView, int position) {
        int bitmap = getIconResId(mFilterItemList.get(position).getIcon());
        if (bitmap > 0) {
            ImageLoader.INSTANCE.load(imageView.getContext(), bitmap, imageView);
        }
        if (!TextUtils.isEmpty(mFilterItemList.get(position).getListIcon())) {
            ImageLoader.INSTANCE.load(imageView.getContext(), mFilterItemList.get(position).getListIcon(), imageView);
        }
    }

    /**
     * Finds the drawable id by reflection on R.drawable: an icon named suv looks up the static
     * field car_category_suv. A missing field or denied access returns -1, which callers reject
     * with their greater-than-zero check.
     */
    private Integer getIconResId(String iconName) {
        try {
            String drawable = mItemBackIndexstring + iconName;
            int mIconId = R.drawable.class.getField(drawable).getInt(null);
            return mIconId;
        } catch (SecurityException e) {
            return -1;
        } catch (NoSuchFieldException e) {
            return -1;
        } catch (IllegalAccessException e) {
            return -1;
        }
    }


    /**
     * @param: [holder]
     * @Return: void
     * @Description: 设置item选中后的状态
     */
    private void doViewClickstate(ViewHolder holder) {
        holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.colorOrage));
        holder.mImageRightArrow.setVisibility(View.VISIBLE);
        holder.mImageBackground.setBackgroundResource(R.color.colorOrageback);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built from a Context shows no rows until
        // setData is called.
        return mFilterItemList == null ? 0 : mFilterItemList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * Holds one row's views and snapshots their inflated text colors, arrow visibility and
     * background, so unselected rows can be restored after being styled as selected.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextView;
        public ImageView mImageView;
        public ImageView mImageRightArrow;
        public ImageView mImageBackground;
        private final ColorStateList mDefaultTextColors;
        private final int mDefaultArrowVisibility;
        private final Drawable mDefaultBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.recycle_imageview);
            mTextView = (TextView) itemView.findViewById(R.id.recycle_textview);
            mImageRightArrow = (ImageView) itemView.findViewById(R.id.recycle_rightarrow);
            mImageBackground = (ImageView) itemView.findViewById(R.id.recycle_background);
            mDefaultTextColors = mTextView.getTextColors();
            mDefaultArrowVisibility = mImageRightArrow.getVisibility();
            mDefaultBackground = mImageBackground.getBackground();
        }
    }

}
