/*
 * Lets the shared wheel view show OptionItem entries by their text.
 */
package car.wuba.saas.component.view.adapter;

import android.content.Context;

import car.wuba.saas.component.view.protocol.hybrid.OptionItem;
import car.wuba.saas.ui.widgets.wheelview.adapters.ArrayWheelAdapter;

/**
 * Wheel adapter over picker entries, showing each entry's text.
 */
public class PickerAdapter extends ArrayWheelAdapter<OptionItem> {

    public PickerAdapter(Context context, OptionItem[] items) {
        super(context, items);
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index out of range gives null instead of throwing; an entry without text also gives
        // null.
        if (index >= 0 && index < items.length) {
            return items[index].getText();
        }
        return null;
    }
}
