package car.wuba.saas.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import car.wuba.saas.rn.action.RNRequestManager;

import com.facebook.react.bridge.Callback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The module's RN actions, registered at the app's start, serve an RN page's request. */
@RunWith(RobolectricTestRunner.class)
public class RNActionsTest {

    @Test
    public void anRnPagesLoadingRequestShowsTheLoadingDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Object> replies = new ArrayList<>();
        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                replies.add(args[0]);
            }
        };
        RNRequestManager.getInstance().dispatchRequest(activity,
                "{\"protocol\":\"CSTShowLoading\",\"query\":\"{\\\"state\\\":\\\"show\\\",\\\"text\\\":\\\"正在提交\\\"}\"}", callback);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown != null && shown.isShowing());
        assertEquals("正在提交", ((TextView) shown.findViewById(car.wuba.saas.ui.R.id.tvmessage)).getText().toString());
        assertEquals("[{\"data\":\"\",\"protocol\":\"CSTShowLoading\"}]", replies.toString());
    }
}
