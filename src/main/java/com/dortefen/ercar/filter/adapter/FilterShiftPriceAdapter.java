package com.dortefen.ercar.filter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

/**
 * The price options of the price drop-down as a grid of labels; the selected one is marked.
 */
public class FilterShiftPriceAdapter extends RecyclerView.Adapter<FilterShiftPriceAdapter.PriceHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    private final Context mContext;
    private ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public FilterShiftPriceAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> data) {
        mData = data == null ? new ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public PriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(mContext.getResources().getColorStateList(R.color.car_filter_more_item_text_selector));
        view.setBackgroundResource(R.drawable.car_filter_more_item_normal_bg);
        return new PriceHolder(view);
    }

    @Override
    public void onBindViewHolder(final PriceHolder holder, int position) {
        CarFilterBean.ResultBean.FilterInfoBean.ListBean bean = mData.get(position);
        holder.text.setText(bean.getText());
        holder.text.setSelected(bean.isSelected());
        holder.text.setBackgroundResource(bean.isSelected() ? R.drawable.car_filter_more_item_selected_bg : R.drawable.car_filter_more_item_normal_bg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (mListener != null) {
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class PriceHolder extends RecyclerView.ViewHolder {
        final TextView text;

        PriceHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
