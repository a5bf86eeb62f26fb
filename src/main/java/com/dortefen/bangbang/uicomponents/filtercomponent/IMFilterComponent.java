/*
 * Builds a filter bar with one button per key of the descriptor's filter-data map. A full-screen
 * popup holds a list of that key's options and drops below the bar when a button is tapped.
 * isTopViewClick records which button is open, topViews maps each key to its button, and
 * chooseFilterEntities keeps the last choice per key. Callers set the descriptor and listener with
 * initializeData, then call notifyDataChanged to build the buttons. Picking a list item sets the
 * open button's text, stores the choice, closes the popup and passes the whole choice map to the
 * listener.
 */
package com.dortefen.bangbang.uicomponents.filtercomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 一个顶部标题，多个筛选组件
 *
 */
public class IMFilterComponent extends LinearLayout {

    private static final String tag = "IMFilterComponent";

    private Context mContext;

    // ----描述实体-----
    private IMFilterComponentDescriptor mDescriptor;

    // ----顶部布局view-----
    private IMLinearLayout ll_filter_top_views;
    private IMLinearLayout ll_filter_top_root;

    // ----下拉布局view-----
    private IMLinearLayout filter_content_view;
    private IMListView lv_filter_content;
    /**
     * Focusable popup whose content is the option list plus ll_filter_holder; tapping the holder
     * closes it.
     */
    private PopupWindow mPopWindow;
    private IMLinearLayout ll_filter_holder;
    // ----标题-筛选项数据----
    private Map<String, ArrayList<Object>> mFilterDatas;
    // ----标题按钮-是否展开----
    private Map<View, Boolean> isTopViewClick = new HashMap<View, Boolean>();
    // ----标题按钮集合----
    private Map<String, View> topViews = new HashMap<String, View>();

    // ----分割线view-----
    private View boderView;
    // ----分割线布局属性----
    private LinearLayout.LayoutParams boderViewLayoutParam;
    // ----筛选listview的适配器----
    private IMFilterListAdapter mFilterAdapter;
    // ----所有筛选过的数据----
    private Map<String, Object> chooseFilterEntities = new HashMap<String, Object>();

    // ----筛选数据监听器----
    private IFilterDataChangeListener mFilterListener;


    public IMFilterComponent(Context context) {
        super(context);
        initializeView(context);
        setListener();
    }


