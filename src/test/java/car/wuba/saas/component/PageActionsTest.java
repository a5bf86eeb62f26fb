/*
 * Robolectric tests that drive a hybrid page through HybridPage. post sends a bridge action path
 * with a JSON body, and lastJs gives the last JavaScript handed to the page, which is how the
 * tests see each callback. One test covers header buttons, default options and the back button.
 * The other covers pull refresh, load more, end notices and closing. The steps inside each test
 * build on the state left by the previous ones, so their order matters.
 */
package car.wuba.saas.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import car.wuba.saas.hybrid.business.view.HBHeaderView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page and header actions (buttons, back, default options, pull refresh, closing). */
@RunWith(RobolectricTestRunner.class)
public class PageActionsTest {

    @Test
    public void headerButtonsTheDefaultOptionsAndBackAnswerThePage() {
        HybridPage page = new HybridPage("https://m.example.com/shop");
        // Cast so the right button layout, the title and the back and left views can be reached.
        HBHeaderView header = (HBHeaderView) page.activity.fragment.getHeaderView();

        page.post("/extendBtn", "{\"callback\":\"onRight\",\"btns\":[{\"text\":\"分享\",\"action\":\"share\"}]}");
        RelativeLayout right = header.getRightMultiBtnRl();
        assertEquals(View.VISIBLE, right.getVisibility());
        // Child 1 of the right layout is clicked as the button just added. The callback receives
        // that button's JSON with its keys in the order action, text.
        right.getChildAt(1).performClick();
        assertEquals("javascript:onRight({\"action\":\"share\",\"text\":\"分享\"})", page.lastJs());

        page.post("/loaddefaultoptnew", "{\"elements\":{\"title\":{\"text\":\"我的店铺\"},\"pullRefresh\":true,"
                + "\"pullCallBackName\":\"onPull\",\"button\":{\"rightBtn\":[{\"text\":\"编辑\",\"callback\":\"onEdit\"}]}}}");
        assertEquals("我的店铺", header.getTitle());
        // Now that the default options have set the right buttons, the same slot holds the onEdit
        // button and the click no longer reaches onRight.
        right.getChildAt(1).performClick();
        assertTrue(page.lastJs().startsWith("javascript:onEdit({"));
        ((SmartRefreshLayout) page.activity.fragment.getRefreshLayout()).autoRefresh();
        assertEquals("javascript:onPull(1)", page.lastJs());

        page.post("/extendBackBtn", "{\"callback\":\"onBackTap\"}");
        header.findViewById(car.wuba.saas.ui.R.id.ui_header_back).performClick();
        assertEquals("javascript:onBackTap()", page.lastJs());
        // Once extendBackBtn has run, a back tap only calls the page and leaves the activity
        // running.
        assertFalse(page.activity.isFinishing());

        // a left text and no right buttons: the text shows
        page.post("/loaddefaultoptnew", "{\"elements\":{\"button\":{\"leftBtn\":[{\"callback\":\"onBackTap\"},"
                + "{\"text\":\"关闭\",\"callback\":\"onClose\"}]}}}");
        // Only the second leftBtn has text, and the test expects that text to show.
        assertEquals(View.VISIBLE, header.findViewById(car.wuba.saas.ui.R.id.ui_header_left_text).getVisibility());
    }

    @Test
    public void pullRefreshLoadMoreEndAndCloseFollowThePage() {
        HybridPage page = new HybridPage("https://m.example.com/list");
        SmartRefreshLayout refresh = (SmartRefreshLayout) page.activity.fragment.getRefreshLayout();

        // The two switches are sent as the strings "true" and "false", not as JSON booleans.
        page.post("/pullRefresh", "{\"pullDownRefresh\":\"true\",\"pullUpLoadMore\":\"true\",\"callback\":\"onPull\"}");
        assertTrue(refresh.autoRefresh());
        assertEquals("javascript:onPull({\"result\":1})", page.lastJs());
        assertTrue(refresh.autoLoadMore());
        assertEquals("javascript:onPull({\"result\":2})", page.lastJs());

        // refreshing until the page says it is done; only then does a new pull run
        assertFalse(refresh.autoRefresh());
        page.post("/pullendnotify", "{\"endMode\":1}");
        assertTrue(refresh.autoRefresh());
        // loading more until the page ends it with mode 2
        assertFalse(refresh.autoLoadMore());
        page.post("/pullendnotify", "{\"endMode\":2}");
        assertTrue(refresh.autoLoadMore());

        // off again: no gesture reaches the page
        page.post("/pullRefresh", "{\"pullDownRefresh\":\"false\",\"callback\":\"onPull\"}");
        // The refresh from 216 is finished first, so the refusal at 225 comes from the
        // switched-off pull and not from a refresh still in progress.
        refresh.finishRefresh();
        assertFalse(refresh.autoRefresh());

        // An empty JSON body is enough to close the page.
        page.post("/closeCurrentPage", "{}");
        assertTrue(page.activity.isFinishing());
    }
}
