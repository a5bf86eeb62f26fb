/*
 * Exercises shared UI widgets the way feature modules use them: the header view's element flags
 * and back listener, the styled toast, and drag-to-reorder in DragRecyclerView. The drag test
 * sends a real sequence of touch events: a press, a wait past the long-press timeout, a series of
 * moves, and a release. The clock is advanced between events so the list's timed handlers run. The
 * final assertion reads the reordered data straight from the adapter.
 */
package car.wuba.saas.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import car.wuba.saas.ui.headerview.HeaderView;
import car.wuba.saas.ui.headerview.ImageTextView;
import car.wuba.saas.ui.recyclerview.drag.DragAdapter;
import car.wuba.saas.ui.recyclerview.drag.DragRecyclerView;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Header view, toasts and the drag RecyclerView as the modules use them. */
@RunWith(RobolectricTestRunner.class)
public class UiWidgetsTest {

    @Test
    public void headerShowsTheElementsAskedForAndAnswersBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderView header = new HeaderView(activity);
        // A one-element array lets the anonymous listener count clicks, because a local captured
        // by an inner class must be effectively final.
        final int[] backs = {0};
        header.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backs[0]++;
            }
        });
        header.setTitleText("选择城市");
        // addHeaderElement adds flags to the ones already set. After 4 and 0x20 the left text and
        // the right button group are visible, while the left image stays gone.
        header.addHeaderElement(4);
        header.setLeftText("关闭");
        header.addHeaderElement(0x20);
        ((ImageTextView) header.getRightMultiBtnRl().getChildAt(1)).setText("分享");

        assertEquals("选择城市", ((TextView) header.findViewById(R.id.ui_header_title)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.ui_header_left_text).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.ui_header_left_image).getVisibility());
        assertEquals(View.VISIBLE, header.getRightMultiBtnRl().getVisibility());
        // The right group's child 1 is the ImageTextView whose text was set above; getTv exposes
        // its inner TextView.
        assertEquals("分享", ((ImageTextView) header.getRightMultiBtnRl().getChildAt(1)).getTv().getText().toString());
        header.findViewById(R.id.ui_header_back).performClick();
        assertEquals(1, backs[0]);

        // setHeaderElement replaces the flags: only the back arrow is left
        header.setHeaderElement(1);
        assertEquals(View.GONE, header.findViewById(R.id.ui_header_left_text).getVisibility());
        assertEquals(View.GONE, header.getRightMultiBtnRl().getVisibility());
        // Flag 1 alone still leaves the back arrow visible.
        assertEquals(View.VISIBLE, header.findViewById(R.id.ui_header_back).getVisibility());

        WBToast.make(activity, "保存草稿成功", Style.SUCCESS).show();
        Toast toast = ShadowToast.getLatestToast();
        // The styled toast carries its message in a TextView used as the toast's whole view.
        assertEquals("保存草稿成功", ((TextView) toast.getView()).getText().toString());
    }

    /**
     * Bare holder; the test only needs the itemView.
     */
    private static class Row extends RecyclerView.ViewHolder {
        Row(View view) {
            super(view);
        }
    }

    @Test
    public void longPressAndDragMovesTheItemInTheAdaptersData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragRecyclerView list = new DragRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        DragAdapter<String, Row> adapter = new DragAdapter<String, Row>() {
            @Override
            public Row onCreateViewHolder(ViewGroup parent, int type) {
                TextView view = new TextView(parent.getContext());
                // Each row is 50 px high, so y = 25 falls in row 0 (0 to 50) and y = 135 falls in
                // row 2 (100 to 150).
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new Row(view);
            }

            @Override
            public void onBindViewHolder(Row row, int position) {
                ((TextView) row.itemView).setText(getItemInPosition(position));
            }
        };
        // Arrays.asList alone is fixed-size, so it is wrapped in an ArrayList to allow changes.
        adapter.setData(new ArrayList<>(Arrays.asList("封面", "左前", "右后", "内饰")));
        list.setAdapter(adapter);
        // Dragging is switched on before any touch; without it the long press would not pick up
        // the row.
        list.startDrag();
        activity.setContentView(list);
        // Idling lets the content view lay out, so the rows exist at the coordinates used below.
        shadowOf(Looper.getMainLooper()).idle();

        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 25, 0));
        // Waiting 100 ms past the long-press timeout fires the long press that starts dragging row
        // 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Eleven moves, 10 px apart from y = 35 to 135, with 50 ms after each one, carry the item
        // down across rows 1 and 2.
        for (int y = 35; y <= 135; y += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 20, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 135, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // "封面" moved from index 0 to index 2, and the two items it passed shifted up one place.
        assertEquals("[左前, 右后, 封面, 内饰]", adapter.getAllData().toString());
    }
}
