package com.dortefen.bangbang.uicomponents.adaptivelayout.listener;

import android.view.View;

/**
 * A click on an item of an AdaptiveLayout, with the item's position.
 */
public interface OnAdaptiveItemClickListener {
    void onAdaptiveItemClick(View view, int position);
}
