/*
 * Pages through a copy of LocalMediaBean items, building one preview view per page. Each page has
 * a PhotoView loaded through GlideLoader and a play button that is visible for videos and opens
 * MediaPlayerActivity with the item's path. The page view itself is the key object, so destroyItem
 * removes it and isViewFromObject compares by identity.
 */
package car.wuba.saas.media.video.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import car.wuba.saas.image.GlideLoader;
import car.wuba.saas.media.R;
import car.wuba.saas.media.recorder.view.activity.MediaPlayerActivity;
import car.wuba.saas.media.video.bean.LocalMediaBean;
import car.wuba.saas.ui.photoview.PhotoView;

import com.dortefen.android.library.utils.GlideDisplayerUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

public class MediaViewPagerAdapter extends PagerAdapter {
    private List<LocalMediaBean> mData = new ArrayList<>();

    public MediaViewPagerAdapter(List<LocalMediaBean> data) {
        // Copies the items once, so later changes to the caller's list are not seen; a null list
        // makes addAll throw NullPointerException.
        mData.addAll(data);
    }

    @Override
    public int getCount() {
        final int count = mData == null ? 0 : mData.size();
        return count;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View childView = View.inflate(container.getContext(), R.layout.medialib_item_previewer, null);
        final View playButton = childView.findViewById(R.id.iv_media_play_btn);
        PhotoView photoView = (PhotoView) childView.findViewById(R.id.pv_media_item);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final LocalMediaBean localMediaBean = mData.get(position);
        // Video pages show the play button and disable the PhotoView. Picture pages hide the
        // button with INVISIBLE, which keeps its layout space.
        if (localMediaBean.getSourceType() == LocalMediaBean.VIDEO) {
            playButton.setVisibility(View.VISIBLE);
            photoView.setEnabled(false);
        } else {
            playButton.setVisibility(View.INVISIBLE);
            photoView.setEnabled(true);
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                MediaPlayerActivity.jumpToMediaPlayerActivity(v.getContext(), localMediaBean.getPath());
            }
        });
        // The path is loaded through Glide for both pictures and videos.
        GlideLoader.getInstance().buildDisplayer(GlideDisplayerUtils.getFailoverDisplayer())
                .displayImage(photoView, localMediaBean.getPath());
        container.addView(childView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The returned view is the page key later passed to destroyItem and isViewFromObject.
        return childView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
