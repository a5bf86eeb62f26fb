/*
 * Builds the brand block of a car filter list: a title row followed by up to three rows of three
 * brand cells taken from the bean's sub filters. On construction it groups the cells and restores
 * the saved brand and series choice from SPUtils. That step flags matching entries as selected and
 * writes a summary into the bean's selected text. The adapter queries getItemCount and
 * getItemViewHolderClass for each position, then onBindViewHolder fills a title or a cell row.
 * Tapping the title or a cell re-parses the stored filter JSON and dispatches PUSH_BRAND through
 * the ActionListener, carrying the parsed second-level list and a brand value.
 */
package com.dortefen.ercar.filter.bean;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.adapter.FilterLineViewHolder;
import com.dortefen.ercar.filter.adapter.TitleViewHolder;
import com.dortefen.ercar.filter.http.ParserUtils;
import com.dortefen.ercar.model.BrandSeriesSelectBean;
import com.dortefen.ercar.utils.SPUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BrandSection extends Section {
    /**
     * Rows of cells, each inner list holding up to three brands; row i is shown at adapter
     * position i + 1.
     */
    private List<List<CarFilterBean.ResultBean.FilterInfoBean.ListBean>> mList = new ArrayList<>();
    /**
     * The bean's sub filter list as last read by prepare; it is reassigned, not copied.
     */
    private List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mShowItemList = new ArrayList<>();
    /**
     * Brand filter entry this section renders; findSelectedText updates its selected text and
     * selected flags in place.
     */
    private CarFilterBean.ResultBean.FilterInfoBean.ListBean mBean;

    /**
     * prepare builds the rows first, then findSelectedText restores the saved choice and sets
     * mBandItemId, which later binds compare against to highlight a cell.
     */
    public BrandSection(CarFilterBean.ResultBean.FilterInfoBean.ListBean bean, ActionListener listener) {
        super(listener);
        Log.d("BrandSection", "BrandSection: ");
        mBean = bean;
        prepare();
        findSelectedText();
    }

    /**
     * Value of the brand treated as chosen. It is set from the saved selection in findSelectedText
     * and can be overwritten by a title tap, and cells whose value equals it are drawn selected.
     * It stays null until one of those paths sets it.
     */
    private String mBandItemId;
    /**
     * Second-level filter list last parsed from stored JSON in updateFilterBeanData; if parsing
     * fails it keeps its previous value, which is null before the first success.
     */
    private ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> twoFilterItemBean;

    /**
     * A null sub filter list passes null on, which initData ignores, leaving mList with no rows.
     */
    private void prepare() {
        mShowItemList = mBean.getSubFilter();
        // At most the first nine brands are shown, giving up to three lines; the sub list is a
        // view of the bean's list rather than a copy.
        initData(mShowItemList == null ? null : mShowItemList.subList(0, Math.min(9, mShowItemList.size())));
    }

    /**
     * Splits the list into rows of three by index, with i / 3 giving the row: with seven items,
     * indexes 0-2 form row 0, 3-5 form row 1 and index 6 forms row 2. mList is cleared first so a
     * repeated call does not append rows.
     */
    private void initData(List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> morelist) {
        if (morelist == null) {
            return;
        }
        List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> linelist = null;
        int lastLineNum = -1;
        int lineNum;
        mList.clear();
        // group the items into lines of three
        for (int i = 0, len = morelist.size(); i < len; i++) {
            lineNum = (i / 3);
            // A new row list starts whenever the computed row changes; lastLineNum starts at -1 so
            // index 0 always opens the first row.
            if (lineNum != lastLineNum) {
                linelist = new ArrayList<>();
                mList.add(linelist);
                lastLineNum = lineNum;
            }
            linelist.add(morelist.get(i));
        }
    }

    /**
     * One title row plus one per cell row. Seven brands give 3 rows and a count of 4, and twelve
     * brands are cut to nine, which also gives 4. A null or empty sub filter list gives 1, the
     * title alone, and with no bean the section shows nothing.
     */
    @Override
    public int getItemCount() {
        if (mBean == null) {
            return 0;
        } else {
            return mList == null || mList.isEmpty() ? 1 : mList.size() + 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder type that getItemViewHolderClass chose for this position.
        if (holder instanceof TitleViewHolder) {
            bindTitleViewHolder((TitleViewHolder) holder, position);
        } else if (holder instanceof FilterLineViewHolder) {
            bindFilterLineViewHolder((FilterLineViewHolder) holder, position);
        }
    }

    /**
     * Fills the three cell slots of row position - 1. Slots past the row's length are made
     * INVISIBLE rather than GONE, so they still take up their space.
     */
    private void bindFilterLineViewHolder(FilterLineViewHolder viewHolder, int position) {
        List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> linelist = mList.get(position - 1);
        final int llen = linelist.size();
        for (int n = 0; n < 3; n++) {
            View layout = viewHolder.mLayoutArray.get(n);
            ImageView recIcon = viewHolder.mImageViewArray.get(n);
            TextView name = viewHolder.mTextViewArray.get(n);
            GradientDrawable bg = viewHolder.mDrawableArray.get(n);
            if (n < llen) {
                CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean = linelist.get(n);
                // A new listener on every bind captures this cell's bean, so a recycled holder
                // always acts on the item it currently shows.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        Log.d("BrandSection", "onClick:  itemBean  -- >" + JSON.toJSONString(itemBean));
                        openBrandFilterViewFromSubListItem(itemBean);
                    }
                });
                name.setText(itemBean.getText());
                // Highlights the cell whose value equals mBandItemId; while mBandItemId is null
                // nothing matches and every cell is drawn normal.
                if (itemBean.getValue().equals(mBandItemId)) {
                    layout.setBackgroundResource(R.drawable.car_filter_more_item_selected_bg);
                    name.setTextColor(name.getContext().getResources().getColor(R.color.colorOrage));
                    recIcon.setImageResource(R.drawable.car_dianping_selecticon);
                    recIcon.setVisibility(View.VISIBLE);
                } else {
                    layout.setBackgroundResource(R.drawable.car_filter_more_item_normal_bg);
                    name.setTextColor(name.getContext().getResources().getColorStateList(R.color.car_filter_more_item_text_selector));
                    recIcon.setVisibility(View.GONE);
                }
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Shows the bean's text on the left and its selected text on the right, grey when the selected
     * text is exactly 不限 and orange otherwise; the trailing icon is hidden.
     */
    private void bindTitleViewHolder(TitleViewHolder viewHolder, int position) {
        Log.d("BrandSection", "bindTitleViewHolder: mBean -- > " + JSON.toJSONString(mBean));
        viewHolder.mTvLeft.setText(mBean.getText());
        Log.d("BrandSection", "bindTitleViewHolder:  getText  -- >" + mBean.getText() + "getSelectedText -->" + mBean.getSelectedText());

        String default_text = "不限";
        if (default_text.equals(mBean.getSelectedText())) {
            viewHolder.mTvRight.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            viewHolder.mTvRight.setTextColor(viewHolder.mTvRight.getContext().getResources().getColor(R.color.colorOrage));
        }
        SPUtils.INSTANCE.getString("selecte_brand_series");
        viewHolder.mTvRight.setText(mBean.getSelectedText());
        Log.d("BrandSection", "bindTitleViewHolder: getSelectedText -->" + mBean.getSelectedText());
        viewHolder.mIcon.setVisibility(View.GONE);
        viewHolder.mIcon.setImageResource(R.drawable.car_filter_more_enter_icon);
        // On a tap, the stored value_carlistfilter JSON is parsed again to get the second-level
        // list, and the value of its last selected entry becomes mBandItemId. The handler then
        // dispatches PUSH_BRAND with that list, the value and an empty Bundle, and does nothing
        // when no listener is attached.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (getActionListener() != null) {
                    ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> typeList = new ArrayList< >();
                    String car_list_filter_obj = SPUtils.INSTANCE.getString("value_carlistfilter");
                    // If parsing fails, typeList stays the empty list and mBandItemId keeps its
                    // earlier value, yet the action is still dispatched.
                    try {
                        typeList = ParserUtils.parse(car_list_filter_obj).getFilter().getTwoFilterItemBean();
                        Log.d("BrandSection", "updateFilterBeanData: twoFilterItemBean -- > " + JSON.toJSONString(typeList));
                        // Later selected entries overwrite earlier ones, so the last selected one
                        // wins; if none is selected, mBandItemId is left unchanged.
                        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean typeListBean : typeList) {
                            if (typeListBean.isSelected()) {
                                mBandItemId = typeListBean.getValue();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("BrandSection", "title onClick: mBean -- > " + JSON.toJSONString(typeList));
                    Bundle bundle = new Bundle();
                    bundle.putString("brandvalue", mBandItemId);
                    Log.d("BrandSection", "title onClick: mBandItemId -- > "+mBandItemId);
                    getActionListener().dispatch(CommonAction.create(ActionType.PUSH_BRAND, typeList, mBandItemId, new Bundle()));
                }
            }
        });
    }

    /**
     * Position 0 is always the title; every later position is a cell row.
     */
    @Override
    public Class<? extends RecyclerView.ViewHolder> getItemViewHolderClass(int position) {
        if (position == 0) {
            return TitleViewHolder.class;
        } else {
            return FilterLineViewHolder.class;
        }
    }

    /**
     * Restores the saved choice by reading the selecte_brand_series preference, falling back to
     * selecte_brand_series_backups when it holds an empty string. The JSON found there is parsed
     * with fastjson into a BrandSeriesSelectBean.
     */
    private void findSelectedText() {
        StringBuilder selectedTextBuilder = new StringBuilder();
        String series = SPUtils.INSTANCE.getString("selecte_brand_series");
        Log.d("BrandSection", "findSelectedText: series  -- > "+series);
        String selecte_brand_series;
        if (series.isEmpty()) {
            Log.d("BrandSection", "findSelectedText: if   ");
            selecte_brand_series = SPUtils.INSTANCE.getString("selecte_brand_series_backups");
            Log.d("BrandSection", "findSelectedText: dataString  if -- >  "+selecte_brand_series);
        }else{
            Log.d("BrandSection", "findSelectedText: else   ");
            selecte_brand_series = SPUtils.INSTANCE.getString("selecte_brand_series");
            Log.d("BrandSection", "findSelectedText: dataString  else -- >  "+selecte_brand_series);

        }
        BrandSeriesSelectBean brandSeriesSelectBean = JSONObject.parseObject(selecte_brand_series, BrandSeriesSelectBean.class);
        Log.d("BrandSection", "findSelectedText: 44444 -- > ");
        Log.d("BrandSection", "findSelectedText: brandSeriesSelectBean  -- > "+JSON.toJSONString(brandSeriesSelectBean));
        Log.d("BrandSection", "findSelectedText: isClick else  -- > "+SPUtils.INSTANCE.getBoolean("filter_more_confirm_click"));
        String selectedText ;
            // With a saved brand name, the summary starts with that name and mBandItemId becomes
            // the saved brand value. Brand and series entries in the bean's tree whose values
            // match are flagged selected; flags are only set here, never cleared.
            if (brandSeriesSelectBean != null && brandSeriesSelectBean.getName() != null ) {
                Log.d("BrandSection", "findSelectedText: 55555 -- > ");
                StringBuilder builder = new StringBuilder();
                builder.append(brandSeriesSelectBean.getName());
                mBandItemId = brandSeriesSelectBean.getValue();
                if (mBean.getSubFilter()!=null) {
                    Log.d("BrandSection", "findSelectedText: 66666 -- > ");

                    for (CarFilterBean.ResultBean.FilterInfoBean.ListBean bean : mBean.getSubFilter()) {
                        if (brandSeriesSelectBean.getValue().equals(bean.getValue())) {
                            bean.setSelected(true);
                        }
                        if (bean.getSubFilter() != null) {
                            for (CarFilterBean.ResultBean.FilterInfoBean.ListBean subBean : bean.getSubFilter()) {
                                if (brandSeriesSelectBean.getSeriesSelectBean() != null
                                        && brandSeriesSelectBean.getSeriesSelectBean().getValue().equals(subBean.getValue())) {
                                    subBean.setSelected(true);
                                }
                            }
                        }
                    }

                }
                // Appends the series after a slash unless its name is 不限 or empty: brand X with
                // series Y gives X/Y, while brand X with 不限 gives just X.
                if (brandSeriesSelectBean.getSeriesSelectBean() != null && !brandSeriesSelectBean.getSeriesSelectBean().getName().equals("不限") && !brandSeriesSelectBean.getSeriesSelectBean().getName().equals("")) {
                    builder.append("/");
                    builder.append(brandSeriesSelectBean.getSeriesSelectBean().getName());
                }

                selectedText=  builder.toString();
                Log.d("BrandSection", "findSelectedText: selectedText -- > "+selectedText);

            } else {
                // Without a saved name, the summary joins the texts of brands already flagged
                // selected with no separator, so brands A and B give AB. Series matching a saved
                // series value are flagged, and if nothing is selected the summary is empty.
                if (mBean.getSubFilter() != null) {
                    Log.d("BrandSection", "findSelectedText: 777777 -- > ");
                    for (CarFilterBean.ResultBean.FilterInfoBean.ListBean brand : mBean.getSubFilter()) {

                        if (brand.isSelected()) {
                            brand.setSelected(true);
                            selectedTextBuilder.append((brand.getText()));
                        }
                        if (brand.getSubFilter() != null) {


                            for (CarFilterBean.ResultBean.FilterInfoBean.ListBean series1 : brand.getSubFilter()) {
                                if (brandSeriesSelectBean != null && brandSeriesSelectBean.getSeriesSelectBean() != null
                                        && brandSeriesSelectBean.getSeriesSelectBean().getValue().equals(series1.getValue())) {
                                    series1.setSelected(true);
                                }

                            }
                        }
                    }
                }
            selectedText = selectedTextBuilder.toString();
                Log.d("BrandSection", "findSelectedText: 7777  selectedText -- > " + selectedText);
            }

        Log.d("BrandSection", "findSelectedText:  selectedText -- > " + selectedText);

        // Stores the summary on the bean, where bindTitleViewHolder reads it for the right-hand
        // text.
        mBean.setSelectedText(selectedText);
    }


    /**
     * Entry point for a cell tap; it passes no recommendation data.
     */
    private void openBrandFilterViewFromSubListItem(CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean) {
        Log.d("BrandSection", "openBrandFilterViewFromSubListItem: bean --> " + JSON.toJSONString(itemBean));
        updateFilterBeanData(itemBean, null);
    }


    /**
     * Dispatches PUSH_BRAND with the second-level list parsed from the stored value_carlistfilter
     * JSON and the tapped cell's value; nothing is sent when no listener is attached.
     */
    private void updateFilterBeanData(CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean, ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> recommendData)  {
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subList = mBean.getSubFilter();
        String itemId = "";
        if (subList != null) {
            Log.d("BrandSection", "updateFilterBeanData: subList -- > " + JSON.toJSONString(subList));
            if (subList.size() > 0) {
                itemId = subList.get(0).getValue();
            }
        } else {
            Log.d("BrandSection", "updateFilterBeanData: subList == " + subList);
        }
        if (getActionListener() != null) {
            String car_list_filter_obj = SPUtils.INSTANCE.getString("value_carlistfilter");
            Log.d("BrandSection", "updateFilterBeanData: carListFilterStr -- > "+ car_list_filter_obj);
            // On a parse failure the stack trace is printed, and the dispatch still goes ahead
            // with the previous twoFilterItemBean.
            try {
               twoFilterItemBean = ParserUtils.parse(car_list_filter_obj).getFilter().getTwoFilterItemBean();
                Log.d("BrandSection", "updateFilterBeanData: twoFilterItemBean -- > " + JSON.toJSONString(twoFilterItemBean));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("BrandSection", "updateFilterBeanData: twoFilterItemBean -- > " + JSON.toJSONString(twoFilterItemBean));
            Log.d("BrandSection", "updateFilterBeanData: itemId -- > " + itemId);
            getActionListener().dispatch(CommonAction.create(ActionType.PUSH_BRAND,twoFilterItemBean, itemBean.getValue()));
        }
    }
}
