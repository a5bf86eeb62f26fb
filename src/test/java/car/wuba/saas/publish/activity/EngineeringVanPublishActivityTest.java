/*
 * Tests the engineering vehicle publish page, which holds its form fragments in one container and
 * shows only one at a time. shown() runs the main looper and then returns the fragment in that
 * container that is not hidden, and text() and type() reach into that fragment's view. setUp
 * starts the server, signs a user in and sets the current city in preferences. tearDown takes the
 * controller through pause, stop and destroy, then stops the server and clears the user.
 */
package car.wuba.saas.publish.activity;

import static car.wuba.saas.publish.PublishTests.await;
import static car.wuba.saas.publish.PublishTests.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.TextView;

import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.publish.PublishTests;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.bean.SelectListItemVo;
import car.wuba.saas.publish.fragment.MaintenanceFragment;
import car.wuba.saas.publish.fragment.SellEquipmentFragment;
import car.wuba.saas.tools.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/** The engineering vehicle page swapping its form fragments, publishing maintenance and editing a post. */
@RunWith(RobolectricTestRunner.class)
public class EngineeringVanPublishActivityTest {
    private StandInServer server;
    private EngineeringVanPublishActivity activity;
    /**
     * Each test assigns this controller, and tearDown uses it to destroy the activity.
     */
    private ActivityController<EngineeringVanPublishActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        PublishTests.signIn();
        // The city id and name set here are what the maintenance form shows as its publish city.
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setString("cityId", "1");
        prefs.setString("location_city", "北京");
    }

    @After
    public void tearDown() {
        // destroyed forms leave the event bus
        controller.pause().stop().destroy();
        server.stop();
        // Clearing the user keeps the sign-in from reaching tests in other classes.
        User.clearUserData();
    }

    private Fragment shown() {
        // Idling first commits pending fragment transactions, so a switch just made is already
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments that were switched away stay in the manager, so only the container's
            // fragment that is not hidden counts.
            if (fragment.getId() == R.id.fl_fragment_container && !fragment.isHidden()) return fragment;
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) shown().getView().findViewById(id)).setText(text);
    }

    @Test
    public void theMaintenanceFormIsFilledAndPublished() throws Exception {
        EngineeringVanPublishActivity.goEngineeringVanPublishActivity(Robolectric.setupActivity(Activity.class));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(EngineeringVanPublishActivity.class, intent);
        activity = controller.setup().get();
        // Without a category given, the page opens on the selling-equipment form.
        assertTrue(shown() instanceof SellEquipmentFragment);
        // The tip text comes from the server, so the test waits for it before checking the quota.
        await(() -> ((TextView) activity.findViewById(R.id.tv_top_tips)).getText().length() > 0);
        assertEquals("今天在该城市还可免费发布10条信息", ((TextView) activity.findViewById(R.id.tv_top_tips)).getText());

        activity.findViewById(R.id.rb_category_maintenance).performClick();
        assertTrue(shown() instanceof MaintenanceFragment);
        // The contact field fills in after the page opens, so the test waits for it.
        await(() -> text(R.id.et_contact).length() > 0);
        assertEquals("北京", text(R.id.tv_publish_city));

        shown().getView().findViewById(R.id.tv_maintenance_machine_type).performClick();
        ShadowActivity.IntentForResult machine = shadowOf(activity).getNextStartedActivityForResult();
        // The machine-type field opens CSTSiderBarActivity with the maintenance machine-type list.
        assertEquals(CSTSiderBarActivity.Type.ENGINEERING_VAN_MAINTENANCE_MACHINE_TYPE, machine.intent.getSerializableExtra("type"));
        SelectListItemVo type = new SelectListItemVo();
        type.setId("5");
        type.setName("挖掘机");
        type.setData("67951");
        // the page hands results it does not know to the form in front
        shadowOf(activity).receiveResult(machine.intent, Activity.RESULT_OK, new Intent().putExtra("resultVo", type));
        assertEquals("挖掘机", text(R.id.tv_maintenance_machine_type));
        type(R.id.et_service_content, "发动机保养");
        type(R.id.et_price, "800");
        type(R.id.et_add_explain, "专业维修各类挖掘机二十年");
        shown().getView().findViewById(R.id.bt_publish).performClick();
        // Publishing ends with a success dialog shown once the server answers.
        await(() -> dialogText().contains("发布成功"));
    }

    @Test
    public void editingAPostOpensItsCategoryFilledAndLocked() throws Exception {
        // Opening a maintenance post by id makes the page load that post and show the maintenance
        // form.
        EngineeringVanPublishActivity.goModifyActivity(Robolectric.setupActivity(Activity.class),
                EngineeringVanPublishActivity.Category.MAINTENANCE, "9002");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(EngineeringVanPublishActivity.class, intent);
        activity = controller.setup().get();
        assertTrue(shown() instanceof MaintenanceFragment);
        // The machine type is filled last from the loaded post, so a non-empty value means the
        // form is complete.
        await(() -> text(R.id.tv_maintenance_machine_type).length() > 0);
        assertEquals("发动机大修", text(R.id.et_service_content));
        assertTrue(((CheckBox) shown().getView().findViewById(R.id.cb_support_visit)).isChecked());
        assertEquals("李师傅", text(R.id.et_contact));
        // While editing, the category buttons and the city field are disabled.
        assertFalse(activity.findViewById(R.id.rb_category_parts).isEnabled());
        assertFalse(shown().getView().findViewById(R.id.tv_publish_city).isEnabled());
    }
}
