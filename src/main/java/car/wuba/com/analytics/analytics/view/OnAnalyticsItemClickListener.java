package car.wuba.com.analytics.analytics.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import car.wuba.com.analytics.analytics.agent.AnalyticsAgent;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * An item click listener that reports the click to the auto analytics (WMDA) and records the event the subclass
 * names for the row (itemEventId) before it handles the click in doItemClick.
 */
public abstract class OnAnalyticsItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * This is final so every item click is reported. The order is WMDA first, then the row's
     * event, then doItemClick.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        String eventId = itemEventId(position);
        if (!TextUtils.isEmpty(eventId)) {
            // The event is recorded with the clicked row's context. AnalyticsAgent drops it if
            // that context is null.
            AnalyticsAgent.getInstance().onEvent(view.getContext(), eventId);
        }
        doItemClick(parent, view, position, id);
    }

    /**
     * The event recorded for a click on the row at position; null records none.
     */
    protected String itemEventId(int position) {
        return null;
    }

    protected abstract void doItemClick(AdapterView<?> parent, View view, int position, long id);
}
