package com.dortefen.bangbang.uicomponents.multilistview.listener;

/**
 * Clicks in an IMLinkageListView. A click in a column that opens a next level reports that column; a click in the
 * last level reports the whole choice: the row picked in each of the three columns (-1 and null for a column not
 * used).
 */
public interface IChangeListViewListener {

    void onFirstListItemClick(int position, String selectFirstItemName);

    void onSecondListItemClick(int position, String selectSecondItemName);

    /**
     * The names are off by one: second* is column 0, third* column 1, four* column 2.
     */
    void onSelectItem(int secondPosition, String selectSecondItemName, int thirdPosition, String selectThirdItemName,
                      int fourPosition, String selectFourItemName);
}
