/*
 * Shows the price bands of the filter data as plain TextView cells and reports taps by position
 * through OnItemClickListener. It never changes a selection itself. Binding only reads isSelected,
 * so the highlight moves only after the beans' flags change and the adapter is notified again, for
 * instance by setData, which swaps the list and redraws every cell.
 */
package com.dortefen.ercar.filter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.utils.DisplayUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

/**
 * The price grid of the price drop-down: one cell per price band, the selected band highlighted.
 */
public class FilterShiftPriceAdapter extends RecyclerView.Adapter<FilterShiftPriceAdapter.ViewHolder> {

    private final Context mContext;
    private ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public FilterShiftPriceAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> data) {
        // The list is kept by reference, so later changes to its beans show at the next notify.
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are built in code: 32dp high, as wide as the column, with 5dp margins on every
        // side. At density 2 that is about 64px and 10px.
        TextView cell = new TextView(mContext);
        int margin = DisplayUtil.dip2px(mContext, 5);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(mContext, 32));
        params.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(params);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(13);
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // mData cannot be null here: without data getItemCount returns 0, so no cell is bound.
        CarFilterBean.ResultBean.FilterInfoBean.ListBean bean = mData.get(position);
        holder.text.setText(bean.getText());
        holder.text.setSelected(bean.isSelected());
        // Colour and background are set on every bind, in both branches, because a recycled cell
        // otherwise keeps the look of the band it showed before.
        holder.text.setTextColor(mContext.getResources().getColor(bean.isSelected() ? R.color.colorOrage : R.color.black));
        holder.text.setBackgroundResource(bean.isSelected() ? R.drawable.car_filter_more_item_selected_bg
                : R.drawable.car_filter_more_item_normal_bg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (mOnItemClickListener != null) {
                    // The position is read from the holder at tap time, so it matches the row's
                    // current place in the list.
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }
}
