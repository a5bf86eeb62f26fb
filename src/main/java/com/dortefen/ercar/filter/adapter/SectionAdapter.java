/*
 * Drives a RecyclerView whose rows come from a list of sections laid end to end. Each section is
 * given its start position in update. Adapter calls then find the owning section by position and
 * pass it the index within that section. View types are resolved through two registries filled by
 * register: one maps a holder class to its creator, and the other maps the creator's view type
 * back to the holder class.
 */
package com.dortefen.ercar.filter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dortefen.ercar.filter.bean.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SectionAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    private final List<Section> mSectionList = new ArrayList<>();
    @NonNull
    private final Map<Class<? extends RecyclerView.ViewHolder>, ViewHolderCreator> mViewHolderCreatorMap
            = new ArrayMap<>();
    @NonNull
    private final SparseArray<Class<? extends RecyclerView.ViewHolder>> mViewHolderCreatorList
            = new SparseArray<>();

    private Context mContext;
    private LayoutInflater mInflater;

    public SectionAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setSectionList(List<Section> sectionList){
        mSectionList.clear();
        mSectionList.addAll(sectionList);
        update();
    }

    /**
     * Start positions are running sums of item counts; for example, sections of 3 and 2 items
     * start at 0 and 3.
     */
    private void initSectionPos(){
        int count = 0;
        for (Section section : mSectionList){
            section.initRange(count);
            count += section.getItemCount();
        }
    }

    /**
     * Scans the sections in order and returns the first whose end position is not below pos, or
     * null when pos lies past every section; with the ranges above, position 4 maps to the second
     * section.
     */
    public Section findSection(int pos){
        for (Section section : mSectionList){
            int offset = pos - section.getEndPos();
            if (offset <= 0) {
                return section;
            }
        }
        return null;
    }

    /**
     * Registering the same class again drops the old creator's view type before adding the new
     * one, so each class keeps a single type.
     */
    public void register(Class<? extends RecyclerView.ViewHolder> vhClass,
                         ViewHolderCreator viewHolderCreator){
        ViewHolderCreator creator
                = mViewHolderCreatorMap.put(vhClass, viewHolderCreator);
        if (creator != null) {
            mViewHolderCreatorList.delete(creator.getViewType());
        }
        mViewHolderCreatorList.put(viewHolderCreator.getViewType(), vhClass);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<? extends RecyclerView.ViewHolder> vhClass =
                mViewHolderCreatorList.get(viewType);
        ViewHolderCreator creator = mViewHolderCreatorMap.get(vhClass);
        return creator.create(mInflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = findSection(position);
        // The adapter position is turned into an index within the section, so position 4 binds as
        // item 1 of a section starting at 3.
        section.onBindViewHolder(holder, position - section.getStartPos());
    }

    @Override
    public int getItemViewType(int position) {
        Section section = findSection(position);
        Class<? extends RecyclerView.ViewHolder> viewHolderClass
                 = section.getItemViewHolderClass(position - section.getStartPos());
        // The section's holder class must already be registered, since the creator found for it is
        // used without a check.
        return mViewHolderCreatorMap.get(viewHolderClass).getViewType();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : mSectionList) {
            count += section.getItemCount();
        }
        return count;
    }

    /**
     * Call this after any section changes size, because start positions are recomputed only here.
     */
    public void update() {
        initSectionPos();

        notifyDataSetChanged();
    }
}
