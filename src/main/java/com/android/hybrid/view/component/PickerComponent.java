/*
 * Shows a cascading picker of up to three linked wheels, configured from a PickerProtocol carried
 * in the fragment arguments. newHybridPicker stores the protocol in the arguments, and onCreate
 * reads it back into mProtocol, which every getter and initData then read, so the dialog views
 * must be set up after onCreate. initData fills the first wheel from the protocol data and the
 * lower wheels from the first item's children, and PickerScroller rebuilds the next wheel as the
 * one above it changes. On selection, the chosen items become response items that are serialized
 * to JSON and handed to doAction.
 */
package com.android.hybrid.view.component;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.BaseDialog;
import car.wuba.saas.ui.dialogs.listener.PickerScrollListener;
import car.wuba.saas.ui.dialogs.parts.PickerDialog;
import car.wuba.saas.ui.widgets.wheelview.WheelView;

import com.alibaba.fastjson.JSON;
import com.android.hybrid.protocol.OptionItem;
import com.android.hybrid.protocol.PickerProtocol;
import com.android.hybrid.view.BaseDialogFragment;
import com.android.hybrid.view.adapter.PickerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PickerComponent extends BaseDialogFragment {

    /**
     * Holds the protocol read from the arguments in onCreate; it stays null before that.
     */
    private PickerProtocol mProtocol;

    public static PickerComponent newHybridPicker(PickerProtocol protocol) {
        PickerComponent pickerComponent = new PickerComponent();
        Bundle bundle = new Bundle();
        // This key must match the one read in onCreate.
        bundle.putSerializable("data_key", protocol);
        pickerComponent.setArguments(bundle);
        return pickerComponent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through newHybridPicker, because getArguments() returns null
        // when no arguments were set.
        mProtocol = (PickerProtocol) getArguments().getSerializable("data_key");
    }

    @Override
    protected BaseDialog createDialog() {
        return new PickerDialog(getContext());
    }

    @Override
    protected void initDialogViews(BaseDialog pickerDialog) {
        PickerDialog pickerView = (PickerDialog) pickerDialog;
        // The view type comes from the protocol; getViewType falls back to 1.
        pickerView.setViewType(getViewType());
        pickerView.setTitle(getTitleText());
        pickerView.setConfirmText(getButtonText());
        pickerView.setConfirmTextColor(getButtonTextColor());
        pickerView.setTitleTextColor(getTitleTextColor());
        pickerView.setPickerMode(PickerDialog.PickerMode.CONNECT);
        initData(pickerView);
    }

    /**
     * Preloads the default cascade so that all wheels show consistent data before the user
     * scrolls.
     */
    private void initData(PickerDialog<OptionItem> pickerView) {
        OptionItem[] firstData = getPickerOptions(mProtocol.getData());
        pickerView.setFirstPickerAdapter(new PickerAdapter(getContext(), firstData));
        OptionItem[] secondData = null;
        // Each lower wheel is filled only when the level above has items. For example, data
        // [A{[A1{[x,y]}]}] gives first [A], second [A1] and third [x,y]. An empty level leaves the
        // later adapters unset.
        if (firstData.length > 0) {
            secondData = getPickerOptions(firstData[0].getOption());
            pickerView.setSecondPickerAdapter(new PickerAdapter(getContext(), secondData));
        }
        if (secondData != null && secondData.length > 0) {
            OptionItem[] thirdData = getPickerOptions(secondData[0].getOption());
            pickerView.setThirdPickerAdapter(new PickerAdapter(getContext(), thirdData));
        }
        // There is one scroller per link, first to second and second to third.
        pickerView.setFirstPickerConnect(new PickerScroller());
        pickerView.setSecondPickerConnect(new PickerScroller());
        // Both listeners hold the fragment weakly, and their callbacks do nothing once it has been
        // collected.
        pickerView.setOnPickerSelectedListener(new PickerSelectListener(this));
        pickerView.setCloseClickListener(new OnPickCloseListener(this));
    }

    /**
     * 非空保护
     */
    private OptionItem[] getPickerOptions(PickerProtocol.PickerData pickerData) {
        // The zero-length array serves both as the empty fallback and as the type template for
        // toArray.
        OptionItem[] pickerOptions = new OptionItem[0];
        if (pickerData == null || pickerData.getOption() == null || pickerData.getOption().size() == 0) {
            return pickerOptions;
        }
        // Because the template has length 0, toArray allocates a new array sized to the list.
        pickerOptions = pickerData.getOption().toArray(pickerOptions);
        return pickerOptions;
    }

    /**
     * 非空保护
     */
    private OptionItem[] getPickerOptions(List<OptionItem> data) {
        // This overload takes a child option list directly, so it can be used for the second and
        // third wheels.
        OptionItem[] pickerOptions = new OptionItem[0];
        if (data == null || data.size() == 0) {
            return pickerOptions;
        }
        pickerOptions = data.toArray(pickerOptions);
        return pickerOptions;
    }

    private static class OnPickCloseListener implements AlertBaseDialog.OnDialogClickListener {

        private WeakReference<PickerComponent> wr;

        public OnPickCloseListener(PickerComponent pickerView) {
            wr = new WeakReference<>(pickerView);
        }

        @Override
        public void onDialogClick(Dialog dialog, View view) {
            if (wr != null && wr.get() != null) {
                // dismissAllowingStateLoss lets the close button work even after the host's state
                // has been saved.
                wr.get().dismissAllowingStateLoss();
            }
        }
    }

    private static class PickerSelectListener implements PickerDialog.OnPickerSelectedListener<OptionItem> {

        private WeakReference<PickerComponent> wr;

        public PickerSelectListener(PickerComponent pickerView) {
            wr = new WeakReference<>(pickerView);
        }

        @Override
        public void onSelected(Dialog dialog, OptionItem firstData, OptionItem secondData, OptionItem thirdData) {
            // If the fragment has already been collected, the selection is dropped.
            if (wr == null || wr.get() == null) return;
            // Entries go in wheel order: first, second, third. Null selections are skipped, so the
            // list holds zero to three items.
            List<OptionItem.RespOptionItem> res = new ArrayList<>();
            if (firstData != null) {
                OptionItem.RespOptionItem respOptionItem = firstData.convertToRespItem();
                res.add(respOptionItem);
            }
            if (secondData != null) {
                OptionItem.RespOptionItem respOptionItem = secondData.convertToRespItem();
                res.add(respOptionItem);
            }
            if (thirdData != null) {
                OptionItem.RespOptionItem respOptionItem = thirdData.convertToRespItem();
                res.add(respOptionItem);
            }
            //单列，并且有paramname,保护paramname
            if (wr.get().getViewType() == 1 && !res.isEmpty() && res.get(0) != null && wr.get().mProtocol != null && wr.get().mProtocol.getData() != null) {
                res.get(0).setParamname(wr.get().mProtocol.getData().getParamname());
            }
            // The payload is a JSON array of the response items, for example two entries for a
            // two-wheel pick. The click value comes from getClick and falls back to "confirm".
            wr.get().doAction(wr.get().getClick(), wr.get().mProtocol.getCallback(), JSON.toJSONString(res));
        }
    }

    private static class PickerScroller extends PickerScrollListener {

        @Override
        public void onConnectNextPicker(WheelView pickerView, WheelView nextPickerView) {
            if (pickerView == null || nextPickerView == null) return;
            // This cast relies on every wheel adapter being a PickerAdapter, as set in initData
            // and below.
            PickerAdapter adapter = (PickerAdapter) pickerView.getViewAdapter();
            OptionItem[] items = adapter.getItems();
            if (items == null || items.length == 0) return;
            // The scrolled wheel's current index selects the parent whose children fill the next
            // wheel.
            OptionItem optionItem = items[pickerView.getCurrentItem()];
            List<OptionItem> childrenOption = optionItem.getOption();
            // A null child list returns early and keeps the next wheel's previous items; an empty
            // list installs an empty adapter.
            if (childrenOption == null) return;
            OptionItem[] itemArray = childrenOption.toArray(new OptionItem[0]);
            nextPickerView.setViewAdapter(new PickerAdapter(nextPickerView.getContext(), itemArray));
            // Keeps the next wheel in range. For example, if it sat at index 4 and the new list
            // has 3 items, it moves to index 2.
            if (nextPickerView.getCurrentItem() >= itemArray.length) {
                nextPickerView.setCurrentItem(itemArray.length - 1, true);
            }
        }
    }

    /**
     * Examples: "2" gives 2, "5" gives 1, and "abc" or null gives 1. Only values above 3 are
     * reset.
     */
    private int getViewType() {
        int viewType = 1;
        try {
            // Integer.valueOf throws NumberFormatException on null or non-numeric text, and a null
            // mProtocol throws NullPointerException; both are caught and leave the default.
            viewType = Integer.valueOf(mProtocol.getViewType());
            if (viewType > 3) {
                viewType = 1;
            }
        } catch (Exception ignore) {
        }
        return viewType;
    }

    /**
     * Any missing link in the chain, or empty text, gives the default title "标题".
     */
    private String getTitleText() {
        if (mProtocol == null || mProtocol.getElements() == null || mProtocol.getElements().getTitle() == null
                || TextUtils.isEmpty(mProtocol.getElements().getTitle().getText())) {
            return "标题";
        }
        return mProtocol.getElements().getTitle().getText();
    }

    /**
     * Any missing link in the chain, or empty text, gives the default label "确定".
     */
    private String getButtonText() {
        if (mProtocol == null || mProtocol.getElements() == null || mProtocol.getElements().getButton() == null
                || TextUtils.isEmpty(mProtocol.getElements().getButton().getText())) {
            return "确定";
        }
        return mProtocol.getElements().getButton().getText();
    }

    private int getButtonTextColor() {
        // A missing or malformed color string falls back to the default, like the title color.
        if (mProtocol == null || mProtocol.getElements() == null || mProtocol.getElements().getButton() == null
                || TextUtils.isEmpty(mProtocol.getElements().getButton().getColor())) {
            return Color.parseColor("#FF552E");
        }
        // Color.parseColor throws IllegalArgumentException for an unrecognized color string.
        try {
            return Color.parseColor(mProtocol.getElements().getButton().getColor());
        } catch (IllegalArgumentException ignore) {
            return Color.parseColor("#FF552E");
        }
    }

    /**
     * Any exception, whether from a null link in the chain or a bad color string, keeps #333333.
     */
    private int getTitleTextColor() {
        int color = Color.parseColor("#333333");
        try {
            color = Color.parseColor(mProtocol.getElements().getTitle().getColor());
        } catch (Exception ignore) {
        }
        return color;
    }

    /**
     * The default applies only when the chain throws; if getClick() returns null, null is
     * returned.
     */
    private String getClick() {
        String click = "confirm";
        try {
            click = mProtocol.getElements().getButton().getClick();
        } catch (Exception ignore) {
        }
        return click;
    }

    @Override
    public String dialogTag() {
        return "pickerView";
    }
}
