/*
 * Backs a ListView of filter items at one of three levels fixed at construction. getView reuses
 * rows through a ViewHolder stored as the view's tag, then styles each row by level. Level 0 draws
 * a selected or plain background, shows the right arrow and optionally a center arrow, and adds a
 * letter header where the pinyin letter changes. Levels 1 and 2 only mark the selected row.
 * Afterwards every row shows the item's text. setSelectPos, showArrow, hideArrow and
 * setFilterItemBeans each change state and then call notifyDataSetChanged.
 */
package com.dortefen.ercar.filter.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.utils.DisplayUtil;
import com.dortefen.ercar.filter.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选列表的适配器
 */
public class FilterIndexIconListAdapter extends BaseAdapter {

    public static final int FILTER_LEVEL_FRIST = 0;// 第一级数据
    public static final int FILTER_LEVEL_SECOND = 1;// 第二级数据
    public static final int FILTER_LEVEL_THIRD = 2;// 第三级数据

    /**
     * Only level 0 rows read this; showArrow and hideArrow toggle it and redraw.
     */
    private boolean isShowArrow = false;
    private List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mFilterItemBeans;
    private Context mContext;
    private Resources mResources;
    /**
     * As an int field this starts at 0, so the first row is drawn as selected until setSelectPos
     * picks another one.
     */
    private int mSelectPos;
    private int level;//level 0：第一级数据； 1: 第二级数据； 2: 第三级数据
    private int mViewWidth;

    public FilterIndexIconListAdapter(Context context,
                                      List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> items, int level) {
        this.mContext = context;
        this.mResources = mContext.getResources();
        // A null list is replaced with an empty one, so getCount returns 0 instead of failing.
        this.mFilterItemBeans = items == null ? new ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean>() : items;
        this.level = level;
        Log.d("GXDTAG", "SiftFirListAdapter，，level:" + level);

    }

    public void setViewWidth(int width) {
        Log.d("wyc", "width ada" + width);
        this.mViewWidth = width;
    }

    @Override
    public int getCount() {
        return mFilterItemBeans.size();
    }

    @Override
    public Object getItem(int index) {
        return mFilterItemBeans.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Ids are plain positions, so they change whenever the list changes.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated and its child views are looked up once; a reused row gets the same
        // holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.tradeline_filter_list_item, null);
            holder.mContent = (TextView) convertView.findViewById(R.id.tradeline_filter_list_item_content);
            holder.bgView = convertView.findViewById(R.id.ListBackground);
            holder.pinyinTitle = (TextView) convertView.findViewById(R.id.alpha);
            holder.centerArrowView = (ImageView) convertView.findViewById(R.id.tradeline_center_arrow);
            holder.rightArrowView = (ImageView) convertView.findViewById(R.id.tradeline_right_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CarFilterBean.ResultBean.FilterInfoBean.ListBean fb = mFilterItemBeans.get(position);
        // Levels outside 0 to 2 match no case and get only the text handling below.
        switch (level) {
            case FILTER_LEVEL_FRIST:// 一级
                // Both background branches are needed because a reused row keeps the background of
                // whatever item it showed before.
                if (mSelectPos == position) {
                    holder.bgView.setBackgroundResource(R.drawable.tradeline_filter_list_item_pressed);
                } else {
                    holder.bgView.setBackgroundResource(R.drawable.tradeline_filter_list_item_one);
                }
                holder.rightArrowView.setVisibility(View.VISIBLE);

                if (isShowArrow) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.centerArrowView.getLayoutParams();
                    // Puts the arrow so that its right edge sits 10dp left of 4/9 of the row
                    // width. For a 900px row with a 20px arrow and 10dp = 30px, the margin is 400
                    // - 20 - 30 = 350. The list's width is used, since the row's getWidth is 0
                    // before layout.
                    params.leftMargin = parent.getWidth() * 4 / 9 - params.width
                            - DisplayUtil.dip2px(mContext, 10);
                    holder.centerArrowView.setLayoutParams(params);
                    holder.centerArrowView.setVisibility(View.VISIBLE);
                } else {
                    holder.centerArrowView.setVisibility(View.GONE);
                }

                holder.mContent.setTextColor(mResources.getColor(R.color.black));
                //首字母
                if (fb.getPinyin() != null) {
                    String curStr = StringUtils.getAlpha(fb.getPinyin(),true);
                    // Row 0 has no previous item, so it compares against a single space instead.
                    String previousStr = " ";
                    // 第一个要添加
                    if (position - 1 >= 0) {
                        CarFilterBean.ResultBean.FilterInfoBean.ListBean previousItem = mFilterItemBeans.get(position - 1);
                        previousStr = StringUtils.getAlpha(previousItem.getPinyin(),true);
                    }
                    // A paramKey of hidetitle hides the header whatever the letters are.
                    if ("hidetitle".equals(fb.getParamKey())) {
                        holder.pinyinTitle.setVisibility(View.GONE);
                    } else if (!previousStr.equals(curStr)) {
                        holder.pinyinTitle.setVisibility(View.VISIBLE);
                        holder.pinyinTitle.setText(curStr);
                        holder.pinyinTitle.setBackgroundColor(mResources.getColor(R.color.pingyintitle_color));
                    } else {
                        holder.pinyinTitle.setVisibility(View.GONE);
                    }
                }
                break;
            case FILTER_LEVEL_SECOND:// 二级
            case FILTER_LEVEL_THIRD:
                // Levels 1 and 2 share this branch and mark the chosen row through the text view's
                // selected state as well as its background.
                if (mSelectPos == position) {
                    holder.bgView.setBackgroundResource(R.drawable.tradeline_filter_list_item_pressed);
                    holder.mContent.setSelected(true);
                } else {
                    holder.bgView.setBackgroundResource(R.drawable.tradeline_filter_list_item_other);
                    holder.mContent.setSelected(false);
                }
                holder.mContent.setTextColor(mResources.getColor(R.color.tradeline_filter_btn_textcolor));
                break;
        }

        // Empty or null text hides the content view instead of leaving a blank line.
        if (!TextUtils.isEmpty(fb.getText())) {
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setText(fb.getText());
        } else {
            holder.mContent.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // DataSetObservable throws IllegalArgumentException for a null observer, so a null is
        // dropped here instead of passed on.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Any position is accepted; one outside the list leaves no row highlighted.
     */
    public void setSelectPos(int pos) {
        mSelectPos = pos;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's views so getView skips findViewById on reused rows.
     */
    class ViewHolder {
        TextView mContent;
        ImageView centerArrowView;
        ImageView rightArrowView;
        TextView pinyinTitle;
        View bgView;
    }

    public void showArrow() {
        isShowArrow = true;
        notifyDataSetChanged();
    }

    public void hideArrow() {
        isShowArrow = false;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and redraws; later calls read the given list directly.
     */
    public void setFilterItemBeans(List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> items) {
        mFilterItemBeans = items;
        notifyDataSetChanged();
    }

}
