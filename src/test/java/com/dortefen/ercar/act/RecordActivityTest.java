/*
 * Checks the record screen that lists the cars saved under one cache key. Each test writes
 * CarListBean entries straight into the RecordCacheUtils singleton and then opens RecordActivity
 * with the matching "key" extra. It then reads what the screen shows, or the adapter's rows and
 * the started intent. Cars are built with the title "car " + id, so a title is what the tests
 * search and tap for.
 */
package com.dortefen.ercar.act;

import static com.dortefen.ercar.Screens.layout;
import static com.dortefen.ercar.Screens.tap;
import static com.dortefen.ercar.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.adapter.rv.CarListAdapter;
import com.dortefen.ercar.model.CarListBean;
import com.dortefen.ercar.utils.RecordCacheUtils;
import com.dortefen.ercar.widget.PageStateLayout;
import com.dortefen.ercar.widget.PageStateLayout.PageState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The call and browse records that the list's phone button and the detail page save, and a tap back to the car. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Test
    public void eachRecordListsItsCarsNewestFirstAndATapOpensTheCar() {
        // Records go in under the same keys that the activity's "key" extra names, so each screen
        // should read only its own list.
        RecordCacheUtils.INSTANCE.saveLook("call_record", car("2001")); // as CarListAdapter's phone button does
        RecordCacheUtils.INSTANCE.saveLook("look_record", car("2002")); // as CarDetailActivity.initData does
        RecordCacheUtils.INSTANCE.saveLook("look_record", car("2003"));

        RecordActivity calls = open("call_record");
        List<String> shown = texts(layout(calls));
        // The title comes from the key: "call_record" is expected to give the call-records
        // heading.
        assertEquals("拨打记录", ((TextView) calls.findViewById(R.id.tv_record_title)).getText().toString());
        assertTrue(shown.contains("car 2001"));
        assertFalse(shown.contains("car 2002"));

        RecordActivity looks = open("look_record");
        View root = layout(looks);
        shown = texts(root);
        assertEquals(PageState.STATE_SUCCEED, pageState(looks));
        // indexOf returns -1 for a missing row, so the first check proves that 2003 is shown at
        // all; the order check proves that the later save is listed above the earlier one.
        assertTrue(shown.indexOf("car 2003") >= 0 && shown.indexOf("car 2003") < shown.indexOf("car 2002"));
        assertFalse(shown.contains("car 2001"));
        // Screens.tap clicks the row whose text is "car 2002"; the started intent must carry both
        // the id and the whole bean.
        tap(root, "car 2002");
        Intent detail = shadowOf(looks).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2002", detail.getStringExtra("key_info_id"));
        assertEquals("car 2002", ((CarListBean) detail.getSerializableExtra("carListBean")).getTitle());
    }

    @Test
    public void noRecordShowsTheEmptyPageAndLoadMoreAddsOnlyTheRest() {
        // Nothing is saved under "call_record" in this test, so the screen should fall to the
        // empty page.
        RecordActivity none = open("call_record");
        assertEquals(PageState.STATE_EMPTY, pageState(none));
        assertEquals(View.GONE, none.findViewById(R.id.refresh_record).getVisibility()); // the empty page is not covered

        // 25 saves, the newest last, so the list starts at "25" and ends at "1".
        for (int i = 1; i <= 25; i++) RecordCacheUtils.INSTANCE.saveLook("look_record", car("" + i));
        RecordActivity looks = open("look_record");
        List<CarListBean> rows = ((CarListAdapter) ((RecyclerView) looks.findViewById(R.id.rv_record)).getAdapter()).getMData();
        // The first page holds 20 of the 25 rows; the next onLoadMore appends the other 5, and row
        // 24 is "1", the oldest save.
        assertEquals(20, rows.size());
        looks.onLoadMore();
        assertEquals(25, rows.size());
        assertEquals("1", rows.get(24).getInfoID());
        looks.onLoadMore(); // past the last page the rows stay
        assertEquals(25, rows.size());
        assertEquals(PageState.STATE_SUCCEED, pageState(looks));
    }

    /**
     * setup() runs create, start and resume, so the list is already filled when the activity is
     * returned.
     */
    private static RecordActivity open(String key) {
        Intent intent = new Intent().putExtra("key", key);
        return Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    }

    private static PageState pageState(RecordActivity activity) {
        return ((PageStateLayout) activity.findViewById(R.id.page_layout)).getPageState();
    }

    private static CarListBean car(String id) {
        CarListBean car = new CarListBean();
        car.setInfoID(id);
        car.setTitle("car " + id);
        return car;
    }
}
