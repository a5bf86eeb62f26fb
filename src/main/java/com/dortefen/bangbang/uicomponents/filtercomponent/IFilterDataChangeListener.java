package com.dortefen.bangbang.uicomponents.filtercomponent;

import java.util.Map;

/**
 * Told after each pick in an IMFilterComponent, with every choice so far by filter title.
 */
public interface IFilterDataChangeListener {
    /**
     * Keys are filter titles; each value is what was chosen for it.
     */
    void onFilterDataChange(Map<String, Object> chooseFilterEntities);
}
