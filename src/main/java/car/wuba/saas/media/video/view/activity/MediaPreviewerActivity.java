/*
 * Full-screen pager for viewing media one item at a time, with a checkbox to select the current
 * item and a next-step button showing the selected count, all driven by MediaPreviewerPresenter
 * through updateHeader, updateSelectedNum and bindData. Both jumpToThisActivity overloads validate
 * their arguments, put the full media list into the LocalMediaDataHolder singleton instead of the
 * Intent, and pass only the selection, limits and start position as extras. The overload that
 * takes a requestCode waits for a result; the other starts plainly. Back, next step, checkbox
 * clicks and page changes all go to listeners supplied by the presenter.
 */
package car.wuba.saas.media.video.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.LocalMediaBean;
import car.wuba.saas.media.video.bean.LocalMediaDataHolder;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.interfaces.IPicturePreviewer;
import car.wuba.saas.media.video.presenter.MediaLocalSelectorPresenter;
import car.wuba.saas.media.video.presenter.MediaPreviewerPresenter;
import car.wuba.saas.media.video.view.adapter.MediaViewPagerAdapter;

import com.dortefen.bangbang.uicomponents.viewpagerindicator.HackyViewPager;

import java.util.ArrayList;

/**
 * 用户大图预览界面,方便查看
 */

public class MediaPreviewerActivity extends BaseActivity<MediaPreviewerPresenter, IPicturePreviewer> implements IPicturePreviewer {

    private ImageView mBackImageView;
    private TextView mTitleTextView;

    private CheckBox mCheckBox;
    private HackyViewPager mViewPager;
    private TextView mSelectedNumberTextView;
    private TextView mNextStepTextView;

