/*
 * Checks the draft and certify actions through a HybridPage. Drafts are saved and deleted by
 * draftId, and each call answers a result code. certifyList starts a content picker for a result;
 * the test plays the picker by handing a result back to the page's activity, and the callback gets
 * the picked URIs as a JSON array.
 */
package car.wuba.saas.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import car.wuba.saas.component.actions.hb_action.impls.HbCertifyListAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The draft and certify actions. */
@RunWith(RobolectricTestRunner.class)
public class DraftCertifyActionsTest {

    @Test
    public void draftsAreKeptUntilDeleted() {
        HybridPage page = new HybridPage("https://m.example.com/publish");
        // A draft with content saves with result 0; the next save, car-2 with no content, answers
        // 1.
        page.post("/saveDraft", "{\"draftId\":\"car-1\",\"content\":{\"brand\":\"大众\"},\"callback\":\"onSave\"}");
        assertEquals("javascript:onSave({\"result\":0})", page.lastJs());
        page.post("/saveDraft", "{\"draftId\":\"car-2\",\"callback\":\"onSave\"}");
        assertEquals("javascript:onSave({\"result\":1})", page.lastJs());

        // Deleting car-1 succeeds once with 0; the second delete of the same id answers 1 because
        // nothing is left to delete.
        page.post("/deleteDraft", "{\"draftId\":\"car-1\",\"callback\":\"onDelete\"}");
        assertEquals("javascript:onDelete({\"result\":0})", page.lastJs());
        page.post("/deleteDraft", "{\"draftId\":\"car-1\",\"callback\":\"onDelete\"}");
        assertEquals("javascript:onDelete({\"result\":1})", page.lastJs());
    }

    @Test
    public void certifyListAnswersThePicturesPicked() {
        HybridPage page = new HybridPage("https://m.example.com/certify");
        page.post("/certifyList", "{\"callback\":\"onPics\"}");
        ShadowActivity.IntentForResult pick = shadowOf(page.activity).getNextStartedActivityForResult();
        // The picker is started with the action's request code, which is how the result is routed
        // back to it.
        assertEquals(HbCertifyListAction.requestCode, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // The picker's answer is built as ClipData: newRawUri gives the first URI and addItem the
        // second.
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("pics", Uri.parse("content://media/images/11"));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/images/12")));
        picked.setClipData(clip);
        shadowOf(page.activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // Each URI becomes a {"uri":...} object, in clip order.
        assertEquals("javascript:onPics([{\"uri\":\"content://media/images/11\"},{\"uri\":\"content://media/images/12\"}])",
                page.lastJs());

        page.post("/certifyList", "{\"callback\":\"onPics\"}");
        pick = shadowOf(page.activity).getNextStartedActivityForResult();
        // A cancelled pick with no data still calls back, with an empty array.
        shadowOf(page.activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:onPics([])", page.lastJs());
    }
}
