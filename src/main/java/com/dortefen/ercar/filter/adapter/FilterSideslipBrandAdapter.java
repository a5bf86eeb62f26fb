/*
 * Supplies rows for a side brand list in which each item's param key picks one of three layouts. A
 * "hottitle" item is a heading, a "hotitem" item is a row of brand cells built from its
 * sub-filters, and any other key is a plain brand row. getView creates a row through
 * createViewByType, which stores its holder in the view tag, then pushes adapter state into the
 * holder and calls bindView. The selected position in mSelectPos shows as a pressed title on plain
 * rows, and taps on hot brand cells go to the listener given by setItemClickListener.
 */
package com.dortefen.ercar.filter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.utils.DisplayUtil;
import com.dortefen.ercar.img.ImageLoader;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

public class FilterSideslipBrandAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mData;

    private static final int HOT_BRAND_TITLE_TYPE = 0;
    private static final int HOT_BRAND_ITEM_TYPE = 1;
    private static final int NORMAL_BRAND_ITEM_TYPE = 2;

    /**
     * Must match the three type constants, which run 0 to 2, since the list recycles views by type
     * index.
     */
    private int ViewTypeCount = 3;
    private IHotBrandItemClickListener listener;
    /**
     * -1 means nothing is highlighted, as no row position is negative.
     */
    private int mSelectPos = -1;

    public FilterSideslipBrandAdapter(Context context, ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> date) {
        this.mContext = context;
        this.mData = date;
    }

    /**
     * Redraws all rows so the old highlight is cleared and the new one drawn.
     */
    public void setSelectPos(int selectPos) {
        mSelectPos = selectPos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            convertView = createViewByType(type, parent);
        }
        // Fallback views from createViewByType carry no tag and are returned unbound.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            return convertView;
        }
        CarFilterBean.ResultBean.FilterInfoBean.ListBean item
                = (CarFilterBean.ResultBean.FilterInfoBean.ListBean) getItem(position);
        if (item == null) {
            return convertView;
        }
        // Header visibility and the selected position are set on every bind because a recycled
        // holder still holds the values from the row it showed before.
        if (holder instanceof NormalBrandItemViewHolder) {
            NormalBrandItemViewHolder holderA = (NormalBrandItemViewHolder) holder;
            holderA.setShowHeader(showHeader(position));
            holderA.setSelectPos(mSelectPos);
        }

        holder.bindView(item, position);
        return convertView;
    }

    /**
     * A header shows whenever the letter field is present, even if it is empty; bindView then
     * shows the header with blank text.
     */
    private boolean showHeader(int position) {
        return mData.get(position).getZimu() != null;
    }

    public void setItemClickListener(IHotBrandItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Example: param keys "hottitle", "hotitem" and "brandId" give types 0, 1 and 2; a null key
     * also falls to type 2.
     */
    @Override
    public int getItemViewType(int position) {
        CarFilterBean.ResultBean.FilterInfoBean.ListBean item = mData.get(position);
        String itemType = item.getParamKey();

        if ("hottitle".equals(itemType)) {
            return HOT_BRAND_TITLE_TYPE;
        } else if ("hotitem".equals(itemType)) {
            return HOT_BRAND_ITEM_TYPE;
        } else {
            return NORMAL_BRAND_ITEM_TYPE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return ViewTypeCount;
    }

    private View createViewByType(int type, ViewGroup parent) {
        ViewHolder holder = null;
        switch (type) {
            case HOT_BRAND_TITLE_TYPE:
                holder = new HotBrandTitleViewHolder();
                break;
            case HOT_BRAND_ITEM_TYPE:
                // The listener is captured when the row is created, so setItemClickListener must
                // be called before hot rows are first built; later calls do not reach holders
                // already made.
                holder = new HotBrandItemViewHolder();
                ((HotBrandItemViewHolder) holder).setItemClickListener(listener);
                break;
            case NORMAL_BRAND_ITEM_TYPE:
                holder = new NormalBrandItemViewHolder();
                break;
            default:
                break;
        }

        if (null == holder) {
            //这一行代码正常来讲执行不到
            return new View(mContext);
        }

        View view = holder.createView(mContext, parent);
        view.setTag(holder);
        return view;
    }

    /**
     * Plain brand row with an optional letter header, the brand name and an icon.
     */
    private static class NormalBrandItemViewHolder extends ViewHolder {

        private TextView mHeader;
        private TextView mTitle;
        private ImageView icon;
        private int imgWidth;
        private int imgHeight;
        private boolean showHeader;
        private int selectPos = -1;

        public void setShowHeader(boolean show) {
            showHeader = show;
        }

        private void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
        }

        @Override
        public View createView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.car_filter_sideslipbrand_item2_layout, parent, false);
            imgWidth = DisplayUtil.dip2px(context, 32);
            imgHeight = imgWidth;
            mTitle = (TextView) view.findViewById(R.id.title);
            mHeader = (TextView) view.findViewById(R.id.headtitle);
            icon = (ImageView) view.findViewById(R.id.icon);
            return view;
        }

        @SuppressLint("LongLogTag")
        @Override
        public void bindView(final CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean, int position) {
            if (showHeader) {
                mHeader.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(itemBean.getZimu())) {
                    mHeader.setText("");
                } else {
                    mHeader.setText(itemBean.getZimu());
                }
            } else {
                mHeader.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(itemBean.getText())) {
                Log.d("FilterSideslipBrandAdapter", "bindView: text --" + itemBean.getText());
                mTitle.setText("");
            } else {
                Log.d("FilterSideslipBrandAdapter", "bindView: text --" + itemBean.getText());
                mTitle.setText(itemBean.getText());
            }
            // The pressed state on the title marks the selected row; it is set both ways so a
            // reused row loses an old highlight.
            if (selectPos == position) {
                Log.d("FilterSideslipBrandAdapter", "bindView: selectPos --" + selectPos);
                mTitle.setPressed(true);
            }else {
                Log.d("FilterSideslipBrandAdapter", "bindView: selectPos --" + selectPos);
                mTitle.setPressed(false);
            }
            // An empty icon hides the image view so a reused row shows no leftover picture;
            // otherwise the image is loaded into it.
            if (TextUtils.isEmpty(itemBean.getIcon())){
                Log.d("FilterSideslipBrandAdapter", "bindView: icon --" + itemBean.getIcon());
                icon.setVisibility(View.GONE);
            }else {
                Log.d("FilterSideslipBrandAdapter", "bindView: icon --" + itemBean.getIcon());
                icon.setVisibility(View.VISIBLE);
                ImageLoader.INSTANCE.load(
                        icon.getContext(), itemBean.getIcon(), icon);
            }

        }
    }

    /**
     * Hot brand row: a fixed set of cells taken from the layout, filled in order from the item's
     * sub-filters.
     */
    private static class HotBrandItemViewHolder extends ViewHolder {
        int imgHeight;
        int imgWidth;
        ArrayList<View> mViews = new ArrayList<>();
        IHotBrandItemClickListener listener;

        public void setItemClickListener(IHotBrandItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public View createView(Context context, ViewGroup parent) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.car_filter_sideslipbrand_item3_layout, parent, false);
            imgWidth = DisplayUtil.dip2px(context, 32);
            imgHeight = imgWidth;
            // Each direct child of the inflated layout becomes one cell, so the cell count is
            // fixed by the layout, not by the data.
            int count = view.getChildCount();
            for (int i = 0; i < count; i++) {
                View childAt = view.getChildAt(i);
                if (childAt != null) {
                    mViews.add(childAt);
                }
            }
            return view;
        }

        @Override
        public void bindView(CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean, int position) {

            ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> dates
                    = itemBean.getSubFilter();
            // With no sub-filters the cells are left exactly as the last bind set them.
            if (dates == null) {
                return;
            }

            if (mViews == null) {
                return;
            }

            // All cells are hidden first, as INVISIBLE so they keep their space and the row's
            // spacing stays the same. Example: with 4 cells and 3 brands, cells 0 to 2 show and
            // cell 3 stays hidden; with 6 brands the last two get no cell and bindItemView skips
            // them.
            for (int i = 0; i < mViews.size(); i++) {
                mViews.get(i).setVisibility(View.INVISIBLE);
            }

            for (int i = 0; i < dates.size(); i++) {
                CarFilterBean.ResultBean.FilterInfoBean.ListBean kindBean = dates.get(i);
                View child = null;
                if (i < mViews.size()) {
                    child = mViews.get(i);
                }

                bindItemView(child, kindBean);
            }
        }

        private void bindItemView(View view, final CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean) {
            if (itemBean == null) {
                return;
            }
            if (view == null) {
                return;
            }
            view.setVisibility(View.VISIBLE);
            // The click listener is replaced on each bind so a reused cell reports the brand it
            // shows now; the click goes to WmdaAgent before the listener is told.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    if (listener != null) {
                        listener.onItemClick(itemBean);
                    }
                }
            });
            ImageView imageView = (ImageView) view.findViewById(R.id.icon);
            TextView textView = (TextView) view.findViewById(R.id.title);

            // Cells use the list icon field, while plain rows use the icon field.
            ImageLoader.INSTANCE.load(imageView.getContext(), itemBean.getListIcon(), imageView);
            if (TextUtils.isEmpty(itemBean.getText())) {
                textView.setText("");
            } else {
                textView.setText(itemBean.getText());
            }

        }

    }

    /**
     * Heading row with a single title text, blanked when the item has none.
     */
    private static class HotBrandTitleViewHolder extends ViewHolder {

        private TextView mTitle;

        @Override
        public View createView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.car_filter_sideslipbrand_item1_layout, parent, false);
            mTitle = (TextView) view.findViewById(R.id.title);
            return view;
        }

        @Override
        public void bindView(CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean, int position) {
            if (!TextUtils.isEmpty(itemBean.getText())) {
                mTitle.setText(itemBean.getText());
            } else {
                mTitle.setText("");
            }

        }

    }

    /**
     * Holders here also receive the position, which plain rows compare with the selected position.
     */
    private static abstract class ViewHolder {
        public abstract View createView(Context context, ViewGroup parent);

        public abstract void bindView(CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean, int position);
    }

    /**
     * Callback for a tap on a hot brand cell; it receives that cell's sub-filter bean.
     */
    public interface IHotBrandItemClickListener {
        void onItemClick(CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean);
    }

}
