/*
 * Drives a HybridPage through three bridge calls: /selectdata, /CSTShowNewDialog and
 * /showComponent. Each call posts JSON that opens a dialog. A row or button in that dialog is then
 * tapped, and the javascript: URL the page ran last is checked for the named callback and its
 * reply. pick is the shared helper for the list sheets. Every tap is followed by draining the main
 * looper, so the reply and the dismissal have happened before the assertions read them.
 */
package car.wuba.saas.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The UI actions (selection sheets, the new dialog, components shown for the page). */
@RunWith(RobolectricTestRunner.class)
public class UiActionsTest {

    @Test
    public void selectionSheetsAnswerThePickedOption() {
        HybridPage page = new HybridPage("https://m.example.com/publish");
        page.post("/selectdata", "{\"type\":\"2\",\"isfirstlevel\":true,\"callback\":\"onGear\",\"data\":{\"title\":\"变速箱\","
                + "\"paramname\":\"gearbox\",\"option\":[{\"text\":\"手动\"},{\"text\":\"自动\"}]}}");
        // Row 1 is the second option, so the reply carries its text and echoes callback and
        // paramname from the request.
        pick(ShadowDialog.getLatestDialog(), 1);
        assertEquals("javascript:onGear([{\"callback\":\"onGear\",\"isparent\":false,\"paramname\":\"gearbox\",\"text\":\"自动\"}])",
                page.lastJs());

        // a letter-sorted list: rows under letter headers, the picked city answered the same way
        page.post("/selectdata", "{\"type\":\"2\",\"isfirstlevel\":true,\"callback\":\"onCity\",\"data\":{\"title\":\"城市\","
                + "\"paramname\":\"city\",\"lettersort\":true,\"option\":[{\"text\":\"Shanghai\"},{\"text\":\"Beijing\"}]}}");
        // Held so the assertion after the pick checks this very sheet.
        Dialog letters = ShadowDialog.getLatestDialog();
        pick(letters, 1);
        // With letter headers among the rows, only the reply's prefix and the chosen text are
        // pinned, not the whole string.
        assertTrue(page.lastJs(), page.lastJs().startsWith("javascript:onCity([{\"callback\":\"onCity\""));
        assertTrue(page.lastJs(), page.lastJs().contains("\"text\":\"Beijing\""));
        assertFalse(letters.isShowing());
    }

    @Test
    public void dialogsAndComponentsAnswerTheTappedButton() {
        HybridPage page = new HybridPage("https://m.example.com/order");
        page.post("/CSTShowNewDialog", "{\"callback\":\"onAsk\",\"title\":\"提示\",\"content\":\"确认下架？\","
                + "\"btns\":[{\"text\":\"下架\",\"color\":\"#FF552E\"},{\"text\":\"再想想\",\"color\":\"#666666\"}]}");
        Dialog ask = ShadowDialog.getLatestDialog();
        // The view with id tv_cancel is tapped and the expected reply is result 1, which pins that
        // index to this view.
        ask.findViewById(car.wuba.saas.component.R.id.tv_cancel).performClick();
        assertEquals("javascript:onAsk({\"result\":1})", page.lastJs());
        assertFalse(ask.isShowing());

        page.post("/showComponent", "{\"alertType\":\"dialog\",\"viewType\":\"2\",\"callback\":\"onCpt\",\"elements\":{"
                + "\"title\":{\"text\":\"删除草稿\"},\"content\":{\"text\":\"删除后不可恢复\"},\"button\":{"
                + "\"firstBtn\":{\"text\":\"取消\",\"click\":\"cancel\"},"
                + "\"secondBtn\":{\"text\":\"删除\",\"click\":\"confirm\",\"data\":\"draft-7\"}}}}");
        // Draining the main looper lets posted work run, so the component dialog exists before
        // getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        Dialog component = ShadowDialog.getLatestDialog();
        component.findViewById(car.wuba.saas.ui.R.id.positive).performClick();
        String js = page.lastJs();
        // Cuts off the "javascript:onCpt(" prefix and the closing parenthesis to leave the JSON
        // argument; parsing it keeps the checks free of field order.
        JSONObject reply = JSON.parseObject(js.substring("javascript:onCpt(".length(), js.length() - 1));
        assertEquals("confirm", reply.getString("click"));
        assertEquals("dialog", reply.getString("alertType"));
        // The data of secondBtn comes back nested under result, which ties the positive view to
        // secondBtn.
        assertEquals("draft-7", reply.getJSONObject("result").getString("data"));
        // Dismissal happens through posted work, so the looper is drained again before checking
        // that the dialog is hidden.
        ShadowLooper.idleMainLooper();
        assertFalse(component.isShowing());
    }

    /**
     * Clicks the row at position in the sheet's ListView with id lv, then drains the main looper
     * so the reply is sent and the sheet closes.
     */
    private static void pick(Dialog sheet, int position) {
        ListView list = sheet.findViewById(car.wuba.saas.component.R.id.lv);
        // performItemClick needs the row's view, so it is built from the adapter; the position
        // doubles as the row id argument.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }
}
