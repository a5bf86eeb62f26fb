package car.wuba.com.analytics.analytics.view;

import android.view.View;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * A click listener that reports the click to the auto analytics (WMDA) before the subclass handles it in doClick.
 */
public abstract class OnAnalyticsClickListener implements View.OnClickListener {

    /**
     * This is final so no subclass can skip the report. The click is reported before doClick runs.
     */
    @Override
    public final void onClick(View v) {
        WmdaAgent.onViewClick(v);
        doClick(v);
    }

    protected abstract void doClick(View v);
}
