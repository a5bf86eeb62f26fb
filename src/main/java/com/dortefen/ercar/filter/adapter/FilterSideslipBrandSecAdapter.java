/*
 * Feeds a single-choice list of car series entries into an AdapterView. Each row is built by a
 * private holder picked from the view type. createViewByType inflates that holder's layout and
 * stores the holder as the view's tag, and getView reads the tag back to bind the entry at the
 * row's position. The selected position lives in the adapter and is handed to the item holder
 * before every bind. Calling setSelectPos therefore redraws all rows and marks only the matching
 * one.
 */
package com.dortefen.ercar.filter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.CarCheXiBean;

import java.util.ArrayList;
import java.util.List;

public class FilterSideslipBrandSecAdapter extends BaseAdapter {
    private final static String TAG="FilterSideslipBrandSecAdapter";
    private Context mContext;
    private List<CarCheXiBean.RespDataBean> mData;

    private static final int BRAND_TITLE_TYPE = 0;
    private static final int BRAND_ITEM_TYPE = 1;
    private int ViewTypeCount =1;
    private int mSelectPos=-1;//因为是单选，所以选择item位置存放在SideslipBrandSecAdapter

    public FilterSideslipBrandSecAdapter(Context context, ArrayList<CarCheXiBean.RespDataBean> data) {
        mContext=context;
        mData=data;
    }
    /**
     * Stores the chosen row and redraws every row. The starting value -1 matches no row, since
     * positions start at 0; for example, setSelectPos(2) makes only row 2 show the pressed state.
     */
    public void setSelectPos(int pos){
        mSelectPos=pos;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list reference itself rather than a copy, so the next redraw reads whatever
     * that list holds then.
     */
    public void setFilterItemBeans(List<CarCheXiBean.RespDataBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData==null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount this has no null check. It is only safe while mData holds at least i+1
        // entries.
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("LongLogTag")
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        Log.d(TAG, "getView: ");
        int viewType = getItemViewType(pos);
        ViewHolder viewHolder = null;
        // Only fresh rows get a view built here; a recycled convertView already carries the holder
        // that createViewByType set as its tag.
        if (convertView == null) {
            convertView=createViewByType(viewType,parent);
        }
        viewHolder= (ViewHolder)convertView.getTag();
        // A view from the default branch of createViewByType has no tag, so it is returned as it
        // is instead of being bound.
        if (null==viewHolder){
            return convertView;
        }
        CarCheXiBean.RespDataBean itemBean= (CarCheXiBean.RespDataBean)getItem(pos);
        if (null==itemBean){
            return convertView;
        }
        // Only item holders track the selection, and it is pushed in right before bindView because
        // the holder compares it with the row position there.
        if (viewHolder instanceof BrandItemViewHolder){
            ((BrandItemViewHolder)viewHolder).setSelectPos(mSelectPos);
        }
        viewHolder.bindView(itemBean,pos);
        return convertView;
    }

    /**
     * 获取独立的view类型个数
     *
     * @return 返回值一般和getItemViewType()配套使用
     */
    @Override
    public int getViewTypeCount() {
        return ViewTypeCount;
    }

    /**
     * 获取独立的view类型
     *
     * @param position
     * @return 每个独立的类型会有不同的返回值（从0开始）
     * 注意： 如果重写了其子方法，必须变更getViewTypeCount()提供准确的个数
     */
    @SuppressLint("LongLogTag")
    @Override
    public int getItemViewType(int position) {
        // The entry is read only to log it as JSON; the returned type does not depend on it, so
        // every row gets the item holder.
        CarCheXiBean.RespDataBean item=mData.get(position);
        Log.d(TAG, "getItemViewType: itemBean -- "+ JSON.toJSONString(item));
        return BRAND_ITEM_TYPE;
    }

    private View createViewByType(int viewType,ViewGroup parent){
        ViewHolder viewHolder = null;
        switch (viewType) {
            case BRAND_TITLE_TYPE:
                viewHolder = new BrandTitleViewHolder();
                break;
            case BRAND_ITEM_TYPE:
                viewHolder = new BrandItemViewHolder();
                break;
            default:
                break;
        }
        View itemView=null;
        // An unknown view type yields a plain View with no tag, which getView then returns without
        // binding.
        if (null==viewHolder){
            return new View(mContext);
        }
        itemView=viewHolder.createView(mContext, parent);
        // The holder travels with the view as its tag, so a recycled row can be rebound without
        // looking up its children again.
        itemView.setTag(viewHolder);
        return itemView;
    }

    /**
     * Each holder inflates its own row and keeps references to its child views, and bindView
     * writes one entry into them; one holder instance belongs to one row view.
     */
    private static abstract class ViewHolder {
        public abstract View createView(Context context, ViewGroup root);

        public abstract void bindView(CarCheXiBean.RespDataBean bean, int pos);
    }

    private static class BrandTitleViewHolder extends ViewHolder {
        private TextView mTitle;
        private View rootView;

        @Override
        public View createView(Context context, ViewGroup root) {
            View view = LayoutInflater.from(context).inflate(R.layout.car_filter_sideslipbrand_item1_layout, root,
                    false);
            mTitle = view.findViewById(R.id.title);
            rootView = view;
            return view;
        }

        @Override
        public void bindView(CarCheXiBean.RespDataBean bean, int position) {

            // Title rows get the same light grey background, set again on every bind.
            rootView.setBackgroundColor(Color.parseColor("#F8F9FA"));
            if (!TextUtils.isEmpty(bean.getText())) {
                mTitle.setText(bean.getText());
            } else {
                mTitle.setText("");
            }
        }
    }

    private static class BrandItemViewHolder extends ViewHolder {
        private TextView mTitle;//文本
        /**
         * Selected position copied from the adapter before each bind; until then it is -1, which
         * matches no row.
         */
        private int selectPos = -1;

        @Override
        public View createView(Context context, ViewGroup root) {
            View view = LayoutInflater.from(context).inflate(R.layout.car_filter_sideslipbrand_sec_item_layout,
                    root, false);
            mTitle = view.findViewById(R.id.title);
            return view;
        }

        private void setSelectPos(int pos){
            this.selectPos = pos;

        }

        @Override
        public void bindView(CarCheXiBean.RespDataBean bean, int pos) {
            if (TextUtils.isEmpty(bean.getText())) {
                mTitle.setText("");
            } else {
                mTitle.setText(bean.getText());
            }
            // Both branches set the pressed state, so a recycled row never keeps the highlight of
            // the row it showed before.
            if(selectPos==pos){
                mTitle.setPressed(true);
            }
            else {
                mTitle.setPressed(false);
            }
        }
    }
}
