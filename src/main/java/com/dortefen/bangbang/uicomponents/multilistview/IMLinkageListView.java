package com.dortefen.bangbang.uicomponents.multilistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.multilistview.listener.IChangeListViewListener;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to three lists side by side, each the next level of the row picked in the one before it. The owner fills the
 * first list, then the second and third as rows are picked; a pick in the last level (setmLevel) ends the choice.
 */
public class IMLinkageListView extends LinearLayout {

    private final IMListView[] mLists = new IMListView[3];
    private final List<List<String>> mNames = new ArrayList<>();
    /**
     * -1 means no row picked in that column.
     */
    private final int[] mPicked = {-1, -1, -1};
    /**
     * All three levels by default.
     */
    private int mLevel = 3;
    private IChangeListViewListener mChangedViewListener;

    public IMLinkageListView(Context context) {
        this(context, null);
    }

    public IMLinkageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < mLists.length; i++) {
            // Each listener keeps its own column index.
            final int column = i;
            IMListView list = new IMListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    WmdaAgent.onItemClick(parent, view, position, id);
                    onPick(column, position);
                }
            });
            list.setVisibility(GONE);
            mLists[i] = list;
            // The lists in mNames back the adapters, and picked() reads names from them.
            mNames.add(new ArrayList<String>());
            addView(list, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setmChangedViewListener(IChangeListViewListener listener) {
        mChangedViewListener = listener;
    }

    /**
     * The number of levels, 1 to 3.
     */
    public void setmLevel(int level) {
        // Clamped to 1..3: 0 gives 1, 5 gives 3.
        mLevel = Math.max(1, Math.min(mLists.length, level));
    }

    /**
     * Fills the first list and clears the others.
     */
    public void setmFirstData(List<String> names) {
        load(0, 0, names);
    }

    /**
     * Fills the second list, scrolled to selection, and clears the third.
     */
    public void loadSecondListView(int selection, List<String> names) {
        load(1, selection, names);
    }

    public void loadThirdListView(int selection, List<String> names) {
        load(2, selection, names);
    }

    private void load(int column, int selection, List<String> names) {
        List<String> rows = mNames.get(column);
        // Refilled in place; the adapter built below reads this same list.
        rows.clear();
        if (names != null) {
            rows.addAll(names);
        }
        IMListView list = mLists[column];
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, rows));
        list.setVisibility(VISIBLE);
        // Position 0 needs no scroll; a position outside the rows is ignored.
        if (selection > 0 && selection < rows.size()) {
            list.setSelection(selection);
        }
        // Loading a column drops its pick and empties the columns after it, which belonged to the
        // old pick.
        mPicked[column] = -1;
        clearAfter(column);
    }

    private void clearAfter(int column) {
        for (int i = column + 1; i < mLists.length; i++) {
            mNames.get(i).clear();
            mPicked[i] = -1;
            mLists[i].setAdapter(null);
            mLists[i].setVisibility(GONE);
        }
    }

    private void onPick(int column, int position) {
        // Recorded even with no listener, so a later onSelectItem still sees it.
        mPicked[column] = position;
        if (mChangedViewListener == null) {
            return;
        }
        // Another level follows this column: with level 2, a pick in column 0 opens the next level
        // and a pick in column 1 ends the choice.
        if (column + 1 < mLevel) {
            // A new pick here makes the lists after it stale until the owner loads the next level.
            clearAfter(column);
            String name = mNames.get(column).get(position);
            if (column == 0) {
                mChangedViewListener.onFirstListItemClick(position, name);
            } else {
                mChangedViewListener.onSecondListItemClick(position, name);
            }
        } else {
            // Columns past the last level report -1 and null.
            mChangedViewListener.onSelectItem(mPicked[0], picked(0), mPicked[1], picked(1), mPicked[2], picked(2));
        }
    }

    private String picked(int column) {
        int position = mPicked[column];
        // -1 gives null, never an index into the rows.
        return position < 0 ? null : mNames.get(column).get(position);
    }
}
