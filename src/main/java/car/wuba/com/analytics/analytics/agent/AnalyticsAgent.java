package car.wuba.com.analytics.analytics.agent;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.com.analytics.analytics.model.AnalyticEvent;

import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * The modules' event counter: records each event through the app's analytics SDK (Umeng), the path PointUtils takes.
 */
public class AnalyticsAgent {

    /**
     * Created eagerly and holds no state, so every caller shares this one instance.
     */
    private static final AnalyticsAgent instance = new AnalyticsAgent();

    private AnalyticsAgent() {
    }

    public static AnalyticsAgent getInstance() {
        return instance;
    }

    /**
     * The event is dropped silently when context is null or eventId is null or empty.
     */
    public void onEvent(Context context, String eventId) {
        if (context != null && !TextUtils.isEmpty(eventId)) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    /**
     * An empty map is recorded as a plain event.
     */
    public void onEvent(Context context, String eventId, Map<String, String> properties) {
        // A null map also falls back to the plain event, so the SDK never receives an empty
        // property map.
        if (properties == null || properties.isEmpty()) {
            onEvent(context, eventId);
        } else if (context != null && !TextUtils.isEmpty(eventId)) {
            MobclickAgent.onEvent(context, eventId, properties);
        }
    }

    /**
     * Each event in turn; events without an id are left out.
     */
    public void onEvent(Context context, List<AnalyticEvent> events) {
        // A null list records nothing, and null entries in the list are skipped.
        if (events == null) {
            return;
        }
        for (AnalyticEvent event : events) {
            if (event != null) {
                onEvent(context, event.getEventId(), event.getProperties());
            }
        }
    }
}
