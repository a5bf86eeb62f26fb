/*
 * Builds a bar of up to four tappable filter slots from a FilterBean and opens the matching filter
 * panel through a FilterController when a slot is tapped. onCreateView inflates the layout,
 * registers a dismiss callback, caches the slot views with initSiftView and then calls bindView.
 * bindView fills slots in a fixed order (area, items one to four, more, sort), each present item
 * taking the next position; anything past position four is dropped, and hideDiv then sets the
 * dividers. Taps pass through refreshText, which keeps a single highlighted slot in
 * mFilterSelectLayout that the dismiss callback also clears.
 */
package com.dortefen.ercar.filter.filter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.CarFilterBean.ResultBean.FilterInfoBean.ListBean;
import com.dortefen.ercar.filter.bean.FilterBean;
import com.dortefen.ercar.filter.control.FilterController;
import com.dortefen.ercar.filter.filter.FilterConstants.SOURCE_TYPE;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterViewTypeTwo extends FilterViewType {

    private Context mContext;
    private View mFilterBtnView;
    private View mFilterOneLayout;
    private View mFilterTwoLayout;
    private View mFilterThreeLayout;
    private View mFilterFourLayout;
    /**
     * Slot currently highlighted, or null before the first tap; written by refreshText and cleared
     * by the dismiss callback.
     */
    private View mFilterSelectLayout;
    private View mFilterOneDivLayout;
    private View mFilterTwoDivLayout;
    private View mFilterThreeDivLayout;
    private TextView mFilterOneTextView;
    private TextView mFilterTwoTextView;
    private TextView mFilterThreeTextView;
    private TextView mFilterFourTextView;
    private FilterController mFilterController;
    /**
     * Extra arguments copied into the bundle of every non-area slot on click; may be null.
     */
    private Bundle mFilterCascadeParms;
    /**
     * Separator placed between the first two slot labels by getRecentContent.
     */
    public static final String RECENT_SIFT = "#";

    public FilterViewTypeTwo(Context context, FilterController filterController, Bundle filterCascadeParms) {
        this.mContext = context;
        this.mFilterController = filterController;
        this.mFilterCascadeParms = filterCascadeParms;
    }

    @Override
    public View onCreateView(ViewGroup parent, FilterBean data) {
        // The whole inflated bar is kept in mFilterBtnView so hideDiv can hide it when no slot is
        // visible.
        View loadView = LayoutInflater.from(mContext).inflate(R.layout.tradeline_filter_layout_view, parent, false);
        mFilterBtnView = loadView;

        // Clearing the highlight on dismiss means the next tap on the same slot reopens the panel
        // instead of being treated as a close.
        mFilterController.setDiaLogNotify(new FilterController.DiaLogNotify() {
            @Override
            public void disMiss() {
                Log.d("FilterViewTypeTwo", "disMiss: ");
                if (mFilterSelectLayout != null) {
                    mFilterSelectLayout.setSelected(false);
                }
            }

            @Override
            public void onShow() {

            }
        });

        // Must run before bindView, which dereferences the slot and divider fields set here.
        initSiftView(loadView);

        bindView(data);

        return loadView;
    }

    private void bindView(FilterBean data) {
        if (data == null) {
            return;
        }

        // All slots are reset to GONE first so slots left over from an earlier binding disappear;
        // only slots filled below become visible again.
        mFilterOneLayout.setVisibility(View.GONE);
        mFilterTwoLayout.setVisibility(View.GONE);
        mFilterThreeLayout.setVisibility(View.GONE);
        mFilterFourLayout.setVisibility(View.GONE);

        int pos = 0;
        ListBean localFilterItemBean = data.getLocalFilterItemBean();
        if (localFilterItemBean != null) {
            ArrayList<ListBean> allList = localFilterItemBean.getSubFilter();
            if (allList != null && allList.size() > 0) {
                String selectedTitle = "";
                int count = 0;
                // selectedTitle ends up as the selected text of the last selected sub filter
                // (empty if none is selected), and count is the number of shown sub filters.
                for (ListBean bean : allList) {
                    if (bean.isSelected()) {
                        selectedTitle = bean.getSelectedText();
                    }
                    if (bean.isShow()) {
                        count++;
                    }
                }

                // With two or more shown sub filters the whole area bean is passed with
                // showOnlyArea false; with exactly one, the first list entry is passed with true.
                // With none, the area slot stays hidden and pos stays 0, so the next item takes
                // slot one.
                if (count > 1) {
                    refreshSiftAreaView(localFilterItemBean, false, selectedTitle);
                    pos = 1;
                } else if (count == 1) {
                    refreshSiftAreaView(allList.get(0), true, selectedTitle);
                    pos = 1;
                }
            }
        }

        ListBean oneFilterBean = data.getOneFilterItemBean();
        // Only the first entry of the second item list is used; a null or empty list yields null.
        ListBean twoFilterItemBean = data.getTwoFilterItemBean() == null || data.getTwoFilterItemBean().isEmpty() ? null : data.getTwoFilterItemBean().get(0);
        if (oneFilterBean != null) {
            // Each present item takes the next position; items with a sub map open as INDEXICON,
            // the rest as CONDITIONS.
            pos++;
            if (oneFilterBean.isHasSubMap()) {
                refreshSiftUnitView(oneFilterBean, pos, SOURCE_TYPE.INDEXICON);
            } else {
                refreshSiftUnitView(oneFilterBean, pos, SOURCE_TYPE.CONDITIONS);

            }
        }


        // The null check uses twoFilterItemBean, which is null when the list is missing or empty.
        if (twoFilterItemBean != null) {
            pos++;
            if (twoFilterItemBean.isHasSubMap()) {
                refreshSiftUnitView(twoFilterItemBean, pos, SOURCE_TYPE.INDEXICON);
            } else {
                refreshSiftUnitView(twoFilterItemBean, pos, SOURCE_TYPE.CONDITIONS);
            }
        }

        ListBean threeFilterBean = data.getThreeFilterItemBean();
        if (threeFilterBean != null) {
            pos++;
            if (threeFilterBean.isHasSubMap()) {
                refreshSiftUnitView(threeFilterBean, pos, SOURCE_TYPE.INDEXICON);
            } else {
                refreshSiftUnitView(threeFilterBean, pos, SOURCE_TYPE.CONDITIONS);
            }
        }


        ListBean fourFilterBean = data.getFourFilterItemBean();
        if (fourFilterBean != null) {
            pos++;
            if (fourFilterBean.isHasSubMap()) {
                refreshSiftUnitView(fourFilterBean, pos, SOURCE_TYPE.INDEXICON);
            } else {
                refreshSiftUnitView(fourFilterBean, pos, SOURCE_TYPE.CONDITIONS);
            }
        }


        // More and sort come last, so they are the first to be dropped: with area plus items one
        // to three present, more lands on position five and refreshSiftUnitView ignores it.
        ListBean moreItem = data.getMoreBeans();
        if (moreItem != null) {
            pos++;
            refreshSiftUnitView(moreItem, pos, SOURCE_TYPE.MORE);
        }

        ListBean sortItem = data.getSortBeans();
        if (sortItem != null) {
            pos++;
            refreshSiftUnitView(sortItem, pos, SOURCE_TYPE.SORT);
        }
        // Runs after every slot has been set, since divider visibility depends on the final slot
        // visibility.
        hideDiv();
    }

    /**
     * Hides the bar when no slot is visible; each divider shows only when a slot after it is
     * visible. Example: slots one and two visible gives divider one only; all four visible gives
     * all three dividers.
     */
    private void hideDiv() {

        if (isViewVisibility(mFilterOneLayout) || isViewVisibility(mFilterTwoLayout) || isViewVisibility(mFilterThreeLayout) || isViewVisibility(mFilterFourLayout)) {
            mFilterBtnView.setVisibility(View.VISIBLE);
        } else {
            mFilterBtnView.setVisibility(View.GONE);
        }

        if (mFilterTwoLayout.getVisibility() == View.VISIBLE || mFilterThreeLayout.getVisibility() == View.VISIBLE
                || mFilterFourLayout.getVisibility() == View.VISIBLE) {
            mFilterOneDivLayout.setVisibility(View.VISIBLE);
        } else {
            mFilterOneDivLayout.setVisibility(View.GONE);
        }

        if (mFilterThreeLayout.getVisibility() == View.VISIBLE || mFilterFourLayout.getVisibility() == View.VISIBLE) {
            mFilterTwoDivLayout.setVisibility(View.VISIBLE);
        } else {
            mFilterTwoDivLayout.setVisibility(View.GONE);
        }
        if (mFilterFourLayout.getVisibility() == View.VISIBLE) {
            mFilterThreeDivLayout.setVisibility(View.VISIBLE);
        } else {
            mFilterThreeDivLayout.setVisibility(View.GONE);
        }


    }

    private boolean isViewVisibility(View view) {
        return view.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * Always uses slot one. The label is the passed selected title, so it is empty when no sub
     * filter is selected, and a null bean hides the slot without attaching a listener.
     */
    private void refreshSiftAreaView(final ListBean filterItemBean, final boolean showOnlyArea, String selectedTitle) {
        final View AreaLayout = mFilterOneLayout;
        final TextView AreaTextView = mFilterOneTextView;
        if (filterItemBean != null) {
            AreaTextView.setText(selectedTitle);

            AreaLayout.setVisibility(View.VISIBLE);
        } else {
            AreaLayout.setVisibility(View.GONE);
            return;
        }
        AreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // A true result means the open slot was tapped again and the dialog was closed, so
                // no panel is opened.
                if (refreshText(v)) {
                    return;
                }
                Bundle areaBundle = new Bundle();
                areaBundle.putSerializable("FILTER_LIST_BEAN", filterItemBean);
                areaBundle.putBoolean("FILTER_ONLY_SHOW_AREA", showOnlyArea);
                areaBundle.putSerializable("FILTER_SOURCE_TYPE", SOURCE_TYPE.AREA);
                // The area data, route, pid, full path and tab key are fields this class does not
                // declare and reads from its superclass at click time.
                areaBundle.putSerializable("FILTER_AREA_DATA", (Serializable) mAreas);
                areaBundle.putSerializable("FILTER_SUB_BUNDLE", (Serializable) mSubWays);
                areaBundle.putString("FILTER_ROUTE", mAreaRoute);
                areaBundle.putString("FILTER_SQL_AREA_PID", mAreaPid);
                areaBundle.putString("FILTER_FULL_PATH", mFullPath);
                areaBundle.putString("FILTER_LOG_TAB_KEY", mTabKey);
                mFilterController.setBundle(areaBundle);
                mFilterController.showView();

            }
        });
    }

    /**
     * Positions above four are silently ignored; bindView only passes positions counted up from
     * one.
     */
    private void refreshSiftUnitView(final ListBean filterItemBean, final int pos, final SOURCE_TYPE fromType) {
        if (pos > 4) {
            return;
        }
        TextView textView = null;
        View FilterView = null;
        switch (pos) {
            case 1:
                textView = mFilterOneTextView;
                FilterView = mFilterOneLayout;
                break;
            case 2:
                textView = mFilterTwoTextView;
                FilterView = mFilterTwoLayout;
                break;
            case 3:
                textView = mFilterThreeTextView;
                FilterView = mFilterThreeLayout;
                break;
            case 4:
                textView = mFilterFourTextView;
                FilterView = mFilterFourLayout;
                break;
        }

        if (filterItemBean != null) {
            // The more slot shows the bean's own text; every other type shows the label derived
            // from its selected children.
            if (fromType == SOURCE_TYPE.MORE) {
                textView.setText(filterItemBean.getText());
            }else {
                String btnText = getBtnText(filterItemBean);
                textView.setText(btnText);
            }
            FilterView.setVisibility(View.VISIBLE);
        } else {
            FilterView.setVisibility(View.GONE);
            return;
        }
        FilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (refreshText(v)) {
                    return;
                }
                Bundle mBunle = new Bundle();
                mBunle.putSerializable("FILTER_LIST_BEAN", filterItemBean);
                mBunle.putSerializable("FILTER_SOURCE_TYPE", fromType);

                if (mFilterCascadeParms != null) {
                    // Cascade parameters are added after the bean and source type, and
                    // Bundle.putAll overwrites matching keys; the tab key, full path and position
                    // written next overwrite any same-named cascade entries in turn.
                    mBunle.putAll(mFilterCascadeParms);
                }
                mBunle.putString("FILTER_LOG_TAB_KEY", mTabKey);
                mBunle.putString("FILTER_FULL_PATH", mFullPath);
                mBunle.putInt("FILTER_BTN_POS", pos);
                mFilterController.performClick(v);
                mFilterController.setBundle(mBunle);
                mFilterController.showView();

            }
        });
    }

    /**
     * Walks the children in order and returns the first non-empty label found by getRecursiveText,
     * turning the "-1" marker into the bean's selected text.
     */
    private String getBtnText(ListBean bean) {
        ArrayList<ListBean> data1 = bean.getSubFilter();
        if (data1 != null) {
            for (ListBean eBean : data1) {
                String recursiveText = getRecursiveText(eBean);
                if (!TextUtils.isEmpty(recursiveText)) {
                    return "-1".equals(recursiveText) ? bean.getSelectedText() : recursiveText;
                }
            }
        }

        ArrayList<ListBean> data = bean.getSubFilter();
        if (data != null) {
            for (ListBean eBean : data) {
                String recursiveText = getRecursiveText(eBean);
                if (!TextUtils.isEmpty(recursiveText)) {
                    return "-1".equals(recursiveText) ? bean.getText() : recursiveText;
                }
            }
        }
        // Falls back to the bean's own text when no descendant leaf is selected.
        return bean.getText();
    }

    /**
     * Depth-first search for the first selected leaf. A selected leaf returns its text, or "-1"
     * when its value is "-1", and an unselected leaf returns "". A parent that receives "-1"
     * returns its own text instead. Example: a selected leaf with value "-1" under node X yields
     * X's text, while one with another value yields the leaf's own text. A node with a non-null
     * but empty child list returns "" even if selected.
     */
    private String getRecursiveText(ListBean bean) {
        ArrayList<ListBean> data = bean.getSubFilter();
        if (data != null) {
            for (ListBean eBean : data) {
                String recursiveText = getRecursiveText(eBean);
                if (!TextUtils.isEmpty(recursiveText)) {
                    return "-1".equals(recursiveText) ? bean.getText() : recursiveText;
                }
            }
        } else {
            if (bean.isSelected()) {
                return "-1".equals(bean.getValue()) ? "-1" : bean.getText();
            } else {
                return "";
            }
        }
        return "";
    }


    /**
     * 设置选中、未选中
     */
    private boolean refreshText(View v) {
        // Three cases: tapping the highlighted slot while it is selected unhighlights it, closes
        // the dialog and returns true. Tapping it while unselected (after a dismiss) reselects it.
        // Tapping any other slot moves the highlight there. Only the first case stops the caller.
        if (v.equals(mFilterSelectLayout)) {
            if (v.isSelected()) {
                v.setSelected(false);
                disMissDialog();
                return true;
            } else {
                if (mFilterSelectLayout != null) {
                    mFilterSelectLayout.setSelected(false);
                }
                v.setSelected(true);
                mFilterSelectLayout = v;
            }
        } else {
            if (mFilterSelectLayout != null) {
                mFilterSelectLayout.setSelected(false);
            }
            v.setSelected(true);
            mFilterSelectLayout = v;
        }
        return false;
    }

    /**
     * Guards against a null controller before delegating the close.
     */
    public void disMissDialog() {
        if (mFilterController != null) {
            mFilterController.disMissDialog();
        }
    }

    private void initSiftView(View ParentLayout) {
        // Caches the four label views, their four containers and the three dividers between them.
        mFilterOneTextView = ParentLayout.findViewById(R.id.filter_cate_one);
        mFilterTwoTextView = ParentLayout.findViewById(R.id.filter_cate_two);
        mFilterThreeTextView = ParentLayout.findViewById(R.id.filter_cate_three);
        mFilterFourTextView = ParentLayout.findViewById(R.id.filter_cate_four);
        mFilterOneLayout = ParentLayout.findViewById(R.id.filter_cate_one_viewgroup);
        mFilterTwoLayout = ParentLayout.findViewById(R.id.filter_cate_two_viewgroup);
        mFilterThreeLayout = ParentLayout.findViewById(R.id.filter_cate_three_viewgroup);
        mFilterFourLayout = ParentLayout.findViewById(R.id.filter_cate_four_viewgroup);
        mFilterOneDivLayout = ParentLayout.findViewById(R.id.filter_cate_one_div);
        mFilterTwoDivLayout = ParentLayout.findViewById(R.id.filter_cate_two_div);
        mFilterThreeDivLayout = ParentLayout.findViewById(R.id.filter_cate_three_div);

    }

    /**
     * Returns the first label alone when the second is empty, otherwise joins them with "#".
     * Example: "A" and "B" give "A#B", and "A" with "" gives "A".
     */
    @Override
    public String getRecentContent() {
        String first = null;
        if (mFilterOneTextView != null) {
            CharSequence charSequence = mFilterOneTextView.getText();
            first = charSequence.toString();
        }

        String two = null;
        if (mFilterTwoTextView != null) {
            CharSequence charSequence = mFilterTwoTextView.getText();
            two = charSequence.toString();
        }

        return TextUtils.isEmpty(two) ? first : first + RECENT_SIFT + two;
    }
}
