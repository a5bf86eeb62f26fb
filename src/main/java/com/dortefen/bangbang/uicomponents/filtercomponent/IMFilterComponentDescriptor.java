package com.dortefen.bangbang.uicomponents.filtercomponent;

import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * What an IMFilterComponent shows: the options of each filter by title (a title button each, in the map's order)
 * and the options already chosen, shown on their buttons.
 */
public class IMFilterComponentDescriptor {

    /**
     * Both maps are kept as passed, not copied; later changes by the caller show through.
     */
    private final Map<String, ArrayList<Object>> mFilterDatas;
    private final Map<String, BaseFilterEntity> mHasChosenDataMap;

    public IMFilterComponentDescriptor(Map<String, ArrayList<Object>> filterDatas,
                                       Map<String, BaseFilterEntity> hasChosenDataMap) {
        mFilterDatas = filterDatas;
        mHasChosenDataMap = hasChosenDataMap;
    }

    /**
     * Returns the map itself, so edits through it change this descriptor.
     */
    public Map<String, ArrayList<Object>> getmFilterDatas() {
        return mFilterDatas;
    }

    public Map<String, BaseFilterEntity> getHasChosenDataMap() {
        return mHasChosenDataMap;
    }
}
