package com.dortefen.bangbang.uicomponents.filterentities;

/**
 * An option of a filter: the name shown in the list and on the filter's title button once chosen.
 */
public class BaseFilterEntity {

    private String mName;

    /**
     * The name cannot change after construction.
     */
    public BaseFilterEntity(String name) {
        mName = name;
    }

    public String getmName() {
        return mName;
    }
}
