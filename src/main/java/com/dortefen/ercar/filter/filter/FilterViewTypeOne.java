/*
 * Builds a bar of up to five filter buttons from a FilterBean. Each button's label shows its
 * current selection, and pressing a button opens a filter panel through the FilterController.
 * onCreateView inflates the layout, wires the controller's dismiss callback and calls bindView.
 * bindView fills slots 1, 3 and 4 from single condition items, slot 2 from the brand list and slot
 * 5 from the "more" item, then hides the whole bar if no slot is shown. Each click first goes
 * through refreshText, which tracks the one highlighted button. A second press on that button
 * closes the panel; otherwise the click packs the item, source type, whole bean, cascade
 * parameters, tab key, path and slot number into a Bundle for the controller. Labels come from
 * walking nested sub-filter trees for selected entries, with value "0" treated as no concrete
 * choice.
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

import com.alibaba.fastjson.JSON;
import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.CarFilterBean.ResultBean;
import com.dortefen.ercar.filter.bean.CarFilterBean.ResultBean.FilterInfoBean.ListBean;
import com.dortefen.ercar.filter.bean.FilterBean;
import com.dortefen.ercar.filter.control.FilterController;
import com.dortefen.ercar.filter.filter.FilterConstants.SOURCE_TYPE;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

public class FilterViewTypeOne extends FilterViewType {

    private Context mContext;
    private FilterController mFilterController;

    /**
     * Separator placed between the slot 1 label and the slot 2 label in getRecentContent, e.g. "A"
     * and "B" give "A#B".
     */
    public static final String RECENT_SIFT = "#";

    private TextView mCateOne;
    private TextView mCateTwo;
    private TextView mCateThree;
    private TextView mCateFour;
    private TextView mCateFive;
    /**
     * Badge on slot 5 holding the count from getSelectNum; it is only updated for the SIDESLIPMORE
     * source type.
     */
    private TextView mSelectNum;
    private View    rootView;
    /**
     * Slot 5 is a group wrapping mCateFive and the badge, so visibility and clicks for that slot
     * go to this group rather than the text view.
     */
    private ViewGroup mCateFiveGroup;
    /**
     * The button last pressed, or null before any press; refreshText compares clicks against it to
     * tell a repeat press from a new one.
     */
    private View mFilterSelectLayout;
    private FilterBean mFilterBean;
    /**
     * Shared parameters copied into every click bundle; setSource writes into this same object, so
     * a later source flag reaches all later clicks.
     */
    private Bundle mFilterCascadeParms;


    /**
     * Only stores references; no views exist until onCreateView, so the getters that read the text
     * views return null before then.
     */
    public FilterViewTypeOne(final Context context, FilterController controller, Bundle filterCascadeParms) {
        Log.d("FilterViewTypeOne", "FilterViewTypeOne: ");
        mContext = context;
        mFilterController = controller;
        mFilterCascadeParms = filterCascadeParms;
    }

    @Override
    public View onCreateView(ViewGroup parent, FilterBean data) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.car_filterview_styleone_layout, parent, false);
        rootView = view;
        // When the controller's dialog closes, the highlight on the last pressed button is cleared
        // but the reference is kept, so the next press on it reopens the panel instead of being
        // taken as a close.
        mFilterController.setDiaLogNotify(new FilterController.DiaLogNotify() {
            @Override
            public void onShow() {

            }

            @Override
            public void disMiss() {
                Log.d("FilterViewTypeOne", "disMiss: ");
                if (mFilterSelectLayout != null) {
                    mFilterSelectLayout.setSelected(false);
                }
            }
        });
        mCateOne = (TextView) view.findViewById(R.id.filter_cate_one);
        mCateTwo = (TextView) view.findViewById(R.id.filter_cate_two);
        mCateThree = (TextView) view.findViewById(R.id.filter_cate_three);
        mCateFour = (TextView) view.findViewById(R.id.filter_cate_four);
        mCateFive = (TextView) view.findViewById(R.id.filter_cate_five);
        mSelectNum = (TextView) view.findViewById(R.id.filter_num);
        mCateFiveGroup = (ViewGroup) view.findViewById(R.id.filter_cate_five_viewgroup);

        // Binding runs after every findViewById, because bindView and the refresh methods write to
        // these fields directly.
        bindView(data);
        return view;
    }


    private void bindView(FilterBean data){
        mFilterBean = data;
        // Slots start hidden so only those with data become visible; mCateFive itself is not
        // hidden here because its group covers it.
        mCateOne.setVisibility(View.GONE);
        mCateTwo.setVisibility(View.GONE);
        mCateThree.setVisibility(View.GONE);
        mCateFour.setVisibility(View.GONE);
        mCateFiveGroup.setVisibility(View.GONE);

        ResultBean.FilterInfoBean.ListBean oneFilterItemBean = data.getOneFilterItemBean();
        ArrayList<ListBean> twoFilterItemBeans = data.getTwoFilterItemBean();
        Log.d("FilterViewTypeOne", "bindView: getOneFilterItemBean + " + JSON.toJSONString(oneFilterItemBean));

        if (oneFilterItemBean != null){
            Log.d("FilterViewTypeOne", "bindView: getOneFilterItemBean + " + JSON.toJSONString(oneFilterItemBean));
            refreshSiftUnitView(oneFilterItemBean, 1, SOURCE_TYPE.CONDITIONS, data);
        }

        if (twoFilterItemBeans != null){
            // The brand slot takes the whole list, since its label is chosen from whichever brand
            // across all entries is selected.
            refreshSiftUnitViewBrand(twoFilterItemBeans,2, SOURCE_TYPE.SIDESLIPBRAND, data);
            Log.d("FilterViewTypeOne", "bindView: getTwoFilterItemBean + " + JSON.toJSONString(twoFilterItemBeans));
        }
        ResultBean.FilterInfoBean.ListBean threeFilterItemBean = data.getThreeFilterItemBean();

        Log.d("FilterViewTypeOne", "bindView: getThreeFilterItemBean + " + JSON.toJSONString(threeFilterItemBean));
        if (threeFilterItemBean != null){
            refreshSiftUnitView(threeFilterItemBean,3, SOURCE_TYPE.CONDITIONS, data);
        }

        ResultBean.FilterInfoBean.ListBean fourFilterItemBean = data.getFourFilterItemBean();
        Log.d("FilterViewTypeOne", "bindView: getFourFilterItemBean + " + JSON.toJSONString(fourFilterItemBean));
        if (fourFilterItemBean != null){
            refreshSiftUnitView(fourFilterItemBean,4, SOURCE_TYPE.CONDITIONS, data);
        }

        // The "more" item always goes to slot 5, which shows a fixed label plus a badge count
        // instead of a selection label.
        ResultBean.FilterInfoBean.ListBean listBean = data.getMoreBeans();
        if (listBean != null){
            refreshSiftUnitView(listBean,5, SOURCE_TYPE.SIDESLIPMORE, data);
        }
        // Must run last, after every slot's visibility has been decided.
        hideDiv();
    }


    /**
     * The whole bar is hidden when none of the five slots is visible, for example when the
     * FilterBean carries no items at all.
     */
    private void hideDiv() {
        if (isViewVisibility(mCateOne) || isViewVisibility(mCateTwo) || isViewVisibility(mCateThree)
                || isViewVisibility(mCateFour) || isViewVisibility(mCateFiveGroup)) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    private boolean isViewVisibility(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the slot 1 label, joined with the slot 2 brand label when that label is non-empty;
     * before onCreateView it returns null.
     */
    @Override
    public String getRecentContent() {
        String content = null;
        String brand = null;
        if (mCateOne != null) {
            content = mCateOne.getText().toString();
        }
        if (mCateTwo != null) {
            brand = mCateTwo.getText().toString();
        }
        if (TextUtils.isEmpty(brand)) {
            return content;
        }
        return content + RECENT_SIFT + brand;
    }

    /**
     * The flag is stored under "nsource_flag" in the cascade bundle and travels with the next
     * click's bundle; it is dropped when no cascade bundle was given.
     */
    @Override
    public void setSource(String source) {
        if (mFilterCascadeParms != null){
            mFilterCascadeParms.putString("nsource_flag",source);
        }
    }


    /**
     * Binds one slot: pos 1 to 4 map to plain text views and pos 5 maps to the group; the label
     * rule depends on fromType, and a null item hides the slot.
     */
    private void refreshSiftUnitView(final ListBean filterItemBean, final int pos, final SOURCE_TYPE fromType, final FilterBean filterBean){
        if (pos > 5){
            return ;
        }
        TextView cateOne = null;
        View cateOneGroup = null;
        switch (pos){
            case 1:
                cateOne = mCateOne;
                cateOneGroup = cateOne;
                break;
            case 2:
                cateOne = mCateTwo;
                cateOneGroup = cateOne;
                break;
            case 3:
                cateOne = mCateThree;
                cateOneGroup = cateOne;
                break;
            case 4:
                cateOne = mCateFour;
                cateOneGroup = cateOne;
                break;
            case 5:
                cateOne = mCateFive;
                cateOneGroup = mCateFiveGroup;
                break;
        }

        if (filterItemBean != null){
            Log.d("FilterViewTypeOne", "filterItemBean-->" + JSON.toJSONString(filterItemBean));
            // MORE shows the item text as is, SIDESLIPMORE shows a fixed label with the badge, and
            // any other type shows the label derived from the item's selections.
            if (fromType == SOURCE_TYPE.MORE){
                cateOne.setText(filterItemBean.getText());
            } else if (fromType == SOURCE_TYPE.SIDESLIPMORE){
                cateOne.setText("筛选");
                Log.d("FilterViewTypeOne", "refreshSiftUnitView: 筛选 - text -" + filterItemBean.getText());
                int selectNum = getSelectNum(filterItemBean);

                // INVISIBLE rather than GONE keeps the badge's space in the layout, so the label
                // does not shift when the count drops to zero.
                if (selectNum == 0){
                    mSelectNum.setVisibility(View.INVISIBLE);
                }else {
                    mSelectNum.setText( selectNum +"");
                    mSelectNum.setVisibility(View.VISIBLE);
                }
            }else {
                String btnText = getBtnText(filterItemBean);
                cateOne.setText(btnText);
                Log.d("FilterViewTypeOne", "refreshSiftUnitView: 筛选 - text else  -" + btnText);
            }

            // A listener is set on every bind, replacing the previous one, so clicks always carry
            // the beans from the latest bind.
            cateOneGroup.setVisibility(View.VISIBLE);
            cateOneGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    // A true result means this press closed the open panel, so nothing is
                    // reopened.
                    if (refreshText(v)){
                        return ;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FILTER_LIST_BEAN", filterItemBean);
                    Log.d("FilterViewTypeOne", "onClick: FilterConstants.FILTER_LIST_BEAN -- " + JSON.toJSONString(filterItemBean));
                    bundle.putSerializable("FILTER_SOURCE_TYPE", fromType);
                    bundle.putSerializable("FILTER_ALL_BEAN", filterBean);
                    // Cascade keys are copied after the item keys, so a clash replaces them; the
                    // tab key, path and slot number are written afterwards and therefore win.
                    if (mFilterCascadeParms != null){
                        bundle.putAll(mFilterCascadeParms);
                    }
                    bundle.putString("FILTER_LOG_TAB_KEY",mTabKey);
                    bundle.putString("FILTER_FULL_PATH",mFullPath);
                    bundle.putInt("FILTER_BTN_POS",pos);
                    // The controller receives the clicked view, then the bundle, then the request
                    // to show, in that order.
                    mFilterController.performClick(v);
                    mFilterController.setBundle(bundle);
                    mFilterController.showView();
                }
            });
        } else {
            cateOneGroup.setVisibility(View.GONE);
        }
    }


    /**
     * Same slot mapping and click packing as refreshSiftUnitView, but the bundle carries the whole
     * brand list and the selected brand value instead of one item.
     */
    private void refreshSiftUnitViewBrand(ArrayList<ListBean> filterItemBeans, final int pos, final SOURCE_TYPE fromType, final FilterBean filterBean){
        if (pos > 5){
            return ;
        }
        final ArrayList<ListBean> filters = filterItemBeans;
        TextView cateOne = null;
        View cateOneGroup = null;
        switch (pos){
            case 1:
                cateOne = mCateOne;
                cateOneGroup = cateOne;
                break;
            case 2:
                cateOne = mCateTwo;
                cateOneGroup = cateOne;
                break;
            case 3:
                cateOne = mCateThree;
                cateOneGroup = cateOne;
                break;
            case 4:
                cateOne = mCateFour;
                cateOneGroup = cateOne;
                break;
            case 5:
                cateOne = mCateFive;
                cateOneGroup = mCateFiveGroup;
                break;
        }

        // Stays null when no brand is selected or the selected brand has value "0"; it is captured
        // final for the click handler.
        String selectBrandValue = null;
        if (filterItemBeans != null){
            Log.d("FilterViewTypeOne", " refreshSiftUnitViewBrand: filterItemBean-->" + JSON.toJSONString(filterItemBeans));
            // The label is taken from the first selected brand found across all entries; for other
            // source types the label is left as it was.
            if (fromType == SOURCE_TYPE.SIDESLIPBRAND){
                boolean hasBrand = false;
                for (ListBean listBean : filters) {
                    if (listBean.getBrandList() == null){
                        continue;
                    }
                    for (ListBean brand : listBean.getBrandList()) {
                        Log.d("TAG", "brand = " + brand.getText());
                        if (brand.isSelected()) {
                            // A selected brand with value "0" resets the label to the default
                            // text; the inner break plus hasBrand then ends the outer loop too.
                            if ("0".equals(brand.getValue())){
                                hasBrand = true;
                                cateOne.setText("品牌");
                                break;
                            }
                            hasBrand = true;
                            selectBrandValue = brand.getValue();
                            // The label becomes the first selected sub-filter's text, or the brand
                            // text when that sub-filter has value "0" or none is selected. For
                            // example, sub-filters [unselected, selected "X"] give "X".
                            if (brand.getSubFilter() != null){
                                for (ListBean subFilterBean : brand.getSubFilter()) {
                                    if (subFilterBean.isSelected()){
                                        if ("0".equals(subFilterBean.getValue())){
                                            cateOne.setText(brand.getText());
                                            break;
                                        }
                                        cateOne.setText(subFilterBean.getText());
                                        break;
                                    }
                                    // Unselected sub-filters set the brand text on the way, so the
                                    // brand name stays as the label if the loop finds no selected
                                    // one.
                                    cateOne.setText(brand.getText());
                                }
                            }else {
                                cateOne.setText(brand.getText());
                            }
                            break;
                        } else {
                            // Unselected brands keep resetting the label, so with no selection at
                            // all the default text remains.
                            cateOne.setText("品牌");
                        }
                    }
                    if (hasBrand){
                        break;
                    }
                }
            }

            // The slot is shown even for non-brand source types, and even when the list is empty.
            cateOneGroup.setVisibility(View.VISIBLE);
            final String finalSelectBrandValue = selectBrandValue;
            cateOneGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    if (refreshText(v)){
                        return ;
                    }
                    Log.d("FilterViewTypeOne", "onClick: ");
                    Bundle bundle = new Bundle();
                    bundle.putString("brandvalue",finalSelectBrandValue);
                    bundle.putSerializable("FILTER_LIST_BEAN_BRAND",filters);
                    bundle.putSerializable("FILTER_SOURCE_TYPE",fromType);
                    bundle.putSerializable("FILTER_ALL_BEAN",filterBean);
                    if (mFilterCascadeParms != null){
                        bundle.putAll(mFilterCascadeParms);
                    }
                    bundle.putString("FILTER_LOG_TAB_KEY",mTabKey);
                    bundle.putString("FILTER_FULL_PATH",mFullPath);
                    bundle.putInt("FILTER_BTN_POS",pos);
                    mFilterController.performClick(v);
                    mFilterController.setBundle(bundle);
                    mFilterController.showView();
                }
            });
        } else {
            cateOneGroup.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the brand panel for slot 2 without a button press, so the highlight state is not
     * changed; it does nothing before bindView has run.
     */
    public void showView(){
        if (mFilterBean == null){
            return ;
        }
        ArrayList<ListBean> twoFilterItemBeans = mFilterBean.getTwoFilterItemBean();
        final Bundle bundle = new Bundle();
        if (twoFilterItemBeans != null){
            // One bundle is reused across the loop, so its FILTER_LIST_BEAN ends up holding the
            // last entry of the list.
            for (int i = 0; i < twoFilterItemBeans.size(); i++) {
                ListBean listBean = twoFilterItemBeans.get(i);
                bundle.putSerializable("FILTER_LIST_BEAN",listBean);
                Log.d("FilterViewTypeOne", "showView: listBean -- >" + JSON.toJSONString(listBean));
                bundle.putSerializable("FILTER_SOURCE_TYPE",SOURCE_TYPE.SIDESLIPBRAND);
                bundle.putSerializable("FILTER_ALL_BEAN",mFilterBean);
                if (mFilterCascadeParms != null){
                    bundle.putAll(mFilterCascadeParms);
                }
                bundle.putString("FILTER_LOG_TAB_KEY",mTabKey);
                bundle.putString("FILTER_FULL_PATH",mFullPath);
                bundle.putInt("FILTER_BTN_POS",2);
                mFilterController.setBundle(bundle);
            }
        }
        mFilterController.showView();
    }


    /**
     * Keeps at most one highlighted button. It returns true only when the pressed button is the
     * highlighted one, in which case it clears the highlight and dismisses the dialog.
     */
    private boolean refreshText(View view){
        boolean isRefresh = false;


        // A repeat press on a button whose highlight was cleared by dismissal takes the else
        // branch and highlights it again, returning false so the panel reopens.
        if (view.equals(mFilterSelectLayout)){
            if (view.isSelected()){
                view.setSelected(false);

                isRefresh = true;
                disMissDialog();

            }else {
                if (mFilterSelectLayout != null){
                    mFilterSelectLayout.setSelected(false);
                }
                mFilterSelectLayout = view;
                view.setSelected(true);

            }

        }else {
            // Pressing a different button moves the highlight without dismissing; the caller then
            // opens the new panel.
            if (mFilterSelectLayout != null){
                mFilterSelectLayout.setSelected(false);
            }
            mFilterSelectLayout = view;
            view.setSelected(true);
        }

        return isRefresh;
    }


    private void disMissDialog(){
        if (mFilterController != null) {
            mFilterController.disMissDialog();
        }
    }

    /**
     * Sums the selection depth of each direct sub-filter. For example, three groups scoring 2, 0
     * and 1 give a badge of 3.
     */
    public int getSelectNum(ListBean listBean){
        int num = 0;
        ArrayList<ListBean> filterItemBeans = listBean.getSubFilter();
        if (filterItemBeans != null){
            for (ListBean bean : filterItemBeans) {
                num += isItemSelect(bean);
            }
        }

        return num;
    }

    /**
     * Follows the first selected child whose value is not "0" and adds one per level. A chain of
     * selected children two deep scores 2, while a node whose only selected child has value "0"
     * scores 0.
     */
    public int isItemSelect(ListBean listBean){
        if (listBean == null){
            return 0;
        }
        ArrayList<ListBean> mapFilterItemBeans = listBean.getSubFilter();
        if (mapFilterItemBeans != null){
            for (ListBean subMapFilterItemBean : mapFilterItemBeans) {
                if (subMapFilterItemBean.isSelected() && !"0".equals(subMapFilterItemBean.getValue())){
                    return isItemSelect(subMapFilterItemBean) + 1;
                }
            }
        }

        // This second pass applies the same test as the loop above, which has already returned on
        // any match, so it reaches 0 in practice.
        mapFilterItemBeans = listBean.getSubFilter();
        if (mapFilterItemBeans != null){
            for (ListBean filterItemBean : mapFilterItemBeans) {
                if (filterItemBean.isSelected() && !"0".equals(filterItemBean.getValue())){
                    return 1;
                }
            }
        }
        return  0;
    }

    /**
     * Returns the text of the first selected entry found depth-first under the item. When that
     * entry is a direct child with value "0", or nothing is selected, it returns the item's own
     * text.
     */
    private String getBtnText(ListBean filterItemBean) {

        String recursiveText = null;

        ArrayList<ListBean> subMapFilterItemBeans = filterItemBean.getSubFilter();
        if (subMapFilterItemBeans != null) {
            Log.d("FilterViewTypeOne", "getBtnText: subMapFilterItemBeans -- >" + JSON.toJSONString(subMapFilterItemBeans));
            for (ListBean subMapFilterItemBean : subMapFilterItemBeans) {
                recursiveText = getRecursiveText(subMapFilterItemBean);
                if (!TextUtils.isEmpty(recursiveText)) {

                    if ("-1".equals(recursiveText)) {
                        return filterItemBean.getText();
                    }
                    return recursiveText;
                }
            }
        }

        // Repeats the first pass over the same sub-filters, so it yields the same result as that
        // pass.
        subMapFilterItemBeans = filterItemBean.getSubFilter();
        if (subMapFilterItemBeans != null) {
            Log.d("FilterViewTypeOne", "getBtnText: subMapFilterItemBeans -- > " + JSON.toJSONString(subMapFilterItemBeans));
            for (ListBean subMapFilterItemBean : subMapFilterItemBeans) {
                recursiveText = getRecursiveText(subMapFilterItemBean);
                if (!TextUtils.isEmpty(recursiveText)) {
                    Log.d("FilterViewTypeOne", "getBtnText: txt" + recursiveText);
                    if ("-1".equals(recursiveText)) {
                        return filterItemBean.getText();
                    }
                    return recursiveText;
                }
            }
        }
        return filterItemBean.getText();
    }

    /**
     * Depth-first search that only checks the selected flag on leaves. A selected leaf returns its
     * text, or "-1" when its value is "0"; a parent turns a child's "-1" into its own
     * getSelectedText().
     */
    private String getRecursiveText(ListBean mapBean) {
        String text = null;

        // 递归包含有请选择的情况
        ArrayList<ListBean> subFilterBeans = mapBean.getSubFilter();
        // A non-null but empty list makes the node count as having no selection, and the method
        // returns "".
        if (subFilterBeans != null) {
            for (ListBean subMapBean : subFilterBeans) {

                text = getRecursiveText(subMapBean);
                if (!TextUtils.isEmpty(text)) {
                    if ("-1".equals(text)) {
                        return mapBean.getSelectedText();
                    }

                    return text;
                }
            }
        } else {
            // Example: leaf "X" selected with value "5" returns "X". If its value were "0", the
            // parent would receive "-1" and return its selected text instead.
            if (mapBean.isSelected()) {
                if ("0".equals(mapBean.getValue())) {
                    return "-1";
                }
                return mapBean.getText();
            }
        }
        return "";
    }
}
