/*
 * Adapts a PickerProtocol to the values PickerComponent asks for, falling back to defaults when
 * fields are missing or malformed. The defaults are the title "标题", the button text "确定", the
 * colours "#FF552E" and "#333333", the click "confirm" and view type 1. When the user confirms,
 * the selection listener turns the up to three chosen items into response items. It serializes
 * them as JSON with fastjson and passes them to doAction together with the protocol's click,
 * callback and alert type.
 */
package car.wuba.saas.component.view.impls.picker.proxy;

import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;

import car.wuba.saas.component.view.BaseComponentProxy;
import car.wuba.saas.component.view.impls.picker.IPickerComponent;
import car.wuba.saas.component.view.impls.picker.PickerComponent;
import car.wuba.saas.component.view.protocol.hybrid.OptionItem;
import car.wuba.saas.component.view.protocol.hybrid.PickerProtocol;
import car.wuba.saas.ui.dialogs.parts.PickerDialog;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class HybridPickerProxy extends BaseComponentProxy<PickerProtocol, PickerComponent> implements IPickerComponent {
    public HybridPickerProxy(PickerProtocol data, PickerComponent mCpt) {
        super(data, mCpt);
    }

    /**
     * Parses the protocol's view type; values above 3 become 1, and unparseable or missing values
     * also give 1. For example, "2" gives 2, "5" gives 1 and "abc" gives 1.
     */
    @Override
    public int getViewType() {
        try {
            int type = Integer.valueOf(protocol.getViewType());
            return type > 3 ? 1 : type;
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    public String getTitleText() {
        if (protocol == null || protocol.getElements() == null
                || protocol.getElements().getTitle() == null || TextUtils.isEmpty(protocol.getElements().getTitle().getText())) {
            return "标题";
        }

        return protocol.getElements().getTitle().getText();
    }

    @Override
    public String getButtonText() {
        if (protocol == null || protocol.getElements() == null
                || protocol.getElements().getButton() == null
                || TextUtils.isEmpty(protocol.getElements().getButton().getText())) {
            return "确定";
        }
        return protocol.getElements().getButton().getText();
    }

    @Override
    public int getButtonTextColor() {
        if (protocol == null || protocol.getElements() == null
                || protocol.getElements().getButton() == null
                || TextUtils.isEmpty(protocol.getElements().getButton().getColor())) {
            // A missing, empty or malformed colour uses the default.
            return Color.parseColor("#FF552E");
        }
        try {
            return Color.parseColor(protocol.getElements().getButton().getColor());
        } catch (IllegalArgumentException e) {
            return Color.parseColor("#FF552E");
        }
    }

    /**
     * Any failure in the lookup chain, whether a null element or an unparseable colour string,
     * keeps the "#333333" default.
     */
    @Override
    public int getTitleTextColor() {
        int color = Color.parseColor("#333333");
        try {
            color = Color.parseColor(protocol.getElements().getTitle().getColor());
        } catch (Exception e) {
        }
        return color;
    }

    /**
     * Any exception while reaching the button gives "confirm"; a null click value on an existing
     * button is returned as null.
     */
    @Override
    public String getClick() {
        try {
            return protocol.getElements().getButton().getClick();
        } catch (Exception e) {
            return "confirm";
        }
    }

    /**
     * Top-level options used to fill the first wheel, copied into an array.
     */
    @Override
    public OptionItem[] getPickerOptions() {
        OptionItem[] items = new OptionItem[0];
        return protocol.getData().getOption().toArray(items);
    }


    @Override
    public PickerDialog.OnPickerSelectedListener<OptionItem> getPickerSelectedListener() {
        return new PickerSelectListener();
    }

    /**
     * Built afresh for each call to getPickerSelectedListener and run when the dialog reports a
     * selection.
     */
    private class PickerSelectListener implements PickerDialog.OnPickerSelectedListener<OptionItem> {
        @Override
        public void onSelected(Dialog dialog, OptionItem item1, OptionItem item2, OptionItem item3) {
            // Null items are skipped, so the list holds 0 to 3 entries in wheel order; if only
            // item1 and item3 are set, item3 lands at index 1.
            List<OptionItem.RespOptionItem> saves = new ArrayList<>();
            if (item1 != null) {
                saves.add(item1.convertToRespItem());
            }
            if (item2 != null) {
                saves.add(item2.convertToRespItem());
            }
            if (item3 != null) {
                saves.add(item3.convertToRespItem());
            }

            // In view type 1 the first item, if any, carries the data's paramname.
            if (getViewType() == 1 && !saves.isEmpty() && saves.get(0) != null && protocol != null && protocol.getData() != null) {
                saves.get(0).setParamname(protocol.getData().getParamname());
            }

            // The serialized list is a JSON array, for example "[]" when no item was selected.
            doAction(getClick(), protocol.getCallback(), protocol.getAlertType(), JSON.toJSONString(saves));
        }
    }
}