    /**
     * 点击项预览图片
     * 对于点击项进行预览的,没有需要回显的数据
     *
     * @param activity        启动该Activity的Activity
     * @param mediaBeans   数据集合
     * @param selectedPicData 已选择数据集
     * @param maxPicNum       最大可选择图片数
     * @param dataPosition    数据集合 位置(数据集最外层包含了 空格等形式的点位数据) 某一个(图片/独占格) 在数据集中的位置
     */
    public static void jumpToThisActivity(Activity activity, ArrayList<LocalMediaBean> mediaBeans,
                                          ArrayList<UploadMediaBean> selectedPicData, int maxPicNum, int dataPosition, int requestCode,int maxVideoNum) {

        // A null or empty list throws, so the pager always has at least one page. The selection is
        // measured with MediaLocalSelectorPresenter.getSelectedPicSize instead of size(), so what
        // counts toward maxPicNum is whatever that method counts.
        if (mediaBeans == null || mediaBeans.size() == 0) {
            throw new IllegalArgumentException("数据集合不能为空");
        }
        if (selectedPicData != null && MediaLocalSelectorPresenter.getSelectedPicSize(selectedPicData) > maxPicNum) { //数据量过大
            throw new IllegalArgumentException("数据量不能大于最大可选图片数");
        }

        // The media list is shared through the singleton rather than the Intent, and the presenter
        // has to read it from there; MediaLocalSelectorActivity clears the same holder in its
        // onDestroy.
        LocalMediaDataHolder.getInstance().setData(mediaBeans);

        Intent intent = new Intent(activity, MediaPreviewerActivity.class);
        intent.putParcelableArrayListExtra("selectedPicData", selectedPicData);
        intent.putExtra("maxPicNum", maxPicNum);
        intent.putExtra("maxVideoNum", maxVideoNum);
        intent.putExtra("dataPosition", dataPosition);
        // The caller gets the outcome in onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

  /**
     * 点击项预览图片
     * 对于点击项进行预览的,没有需要回显的数据
     *
     * @param activity        启动该Activity的Activity
     * @param mediaBeans   数据集合
     * @param selectedPicData 已选择数据集
     * @param maxPicNum       最大可选择图片数
     * @param dataPosition    数据集合 位置(数据集最外层包含了 空格等形式的点位数据) 某一个(图片/独占格) 在数据集中的位置
     */
    public static void jumpToThisActivity(Activity activity, ArrayList<LocalMediaBean> mediaBeans,
                                          ArrayList<UploadMediaBean> selectedPicData, int maxPicNum, int dataPosition,int maxVideoNum) {

        // Same checks as the overload above.
        if (mediaBeans == null || mediaBeans.size() == 0) {
            throw new IllegalArgumentException("数据集合不能为空");
        }
        if (selectedPicData != null && MediaLocalSelectorPresenter.getSelectedPicSize(selectedPicData) > maxPicNum) { //数据量过大
            throw new IllegalArgumentException("数据量不能大于最大可选图片数");
        }

        LocalMediaDataHolder.getInstance().setData(mediaBeans);

        Intent intent = new Intent(activity, MediaPreviewerActivity.class);
        intent.putParcelableArrayListExtra("selectedPicData", selectedPicData);
        intent.putExtra("maxPicNum", maxPicNum);
        intent.putExtra("maxVideoNum", maxVideoNum);
        intent.putExtra("dataPosition", dataPosition);
        // Started without a request code, so nothing comes back to the caller.
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window background is set before super.onCreate and the layout, as on the other
        // screens.
        getWindow().setBackgroundDrawableResource(R.color.color_000000); //恢复默认背景色
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medialib_activity_previewer);
        initView();
        setListener();
        // The listeners come from mPresenter, so the presenter must exist after super.onCreate;
        // init runs last so that its bindData, updateHeader and updateSelectedNum calls find the
        // views.
        mPresenter.init(getIntent());
    }


    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.iv_back);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mCheckBox = (CheckBox) findViewById(R.id.cb);
        mViewPager = (HackyViewPager) findViewById(R.id.hvp);
        mSelectedNumberTextView = (TextView) findViewById(R.id.tv_selected_number);
        mNextStepTextView = (TextView) findViewById(R.id.tv_next_step);
    }

    private void setListener() {
        // Back and next step share one presenter listener, which has to tell them apart by the
        // clicked view.
        mBackImageView.setOnClickListener(mPresenter.getClickListener());
        mNextStepTextView.setOnClickListener(mPresenter.getClickListener());
        mCheckBox.setOnClickListener(mPresenter.getCheckBoxClickListener());
        // The presenter is told about every page change, including ones caused by swiping.
        mViewPager.addOnPageChangeListener(mPresenter.getPageChangeListener());
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is skipped, so leaving is decided by handleBackClick.
        mPresenter.handleBackClick();
    }

    @Override
    public MediaPreviewerPresenter createPresenter() {
        return new MediaPreviewerPresenter(this);
    }


    @Override
    public void updateHeader(String title,boolean isSelected) {

        // Each view is null-checked on its own, so a call made before initView changes nothing.
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        if (mCheckBox != null) {
            mCheckBox.setChecked(isSelected);
        }
    }

    @Override
    public void updateSelectedNum(int selectedNum) {
        if (mSelectedNumberTextView != null) {
            // For example, 0 hides the count and makes next step unclickable, while 2 shows "2"
            // and makes it clickable.
            if (selectedNum <= 0) { //数量小于等于0 隐藏数量 不可点击
                mSelectedNumberTextView.setVisibility(View.GONE);
                mNextStepTextView.setTextColor(Color.parseColor("#AAAAAA"));
                mNextStepTextView.setClickable(false);
            } else {
                mSelectedNumberTextView.setText(String.valueOf(selectedNum));
                mSelectedNumberTextView.setVisibility(View.VISIBLE);
                mNextStepTextView.setTextColor(Color.parseColor("#FF552E"));
                mNextStepTextView.setClickable(true);
            }
        }
    }

    @Override
    public void bindData(MediaViewPagerAdapter mediaViewPagerAdapter,int dataPosition) {
        if (mViewPager != null) {
            // The adapter is set first because there are no pages to select before it; false jumps
            // straight to dataPosition without a scroll animation.
            mViewPager.setAdapter(mediaViewPagerAdapter);
            mViewPager.setCurrentItem(dataPosition,false);
        }
    }


}
