/*
 * Exercises the publish service reached through Router by URI: creating and opening the category
 * popup, following a popup item and direct openPublishActivity calls to the screens they start,
 * and the category list CarTypeConfigerAction loads. The popup starts from a bundled list and
 * swaps in the server's list once it arrives, so the first test waits for the count to change. The
 * second test stops the server first, so only the bundled data can answer. Started activities are
 * read from the application's shadow in next(), since the routes run on the application rather
 * than on one activity.
 */
package car.wuba.saas.publish.router;

import static car.wuba.saas.publish.PublishTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import car.wuba.saas.publish.R;
import car.wuba.saas.publish.actions.CarTypeConfigerAction;
import car.wuba.saas.publish.activity.CSTQuickPublishActivity;
import car.wuba.saas.publish.activity.CoachTruckPublishActivity;
import car.wuba.saas.publish.activity.EngineeringVanPublishActivity;
import car.wuba.saas.publish.bean.CarClassBean;
import car.wuba.saas.router.Router;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The publish service on the router, the publish popup with the categories the server configures. */
@RunWith(RobolectricTestRunner.class)
public class PublishEntryTest {
    /**
     * The method name and a string argument passed to route select the action on this service.
     */
    private static final String SERVICE = "CarRouter://publishProvider/publishForMainService";
    private StandInServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // A front activity is set up before any route runs, so the popup has a window to show
        // over.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePopupListsTheServersCategoriesAndTheServiceOpensEachPublishScreen() throws Exception {
        // Code 1 means the action completed, the same code RouterTest sees for a successful route.
        assertEquals(1, Router.get().route(SERVICE, "createPublishDialog", "").toBlocking().single().getCode());
        Router.get().route(SERVICE, "openPublishDialog", "");
        // The popup is read as the latest one the application has shown.
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        final GridView grid = popup.getContentView().findViewById(R.id.gridview);
        // the bundled list (6) until the server's (5) arrives
        await(() -> grid.getAdapter().getCount() == 5);
        // Position 2 of the server's list is 货车; getView builds the cell fresh just to read its
        // label.
        assertEquals("货车", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.tabText)).getText());

        // Tapping position 1 starts the coach screen and closes the popup.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(CoachTruckPublishActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(!popup.isShowing());

        Router.get().route(SERVICE, "openPublishActivity", "4291");
        assertEquals(EngineeringVanPublishActivity.class.getName(), next().getComponent().getClassName());
        Router.get().route(SERVICE, "openPublishActivity", "41");
        Intent quick = next();
        assertEquals(CSTQuickPublishActivity.class.getName(), quick.getComponent().getClassName());
        // Category 41 reaches the quick publish screen with cateId 678461 as an extra.
        assertEquals(678461, quick.getIntExtra("cateId", 0));
        // a category id that is no number falls back to the default (hybrid) page and answers 4
        assertEquals(4, Router.get().route(SERVICE, "openPublishActivity", "x").toBlocking().single().getCode());
        // Nothing was started on the test's own activity for the bad id.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Destroys the popup created at the start of the test.
        Router.get().route(SERVICE, "destroyPublishDialog", "");
    }

    @Test
    public void withoutTheServerTheBundledCategoriesStandAndManagingShowsTheFirstFour() throws Exception {
        // With the server stopped before loading, the request fails and only bundled data can
        // reply.
        server.stop();
        final List<String> got = new ArrayList<>();
        CarTypeConfigerAction action = new CarTypeConfigerAction();
        action.getCarTypeConfigerData(CarTypeConfigerAction.Configer.MANAGER, new CarTypeConfigerAction.OnLoadConfigerCallback() {
            @Override
            public void onLoadSuccess(List<CarClassBean.CarBean> carList) {
                // Each bean is recorded as its remark and whether its icon is the publish_mgr_esc
                // drawable.
                for (CarClassBean.CarBean bean : carList) got.add(bean.getRemark() + ":" + (bean.getIconId() == R.drawable.publish_mgr_esc));
            }

            @Override
            public void onLoadStart() {
                got.add("start");
            }
        });
        // onLoadStart arrives first, so more than one entry means the list itself has been
        // delivered.
        await(() -> got.size() > 1);
        assertEquals("[start, 二手车管理:true, 客车管理:false, 货车管理:false, 工程车管理:false]", got.toString());
        // The publish default list keeps all six entries, while the manager list shows four.
        assertEquals(6, action.getPublishDefaultData().size());
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
