/*
 * Builds tag views for ListTagsView from AdapterTagModel items, reusing a recycled view and its
 * ViewHolder when one is passed in. Each item takes one of three paths: an image tag, chosen when
 * the image URL is non-empty, shows only the loaded icon; a CarDetailDescTagBean is styled from
 * its text, border and fill colors; any other tag is styled from its background color string and
 * gets a click that reports it to the registered OnTagItemClickListener. Because views are
 * recycled, binding first clears click handling, and each branch sets the visibility it needs.
 */
package com.dortefen.ercar.adapter.rv.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.Tag;
import com.dortefen.ercar.filter.utils.DisplayUtil;
import com.dortefen.ercar.img.ImageLoader;
import com.dortefen.ercar.model.AdapterTagModel;
import com.dortefen.ercar.model.CarDetailDescTagBean;
import com.dortefen.ercar.widget.ListTagsView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class ListTagAdapter extends ListTagsView.Adapter {

    private LayoutInflater mInflater;
    private List<? extends AdapterTagModel> mTags;

    private OnTagItemClickListener onTagItemClickListener;


    public ListTagAdapter(Context context, List<? extends AdapterTagModel> tags) {
        mTags = tags;
        mInflater = LayoutInflater.from(context);
    }


    public void setOnTagItemClickListener(OnTagItemClickListener onTagItemClickListener) {
        this.onTagItemClickListener = onTagItemClickListener;
    }

    @Override
    public int getCount() {
        return mTags == null ? 0 : mTags.size();
    }


    /**
     * Cached on the inflated view through setTag, so recycled views skip findViewById.
     */
    public static class ViewHolder {
        LinearLayout ll;
        TextView tv;
        ImageView iconSingle;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.car_list_item_tagitem, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.ll = (LinearLayout) view.findViewById(R.id.lly_tag);
            holder.iconSingle = view.findViewById(R.id.tag_img_single);
            holder.tv = (TextView) view.findViewById(R.id.tag_title);
            view.setTag(holder);
        }
        final AdapterTagModel currentTag = mTags.get(position);
        ViewHolder holder = (ViewHolder) view.getTag();
        // A recycled view may still carry a common tag's click listener; clearing it here keeps
        // image and description tags unclickable, and the common branch re-enables clicking by
        // setting a new listener.
        view.setOnClickListener(null);
        view.setClickable(false);

        if (!TextUtils.isEmpty(currentTag.getImgUrl())) {
            // Image tags drop all padding and the background, so only the icon shows, whatever the
            // recycled view held before.
            holder.ll.setPadding(0, 0, 0, 0);

            holder.iconSingle.setVisibility(View.VISIBLE);
            holder.tv.setVisibility(View.GONE);
            ImageLoader.INSTANCE.load(holder.iconSingle.getContext(), currentTag.getImgUrl(),
                    holder.iconSingle, ImageView.ScaleType.CENTER_INSIDE);

            view.setBackground(null);

        } else {
            holder.iconSingle.setVisibility(View.GONE);
            holder.tv.setVisibility(View.VISIBLE);


            // Color.parseColor throws IllegalArgumentException on a malformed string. The catch
            // prints it and returns the view partly bound, and a common tag then gets no click
            // listener because the throw comes first.
            try {
                holder.tv.setTextColor(Color.parseColor(currentTag.getTagColor()));
                if (currentTag instanceof CarDetailDescTagBean) {
                    int dip2px = DisplayUtil.dip2px(view.getContext(), 2.5f);
                    int dip2px1 = DisplayUtil.dip2px(view.getContext(), 5f);
                    holder.ll.setPadding(dip2px1, dip2px, dip2px1, dip2px);

                    // Description tags stretch to the parent's height.
                    ViewGroup.LayoutParams layoutParams = holder.ll.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.ll.setLayoutParams(layoutParams);

                    handlerDescTagBean((CarDetailDescTagBean) currentTag, view, holder.tv);
                } else {

                    // With an empty background color the text is set and a recycled view's
                    // background is cleared.
                    if (!TextUtils.isEmpty(currentTag.getTagBgColor())) {

                        // Common tags with a background get tighter padding, 3dp by 1.5dp, than
                        // description tags.
                        int dip2px = DisplayUtil.dip2px(view.getContext(), 1.5f);
                        int dip2px1 = DisplayUtil.dip2px(view.getContext(), 3f);
                        holder.ll.setPadding(dip2px1, dip2px, dip2px1, dip2px);

                        handlerCommonTagView(currentTag, view, holder.tv);


                    } else {
                        holder.tv.setText(currentTag.getTagText());
                        view.setBackground(null);
                    }
                    // handler click
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WmdaAgent.onViewClick(v);
                            if (onTagItemClickListener != null) {
                                onTagItemClickListener.onTagClick((Tag) currentTag);
                            }
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    /**
     * Replaces the text color set from getTagColor with the bean's own text color and draws a 1px
     * border in the border color around the fill color, with 1.5dp corners.
     */
    private void handlerDescTagBean(CarDetailDescTagBean currentTag, View view, TextView title) {

        title.setTextColor(Color.parseColor(currentTag.getText_color()));
        title.setTextSize(14);
        title.getPaint().setFakeBoldText(true);//黑体
        title.setText(currentTag.getTitle());

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(1, Color.parseColor(currentTag.getBorder_color()));
        gradientDrawable.setCornerRadius(DisplayUtil.dip2px(view.getContext(), 1.5f));

        gradientDrawable.setColor(Color.parseColor(currentTag.getTagBgColor()));
        gradientDrawable.setCornerRadius(DisplayUtil.dip2px(title.getContext(), 1.5f));
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(gradientDrawable);
        } else {
            view.setBackground(gradientDrawable);
        }
    }

    private void handlerCommonTagView(AdapterTagModel currentTag, View view, TextView title) {
        // The background string holds one color or a comma-separated list: "#FF6600,#FF3300"
        // splits into two colors and takes the gradient branch, "#FF6600" takes the single-color
        // branch, and "," splits into zero pieces, so neither branch runs and the text is not set.
        String[] split = currentTag.getTagBgColor().split(",");

        // Two or more colors form a left-to-right gradient fill with no border, under bold 10sp
        // text.
        if (split.length >= 2) {
            title.setTextSize(10);
            title.getPaint().setFakeBoldText(true);//黑体
            title.setText(currentTag.getTagText());


            int[] colors = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                colors[i] = Color.parseColor(split[i]);
            }

            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            gradientDrawable.setCornerRadius(DisplayUtil.dip2px(title.getContext(), 1.5f));

            if (Build.VERSION.SDK_INT < 16) {
                view.setBackgroundDrawable(gradientDrawable);
            } else {
                view.setBackground(gradientDrawable);
            }
        }
        // A single color serves as both the 1px border and the fill, under regular 11sp text;
        // turning fake bold off undoes bold left behind by a recycled gradient or description tag.
        if (split.length == 1) {
            title.setTextSize(11);
            title.getPaint().setFakeBoldText(false);//黑体
            title.setText(currentTag.getTagText());

            int stroke;
            if (!TextUtils.isEmpty(currentTag.getTagBgColor())) {
                stroke = Color.parseColor(currentTag.getTagBgColor());
            } else {
                stroke = view.getContext().getResources().getColor(R.color.car_color_e8eef1);
            }

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(1, stroke);
            gradientDrawable.setCornerRadius(DisplayUtil.dip2px(view.getContext(), 1.5f));

            gradientDrawable.setColor(Color.parseColor(currentTag.getTagBgColor()));
            if (Build.VERSION.SDK_INT < 16) {
                view.setBackgroundDrawable(gradientDrawable);
            } else {
                view.setBackground(gradientDrawable);
            }
        }
    }

    /**
     * Called only from the click handler of common tags, with the item cast to Tag.
     */
    public interface OnTagItemClickListener {
        void onTagClick(Tag tag);
    }
}
