package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.dortefen.bangbang.uicomponents.IMListView;

/**
 * The list of a letter-sort list; its adapter tells which row types are the letter headers.
 */
public class IMLetterSortListView extends IMListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * True for the view type of the letter header rows; all other types are ordinary rows.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * For a list made in code, with no attributes.
     */
    public IMLetterSortListView(Context context) {
        super(context);
    }

    public IMLetterSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
