/*
 * Drives the WmdaAgent hooks, both directly and through real widgets, and counts the records
 * EventManager keeps. Each check takes the record count first, triggers a hook, lets the
 * Wmda.EventManagerThread looper run, and looks only at the records added since then. setUp
 * initialises WMDA and opens a FragmentActivity, then flushes that activity's page event, so the
 * tests start after it. The second test shows when a click is not recorded: without a config, on a
 * repeated click on the same view, and on a view marked as ignored.
 */
package com.dortefen.wmda.autobury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.actionsheets.BaseListActionSheetAdapter;
import com.dortefen.bangbang.uicomponents.actionsheets.ListActionSheet;
import com.dortefen.wmda.api.WMDA;
import com.dortefen.wmda.api.WMDAConfig;
import com.dortefen.wmda.config.ConfigManager;
import com.dortefen.wmda.core.PageRegistry;
import com.dortefen.wmda.core.WmdaCore;
import com.dortefen.wmda.event.EventManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Once WMDA.init has run, the WmdaAgent hooks the widgets call record events through the wmda managers. */
@RunWith(RobolectricTestRunner.class)
public class WmdaAgentTest {

    private FragmentActivity activity;
    /**
     * Page id that PageRegistry holds for the activity, looked up by the activity's hashCode;
     * clicks inside the activity should carry it.
     */
    private String activityPageId;

    @Before
    public void initWmdaAndOpenAPage() {
        WMDAConfig config = new WMDAConfig();
        config.setContext(RuntimeEnvironment.getApplication());
        config.setAppID("wmda-test");
        WMDA.init(config);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activityPageId = PageRegistry.getInstance().getPageId(activity.hashCode());
        // Run only to let the delayed page event arrive; the records it returns are not needed.
        recordedSince(0); // the activity's own page event
    }

    /** Lets the wmda event thread handle what the hooks posted (page events wait 200 ms) and returns the new records. */
    private static List<EventManager.Record> recordedSince(int before) {
        // The event thread's looper is found by its thread name; if no such looper exists, nothing
        // is idled and only the records already stored come back.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("Wmda.EventManagerThread")) {
                // 300 ms of virtual time covers the 200 ms that page events wait.
                shadowOf(looper).idleFor(Duration.ofMillis(300));
            }
        }
        List<EventManager.Record> all = EventManager.getInstance().getEvents();
        // subList is a view of the live event list, so callers read it before any further events
        // arrive.
        return all.subList(before, all.size());
    }

    private static int recorded() {
        return EventManager.getInstance().getEvents().size();
    }

    /**
     * Each call adds a new button to the activity's content view, so every click comes from a
     * separate view that sits inside the activity.
     */
    private Button addButton() {
        Button button = new Button(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button);
        return button;
    }

    @Test
    public void clickItemDialogAndFragmentHooksRecord() {
        assertNotNull(activityPageId);

        // click: an alert's button reports itself through WmdaAgent.onViewClick
        int before = recorded();
        IMAlert alert = new IMAlert.Builder(activity).setEditable(false).setMessage("m")
                .setPositiveButton("ok", (view, which) -> { }).create();
        alert.show();
        alert.findViewById(R.id.im_alert_positive).performClick();
        List<EventManager.Record> click = recordedSince(before);
        assertEquals(1, click.size());
        assertEquals(EventManager.TYPE_ACTION, click.get(0).type);
        // The alert's button is shown in a dialog, yet its record carries the page id of the
        // activity that showed it.
        assertEquals(activityPageId, click.get(0).event.element.pageId);
        assertEquals("wmda-test", click.get(0).event.appId);

        // item: a row of a list action sheet
        before = recorded();
        ListActionSheet<String> sheet = new ListActionSheet<>(activity);
        sheet.builder().setAdapter(new TextAdapter()).setData(Arrays.asList("a", "b"));
        sheet.show();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.list_as_listlview);
        // Clicks the row at position 1, the one holding "b", passing a view built by the adapter
        // for that position.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertEquals(1, recordedSince(before).size());

        // dialog: a button of a framework AlertDialog
        before = recorded();
        AlertDialog dialog = new AlertDialog.Builder(activity).setPositiveButton("ok", null).create();
        dialog.show();
        // Calls the hook by hand with the dialog and the positive-button constant, the same
        // arguments a click listener would receive.
        WmdaAgent.onDialogClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, recordedSince(before).size());

        // fragment: a shown support fragment becomes the current page
        WmdaCore.getInstance().enableAutoTrackFragment(true);
        Fragment fragment = new Fragment();
        // commitNow adds the fragment at once, so it is attached before the hooks are called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        before = recorded();
        WmdaAgent.onSupportFragmentCreated(fragment);
        WmdaAgent.onSupportFragmentResumed(fragment);
        List<EventManager.Record> page = recordedSince(before);
        // The created and resumed hooks together produce exactly one page record.
        assertEquals(1, page.size());
        assertEquals(EventManager.TYPE_PAGE, page.get(0).type);
        // The page is named by the fragment class's canonical name.
        assertEquals(Fragment.class.getCanonicalName(), page.get(0).event.page.pageName);
        WmdaCore.getInstance().enableAutoTrackFragment(false);
    }

    @Test
    public void clicksBeforeInitRepeatedOrOnIgnoredViewsAreNotRecorded() {
        // The current config is saved so that it can be restored after the SDK is made to look
        // uninitialised.
        WMDAConfig config = ConfigManager.getInstance().getConfig();
        ConfigManager.getInstance().setConfig(null);
        int before = recorded();
        // With no config, the click hook records nothing.
        WmdaAgent.onViewClick(addButton());
        assertEquals(0, recordedSince(before).size());
        // before is not reset, so the final count covers every click since the one made without a
        // config.
        ConfigManager.getInstance().setConfig(config);

        Button twice = addButton();
        WmdaAgent.onViewClick(twice);
        WmdaAgent.onViewClick(twice);
        Button ignored = addButton();
        WmdaCore.getInstance().ignoreView(ignored);
        WmdaAgent.onViewClick(ignored);
        WmdaAgent.onViewClick(addButton());
        // Two records: the first click on twice and the click on the last new button; the repeated
        // click and the ignored view add none.
        assertEquals(2, recordedSince(before).size());
    }

    /**
     * Builds a new TextView for each row showing its item; convertView is never reused.
     */
    private class TextAdapter extends BaseListActionSheetAdapter<String> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = new TextView(activity);
            text.setText(getItem(position));
            return text;
        }
    }
}
