/*
 * Renders one removable filter tag as a single-item section and turns a tap on its close icon into
 * an action sent to the section's listener. The tag title is the bean's selected text, or its
 * plain text when the selected text is empty. The action depends on a type key found by walking up
 * from the bean through its parents. Brand tags become a push action; all others become a remove
 * action built by RuleFactory.
 */
package com.dortefen.ercar.filter.bean;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.ercar.filter.adapter.FilterTabViewHolder;
import com.dortefen.ercar.filter.others.RuleFactory;
import com.dortefen.ercar.filter.utils.DisplayUtil;
import com.dortefen.ercar.filter.utils.StringUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

public class FilterTabSection extends Section {

    private final CarFilterBean.ResultBean.FilterInfoBean.ListBean mBean;


    public FilterTabSection(CarFilterBean.ResultBean.FilterInfoBean.ListBean bean, ActionListener listener) {
        super(listener);
        this.mBean = bean;
    }


    @Override
    public Class<? extends RecyclerView.ViewHolder> getItemViewHolderClass(int position) {
        return FilterTabViewHolder.class;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Fixed 30dp height with wrap-content width, set on every bind and for any holder type,
        // before the type check.
        int height = DisplayUtil.dip2px(holder.itemView.getContext(), 30);
        ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        holder.itemView.setLayoutParams(layoutParams);
        if (holder instanceof FilterTabViewHolder) {
            final FilterTabViewHolder viewHolder = (FilterTabViewHolder) holder;
            viewHolder.titleView.setText(TextUtils.isEmpty(mBean.getSelectedText()) ? mBean.getText() : mBean.getSelectedText());
            viewHolder.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    ActionListener actionListener = getActionListener();
                    if (actionListener != null) {
                        // Uses the first non-empty paramKey up the parent chain. A tag with no
                        // paramKey whose parent has "brandId" is handled as a brand tag.
                        String tabItemType = getTabItemType(mBean);

                        if ("brandId".equals(tabItemType)) {
                            CommonAction commonAction = handlerBrandParams();
                            actionListener.dispatch(commonAction);
                        } else {
                            CommonAction commonAction = CommonAction.create("remove",
                                    new RuleFactory().create(tabItemType).generateRule(mBean.getParentItemBean(), mBean));
                            actionListener.dispatch(commonAction);
                        }
                    }
                }
            });
        }
    }

    /**
     * 品牌标签：无 paramKey 时按品牌处理，否则按分类处理
     *
     */
    private CommonAction handlerBrandParams() {
        // A null paramKey on the tag itself means the brandId type came from an ancestor. A tag
        // with its own paramKey, "brandId" included, is pushed as a category.
        if (mBean.getParamKey() == null) {
            return CommonAction.create("push_brand", mBean);
        } else {
            return CommonAction.create("push_category", mBean);
        }
    }

    /**
     * Recurses into getParentItemBean until it finds a non-empty paramKey, so the tag or one of
     * its ancestors must carry one.
     */
    private String getTabItemType(CarFilterBean.ResultBean.FilterInfoBean.ListBean listBean) {
        String paramKey = listBean.getParamKey();
        if (StringUtils.isEmpty(paramKey)) {
            return getTabItemType(listBean.getParentItemBean());
        }
        return paramKey;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

}
