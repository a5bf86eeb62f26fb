/*
 * Shows local pictures and videos full screen so the user can select items and then go back or go
 * on to the next step. init reads the media list from the shared LocalMediaDataHolder, and reads
 * the selection, limits and start position from the Intent. It then fills the header, the selected
 * count and the pager. The three lazily created listeners send back and next clicks, checkbox
 * toggles and page swipes to private handlers. Those handlers share mCurrentPosition, mData and
 * mSelectedData: page changes move the position, checkbox handlers edit the item at that position
 * and the selected list, and both exits return the selected list as the activity result.
 */
package car.wuba.saas.media.video.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import car.wuba.com.analytics.analytics.view.OnAnalyticsClickListener;
import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.LocalMediaBean;
import car.wuba.saas.media.video.bean.LocalMediaDataHolder;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.interfaces.IPicturePreviewer;
import car.wuba.saas.media.video.view.adapter.MediaViewPagerAdapter;
import car.wuba.saas.tools.StringUtils;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;

import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

public class MediaPreviewerPresenter extends BasePresenter<IPicturePreviewer> {

    private Activity mActivity;
    private MyClickListener mClickListener;
    private MyCheckBoxClickListener mCheckBoxClickListener;
    private MyPageChangeListener mPageChangeListener;
    private MediaViewPagerAdapter mAdapter;
    private ArrayList<LocalMediaBean> mData = new ArrayList<>();
    /**
     * Replaced in parseIntent by the list from the Intent extra "selectedPicData"; the checkbox
     * handlers edit this list and both exit paths return it.
     */
    private ArrayList<UploadMediaBean> mSelectedData = new ArrayList<>();
    private int mCurrentPosition;
    /**
     * Both limits come from the Intent and default to 1 each when the extra is absent; pictures
     * and videos are counted separately against them.
     */
    private int mMaxPicNum;
    private int mMaxVideoNum;

    public MediaPreviewerPresenter(Activity activity) {
        mActivity = activity;
    }

    public void init(Intent intent) {
        parseIntent(intent);
        try {
            String title = getTitle();
            // When parseIntent found no data or an out-of-range position, a call in this block
            // throws, and the empty catch skips the remaining setup while the activity finishes.
            if (!StringUtils.isEmpty(title) && mData != null && mData.get(mCurrentPosition) != null) {
                getView().updateHeader(title, mData.get(mCurrentPosition).isSelected());
            }
            // The count shown here is the picture count from getSelectedPicSize, not the size of
            // the whole selected list.
            getView().updateSelectedNum(MediaLocalSelectorPresenter.getSelectedPicSize(mSelectedData));
            mAdapter = new MediaViewPagerAdapter(mData);
            getView().bindData(mAdapter, mCurrentPosition);
        } catch (Exception e) {
        }
    }

    private void parseIntent(Intent intent) {
        // The media list comes from a shared holder, not from the Intent, so the screen that
        // starts this one has to fill LocalMediaDataHolder first or this screen finishes at once.
        mData = LocalMediaDataHolder.getInstance().getData();
        mSelectedData = intent.getParcelableArrayListExtra("selectedPicData");
        mMaxPicNum = intent.getIntExtra("maxPicNum", 1);
        mMaxVideoNum = intent.getIntExtra("maxVideoNum", 1);
        mCurrentPosition = intent.getIntExtra("dataPosition", 0);
        // finish only schedules the close; init still carries on after this returns, inside its
        // try/catch.
        if (mData == null || mData.size() == 0 || mCurrentPosition >= mData.size()) {
            mActivity.finish();
        }
    }

    private String getTitle() {
        // The position is zero-based, so position 2 in a list of 5 gives "3/5".
        return (mCurrentPosition + 1) + "/" + mData.size();
    }

    public MyClickListener getClickListener() {
        if (mClickListener == null) {
            mClickListener = new MyClickListener();
        }
        return mClickListener;
    }

    public MyCheckBoxClickListener getCheckBoxClickListener() {
        if (mCheckBoxClickListener == null) {
            mCheckBoxClickListener = new MyCheckBoxClickListener();
        }
        return mCheckBoxClickListener;
    }

    public MyPageChangeListener getPageChangeListener() {
        if (mPageChangeListener == null) {
            mPageChangeListener = new MyPageChangeListener();
        }
        return mPageChangeListener;
    }

