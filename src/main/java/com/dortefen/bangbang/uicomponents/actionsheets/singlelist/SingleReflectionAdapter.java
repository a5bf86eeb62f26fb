package com.dortefen.bangbang.uicomponents.actionsheets.singlelist;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * Shows each row by one field of its item, read by reflection (the field may be declared in a superclass); with no
 * field named, or a field the item lacks, the item's own text is shown.
 */
public class SingleReflectionAdapter<T> extends SingleSelectorAdapter<T> {

    private final String mDisplayField;

    public SingleReflectionAdapter(Context context, String displayField) {
        super(context);
        mDisplayField = displayField;
    }

    @Override
    public String displayContent(int position) {
        Object item = mData.get(position);
        if (item == null) {
            // A null item shows as an empty row.
            return "";
        }
        if (!TextUtils.isEmpty(mDisplayField)) {
            // Stops before Object. The first class that declares the field wins, so a subclass
            // field hides a superclass field of the same name.
            for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(mDisplayField);
                    // Needed so private fields can be read.
                    field.setAccessible(true);
                    Object value = field.get(item);
                    return value == null ? "" : String.valueOf(value);
                } catch (NoSuchFieldException e) {
                    // looked up again in the superclass
                } catch (IllegalAccessException e) {
                    // Falls back to the item's own text.
                    break;
                }
            }
        }
        // The item's toString, or "null" text when the item has none.
        return String.valueOf(item);
    }
}
