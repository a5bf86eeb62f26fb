/*
 * Hosts a three-column grid for picking local photos and videos, while MediaLocalSelectorPresenter
 * owns the selection logic and pushes results back through bindData and updateSelectedNum. Callers
 * open it with jumpToThisActivity, which packs the limits and the current selection into the
 * Intent that the presenter receives in init. Activity results and permission results are handed
 * to the presenter unchanged, so camera and preview round trips finish there. On destroy the
 * process-wide LocalMediaDataHolder is cleared, which drops the media list that
 * MediaPreviewerActivity.jumpToThisActivity stores in it.
 */
package car.wuba.saas.media.video.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.LocalMediaDataHolder;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.interfaces.ILocalSelector;
import car.wuba.saas.media.video.presenter.MediaLocalSelectorPresenter;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

import java.util.ArrayList;

/**
 * 本地相册选择界面
 */

public class MediaLocalSelectorActivity extends BaseActivity<MediaLocalSelectorPresenter, ILocalSelector> implements ILocalSelector {

    /**
     * Public, so any class holding this activity can reach the header bar directly; desc below is
     * public for the same reason.
     */
    public IMHeadBar mHeaderView;
    private TextView mSelectedNumberTextView;
    private TextView mNextStepTextView;
    private RecyclerView mRecyclerView;
    public TextView desc;

    public static String VIDEO_ON_RESULT_KEY = "video_on_Result_key";

    /**
     * Request codes for the camera and preview round trips started from this screen; the values
     * must stay distinct from each other so the results can be told apart in onActivityResult.
     */
    public interface RequestCode {
        int TAKE_PHOTO = 454;
        int PREVIEW_PIC = 455;
        int TAKE_VIDEO = 456;
    }

    /**
     * 跳转本地选择相册界面
     *
     * @param activity              启动该Activity的Activity
     * @param maxPicNum             最大可选择图片数量
     * @param maxVideoNum           最大可选择视频数量
     * @param isNeedTakingPic       是否需要拍照入口
     * @param selectDesc            选择说明文字
     * @param selectedPicData       已选择图片数据集
     * @param currentRequestCode 请求码,结果通过 activity 的 onActivityResult 返回
     */
    public static void jumpToThisActivity(Activity activity, int maxPicNum,int maxVideoNum,int isNeedTakingPic,
                                          String selectDesc ,
                                          ArrayList<UploadMediaBean> selectedPicData, int currentRequestCode) {

        // These extra keys are the hand-off to whoever reads getIntent() in the presenter's init,
        // so a key renamed on one side only breaks that hand-off; note that isNeedTakingPic
        // travels as an int, not a boolean.
        Intent intent = new Intent(activity, MediaLocalSelectorActivity.class);
        intent.putExtra("maxPicNum", maxPicNum);
        intent.putExtra("maxVideoNum", maxVideoNum);
        intent.putExtra("is_need_taking_pic", isNeedTakingPic);
        intent.putExtra("select_desc", selectDesc);
        intent.putParcelableArrayListExtra("selectedPicData", selectedPicData);
        // The outcome goes to the calling activity's onActivityResult under currentRequestCode,
        // not to this class.
        activity.startActivityForResult(intent, currentRequestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.color_F5F5F5); //恢复默认背景色
        // setListener asks mPresenter for a listener right after super.onCreate, so the presenter
        // from createPresenter has to exist by then; init runs last so that any bindData or
        // updateSelectedNum it triggers finds the views already looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medialib_activity_local_selector);
        initView();
        setListener();
        mPresenter.init(getIntent());
    }

    private void initView() {
        mHeaderView = (IMHeadBar) findViewById(R.id.headbar);
        mHeaderView.enableDefaultBackEvent(this);

        mSelectedNumberTextView = (TextView) findViewById(R.id.tv_selected_number);
        mNextStepTextView = (TextView) findViewById(R.id.tv_next_step);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        // Three equal columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        desc = (TextView) findViewById(R.id.desc);
    }

    private void setListener() {

        // Only the next-step button is wired here.
        mNextStepTextView.setOnClickListener(mPresenter.getNotRecyclerViewClickListener());//设置 下一步按钮点击事件
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the presenter gets the same three values to finish whichever flow
        // returned.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the media list kept in the shared LocalMediaDataHolder singleton, which
        // MediaPreviewerActivity.jumpToThisActivity fills before opening the previewer.
        LocalMediaDataHolder.getInstance().clearData();
    }

    @Override
    public MediaLocalSelectorPresenter createPresenter() {
        return new MediaLocalSelectorPresenter(this);
    }

    @Override
    public void bindData(RecyclerView.Adapter adapter) {
        // The null check covers a call arriving before initView has looked up the grid.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void updateSelectedNum(int selectedNum) {
        if (mSelectedNumberTextView != null) {
            // For example, 0 hides the count badge and makes the next-step button unclickable,
            // while 3 shows "3" and makes it clickable; negative counts are treated like 0.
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
    public Context getViewContext() {
        return this;
    }
}
