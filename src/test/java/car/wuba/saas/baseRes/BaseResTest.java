/*
 * Exercises BaseActivity and BaseFragment with a presenter and view pair defined here, and User's
 * save, load and clear cycle, under Robolectric. The first test follows one activity from setup to
 * destroy. It checks that each screen's presenter holds the screen as its view, that the busy
 * dialog shows and hides, and that destruction detaches everything. The second test fills
 * User.getInstance(), saves it, and checks what the reloaded copy derives from its VipInfo.
 */
package car.wuba.saas.baseRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.baseRes.user.VipInfo;
import car.wuba.saas.baseRes.views.ActivityLifecycler;
import car.wuba.saas.ui.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The base classes as the modules' screens use them, and the user they keep. */
@RunWith(RobolectricTestRunner.class)
public class BaseResTest {

    /**
     * An empty interface is enough here, since the base classes only need a type for the presenter
     * to hold.
     */
    public interface PageView {
    }

    public static class PagePresenter extends BasePresenter<PageView> {
    }

    public static class PageActivity extends BaseActivity<PagePresenter, PageView> implements PageView {
        @Override
        public PagePresenter createPresenter() {
            return new PagePresenter();
        }
    }

    public static class PageFragment extends BaseFragment<PagePresenter, PageView> implements PageView {
        @Override
        public PagePresenter createPresenter() {
            return new PagePresenter();
        }
    }

    @Test
    public void screensAttachTheirPresenterAndShowTheBusyDialog() {
        // setup() takes the activity through create, start and resume, so the presenter and the
        // current-activity record are in place before the assertions.
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
        PageActivity activity = controller.get();
        PagePresenter presenter = activity.mPresenter;
        assertSame(activity, presenter.getView());
        assertSame(activity, ActivityLifecycler.getInstance().getCurrentActivity());

        // The two-argument form shows the dialog with the given message in its tvmessage text
        // view.
        activity.setOnBusy(true, "提交中");
        assertTrue(activity.getDialog().getDialog().isShowing());
        assertEquals("提交中", ((TextView) activity.getDialog().getDialog().findViewById(R.id.tvmessage)).getText().toString());
        activity.setOnBusy(false);
        assertFalse(activity.getDialog().getDialog().isShowing());

        PageFragment fragment = new PageFragment();
        // commitNow adds the fragment synchronously, so its presenter exists when it is read on
        // the next line.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        PagePresenter fragmentPresenter = fragment.mPresenter;
        assertSame(fragment, fragmentPresenter.getView());
        fragment.setOnBusy(true);
        assertTrue(fragment.getDialog().getDialog().isShowing());

        // Destroying the activity also tears down its fragment, which is why both presenters are
        // checked afterwards.
        controller.pause().stop().destroy();
        assertFalse(presenter.isAttached());
        assertNull(fragmentPresenter.getView());
        assertNull(activity.getDialog());
        activity.setOnBusy(true); // no dialog any more: nothing happens
        assertNull(ActivityLifecycler.getInstance().getCurrentActivity());
    }

    @Test
    public void userSavesAndReloadsItself() {
        User user = User.getInstance();
        user.setUid(1024);
        user.setUserNickName("车商小王");
        user.setPPU("PPU=\"abc\"");
        VipInfo vip = new VipInfo();
        vip.setWltId(9);
        vip.getDispcateList().add("29");
        vip.getDispcityList().add("12");
        vip.getDispcityNameList().add("天津");
        ArrayList<VipInfo> vips = new ArrayList<>();
        vips.add(vip);
        user.setVipInfos(vips);
        user.setPassengercar(vip);
        User.saveToLocal();

        User loaded = User.getUserFromLocal();
        // getUserFromLocal builds a new object from the saved data instead of returning the
        // singleton.
        assertNotSame(user, loaded);
        assertEquals(1024, loaded.getUid());
        assertEquals("车商小王", loaded.getUserNickName());
        assertEquals("PPU=\"abc\"", loaded.getPPU());
        // The default city id and name come from the saved VipInfo's dispcity lists, and "12" is
        // read back as the number 12.
        assertEquals(12, loaded.getCityDefaultID());
        assertEquals("天津", loaded.getCityDefaultName());
        // With only "29" in dispcateList, "2931" is supported and "31" is not.
        assertTrue(loaded.checkSupportUserServer("2931"));
        assertFalse(loaded.checkSupportUserServer("31"));
        assertEquals(1, loaded.getIsKcVip());
        assertEquals(0, loaded.getIsHcVip());

        // After clearUserData nothing saved remains, so loading returns null rather than an empty
        // user.
        User.clearUserData();
        assertNull(User.getUserFromLocal());
    }
}
