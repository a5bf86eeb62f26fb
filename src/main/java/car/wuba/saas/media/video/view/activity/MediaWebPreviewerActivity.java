/*
 * Full-screen pager activity that previews a list of pictures, starting at a chosen index.
 * jumpToThis checks the list and puts it, with the start index, into the Intent extras. onCreate
 * sets a black window, inflates the layout and finds the views. It then attaches the presenter's
 * page-change listener and the back button, and finally hands the Intent to the presenter. The
 * presenter's results arrive through updateHeader and the bindData overload that takes a
 * MediaWebViewPagerAdapter.
 */
package car.wuba.saas.media.video.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.MediaCarPicBean;
import car.wuba.saas.media.video.interfaces.IPicturePreviewer;
import car.wuba.saas.media.video.presenter.MediaWebPreviewerPresenter;
import car.wuba.saas.media.video.view.adapter.MediaViewPagerAdapter;
import car.wuba.saas.media.video.view.adapter.MediaWebViewPagerAdapter;

import com.dortefen.bangbang.uicomponents.viewpagerindicator.HackyViewPager;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

public class MediaWebPreviewerActivity extends BaseActivity<MediaWebPreviewerPresenter, IPicturePreviewer> implements IPicturePreviewer {

    /**
     * Extra keys under which jumpToThis stores the picture list and the start index.
     */
    public static String PICS_KEY = "pics";
    public static String POSITION_KEY = "position";
    private ImageView mBackImageView;
    private TextView mTitleTextView;
    private HackyViewPager mViewPager;

    /**
     * A null or empty list throws IllegalArgumentException before any Intent is built. The
     * position is passed on as given, without a range check here.
     */
    public static void jumpToThis(Activity activity, ArrayList<MediaCarPicBean.Pic> pics, int position) {
        if (pics == null || pics.size() == 0) {
            throw new IllegalArgumentException("数据集合不能为空");
        }
        Intent intent = new Intent(activity, MediaWebPreviewerActivity.class);
        intent.putExtra(PICS_KEY, pics);
        intent.putExtra(POSITION_KEY, position);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.color_000000);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medialib_activity_web_previewer);
        initView();
        setListener();
        // The presenter runs last, after the views and listeners exist, so its callbacks into
        // updateHeader and bindData find non-null fields.
        mPresenter.init(getIntent());
    }

    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.iv_back);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mViewPager = (HackyViewPager) findViewById(R.id.hvp);
    }

    private void setListener() {
        mViewPager.addOnPageChangeListener(mPresenter.getPageChangeListener());
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public MediaWebPreviewerPresenter createPresenter() {
        return new MediaWebPreviewerPresenter(this);
    }

    @Override
    public void bindData(MediaViewPagerAdapter adapter, int currentIndex) {
    }

    @Override
    public void updateHeader(String title, boolean isShowSubmit) {
        // The null check makes a title update before initView a no-op instead of a crash.
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    @Override
    public void updateSelectedNum(int selectedNum) {
    }

    /**
     * Passing false to setCurrentItem jumps straight to the start page without a scroll animation.
     * For example, index 3 shows the fourth picture at once.
     */
    public void bindData(MediaWebViewPagerAdapter mediaWebViewPagerAdapter, int currentIndex) {
        if (mViewPager != null) {
            mViewPager.setAdapter(mediaWebViewPagerAdapter);
            mViewPager.setCurrentItem(currentIndex, false);
        }
    }

}
