/*
 * Backs a single-choice grid of filter options in which each cell shows one list bean's text. The
 * cell at the selected position is drawn highlighted with its arrow shown. The selection lives in
 * the adapter: setSelectPos redraws every cell, and getSelectItemBean returns the bean at that
 * position.
 */
package com.dortefen.ercar.filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.CarFilterBean;

import java.util.List;

public class GuaranteeAdapter extends BaseAdapter {
    /**
     * As an int field this starts at 0, so the first cell is highlighted before any call to
     * setSelectPos.
     */
    private int mSelectPos;

    private List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mFilterItemBeans;
    private Context mContext;

    public GuaranteeAdapter(Context context,List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> dataList) {
        mContext=context;
        mFilterItemBeans =dataList;
    }

    public void setSelectPos(int pos){
        mSelectPos=pos;
        notifyDataSetChanged();
    }

    /**
     * Looks the bean up by the stored position, so the list must hold more than mSelectPos
     * entries; with the default 0 it needs at least one.
     */
    public CarFilterBean.ResultBean.FilterInfoBean.ListBean getSelectItemBean(){
        CarFilterBean.ResultBean.FilterInfoBean.ListBean filterItem=
                (CarFilterBean.ResultBean.FilterInfoBean.ListBean)getItem(mSelectPos);
        return filterItem;
    }

    @Override
    public int getCount() {
        return mFilterItemBeans ==null ? 0 : mFilterItemBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return mFilterItemBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // The holder is created only together with a fresh view and kept as its tag, so recycled
        // cells reuse the same child lookups.
        if (convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.car_guarantee_grid_item_layout,
                    parent,false);
            ViewHolder holder=new ViewHolder();
            holder.arrow=convertView.findViewById(R.id.right_arrow);
            holder.content= convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        }
        ViewHolder holder= (ViewHolder)convertView.getTag();
        CarFilterBean.ResultBean.FilterInfoBean.ListBean  bean
                = (CarFilterBean.ResultBean.FilterInfoBean.ListBean)getItem(i);
        holder.content.setText(bean.getText());
        // Each branch sets background, text color and arrow visibility together, so a recycled
        // cell never carries over the look of the cell it showed before.
        if(mSelectPos==i){
            convertView.setBackgroundColor(Color.parseColor("#FFEFEB"));
            holder.content.setTextColor(mContext.getResources().getColor(R.color.color_FF552E));
            holder.arrow.setVisibility(View.VISIBLE);
        }
        else {
            convertView.setBackgroundColor(Color.parseColor("#F6F6F6"));
            holder.content.setTextColor(mContext.getResources().getColor(R.color.color_555555));
            holder.arrow.setVisibility(View.GONE);
        }
        return convertView;
    }


    private static class ViewHolder{
        View arrow;
        TextView content;
    }
}
