/*
 * Works the car list tab's filter bar end to end: the price and car type drop-downs shown as
 * dialogs, the brand and "more" drawers, and the tags of chosen filters. Helpers lay views out at
 * a fixed 1080x1920, find a visible view by its exact text, and tap it through its AdapterView or
 * the nearest click listener. The list's ids are compared, in order, with what the data file
 * predicts for the first page of city "304". finishDropDown must run after a drop-down choice so
 * the dialog closes before the next step. awaitReload from CarListFragmentTest detects each
 * filter's reload.
 */
package com.dortefen.ercar.fragment.tab;

import static com.dortefen.ercar.fragment.tab.CarListFragmentTest.awaitReload;
import static com.dortefen.ercar.fragment.tab.CarListFragmentTest.hostCarList;
import static com.dortefen.ercar.fragment.tab.CarListFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.Waits;
import com.dortefen.ercar.act.MainActivity;
import com.dortefen.ercar.model.CarListBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.ercar.filter.view.BubbleRangeSeekBar;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** The filter bar of the car list tab, its drop-downs and drawers, and the chosen-filter tags. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    private StandInServer server;
    private ActivityController<MainActivity> host;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        if (host != null) host.pause().stop().destroy();
        server.stop();
    }

    /** Lays a view tree out at phone size, so lists and grids make their rows. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Fixed exact specs make AdapterViews and grids create their row views, which the text
        // search below can only find once they exist.
        root.layout(0, 0, 1080, 1920);
    }

    /** The shown view whose text is exactly text, searched depth first. */
    static View withText(View root, String text) {
        return withText(root, text, true);
    }

    /**
     * The root is searched even when hidden, so a closed drawer or a dialog's decor can still be
     * passed in. Below it, any child that is not VISIBLE is skipped with its whole subtree, so
     * hidden copies of a label never match. The first match in depth-first order wins.
     */
    private static View withText(View root, String text, boolean top) {
        if (!top && root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text, false);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row or cell that shows text: a list row through its list, anything else by a click up the tree. */
    static void tap(View root, String text) {
        // Rows off screen have no views, so when the text is not found the lists are scrolled to
        // the item and laid out again before a second search.
        layout(root);
        View view = withText(root, text);
        if (view == null) {
            scrollTo(root, text);
            layout(root);
            view = withText(root, text);
        }
        assertNotNull("no view shows " + text, view);
        // Walks up from the matched view. If an ancestor's parent is an AdapterView, the ancestor
        // is clicked as that list's item with its position and id. Otherwise the first view with a
        // click listener is clicked. The item check comes first at each level, so a row inside a
        // list goes through the list's item listener.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        // Reaching the top without a list row or a listener means the text is shown but nothing
        // handles a tap.
        throw new AssertionError(text + " is not tappable");
    }

    /** Scrolls the list whose adapter has an item with this text (rows off screen have no view yet). */
    private static void scrollTo(View root, String text) {
        if (root instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) root;
            // Items are matched by calling getText() through reflection; items without that method
            // are skipped, and setSelection brings the match into the range that the next layout
            // fills.
            for (int i = 0; i < list.getCount(); i++) {
                try {
                    Object item = list.getItemAtPosition(i);
                    if (item != null && text.equals(item.getClass().getMethod("getText").invoke(item))) {
                        list.setSelection(i);
                        return;
                    }
                } catch (ReflectiveOperationException ignored) {
                    // an item without text
                }
            }
        } else if (root instanceof ViewGroup) {
            // Every child is searched, so each list in the tree that holds the text is scrolled.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) scrollTo(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** Lets the drop-down's exit animation run its frames, so the dialog dismisses itself as on a device. */
    static void finishDropDown() {
        // Advances the main looper clock by a second, then draws every dialog still showing into
        // an offscreen bitmap so its views run their draw-time work; the last idle runs whatever
        // that posted, such as the dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View decor = dialog.getWindow().getDecorView();
            layout(decor);
            decor.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing, so a stale, already dismissed drop-down is
        // never searched.
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void eachFilterOpensAndAppliesAndTagsRemoveThem() throws Exception {
        host = hostCarList();
        MainActivity activity = host.get();
        assertTrue("the first page", Waits.until(() -> rows(activity).size() > 0));
        View bar = activity.findViewById(R.id.filter_layout);
        View tags = activity.findViewById(R.id.fl_filter_tag_layout);
        View drawer = activity.findViewById(R.id.list_drawer_right);

        // price drop-down: a band of the grid
        awaitReload(activity, () -> {
            tap(bar, "价格");
            tap(dialogRoot(), "10-15万");
        });
        finishDropDown();
        // The expected ids are the first 20 cars of city 304 priced from 10 to 15 inclusive, in
        // file order, so list order counts as well as membership.
        assertEquals(cars(c -> c.getDoubleValue("price") >= 10 && c.getDoubleValue("price") <= 15), ids(activity));
        // ... and the slider below it: the left thumb dragged up from 0, the right one left at the top ("no upper bound")
        float[] range = new float[2];
        awaitReload(activity, () -> {
            tap(bar, "10-15万");
            layout(dialogRoot());
            BubbleRangeSeekBar slider = dialogRoot().findViewById(R.id.seekBar);
            // Pressing at 0 picks the left thumb, and it is moved to a fifth of the slider's
            // width.
            drag(slider, 0f, 0.2f);
            System.arraycopy(slider.getCurrentRange(), 0, range, 0, 2);
            tap(dialogRoot(), "确定");
        });
        finishDropDown();
        // The right thumb still reads 60, so only the lower bound is expected to filter the list.
        assertTrue(range[0] > 0 && range[1] == 60);
        assertEquals(cars(c -> c.getDoubleValue("price") >= range[0]), ids(activity));

        // brand drawer, then the series of the brand (/car/chexi); the price stays chosen
        tap(bar, "品牌");
        // The brand list arrives asynchronously, so every poll lays the drawer out again before
        // searching it.
        assertTrue("the brands", Waits.until(() -> { layout(drawer); return withText(drawer, "奥迪") != null; }));
        tap(drawer, "丰田");
        assertTrue("the series", Waits.until(() -> { layout(drawer); return withText(drawer, "RAV4") != null; }));
        awaitReload(activity, () -> tap(drawer, "RAV4"));
        // The series filter is added to the price range kept from before, not put in its place.
        assertEquals(cars(c -> c.getDoubleValue("price") >= range[0] && c.getString("title").startsWith("丰田 RAV4")), ids(activity));

        // the chosen filters as tags: the brand tag takes the series with it (brandId and seriesId "0")
        assertTrue(shown(tags, "RAV4"));
        // Tapping the brand tag reloads with only the price left, and the series tag goes with the
        // brand.
        awaitReload(activity, () -> tap(tags, "丰田"));
        assertEquals(cars(c -> c.getDoubleValue("price") >= range[0]), ids(activity));
        assertFalse(shown(tags, "RAV4"));

        // car type drop-down: the category grid
        awaitReload(activity, () -> {
            tap(bar, "车型");
            tap(dialogRoot(), "轿车");
        });
        finishDropDown();
        assertEquals(cars(c -> c.getDoubleValue("price") >= range[0] && "sedan".equals(c.getString("carType"))), ids(activity));

        // "more" drawer: an age choice refreshes the panel (its own request); confirm applies the panel's choices
        // in place of the list's (the panel starts from none chosen, so price and type are dropped)
        tap(bar, "筛选");
        assertTrue("the more panel", Waits.until(() -> { layout(drawer); return withText(drawer, "1-3年") != null; }));
        tap(drawer, "1-3年");
        // The mark on the chosen cell appears only after the panel's own refresh request returns,
        // so the test waits for it.
        assertTrue("the panel to mark the choice", Waits.until(() -> { layout(drawer); return selectedIcon(drawer, "1-3年"); }));
        awaitReload(activity, () -> tap(drawer, "确定"));
        // Only the age bound remains, because confirming replaces the list's filters with the
        // panel's.
        assertEquals(cars(c -> c.getIntValue("age") >= 1 && c.getIntValue("age") <= 3), ids(activity));

        // reset in the drawer, then confirm: every filter is dropped
        tap(bar, "筛选");
        assertTrue("the more panel", Waits.until(() -> { layout(drawer); return withText(drawer, "重置") != null; }));
        tap(drawer, "重置");
        assertTrue("the panel to reload", Waits.until(() -> { layout(drawer); return !selectedIcon(drawer, "1-3年"); }));
        awaitReload(activity, () -> tap(drawer, "确定"));
        // 20 rows is the unfiltered first page, and the tag bar is gone once no filter is left.
        assertEquals(20, rows(activity).size());
        layout(tags);
        assertEquals(View.GONE, tags.getVisibility());
    }

    @Test
    public void priceSliderConfirmedUntouchedSetsNoPrice() {
        host = hostCarList();
        MainActivity activity = host.get();
        assertTrue("the first page", Waits.until(() -> rows(activity).size() > 0));
        View bar = activity.findViewById(R.id.filter_layout);
        // no range saved yet: the untouched slider means "no price filter", not the range 0 to 0
        awaitReload(activity, () -> {
            tap(bar, "价格");
            tap(dialogRoot(), "确定");
        });
        finishDropDown();
        // 20 rows, the unfiltered first page of city 304, shows that the untouched slider added no
        // price filter.
        assertEquals(20, rows(activity).size());
    }

    @Test
    public void secondBrandShowsItsOwnSeries() {
        host = hostCarList();
        MainActivity activity = host.get();
        assertTrue("the first page", Waits.until(() -> rows(activity).size() > 0));
        View drawer = activity.findViewById(R.id.list_drawer_right);
        tap(activity.findViewById(R.id.filter_layout), "品牌");
        assertTrue("the brands", Waits.until(() -> { layout(drawer); return withText(drawer, "奥迪") != null; }));
        tap(drawer, "丰田");
        assertTrue("the series", Waits.until(() -> { layout(drawer); return withText(drawer, "RAV4") != null; }));
        tap(drawer, "本田");
        // 雅阁 appears only if the drawer loads the series of the second brand tapped instead of
        // keeping the first brand's.
        assertTrue("the second brand's series", Waits.until(() -> { layout(drawer); return withText(drawer, "雅阁") != null; }));
    }

    /** Whether a view in root shows text on screen. */
    private static boolean shown(View root, String text) {
        layout(root);
        View view = withText(root, text);
        // isShown also requires every ancestor to be visible, which withText alone does not check
        // for the root.
        return view != null && view.isShown();
    }

    /** Whether the option's cell shows the chosen mark. */
    private static boolean selectedIcon(View root, String text) {
        // Assumes the text's parent cell holds the chosen mark as its second child.
        View cell = (View) withText(root, text).getParent();
        View icon = ((ViewGroup) cell).getChildAt(1);
        return icon.getVisibility() == View.VISIBLE;
    }

    /** Drags the slider's thumb that is nearest to from (a fraction of its width) to to. */
    private static void drag(View slider, float from, float to) {
        layout(slider.getRootView());
        // All three events are sent at half the slider's height and 10 ms apart, with x given as a
        // fraction of the width.
        float y = slider.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, slider.getWidth() * from, y, 0));
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_MOVE, slider.getWidth() * to, y, 0));
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_UP, slider.getWidth() * to, y, 0));
    }

    /** The ids of the listed cars, in order. */
    private static List<String> ids(MainActivity activity) {
        List<String> ids = new ArrayList<>();
        for (CarListBean car : rows(activity)) ids.add(car.getInfoID());
        return ids;
    }

    /** The ids of the data file's cars of the default city that pass the test, first page only. */
    private static List<String> cars(Predicate<JSONObject> test) throws IOException {
        List<String> ids = new ArrayList<>();
        // The data file is read on every call; "304" is the city used when none has been chosen,
        // and the cap of 20 matches the first page.
        for (Object o : JSON.parseObject(StandInServer.data("carlist-cars.json")).getJSONArray("cars")) {
            JSONObject car = (JSONObject) o;
            if ("304".equals(car.getString("local")) && test.test(car) && ids.size() < 20) ids.add(car.getString("infoID"));
        }
        return ids;
    }
}