    /**
     * Result code 100 marks leaving by the back button; the current selection, including changes
     * made on this screen, goes back with it.
     */
    public void handleBackClick() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selectedPicData", mSelectedData);
        mActivity.setResult(100, data);
        mActivity.finish();
    }

    /**
     * Result code 200 marks going on to the next step; it is refused with an alert while the
     * picture count of the selection is 0.
     */
    private void handleNextStepClick() {
        if (MediaLocalSelectorPresenter.getSelectedPicSize(mSelectedData) == 0) {
            WBToast.make(mActivity, mActivity.getString(R.string.medialib_str_select_least_one_pic), Style.ALERT).show();
            return;
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selectedPicData", mSelectedData);
        mActivity.setResult(200, data);
        mActivity.finish();
    }

    /**
     * Called after the CheckBox has already become checked, so each refusal unchecks it again
     * before showing the limit message.
     */
    private void handleChecked(CheckBox button) {
        try {
            LocalMediaBean mediaBean = mData.get(mCurrentPosition);
            int videoSize = MediaLocalSelectorPresenter.getSelectedVideoSize(mSelectedData);
            // For example, with mMaxVideoNum 1 and one video already selected, videoSize 1 >= 1
            // rejects a second video; pictures are checked only against the picture limit below.
            if (mediaBean.getSourceType() == LocalMediaBean.VIDEO && videoSize >= mMaxVideoNum) {
                button.setChecked(false);
                Crouton.makeText(mActivity, String.format(mActivity.getString(R.string.medialib_local_selector_max_data_video), mMaxVideoNum), com.dortefen.bangbang.uicomponents.crouton.Style.ALERT).show();
                return;
            }
            if (MediaLocalSelectorPresenter.getSelectedPicSize(mSelectedData) >= mMaxPicNum && mediaBean.getSourceType() == LocalMediaBean.PICTURE) {
                button.setChecked(false);
                Crouton.makeText(mActivity, String.format(mActivity.getString(R.string.medialib_local_selector_max_data_tip), mMaxPicNum), com.dortefen.bangbang.uicomponents.crouton.Style.ALERT).show();
                return;
            }
            mediaBean.setSelected(true);
            // The upload type is "1" for a video and "0" for any other source type.
            mSelectedData.add(new UploadMediaBean(mediaBean.getPath(), LocalMediaBean.VIDEO == mediaBean.getSourceType() ? "1" : "0"));
            // Shows the size of the whole selected list, videos included.
            getView().updateSelectedNum(mSelectedData.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the selected entry by comparing the item's path with getLocalPath and removes only the
     * first match; break leaves the loop right after remove, so iteration never continues over the
     * changed list.
     */
    private void handleUnChecked() {
        LocalMediaBean mediaBean = mData.get(mCurrentPosition);
        mediaBean.setSelected(false);
        for (UploadMediaBean selectedBean : mSelectedData) {
            if (mediaBean.getPath().equals(selectedBean.getLocalPath())) {
                mSelectedData.remove(selectedBean);
                break;
            }
        }
        getView().updateSelectedNum(MediaLocalSelectorPresenter.getSelectedPicSize(mSelectedData));
    }

    /**
     * Routes the back and next-step header buttons by view id; any other id is ignored.
     */
    public class MyClickListener extends OnAnalyticsClickListener {
        private MyClickListener() {
        }

        @Override
        protected void doClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_back) {
                handleBackClick();
            } else if (id == R.id.tv_next_step) {
                handleNextStepClick();
            }
        }
    }

    public class MyCheckBoxClickListener implements View.OnClickListener {
        private MyCheckBoxClickListener() {
        }

        @Override
        public void onClick(View view) {
            // WmdaAgent.onViewClick is called for every click, before the id check.
            WmdaAgent.onViewClick(view);
            if (view.getId() == R.id.cb) {
                CheckBox button = (CheckBox) view;
                // isChecked already shows the new state when onClick runs, so a checked box means
                // the user is adding the current item.
                if (button.isChecked()) {
                    handleChecked(button);
                } else {
                    handleUnChecked();
                }
            }
        }
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        private MyPageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {
            // The position is stored before the bounds check, so checkbox handling acts on the
            // page now shown even when the header is not refreshed.
            mCurrentPosition = position;
            if (mData.size() > position) {
                getView().updateHeader(getTitle(), mData.get(mCurrentPosition).isSelected());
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
