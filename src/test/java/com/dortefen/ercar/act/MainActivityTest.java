/*
 * Covers the main tab host. Four tabs switch the ViewPager, and only the car-list tab shows the
 * filter bar and unlocks the end drawer. The int "flag" extra sends the launch to a web page, a
 * car detail or a given home tab. The back key first closes the car list's drawer and only then
 * finishes. Each test builds a fresh activity with StandInServer running, and start() routes any
 * extras to MainActivity.
 */
package com.dortefen.ercar.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.dortefen.ercar.R;
import com.dortefen.ercar.Waits;
import com.dortefen.ercar.fragment.tab.ServiceFragment;
import com.dortefen.ercar.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The tab host's four tabs, the "flag" extra's routing and the back key going to the tab first. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fourTabsSwitchAndTheFilterBarBelongsToTheCarList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        assertEquals(4, pager.getAdapter().getCount());
        // On the first tab the filter bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_list_filter).getVisibility());

        activity.findViewById(R.id.tab_car_list).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_list_filter).getVisibility());
        DrawerLayout drawer = activity.findViewById(R.id.list_drawer_layout);
        // The end drawer is only unlocked while the car list is showing.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.END));
        // Each tab click records its own preference flag.
        assertTrue(SPUtils.INSTANCE.getBoolean("app_tab_list_fragment_click"));

        activity.findViewById(R.id.tab_service).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3) instanceof ServiceFragment);
        // Leaving the car list locks the drawer closed again.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.END));
        assertTrue(SPUtils.INSTANCE.getBoolean("app_tab_my_fragment_click"));
    }

    @Test
    public void theFlagExtraOpensATabACarOrAWebPage() {
        // Flag 3 opens a web page, carrying the url and title extras across.
        MainActivity web = start(new Intent().putExtra("flag", 3).putExtra("url", "https://h5.example/p").putExtra("title", "活动"));
        Intent page = shadowOf(web).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.example/p", page.getStringExtra("url"));
        assertEquals("活动", page.getStringExtra("title"));

        // Flag 2 opens the car detail for key_info_id.
        MainActivity detail = start(new Intent().putExtra("flag", 2).putExtra("key_info_id", "1005"));
        Intent car = shadowOf(detail).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("1005", car.getStringExtra("key_info_id"));
        // the link's other extras go along to the detail page
        Intent tracked = shadowOf(start(new Intent().putExtra("flag", 2).putExtra("key_info_id", "1006").putExtra("key_source", "push"))).getNextStartedActivity();
        assertEquals("push", tracked.getStringExtra("key_source"));

        // Flag 1 stays on the host and selects the tab given by home_index.
        MainActivity home = start(new Intent().putExtra("flag", 1).putExtra("home_index", 1));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_main)).getCurrentItem());

        // the flag must be an Int: a String "3" opens nothing
        MainActivity text = start(new Intent().putExtra("flag", "3").putExtra("url", "https://h5.example/p"));
        assertNull(shadowOf(text).getNextStartedActivity());
    }

    @Test
    public void backClosesTheCarListsDrawerBeforeLeaving() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_car_list).performClick();
        android.support.v4.app.Fragment carList = ((android.support.v4.app.FragmentPagerAdapter)
                ((ViewPager) activity.findViewById(R.id.vp_main)).getAdapter()).getItem(1);
        // the list sets its filter up with the drawer once its first page has come
        assertTrue(Waits.until(() -> ((android.support.v7.widget.RecyclerView) carList.getView().findViewById(R.id.recycler_view)).getAdapter() != null));
        DrawerLayout drawer = activity.findViewById(R.id.list_drawer_layout);
        // Opened without animation, so the drawer counts as open at once.
        drawer.openDrawer(GravityCompat.END, false);

        // The first back press goes to the open drawer instead of finishing the activity.
        activity.onBackPressed();
        // the drawer slides shut as frames are drawn (Robolectric draws none: settle it by hand)
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.END); frame++) {
            Waits.idle(16);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // With the drawer shut, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /**
     * Sets the component on the caller's intent, so callers pass only the extras.
     */
    private static MainActivity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
