/*
 * Feeds an OptionItem array to a wheel view, showing each item's getText value as that row's
 * label.
 */
package com.android.hybrid.view.adapter;

import android.content.Context;

import car.wuba.saas.ui.widgets.wheelview.adapters.ArrayWheelAdapter;

import com.android.hybrid.protocol.OptionItem;

public class PickerAdapter extends ArrayWheelAdapter<OptionItem> {

    public PickerAdapter(Context context, OptionItem[] items) {
        super(context, items);
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index yields null instead of throwing; for a three-item array, index 3
        // or -1 gives null.
        if (index >= 0 && index < items.length) {
            return items[index].getText();
        }
        return null;
    }

    @Override
    public OptionItem[] getItems() {
        return items;
    }
}
