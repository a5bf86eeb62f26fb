/*
 * Backs a list of "more" filter rows, each showing a filter group's title and, on the right, the
 * text of its chosen option. getView inflates a row once through newView, which stores a
 * DefaultViewHolder in the view's tag. bindView later reads that tag to refill the row for each
 * position. The list is held by reference: setFilterItemBeans swaps it, while setSelectFilterItem
 * edits it in place, so the caller's list must allow remove and add. Both setters call
 * notifyDataSetChanged so the attached list redraws.
 */
package com.dortefen.ercar.filter.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.CarFilterBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterMoreListAdapter extends BaseAdapter {

    private static final int TYPE_DEFAULT = 0;

    private static final int TYPE_CHECKBOX = 1;

    private static final int TYPE_RADIOGROUP = 2;

    private Context mContext;

    private Resources mResources;

    private LayoutInflater mInflater;

    /**
     * Shared with the caller as the same reference; getCount and getItem assume it is non-null.
     */
    private List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mFilterItemBeans;


    public FilterMoreListAdapter(Context context,
                                 List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mFilterItemBeans) {

        this.mContext = context;
        this.mResources = mContext.getResources();
        this.mInflater = LayoutInflater.from(mContext);
        this.mFilterItemBeans = mFilterItemBeans;
    }

    public List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> getFilterItemBeans() {

        return mFilterItemBeans;
    }

    @Override
    public int getCount() {

        return mFilterItemBeans.size();
    }

    @Override
    public Object getItem(int pos) {

        return mFilterItemBeans.get(pos);
    }

    @Override
    public long getItemId(int pos) {

        return pos;
    }

    /**
     * Every row uses the same layout, so this returns the single type and getViewTypeCount reports
     * one; a new row kind needs both of these changed together with the switch in newView.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        int type = getItemViewType(position);
        // A recycled view already carries its holder in the tag, so only fresh rows are inflated;
        // binding always runs so a reused row drops the previous position's text.
        if (view == null) {
            view = newView(type, parent);
        }
        bindView(type, position, view);
        return view;
    }

    /**
     * Holder contract: createView inflates the row and caches its child views once, and bindView
     * fills them for one item; the adapter keeps the holder in the view tag between the two calls.
     */
    public abstract static class ViewHolder {

        public abstract void bindView(CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean);

        public abstract View createView(Context context, ViewGroup parent);
    }

    private View newView(int type, ViewGroup parent) {

        ViewHolder holder = null;
        switch (type) {
            case TYPE_DEFAULT:
                holder = new DefaultViewHolder();
                break;
            default:
                break;
        }
        // An unknown type yields an untagged empty View; bindView then finds no holder and leaves
        // it blank.
        if (null == holder) {
            return new View(mContext);
        }
        View view = holder.createView(mContext, parent);
        view.setTag(holder);
        return view;
    }

    private void bindView(int type, int position, View view) {

        ViewHolder holder = (ViewHolder) view.getTag();
        CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean = (CarFilterBean.ResultBean.FilterInfoBean.ListBean) getItem(position);
        // Untagged views from the fallback path in newView are left as they are.
        if (null == holder) {
            return;
        }
        holder.bindView(itemBean);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

        // The framework observable throws IllegalArgumentException on a null observer, so a null
        // is ignored here instead.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }


    public static class DefaultViewHolder extends ViewHolder {

        Context mContext;
        TextView mTitle;
        TextView mContent;

        @Override
        public View createView(Context context, ViewGroup parent) {
            // Kept for bindView, which reads the highlight colour from this context's resources.
            mContext = context;
            View view = LayoutInflater.from(context).inflate(
                    R.layout.tradeline_filter_list_item, parent, false);
            view.setBackgroundResource(R.drawable.tradeline_filter_list_item_one);
            mTitle = (TextView) view.findViewById(R.id.tradeline_filter_list_item_content);
            mContent = (TextView) view.findViewById(R.id.tradeline_filter_list_item_select_value);
            return view;
        }

        /**
         * Shows the first selected sub-option. If that sub-option has its own children, the text
         * comes from a selected grandchild instead. A grandchild whose value is "-1" falls back to
         * the parent sub-option's text. If several grandchildren are selected, the last one wins.
         * The content text is cleared first, so a recycled row shows no content when nothing is
         * selected.
         */
        @Override
        public void bindView(CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean) {


            ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subFilter = itemBean.getSubFilter();

            mTitle.setText(itemBean.getText());
            mContent.setText("");

            // With no sub-options only the title is shown and the content stays cleared.
            if (subFilter == null) {
            } else {
                for (CarFilterBean.ResultBean.FilterInfoBean.ListBean subFilterListBean : subFilter) {

                    if (subFilterListBean.isSelected()) {
                        if (subFilterListBean.getSubFilter() != null) {
                            ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subsubFilter = subFilterListBean.getSubFilter();
                            if (subsubFilter != null) {
                                for (CarFilterBean.ResultBean.FilterInfoBean.ListBean subsubFilterListBean : subsubFilter) {
                                    if (subsubFilterListBean.isSelected()) {
                                        String contenttext = subsubFilterListBean.getText();

                                        if ("-1".equals(subsubFilterListBean.getValue())) {
                                            contenttext = subFilterListBean.getText();
                                        }

                                        mContent.setText(contenttext);
                                        mContent.setTextColor(mContext.getResources().getColor(R.color.wb_sift_more_content_selnormal));

                                    }
                                }
                            }
                            // Once a selected sub-option that has children is found the scan
                            // stops, even if none of its children is selected, so later selected
                            // sub-options are never shown.
                            return;
                        }

                        mContent.setText(subFilterListBean.getText());
                        mContent.setTextColor(mContext.getResources().getColor(R.color.wb_sift_more_content_selnormal));
                        return;
                    }
                }
            }
        }
    }


    public void setFilterItemBeans(List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> filterItemBeans) {
        this.mFilterItemBeans = filterItemBeans;
        notifyDataSetChanged();
    }

    /**
     * Replaces the row whose value ends with the given bean's value by that bean. Example: rows
     * valued "", "city_12", "price_3" and a bean valued "3": the empty value is skipped, "price_3"
     * matches, so index 2 is removed and the bean inserted at 2. This is a suffix test, so "13"
     * would match "3" too; when several rows match, the last index found wins. With no match the
     * list is unchanged but the view is still refreshed.
     */
    public void setSelectFilterItem(CarFilterBean.ResultBean.FilterInfoBean.ListBean listBean) {
        if (null == listBean) return;


        int selectPosition = -1;

        for (int i = 0; i < mFilterItemBeans.size(); i++) {

            CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean = mFilterItemBeans.get(i);
            if (TextUtils.isEmpty(itemBean.getValue())) {
                continue;
            }
            if (itemBean.getValue().endsWith(listBean.getValue())) {
                selectPosition = i;
            }

        }

        if (selectPosition != -1) {
            mFilterItemBeans.remove(selectPosition);
            mFilterItemBeans.add(selectPosition, listBean);
        }
        notifyDataSetChanged();
    }
}
