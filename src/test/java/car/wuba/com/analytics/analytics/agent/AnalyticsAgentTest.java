/*
 * Checks through Robolectric's ShadowLog that AnalyticsAgent events show up as "onEvent" lines
 * under the "MobclickAgent" tag. It covers events recorded directly and events recorded when an
 * OnAnalyticsItemClickListener handles an item click. recorded() turns those log lines into the
 * strings that the assertions compare.
 */
package car.wuba.com.analytics.analytics.agent;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import car.wuba.com.analytics.analytics.model.AnalyticEvent;
import car.wuba.com.analytics.analytics.model.SingleElementMap;
import car.wuba.com.analytics.analytics.view.OnAnalyticsItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** AnalyticsAgent records the modules' events through the app's analytics SDK (the Umeng stand-in logs them). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAgentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keeps only messages starting with "onEvent " and strips those eight characters. What remains
     * is the event id, followed by its properties as a map prints them when there are any.
     */
    private static List<String> recorded() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("onEvent ")) events.add(item.msg.substring(8));
        }
        return events;
    }

    @Test
    public void eventsReachTheAnalyticsSdk() {
        AnalyticEvent vin = new AnalyticEvent();
        vin.setEventId("FaBu");
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("fabu_detail_esc", "VIN");
        vin.setProperties(attrs);
        // The second event has no id, and the expected list has no entry for it, so an event
        // without an id records nothing.
        AnalyticsAgent.getInstance().onEvent(context, Arrays.asList(vin, new AnalyticEvent()));
        AnalyticsAgent.getInstance().onEvent(context, "FBCY", new SingleElementMap<>("djl", "esc"));
        AnalyticsAgent.getInstance().onEvent(context, "yj-first-t");

        // Each entry is the id followed by its attributes in map form; the event without
        // attributes is the id alone.
        assertEquals(Arrays.asList("FaBu {fabu_detail_esc=VIN}", "FBCY {djl=esc}", "yj-first-t"), recorded());
    }

    @Test
    public void anItemClickRecordsTheRowsEventOnlyWhenItNamesOne() {
        final List<Integer> handled = new ArrayList<>();
        OnAnalyticsItemClickListener listener = new OnAnalyticsItemClickListener() {
            @Override
            protected String itemEventId(int position) {
                // Only position 0 names an event; every other position falls back to the
                // listener's default.
                return position == 0 ? "fdly_esc" : super.itemEventId(position);
            }

            @Override
            protected void doItemClick(AdapterView<?> parent, View view, int position, long id) {
                handled.add(position);
            }
        };
        ListView list = new ListView(context);
        listener.onItemClick(list, new View(context), 0, 0);
        listener.onItemClick(list, new View(context), 3, 3);

        // doItemClick runs for every click, whether or not an event is recorded.
        assertEquals(Arrays.asList(0, 3), handled);
        // Position 3 records nothing, so the default itemEventId names no event.
        assertEquals(Arrays.asList("fdly_esc"), recorded());
    }
}
