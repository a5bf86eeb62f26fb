/*
 * Builds one zoomable page per network picture from the shared previewer layout, loading the
 * picture through Glide with its failover displayer. It keeps its own copy of the list. The page
 * view itself is the key the pager tracks, so destroyItem removes exactly the view that
 * instantiateItem added.
 */
package car.wuba.saas.media.video.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import car.wuba.saas.image.GlideLoader;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.MediaCarPicBean;
import car.wuba.saas.ui.photoview.PhotoView;

import com.dortefen.android.library.utils.GlideDisplayerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over network pictures, one zoomable page each.
 */
public class MediaWebViewPagerAdapter extends PagerAdapter {
    /**
     * A copy of the caller's list, taken once, so later changes to that list do not alter the
     * pages.
     */
    private final List<MediaCarPicBean.Pic> mData = new ArrayList<>();

    /** A null list gives no pages. */
    public MediaWebViewPagerAdapter(List<MediaCarPicBean.Pic> pics) {
        if (pics != null) {
            mData.addAll(pics);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, then added below with match-parent size.
        View page = View.inflate(container.getContext(), R.layout.medialib_item_previewer, null);
        // The layout's play button is meant for videos and is hidden for pictures.
        page.findViewById(R.id.iv_media_play_btn).setVisibility(View.GONE);
        PhotoView photoView = (PhotoView) page.findViewById(R.id.pv_media_item);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideLoader.getInstance().buildDisplayer(GlideDisplayerUtils.getFailoverDisplayer())
                .displayImage(photoView, mData.get(position).getImgUrl());
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view returned by instantiateItem is its own key object.
        return view == object;
    }
}
