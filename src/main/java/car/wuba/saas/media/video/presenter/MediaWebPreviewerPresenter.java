/*
 * Shows web pictures in a pager with a "current/total" header and no selection. init takes the
 * picture list and start position from the Intent, builds the adapter, hands it to the activity
 * and sets the first header. The page change listener then keeps mCurrentPosition and the header
 * in step with swipes, using the adapter's count as the total.
 */
package car.wuba.saas.media.video.presenter;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.media.video.interfaces.IPicturePreviewer;
import car.wuba.saas.media.video.view.activity.MediaWebPreviewerActivity;
import car.wuba.saas.media.video.view.adapter.MediaWebViewPagerAdapter;

import java.util.ArrayList;

public class MediaWebPreviewerPresenter extends BasePresenter<IPicturePreviewer> {

    private MediaWebPreviewerActivity mActivity;
    private MyPageChangeListener mPageChangeListener;
    private MediaWebViewPagerAdapter mAdapter;
    private int mCurrentPosition;


    public MediaWebPreviewerPresenter(MediaWebPreviewerActivity activity) {
        mActivity = activity;
    }

    public void init(Intent intent) {
        ArrayList pics = (ArrayList) intent.getSerializableExtra(MediaWebPreviewerActivity.PICS_KEY);
        // Defaults to -1 when the extra is missing, which makes the header read "0/n".
        mCurrentPosition = intent.getIntExtra(MediaWebPreviewerActivity.POSITION_KEY, -1);
        mAdapter = new MediaWebViewPagerAdapter(pics);

        mActivity.bindData(mAdapter, mCurrentPosition);

        getView().updateHeader(getTitle(), false);

    }

    public MyPageChangeListener getPageChangeListener() {
        if (mPageChangeListener == null) {
            mPageChangeListener = new MyPageChangeListener();
        }
        return mPageChangeListener;
    }

    private String getTitle() {
        // For example, position 0 with 4 pictures gives "1/4".
        return (mCurrentPosition + 1) +"/"+ mAdapter.getCount();
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        private MyPageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            if (mAdapter.getCount() > position) {
                // false is passed each time, as this screen has no selected state.
                getView().updateHeader(getTitle(), false);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
