/*
 * Turns a list of filter groups into sections for a SectionAdapter and routes user actions raised
 * by those sections. setList rebuilds the whole section list: one section per group, chosen by the
 * group's param key, plus a bottom section always added last. Each section receives this adapter
 * as its ActionListener, so its actions pass through dispatch here.
 */
package com.dortefen.ercar.filter.adapter;

import android.content.Context;

import com.dortefen.ercar.filter.bean.ActionListener;
import com.dortefen.ercar.filter.bean.BottomSection;
import com.dortefen.ercar.filter.bean.BrandSection;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.bean.CommonAction;
import com.dortefen.ercar.filter.bean.GridSection;
import com.dortefen.ercar.filter.bean.Section;

import java.util.ArrayList;
import java.util.List;

public class FilterSideMoreAdapter extends SectionAdapter implements ActionListener {
    private List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mList;
    private ActionListener mListener;

    public FilterSideMoreAdapter(Context context, ActionListener listener) {
        super(context);
        mListener = listener;
        // Each view holder class is paired with its creator in the constructor, before any section
        // list is set.
        register(TitleViewHolder.class, new TitleViewHolderCreator());
        register(FilterLineViewHolder.class, new FilterLineViewHolderCreator());
        register(DividerViewHolder.class, new DividerViewHolderCreator());
    }

    public void setList(List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> list) {
        mList = list;
        initSection();
    }

    private void initSection() {
        List<Section> sections = new ArrayList<>();
        // setList must be given a non-null list, since its size is read here.
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            CarFilterBean.ResultBean.FilterInfoBean.ListBean listBean = mList.get(i);
            // Only the group keyed "brandId" gets a BrandSection; every other key is laid out as a
            // grid.
            if ("brandId".equals(listBean.getParamKey())) {
                sections.add(new BrandSection(listBean, this));
            } else {
                sections.add(new GridSection(listBean, this));
            }

        }
        sections.add(new BottomSection(this));
        setSectionList(sections);
    }

    @Override
    public void dispatch(CommonAction action) {
        // Expand actions are handled here by calling update() and never reach the outer listener;
        // all other actions go out only if a listener was given.
        if ("expand".equals(action.type)) {
            update();
        } else if (mListener != null) {
            mListener.dispatch(action);
        }
    }
}
