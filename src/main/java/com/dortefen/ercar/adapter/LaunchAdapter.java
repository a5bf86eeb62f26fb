/*
 * Feeds a ViewPager with welcome pages built from a fixed array of three drawables. Each page is
 * inflated on demand and its image is loaded through ImageLoader with center-crop. The inflated
 * view is itself the key object the pager tracks, so isViewFromObject compares identity and
 * destroyItem removes that same view. Only the last page can show the start button.
 */
package com.dortefen.ercar.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.dortefen.ercar.R;
import com.dortefen.ercar.img.ImageLoader;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class LaunchAdapter extends PagerAdapter {
    /**
     * 欢迎页index
     */
    private int[] imgs = {R.drawable.app_launch_01, R.drawable.app_launch_02, R.drawable.app_launch_03};

    private final Context mContext;


    /**
     * 立即使用回调
     */
    private OnClickListener mOnClickListener;

    public LaunchAdapter(Context mContext) {
        this.mContext = mContext;
        setdata();
    }

    public void setdata() {


    }

    public void setData(List<String> imgs) {



    }

    public interface OnClickListener {
        void onclick();
    }

    @Override
    public int getCount() {
        return imgs == null ? 0 : imgs.length;
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(mContext, R.layout.fragment_guide_item, null);
        ImageView bg_iv = view.findViewById(R.id.bg_iv);
        int resourceId;
        // Guards against a position past the array by falling back to the first drawable.
        if (position < imgs.length) {
            resourceId = imgs[position];
        } else {
            resourceId = R.drawable.app_launch_01;
        }
        ImageLoader.INSTANCE.load(mContext, resourceId, bg_iv,
                new RequestOptions().centerCrop());
        container.addView(view);
        // The listener is read when the page is inflated, so calling setOnClickListener after the
        // last page exists leaves its button hidden until that page is recreated.
        if (position == imgs.length - 1 && mOnClickListener != null) {
            view.findViewById(R.id.start_btn).setVisibility(View.VISIBLE);
            view.findViewById(R.id.start_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    mOnClickListener.onclick();
                }
            });
        }
        return view;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
