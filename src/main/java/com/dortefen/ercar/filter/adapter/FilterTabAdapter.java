/*
 * Shows filter tabs in a RecyclerView by turning each list bean into its own FilterTabSection,
 * with all sections sharing the listener given at construction. The tab holder class is registered
 * in the constructor so SectionAdapter can map view types back to FilterTabViewHolderCreator.
 */
package com.dortefen.ercar.filter.adapter;

import android.content.Context;

import com.dortefen.ercar.filter.bean.ActionListener;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.bean.FilterTabSection;
import com.dortefen.ercar.filter.bean.Section;

import java.util.ArrayList;
import java.util.List;

public class FilterTabAdapter extends SectionAdapter{
    private List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mList;
    private final ActionListener mListener;

    public FilterTabAdapter(Context context, ActionListener listener) {
        super(context);
        mListener = listener;
        register(FilterTabViewHolder.class, new FilterTabViewHolderCreator());
    }

    /**
     * Expects a non-null list. The sections are rebuilt from scratch on every call, and
     * setSectionList then recomputes their positions and redraws.
     */
    public void setList(List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> list){
        mList = list;
        initSection();
    }

    private void initSection(){
        List<Section> sectionList = new ArrayList<>();
        int count = mList.size();
        for (int i = 0; i < count; i++){
            CarFilterBean.ResultBean.FilterInfoBean.ListBean tabBean = mList.get(i);
            sectionList.add(new FilterTabSection(tabBean, mListener));
        }
        setSectionList(sectionList);
    }
}
