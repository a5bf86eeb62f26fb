/*
 * Opens a plain Activity before each test and checks the UI kit's widgets inside it. Views are
 * added to the content frame and laid out by idling the main looper; dialogs and popups are found
 * through Robolectric's shadows, and touches are built as MotionEvents at computed coordinates.
 * Each test builds its own widget and listener, records callbacks in local lists or arrays, and
 * asserts both what is on screen and what the listeners received.
 */
package com.dortefen.bangbang.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.DragGridView.DragGridView;
import com.dortefen.bangbang.uicomponents.DragGridView.DragGridViewAdapter;
import com.dortefen.bangbang.uicomponents.actionsheets.BaseListActionSheetAdapter;
import com.dortefen.bangbang.uicomponents.actionsheets.ListActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.singlelist.SingleListActionSheet;
import com.dortefen.bangbang.uicomponents.adaptivelayout.AdaptiveLayout;
import com.dortefen.bangbang.uicomponents.adaptivelayout.adapter.IMTextAdapter;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.crouton.TypefaceSpan;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.IMLetterSortAdapter;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.IMLetterStrategy;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.LetterSortEntity;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMFilterComponent;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMFilterComponentDescriptor;
import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;
import com.dortefen.bangbang.uicomponents.multilistview.IMLinkageListView;
import com.dortefen.bangbang.uicomponents.multilistview.listener.IChangeListViewListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The UI kit's widgets inflate their layouts and respond to the user under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class UiComponentsTest {

    private Activity activity;
    private ViewGroup content;

    @Before
    public void openAScreen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Activity's content frame; show adds views here and the crouton test looks for its
        // bar among its children.
        content = activity.findViewById(android.R.id.content);
    }

    private void show(View view, int width, int height) {
        content.addView(view, new ViewGroup.LayoutParams(width, height));
        // Idling runs the pending layout pass, so children have positions and sizes before touches
        // are aimed at them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent touch(int action, float x, float y) {
        // A single-pointer event with down time 0 and the current uptime as its event time.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    private static void center(View grid, View cell, int action) {
        // getLeft and getTop are relative to the grid, so this is the cell's centre in the grid's
        // own coordinates, where dispatchTouchEvent expects it.
        grid.dispatchTouchEvent(touch(action, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f));
    }

    @Test
    public void dragGridSwapsTheHeldCellWithTheOneItIsDroppedOn() {
        // A mutable list: the drag swaps entries in place, and the assertion reads this same list.
        final List<String> cells = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
        DragGridView grid = new DragGridView(activity);
        grid.setNumColumns(2);
        grid.setAdapter(new DragGridViewAdapter<String>(cells) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = new TextView(parent.getContext());
                text.setText(getItem(position));
                // A minimum height gives each cell an area to touch.
                text.setMinHeight(100);
                return text;
            }
        });
        // A 400x400 grid with two columns lays the four cells out in two rows.
        show(grid, 400, 400);

        View first = grid.getChildAt(0);
        center(grid, first, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // held long enough to drag
        // The held cell is hidden while it is dragged.
        assertEquals(View.INVISIBLE, first.getVisibility());
        // Child 3 is "d"; dropping "a" on it swaps the two, giving d, b, c, a.
        center(grid, grid.getChildAt(3), MotionEvent.ACTION_UP);

        assertEquals(Arrays.asList("d", "b", "c", "a"), cells);
        // The held cell is shown again after the drop.
        assertEquals(View.VISIBLE, first.getVisibility());
    }

    @Test
    public void alertButtonsCallTheirListenerAndCloseTheDialog() {
        final List<Integer> clicks = new ArrayList<>();
        IMAlert alert = new IMAlert.Builder(activity).setEditable(false).setTitle("提示").setMessage("确认删除？")
                .setPositiveButton("确定", (view, which) -> clicks.add(which))
                .setNegativeButton("取消", (view, which) -> clicks.add(which)).create();
        alert.show();
        assertEquals("确认删除？", ((TextView) alert.findViewById(R.id.im_alert_message)).getText().toString());
        alert.findViewById(R.id.im_alert_positive).performClick();

        // The positive listener got BUTTON_POSITIVE as which, the negative one was never called,
        // and the click also dismissed the dialog.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(alert.isShowing());
    }

    @Test
    public void alertLeftNotEditableAndWithoutCancelTextClosesOnItsCancelButton() {
        // No negative text and no setEditable call; the cancel button still exists and closes the
        // dialog.
        IMAlert alert = new IMAlert.Builder(activity).setMessage("m").setPositiveButton("确定", (view, which) -> { }).create();
        alert.show();
        alert.findViewById(R.id.im_alert_negative).performClick();

        assertFalse(alert.isShowing());
    }

    @Test
    public void initializeAlertTellsTheCancelButtonFromOkAndHidesAnEmptyCancel() {
        final List<Boolean> positive = new ArrayList<>();
        IMAlertClickListener listener = new IMAlertClickListener() {
            @Override
            public void onClick(View view, int which) {
                // isPositive comes from IMAlertClickListener and tells which button fired.
                positive.add(isPositive());
            }
        };
        IMAlert.initializeAlert(activity, "t", "m", "ok", "cancel", null, listener);
        Dialog withCancel = ShadowDialog.getLatestDialog();
        withCancel.findViewById(R.id.im_alert_negative).performClick();
        // An empty cancel text hides the cancel button, so only the ok button is clicked here.
        IMAlert.initializeAlert(activity, "t", "m", "ok", "", null, listener);
        Dialog okOnly = ShadowDialog.getLatestDialog();
        okOnly.findViewById(R.id.im_alert_positive).performClick();

        // The cancel click gave false and the ok click gave true.
        assertEquals(Arrays.asList(false, true), positive);
        assertEquals(View.GONE, okOnly.findViewById(R.id.im_alert_negative).getVisibility());
    }

    @Test
    public void checkBoxWidensItsTextGapAndToggles() {
        IMCheckBox box = new IMCheckBox(activity);
        box.setText("同意");
        CheckBox plain = new CheckBox(activity);
        plain.setText("同意");

        // With the same text, IMCheckBox's left compound padding is 15 more than the platform
        // CheckBox's.
        assertEquals(plain.getCompoundPaddingLeft() + 15, box.getCompoundPaddingLeft());
        box.performClick();
        assertTrue(box.isChecked());
    }

    @Test
    public void scrollViewFollowsAPullDownAtTheTopAndSpringsBack() {
        // Built with null attributes; onFinishInflate is called by hand because no inflater runs
        // it here.
        IMCustomScrollView scroll = new IMCustomScrollView(activity, null);
        final int[] pulls = {0};
        scroll.setOnDownPullListener(() -> pulls[0]++);
        TextView inner = new TextView(activity);
        // The 200 px child is shorter than the 300 px view, so the scroll position stays at the
        // top, where a pull is possible.
        inner.setMinHeight(200);
        scroll.addView(inner);
        scroll.onFinishInflate();
        show(scroll, 300, 300);
        int top = inner.getTop();

        // Down at y 50, then moves to 100, 160 and 220: the listener fires once for the whole
        // gesture, and the child ends 60 px below where it started.
        scroll.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        scroll.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100));
        scroll.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 160));
        scroll.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 220));
        assertEquals(1, pulls[0]);
        assertEquals(top + 30 + 30, inner.getTop());
        // Lifting the finger returns the child to its original top.
        scroll.onTouchEvent(touch(MotionEvent.ACTION_UP, 50, 220));
        assertEquals(top, inner.getTop());
    }

    @Test
    public void listActionSheetCapsALongListAtHalfTheScreenAndClosesOnAPick() {
        ListActionSheet<String> sheet = new ListActionSheet<>(activity);
        sheet.builder().setAdapter(new BaseListActionSheetAdapter<String>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = new TextView(parent.getContext());
                text.setText(getItem(position));
                return text;
            }
        }).setData(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8")).setTitle("选择");
        sheet.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_as_listlview);

        // Eight rows are capped at half the display height rather than sized to their content.
        assertEquals(activity.getWindowManager().getDefaultDisplay().getHeight() / 2, list.getLayoutParams().height);
        assertEquals(8, list.getAdapter().getCount());
        // Picking row 2 closes the dialog.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertFalse(dialog.isShowing());
    }

    /**
     * The sheet is told to show the field "name" and shows its value, although the field is
     * private and has no getter.
     */
    public static class City {
        private final String name;

        City(String name) {
            this.name = name;
        }
    }

    @Test
    public void singleListSheetShowsTheNamedFieldMarksTheChosenRowAndReportsPicks() {
        SingleListActionSheet<City> sheet = new SingleListActionSheet<>(activity);
        // builder() is called before the display field, listener and data are set.
        sheet.builder();
        sheet.setDisplayField("name");
        final List<Integer> picked = new ArrayList<>();
        sheet.setOnActionSheetListener(picked::add);
        // The second argument marks index 1, 上海, as the chosen row.
        sheet.loadListData(new ArrayList<>(Arrays.asList(new City("北京"), new City("上海"))), 1);
        sheet.show();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);

        TextView row0 = (TextView) list.getAdapter().getView(0, null, list);
        TextView row1 = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("北京", row0.getText().toString());
        // The chosen row uses the select colour, and the other row the normal item colour.
        assertEquals(activity.getResources().getColor(R.color.ui_listview_item_text_select_color), row1.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.ui_listview_item_text_color), row0.getCurrentTextColor());
        // Picking row 0 reports index 0 to the listener.
        list.performItemClick(row0, 0, 0);
        assertEquals(Arrays.asList(0), picked);
    }

    @Test
    public void adaptiveLayoutWrapsItemsIntoRowsAndReportsTheClickedOne() {
        AdaptiveLayout layout = new AdaptiveLayout(activity);
        layout.setAdapter(new IMTextAdapter(activity, Arrays.asList("宝马", "奔驰", "大众", "丰田", "本田", "福特")));
        final int[] clicked = {-1};
        layout.setOnAdaptiveItemClickListener((view, position) -> clicked[0] = position);
        // A width of only 80 px forces the six labels onto several rows.
        show(layout, 80, ViewGroup.LayoutParams.WRAP_CONTENT);

        assertEquals(6, layout.getChildCount());
        assertTrue(layout.getRowCount() > 0);
        View last = layout.getChildAt(5);
        // The last label sits on a lower row, and the layout's height ends exactly at its bottom.
        assertTrue(last.getTop() > 0);
        assertEquals(last.getBottom(), layout.getHeight());
        last.performClick();
        assertEquals(5, clicked[0]);
    }

    @Test
    public void letterSortAdapterGroupsItemsUnderTheirLetters() {
        // Unsorted input with mixed case and a name starting with a digit.
        IMLetterSortAdapter<String> adapter = new IMLetterSortAdapter<>(activity,
                Arrays.asList("Beijing", "anshan", "Baoding", "51car"), new IMLetterStrategy<String>());

        // Lowercase "anshan" goes under A, and the digit-led name goes under "#", which comes
        // after the letters.
        assertEquals(Arrays.asList("A", "B", "#"), adapter.getLetters());
        List<String> rows = new ArrayList<>();
        for (LetterSortEntity row : adapter.getSortList()) rows.add(row.getType() == 1 ? row.getHeader() : row.getContent());
        // A header row, type 1, precedes each group; within B, Baoding sorts before Beijing.
        assertEquals(Arrays.asList("A", "anshan", "B", "Baoding", "Beijing", "#", "51car"), rows);
        // Section B starts at list position 2, its header row, which is also disabled.
        assertEquals(2, adapter.getPositionForSection('B'));
        assertFalse(adapter.isEnabled(2));
        ListView list = new ListView(activity);
        assertEquals("B", ((TextView) adapter.getView(2, null, list).findViewById(R.id.header)).getText().toString());
        assertEquals("Baoding", ((TextView) adapter.getView(3, null, list).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void filterComponentOpensAFiltersOptionsAndShowsThePick() {
        Map<String, ArrayList<Object>> filters = new LinkedHashMap<>();
        // The first option is a plain string and the second a BaseFilterEntity, whose name is what
        // the button shows.
        filters.put("价格", new ArrayList<Object>(Arrays.asList("不限", new BaseFilterEntity("5万以下"))));
        filters.put("车龄", new ArrayList<Object>(Arrays.asList("不限", "1年内")));
        final List<Map<String, Object>> changes = new ArrayList<>();
        IMFilterComponent filter = new IMFilterComponent(activity);
        // The listener stores a copy, so each call's contents are kept as they were at that time.
        filter.initializeData(new IMFilterComponentDescriptor(filters, null), chosen -> changes.add(new LinkedHashMap<>(chosen)));
        show(filter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        assertTrue(filter.notifyDataChanged());
        LinearLayout bar = filter.findViewById(R.id.ll_filter_top_views);
        // The LinkedHashMap keeps insertion order, so the first button belongs to 价格.
        Button price = (Button) bar.getChildAt(0);

        price.performClick();
        assertTrue(filter.isShow());
        // The options list sits in the latest popup window the application opened.
        ListView options = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_filter_content);
        assertEquals(2, options.getAdapter().getCount());
        // Picking option 1 closes the popup, puts its name on the button and reports one change.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);

        assertFalse(filter.isShow());
        assertEquals("5万以下", price.getText().toString());
        assertEquals(1, changes.size());
        assertEquals("5万以下", ((BaseFilterEntity) changes.get(0).get("价格")).getmName());
    }

    @Test
    public void linkageListAsksForTheNextLevelAndReportsTheWholeChoice() {
        IMLinkageListView linkage = new IMLinkageListView(activity);
        final List<String> calls = new ArrayList<>();
        linkage.setmChangedViewListener(new IChangeListViewListener() {
            @Override
            public void onFirstListItemClick(int position, String name) {
                calls.add("first " + name);
            }

            @Override
            public void onSecondListItemClick(int position, String name) {
                calls.add("second " + name);
            }

            @Override
            public void onSelectItem(int p1, String n1, int p2, String n2, int p3, String n3) {
                calls.add(p1 + n1 + p2 + n2 + p3 + n3);
            }
        });
        linkage.setmFirstData(Arrays.asList("奥迪", "宝马"));
        // Three levels, so choosing in the second list leads to a third.
        linkage.setmLevel(3);
        // Laid out so the first list has child views and getChildAt(1) returns a row.
        show(linkage, 600, 600);
        ListView first = (ListView) linkage.getChildAt(0);
        ListView second = (ListView) linkage.getChildAt(1);
        ListView third = (ListView) linkage.getChildAt(2);

        first.performItemClick(first.getChildAt(1), 1, 1);
        linkage.loadSecondListView(0, Arrays.asList("3系", "5系"));
        // A null view is passed for the clicks below, which only need a position.
        second.performItemClick(null, 0, 0);
        linkage.loadThirdListView(0, Arrays.asList("2020款", "2021款"));
        third.performItemClick(null, 1, 1);
        // Choosing in the first list again hides the second list.
        first.performItemClick(null, 0, 0);

        // The whole choice is reported as positions and names joined in order: 1 and 宝马, 0 and 3系,
        // 1 and 2021款.
        assertEquals(Arrays.asList("first 宝马", "second 3系", "1宝马03系12021款", "first 奥迪"), calls);
        assertEquals(View.GONE, second.getVisibility());
    }

    @Test
    public void croutonShowsItsTextOverTheScreenForAWhile() {
        Crouton.makeText(activity, "已达选择上限", Style.ALERT).show();
        // The crouton is added to the content frame as its last child.
        TextView bar = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("已达选择上限", bar.getText().toString());

        // After three seconds the bar is no longer the last child of the content frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotSame(bar, content.getChildAt(content.getChildCount() - 1));
    }

    @Test
    public void typefaceSpanDrawsInTheAssetFontLoadedOnce() {
        TypefaceSpan span = new TypefaceSpan(activity, "fonts/crouton.ttf");
        TextPaint first = new TextPaint();
        TextPaint second = new TextPaint();
        span.updateDrawState(first);
        // A second span for the same font, updating measure state instead of draw state, must
        // produce the same Typeface object.
        new TypefaceSpan(activity, "fonts/crouton.ttf").updateMeasureState(second);

        assertTrue(first.getTypeface() != null && first.getTypeface() != Typeface.DEFAULT);
        assertSame(first.getTypeface(), second.getTypeface());
    }
}
