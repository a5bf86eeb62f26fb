package car.wuba.saas.ui.widgets.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose rows are single lines of text; subclasses give the count and each row's text.
 */
public abstract class AbstractWheelTextAdapter {
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    private int textSize = DEFAULT_TEXT_SIZE;
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * Row text size in sp.
     */
    public void setTextSize(int textSize) {
        // Observers are not told of the change, so the wheel keeps the row height it measured
        // until the rows are invalidated.
        this.textSize = textSize;
    }

    /**
     * The row view for index, reusing convertView when it is one of this adapter's rows.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Any TextView is reused, so every property is set again on each call.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 8dp above and below: a row is one text line plus 16dp, and the wheel takes every row's
        // height from row 0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        view.setPadding(0, pad, 0, pad);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // An out-of-range index or null text gives an empty row.
        CharSequence text = index >= 0 && index < getItemsCount() ? getItemText(index) : null;
        view.setText(text == null ? "" : text);
        return view;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        // An observer added twice is notified twice; unregistering drops one entry.
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /**
     * The rows' contents changed: the wheel redraws.
     */
    protected void notifyDataChangedEvent() {
        // Iterates a copy, so an observer may unregister while being notified.
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    /**
     * The rows were replaced: the wheel drops its row views and measures again.
     */
    protected void notifyDataInvalidatedEvent() {
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onInvalidated();
        }
    }
}
