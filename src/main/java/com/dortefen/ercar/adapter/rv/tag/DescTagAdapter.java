/*
 * Shows each tag as a TextView built in code, with bold 14sp text and 5dp by 2.5dp padding, then
 * styles it per item from the bean's colors: text color, a 1px border and a fill with 1.5dp
 * corners. Items are cast to CarDetailDescTagBean, so the list, though typed to AdapterTagModel,
 * must hold only that subclass.
 */
package com.dortefen.ercar.adapter.rv.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.ercar.comm.CommonViewHolder;
import com.dortefen.ercar.filter.utils.DisplayUtil;
import com.dortefen.ercar.model.AdapterTagModel;
import com.dortefen.ercar.model.CarDetailDescTagBean;

import java.util.List;

public class DescTagAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private List<? extends AdapterTagModel> mTags;


    public DescTagAdapter(Context context, List<? extends AdapterTagModel> tags) {
        mTags = tags;
    }


    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView itemView = new TextView(parent.getContext());

        int dip2px = DisplayUtil.dip2px(parent.getContext(), 2.5f);
        int dip2px1 = DisplayUtil.dip2px(parent.getContext(), 5f);
        itemView.setTextSize(14);
        itemView.getPaint().setFakeBoldText(true);//黑体
        itemView.setPadding(dip2px1, dip2px, dip2px1, dip2px);

        return new CommonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        TextView title = (TextView) holder.itemView;
        CarDetailDescTagBean carDetailDescTagBean = (CarDetailDescTagBean) mTags.get(position);
        // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on a malformed string; nothing here catches it, so the bind
        // fails.
        title.setTextColor(Color.parseColor(carDetailDescTagBean.getText_color()));
        title.setText(carDetailDescTagBean.getTitle());

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(1, Color.parseColor(carDetailDescTagBean.getBorder_color()));
        gradientDrawable.setCornerRadius(DisplayUtil.dip2px(title.getContext(), 1.5f));

        gradientDrawable.setColor(Color.parseColor(carDetailDescTagBean.getTagBgColor()));
        gradientDrawable.setCornerRadius(DisplayUtil.dip2px(title.getContext(), 1.5f));
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            title.setBackgroundDrawable(gradientDrawable);
        } else {
            title.setBackground(gradientDrawable);
        }
    }

    @Override
    public int getItemCount() {
        return mTags == null ? 0 : mTags.size();
    }
}
