/*
 * Renders one filter group as a RecyclerView section made of a title row followed by grid rows of
 * up to three option cells. The constructor picks the options to show (priceRange drops its last
 * option), decides whether to start expanded, splits them into rows of three in mList, and stores
 * the first selected option's text on the bean. When there are more than six options, tapping the
 * title toggles between all options and the first six, rebuilds the rows and dispatches an
 * "expand" action. Tapping a cell builds a parameter map through RuleFactory and dispatches it as
 * "update". Position 0 is the title and position n is row n-1.
 */
package com.dortefen.ercar.filter.bean;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.adapter.FilterLineViewHolder;
import com.dortefen.ercar.filter.adapter.TitleViewHolder;
import com.dortefen.ercar.filter.others.RuleFactory;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridSection extends Section {
    /**
     * Grid rows, each holding at most three options; initData rebuilds it on every expand or
     * collapse, so row count tracks the current state.
     */
    private List<List<CarFilterBean.ResultBean.FilterInfoBean.ListBean>> mList = new ArrayList<>();
    /**
     * Options that may be displayed, taken from the bean's sub filters; null when the bean has
     * none.
     */
    private List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mShowItemList = new ArrayList<>();
    private CarFilterBean.ResultBean.FilterInfoBean.ListBean mBean;

    public GridSection(CarFilterBean.ResultBean.FilterInfoBean.ListBean bean, ActionListener listener) {
        super(listener);
        this.mBean = bean;
        prepare();
        findSelectedText();
    }

    /**
     * Scans in order and keeps the first selected option, so with several selected only the
     * earliest counts; with none, or no sub filters, the bean gets an empty string.
     */
    private void findSelectedText() {
        String text = "";
        if (mBean.getSubFilter() != null) {
            for (CarFilterBean.ResultBean.FilterInfoBean.ListBean item : mBean.getSubFilter()) {
                if (item.isSelected()) {
                    text = item.getText();
                    break;
                }
            }
        }
        mBean.setSelectedText(text);
    }

    /**
     * Starts collapsed; calExpandState can switch it on before the first rows are built, and each
     * title tap flips it.
     */
    private boolean mExpanded = false;  //是否已经展开

    private void prepare() {
        List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> list = mBean.getSubFilter();
        if ("priceRange".equals(mBean.getParamKey()) && list != null) {
            // priceRange 不展示最后一项
            mShowItemList = list.subList(0, list.size() - 1);
        } else {
            mShowItemList = list;
        }
        // mShowItemList must already be assigned here because isSupportExpand and calExpandState
        // read it.
        if (isSupportExpand()) {
            //支持展开的话需要预先判断当前是否展开
            calExpandState();
            if (mExpanded) {
                initData(mShowItemList);
            } else {
                // Collapsed view shows the first six options, which is exactly two rows of three.
                initData(mShowItemList.subList(0, 6));
            }
        } else {
            initData(mShowItemList);
        }
    }

    /**
     * 是否支持展开
     *
     * @return Item数量是否大于6个
     */
    private boolean isSupportExpand() {
        return mShowItemList != null && mShowItemList.size() > 6;
    }

    /**
     * 计算是否应该展开还是折叠
     */
    private void calExpandState() {
        int len = mShowItemList.size();
        // Ends as the index of the last selected option, or -1 when none is selected.
        int selectedIndex = -1;
        for (int i = 0; i < len; i++) {
            if (mShowItemList.get(i).isSelected()) {
                selectedIndex = i;
            }
        }
        // Index 6 or above lies outside the first six cells, so the group opens expanded to keep
        // the selection visible; for example with 9 options and index 7 selected it starts
        // expanded.
        if (selectedIndex > 5) {
            mExpanded = true;
        }
    }

    private void initData(List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> items) {
        // A null list leaves the previous rows in place.
        if (items == null) return;
        mList.clear();
        int index = -1;
        List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> list = null;
        int len = items.size();
        for (int i = 0; i < len; i++) {
            CarFilterBean.ResultBean.FilterInfoBean.ListBean bean = items.get(i);
            // Integer division groups indexes 0-2 into row 0, 3-5 into row 1 and so on; 7 items
            // give rows of 3, 3 and 1.
            int newIndex = i / 3;
            if (newIndex != index) {
                index = newIndex;
                list = new ArrayList<>();
                mList.add(list);
            }
            // list is never null here, since i = 0 gives newIndex 0, which differs from the
            // starting -1 and creates the first row.
            list.add(bean);
        }
    }

    @Override
    public int getItemCount() {
        // Without a bean nothing is shown; otherwise one title plus one per grid row, so 9 options
        // collapsed give 1 + 2 = 3 and expanded give 1 + 3 = 4.
        if (mBean == null) {
            return 0;
        }

        if (mList == null) {
            return 1;
        }
        return mList.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            bindTitleViewHolder((TitleViewHolder) holder, position);
        } else if (holder instanceof FilterLineViewHolder) {
            bindFilterLineViewHolder((FilterLineViewHolder) holder, position);
        }
    }

    private void bindTitleViewHolder(TitleViewHolder holder, int position) {
        holder.mTvLeft.setText(mBean.getText());
        //展开折叠icon处理
        if (isSupportExpand()) {
            holder.mIcon.setVisibility(View.VISIBLE);
            if (mExpanded) {
                holder.mIcon.setImageResource(R.drawable.car_filter_more_collapse_icon);
            } else {
                holder.mIcon.setImageResource(R.drawable.car_filter_more_expand_icon);
            }

            // The listener is set on every bind; after rebuilding the rows it dispatches "expand"
            // because the section's item count has just changed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    mExpanded = !mExpanded;
                    if (mExpanded) {
                        initData(mShowItemList);
                    } else {
                        initData(mShowItemList.subList(0, 6));
                    }
                    if (getActionListener() != null) {
                        getActionListener().dispatch(CommonAction.create("expand"));
                    }
                }
            });

        } else {
            // View holders are recycled, so a title reused from an expandable group must lose its
            // old click listener.
            holder.itemView.setOnClickListener(null);
            holder.mIcon.setVisibility(View.INVISIBLE);
        }
        //下面是展示已选条件
        if (mBean.isSelectTextShowed()) {
            String titleText = getTitleText();
            // The "不限" and "更多" labels are shown in grey; any other selected text is shown in
            // orange.
            if ("不限".equals(titleText) || "更多".equals(titleText)) {
                holder.mTvRight.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.mTvRight.setTextColor(holder.mTvRight.getContext().
                        getResources().getColor(R.color.colorOrage));
            }
            holder.mTvRight.setText(titleText);
        } else {
            holder.mTvRight.setText("");
        }
    }

    /**
     * Returns the bean text for carType, brandId and priceRange; for other keys a "不限" text
     * becomes the filter tips when the group is expandable and an empty string otherwise.
     */
    private String getTitleText() {
        if ("carType".equals(mBean.getParamKey()) || "brandId".equals(mBean.getParamKey())
                || "priceRange".equals(mBean.getParamKey())) {
            //这几类直接显示当前文字
            return mBean.getText();
        }
        if ("不限".equals(mBean.getText())) {
            if (isSupportExpand()) {
                return mBean.getFilterTips();
            } else {
                return "";
            }
        } else {
            return mBean.getText();
        }
    }

    private void bindFilterLineViewHolder(FilterLineViewHolder holder, int position) {
        // Subtract one because position 0 is the title row.
        List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> list = mList.get(position - 1);
        int len = list.size();
        // Every row has three cells; cells past the row's length are made INVISIBLE so they keep
        // their space and the columns stay aligned.
        for (int i = 0; i < 3; i++) {
            View view = holder.mLayoutArray.get(i);
            ImageView iconView = holder.mImageViewArray.get(i);
            TextView textView = holder.mTextViewArray.get(i);
            GradientDrawable gd = holder.mDrawableArray.get(i);
            if (i < len) {
                final CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean = list.get(i);
                // The click does not change selection locally; it only sends the rule map for this
                // option, and nothing is sent without a listener.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        if (getActionListener() != null) {
                            HashMap<String, String> map = new RuleFactory().create(mBean.getParamKey())
                                    .generateRule(mBean, itemBean);
                            getActionListener().dispatch(CommonAction.create("update", map));
                        }
                    }
                });

                textView.setText(itemBean.getText());

                // Selected cells get the selected background, orange text and a visible check
                // icon; others get the normal background, the text selector colors and a GONE
                // icon.
                if (itemBean.isSelected()) {
                    view.setBackgroundResource(R.drawable.car_filter_more_item_selected_bg);
                    textView.setTextColor(textView.getContext().getResources().
                            getColor(R.color.colorOrage));
                    iconView.setImageResource(R.drawable.car_dianping_selecticon);
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    view.setBackgroundResource(R.drawable.car_filter_more_item_normal_bg);
                    textView.setTextColor(textView.getContext().getResources().
                            getColorStateList(R.color.car_filter_more_item_text_selector));
                    iconView.setVisibility(View.GONE);
                }
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public Class<? extends RecyclerView.ViewHolder> getItemViewHolderClass(int position) {
        // Matches getItemCount: the first position is the title, all later ones are grid rows.
        if (position == 0) {
            return TitleViewHolder.class;
        }
        return FilterLineViewHolder.class;
    }
}
