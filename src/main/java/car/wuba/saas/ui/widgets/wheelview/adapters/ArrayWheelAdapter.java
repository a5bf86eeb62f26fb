/*
 * Backs a wheel with an array: the base adapter asks getItemsCount how many rows there are and
 * getItemText for each row's text, which it puts into a reused TextView.
 */
package car.wuba.saas.ui.widgets.wheelview.adapters;

import android.content.Context;

/**
 * Wheel adapter over an array; each row shows its item's text (toString for non-text items).
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    protected T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // A null array or an index outside it gives null, which getItem shows as an empty row.
        if (items != null && index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item == null ? null : item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public T[] getItems() {
        return items;
    }
}
