/*
 * Base for a block of adapter positions owned by one filter group: subclasses supply the row
 * count, the view holder class per position and the binding, while the base keeps the shared
 * action listener and the range of positions the block covers.
 */
package com.dortefen.ercar.filter.bean;

import android.support.v7.widget.RecyclerView;

import java.io.Serializable;

public abstract class Section implements Serializable{
    private ActionListener mListener;
    private int mStartPos, mEndPos;

    public Section(ActionListener listener) {
        this.mListener = listener;
    }

    /**
     * Reads getItemCount, so it must be called again whenever the count changes; a start of 5 with
     * 3 items gives an end of 7, and 0 items give an end of 4.
     */
    public void initRange(int position) {
        mStartPos = position;
        mEndPos = mStartPos + getItemCount() - 1;
    }

    public int getStartPos() {
        return mStartPos;
    }

    public int getEndPos() {
        return mEndPos;
    }

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getItemCount();

    public abstract Class<? extends RecyclerView.ViewHolder> getItemViewHolderClass(int position);

    public ActionListener getActionListener() {
        return mListener;
    }
}
