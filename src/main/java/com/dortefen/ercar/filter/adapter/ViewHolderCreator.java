/*
 * Builds one kind of row holder and names the view type that SectionAdapter registers it under.
 */
package com.dortefen.ercar.filter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface ViewHolderCreator {
    RecyclerView.ViewHolder create(LayoutInflater inflater, ViewGroup parent);

    int getViewType();
}