    public IMFilterComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        setListener();
    }


    public IMFilterComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
        setListener();
    }

    /**
     * 初始化view数据
     *
     */
    private void initializeView(Context context) {
        // The popup content is inflated without a parent because it lives in the PopupWindow, not
        // in this view's tree.
        this.mContext = context;
        // make self vertical
        setOrientation(LinearLayout.VERTICAL);
        // add header content
        LayoutInflater.from(context).inflate(R.layout.filter_component, this);
        // init ll_top
        ll_filter_top_views = (IMLinearLayout) findViewById(R.id.ll_filter_top_views);
        ll_filter_top_root = (IMLinearLayout) findViewById(R.id.ll_filter_top_root);

        // init filter_list layout
        filter_content_view = (IMLinearLayout) LayoutInflater.from(context).inflate(R.layout.filter_list,
                null);
        lv_filter_content = (IMListView) filter_content_view.findViewById(R.id.lv_filter_content);
        ll_filter_holder=(IMLinearLayout)filter_content_view.findViewById(R.id.ll_filter_holder);
        // Passing true, together with setFocusable, makes the popup take key and touch events
        // until it is dismissed.
        mPopWindow = new PopupWindow(filter_content_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // On older platform versions a PopupWindow only handles outside touches when it has a
        // background, so a transparent one is set.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // init boder layout
        boderView = new View(mContext);
        boderView.setBackgroundColor(getResources().getColor(R.color.dividing_line));
        boderViewLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                1);
    }

    /**
     * listener
     */
    private void setListener() {
        // Runs on every dismiss path, including the explicit dismiss() calls below, so button
        // state is reset even when a caller closes the popup.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Resets every title button to the collapsed arrow and black text, and clears the
                // open flags in isTopViewClick.
                Iterator<?> iter1 = isTopViewClick.entrySet().iterator();
                while (iter1.hasNext()) {
                    @SuppressWarnings("unchecked")
                    Map.Entry<Button, Boolean> entry1 = (Entry<Button, Boolean>) iter1.next();
                    changeStatus(entry1.getKey(), false);
                    isTopViewClick.put(entry1.getKey(), false);
                }
            }
        });

        lv_filter_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                Object itemData = parent.getItemAtPosition(position);

                // Looks for the open button. onTopClick closes all others when it opens one, so at
                // most one entry is true, and the loop breaks after handling it.
                Iterator<?> iter1 = isTopViewClick.entrySet().iterator();
                while (iter1.hasNext()) {
                    @SuppressWarnings("unchecked")
                    Map.Entry<Button, Boolean> entry1 = (Entry<Button, Boolean>) iter1.next();
                    if (entry1.getValue() == false) {
                        continue;
                    }

                    // ----正在显示的view改变文字----
                    IMButton tempBtn = (IMButton) entry1.getKey();
                    // -----获取view对应的title----
                    String itemTitle = null;
                    // topViews maps key to button, so the button's key is found by scanning
                    // values.
                    Iterator<?> iter2 = topViews.entrySet().iterator();
                    while (iter2.hasNext()) {
                        @SuppressWarnings("unchecked")
                        Map.Entry<String, View> entry2 = (Entry<String, View>) iter2.next();
                        if (tempBtn.equals(entry2.getValue())) {
                            itemTitle = entry2.getKey();
                            // The choice is stored under the button's key even for row 0, so a
                            // reset still leaves the row-0 item in the map.
                            chooseFilterEntities.put(itemTitle, itemData);
                        }
                    }
                    // ----更新文字----
                    if (position == 0) {
                        tempBtn.setText(itemTitle);
                    } else {
                        if(itemData instanceof BaseFilterEntity){
                            BaseFilterEntity baseFilterEntity = (BaseFilterEntity)itemData;
                            // With one or two keys, buttons show the full name; with three or
                            // more, setTopTitle(String, IMButton) shortens it.
                            if (mFilterDatas.size() == 1 || mFilterDatas.size() == 2) {
                                setTopTitle(baseFilterEntity.getmName(), tempBtn, false);
                            } else {
                                setTopTitle(baseFilterEntity.getmName(), tempBtn, true);
                            }
                        }else{
                            // Items that are not BaseFilterEntity always get the shortened form.
                            setTopTitle(itemData.toString(), tempBtn);
                        }

                    }
                    // ---将当前的view置为收起状态----
                    changeStatus(tempBtn, false);

                    // ----dismiss mPopWindow and sign is_show----
                    mPopWindow.dismiss();
                    isTopViewClick.put(entry1.getKey(), false);
                    break;
                }
                // Called after every item click, with the full choice map rather than just the
                // latest pick; mFilterListener must have been set through initializeData.
                mFilterListener.onFilterDataChange(chooseFilterEntities);
            }
        });

        // Taps on the holder close the popup and reset every button to closed.
        ll_filter_holder.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                mPopWindow.dismiss();
                Iterator<?> iter1 = isTopViewClick.entrySet().iterator();
                while (iter1.hasNext()) {
                    @SuppressWarnings("unchecked")
                    Map.Entry<Button, Boolean> entry1 = (Entry<Button, Boolean>) iter1.next();
                    changeStatus(entry1.getKey(), false);
                    isTopViewClick.put(entry1.getKey(), false);
                }
            }
        });
        
        // Handles touches on the popup content that no child consumes. Every button's arrow is
        // reset first. The open button is then passed to onTopClick, which, finding it open,
        // dismisses the popup and marks it closed. Returning true consumes the event.
        mPopWindow.getContentView().setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Iterator<?> iter1 = isTopViewClick.entrySet().iterator();
                while (iter1.hasNext()) {
                    @SuppressWarnings("unchecked")
                    Map.Entry<Button, Boolean> entry1 = (Entry<Button, Boolean>) iter1.next();
                    changeStatus(entry1.getKey(), false);
                    if (entry1.getValue() == false) {
                        continue;
                    }

                    // ----模拟点击选中项----
                    Button tempBtn = (Button) entry1.getKey();

                    Iterator<?> iter2 = topViews.entrySet().iterator();
                    while (iter2.hasNext()) {
                        @SuppressWarnings("unchecked")
                        Map.Entry<String, View> entry2 = (Entry<String, View>) iter2.next();
                        if (tempBtn.equals(entry2.getValue())) {
                            onTopClick(tempBtn, entry2.getKey());
                            break;
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * 改变状态
     */
    public void changeStatus(Button btn, boolean isShow) {

        // Both drawables are loaded on each call. setBounds is required because
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing without
        // bounds.
        Drawable drawable_arrow_up = getResources().getDrawable(R.drawable.zp_tab_up);
        Drawable drawable_arrow_down = getResources().getDrawable(R.drawable.zp_tab_down);
        if (isShow == true) {
            drawable_arrow_up.setBounds(0,
                    0,
                    drawable_arrow_up.getMinimumWidth(),
                    drawable_arrow_up.getMinimumHeight());
            btn.setCompoundDrawables(null, null, drawable_arrow_up, null);
            // An open button gets the up arrow and highlight color; a closed one gets the down
            // arrow and black text.
            btn.setTextColor(getResources().getColor(R.color.yellow_background));
        } else {
            drawable_arrow_down.setBounds(0,
                    0,
                    drawable_arrow_down.getMinimumWidth(),
                    drawable_arrow_down.getMinimumHeight());
            btn.setCompoundDrawables(null, null, drawable_arrow_down, null);
            btn.setTextColor(Color.BLACK);
        }
    }


    /**
     * 设置描述实体和筛选数据监听器
     */
    public void initializeData(IMFilterComponentDescriptor filterComponentDescriptor,
                               IFilterDataChangeListener filterDataChangeListener) {
        // Only stores the two references; nothing is built until notifyDataChanged.
        this.mDescriptor = filterComponentDescriptor;
        this.mFilterListener = filterDataChangeListener;
    }

    /**
     * 绑定数据
     *
     */
    public boolean notifyDataChanged() {
        // With no descriptor, the bar is hidden and false is returned.
        if(mDescriptor == null){
            setVisibility(GONE);
            return false;
        }
        mFilterDatas = mDescriptor.getmFilterDatas();
        // Removes the buttons of a previous call, then adds one button per key.
        for (View oldView : isTopViewClick.keySet()) {
            ll_filter_top_views.removeView(oldView);
        }
        // chooseFilterEntities is not cleared here, so choices made before a rebuild stay in the
        // map given to the listener.
        isTopViewClick.clear();
        topViews.clear();
        for (String s : mFilterDatas.keySet()) {
            // One or two keys give wrap-content buttons with full titles; three or more give
            // weighted buttons with shortened titles.
            if (mFilterDatas.size() == 1 || mFilterDatas.size() == 2) {
                addTopView(s, false);
            } else {
                addTopView(s, true);
            }
        }
        //设置需要选中的项
        changeTopViewTitle();
        return true;
    }

    /**
     * change topItemViews display title
     */
    private void changeTopViewTitle(){
        // Shows preselected names on the matching buttons at full length. It does not add them to
        // chooseFilterEntities. Keys without a button are ignored.
        Map<String,BaseFilterEntity> hasChosenDataMap = mDescriptor.getHasChosenDataMap();
        if(hasChosenDataMap != null && hasChosenDataMap.size() > 0){
              for(Entry<String,BaseFilterEntity> entry : hasChosenDataMap.entrySet()){
                  String key = entry.getKey();
                  String name = entry.getValue().getmName();
                  for(Entry<String, View> viewEntry : topViews.entrySet()){
                      if(key.equals(viewEntry.getKey())){
                          IMButton button = (IMButton) viewEntry.getValue();
                          button.setText(name);
                          topViews.put(viewEntry.getKey(),button);
                      }
                  }
              }
        }
    }

    /**
     * 添加topItemView
     */
    private void addTopView(final String title, boolean isHasIndicatorLayout) {

        IMButton btn = new IMButton(mContext);
        // Gap in pixels between the text and the arrow drawable.
        btn.setCompoundDrawablePadding(15);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isHasIndicatorLayout == true) {
            // Weight 1 lets the buttons share the bar's spare width.
            params.weight = 1.0f;
        }
        params.rightMargin = 3;
        btn.setBackgroundColor(getResources().getColor(R.color.white_button_normal_background));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.size_14_text));
        btn.setTextColor(getResources().getColor(R.color.normal_text));
        btn.setSingleLine(true);
        setTopTitle(title, btn, isHasIndicatorLayout);
        // changeStatus replaces the normal_text color set above with black and adds the down
        // arrow.
        changeStatus(btn, false);
        // Keys are unique in the map, so each key has exactly one button.
        topViews.put(title, btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Looks the key up by button in topViews. While the button is registered, this
                // gives the same key as the captured title.
                Iterator<?> iter2 = topViews.entrySet().iterator();
                while (iter2.hasNext()) {
                    @SuppressWarnings("unchecked")
                    Map.Entry<String, View> entry2 = (Entry<String, View>) iter2.next();
                    if (entry2.getValue().equals(v)) {
                        onTopClick((Button) v, entry2.getKey());
                        break;
                    }
                }
            }
        });
        ll_filter_top_views.addView(btn, params);
        // Every new button starts closed. onTopClick reads this entry and needs it present.
        isTopViewClick.put(btn, false);
    }

    /**
     * set Title
     *
     */
    private void setTopTitle(String title, IMButton btn, boolean isHasIndicatorLayout) {
        // false shows the full title; true shortens it.
        if (isHasIndicatorLayout == false) {
            btn.setText(title);
        } else {
            setTopTitle(title, btn);
        }
    }

    /**
     * 设置顶端按钮的频道名称
     *
     */
    private void setTopTitle(String title, IMButton btn) {
        // Titles containing "-" keep 6 characters and others keep 3, each followed by "..". For
        // example, "1000-2000" (9 chars) becomes "1000-2.." and "Downtown" becomes "Dow..".
        if (title.contains("-")) {
            if (title.length() > 6) {
                btn.setText(title.substring(0, 6) + "..");
            } else {
                btn.setText(title);
            }
        } else {
            if (title.length() > 3) {
                btn.setText(title.substring(0, 3) + "..");
            } else {
                btn.setText(title);
            }
        }
    }

    /**
     * 点击topView触发事件
     *
     */
    protected void onTopClick(Button btn, String title) {
        // -----判断是否已经显示----
        if (isTopViewClick.get(btn) == false) {
            // A closed button opens the popup below the bar root, marks itself open and marks
            // every other button closed, so at most one entry is ever true.
            mPopWindow.showAsDropDown(ll_filter_top_root);

            Iterator<?> iter1 = isTopViewClick.entrySet().iterator();
            while (iter1.hasNext()) {
                @SuppressWarnings("unchecked")
                Entry<Button, Boolean> entry1 = (Entry<Button, Boolean>) iter1.next();
                if (entry1.getKey().equals(btn)) {
                    isTopViewClick.put(entry1.getKey(), true);
                    changeStatus(btn, true);
                } else {
                    changeStatus((Button) entry1.getKey(), false);
                    isTopViewClick.put(entry1.getKey(), false);
                }
            }
            // ---获取数据添加到适配器----
            ArrayList<Object> filterItemsForTopView = mFilterDatas.get(title);
            // The adapter is created on the first open and reused afterward; later opens hand it
            // this key's list through updateDataset.
            if (mFilterAdapter == null) {
                mFilterAdapter = new IMFilterListAdapter(mContext, filterItemsForTopView);
                lv_filter_content.setAdapter(mFilterAdapter);
            } else {
                mFilterAdapter.updateDataset((ArrayList<Object>) filterItemsForTopView);
            }
        } else {
            // Tapping the open button again closes it. The dismiss also fires onDismiss, which
            // resets every button.
            mPopWindow.dismiss();
            isTopViewClick.put(btn, false);
            changeStatus(btn, false);
        }
    }

    /**
     * Reloads the option map from the given descriptor and removes the stored choice for topKey.
     * When selectedItem is true, that key's button text goes back to the key itself. Buttons are
     * not rebuilt, and a topKey with no button changes only mFilterDatas.
     */
    public void updateFilterItemData(IMFilterComponentDescriptor filterComponentDescriptor,
                                     String topKey, boolean selectedItem) {
        mFilterDatas = filterComponentDescriptor.getmFilterDatas();
        if (topViews.size() > 0) {
            Iterator<?> iter2 = topViews.entrySet().iterator();
            while (iter2.hasNext()) {
                @SuppressWarnings("unchecked")
                Entry<String, View> entry2 = (Entry<String, View>) iter2.next();
                String key = entry2.getKey();
                if (key.equals(topKey)) {
                    if (selectedItem) {
                        Button b = (Button) entry2.getValue();
                        b.setText(topKey);
                    }
                    chooseFilterEntities.remove(topKey);
                    break;
                }
            }
        }

    }

    public void updateFilterItemData(IMFilterComponentDescriptor filterComponentDescriptor,
                                     List<String> topKeyList) {
        // Resets each listed key's choice and button text in turn.
        for (String topKey : topKeyList) {
            updateFilterItemData(filterComponentDescriptor, topKey, true);
        }
    }

    /**
     * 获取筛选结果
     *
     */
    public Map<String, Object> getChooseFilterEntities() {
        // Returns the live map, so later selections and resets show up in it.
        return chooseFilterEntities;
    }

    /**
     * 判断popwindow是否在显示
     */
    public boolean isShow() {
        // Reports whether the option popup is currently open.
        return mPopWindow.isShowing();
    }

    /**
     * dismiss mPopWindow
     */
    public void dismiss(){
        mPopWindow.dismiss();
    }
}
