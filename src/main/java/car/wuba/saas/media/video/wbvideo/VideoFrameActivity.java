/*
 * Shows frames taken from a video and lets the user pick one as the result image. The activity is
 * started through jumpToCustomRecorderActivity with the video path as an extra, and onCreate hands
 * the same intent to the presenter. The frame paths then arrive through setFrameImageList, which
 * builds the thumbnail strip and opens the result page on the first frame. Two pages share the
 * screen and are swapped by visibility: a horizontal snapping strip of thumbnails, and a result
 * page with the chosen frame and a play icon. mCurClickPosition tracks the highlighted thumbnail
 * and mCurResultPosition the confirmed one, and both index the adapter's list.
 */
package car.wuba.saas.media.video.wbvideo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.media.R;
import car.wuba.saas.media.recorder.interfaces.VideoFrameView;
import car.wuba.saas.media.recorder.presenter.VideoFramePresenter;
import car.wuba.saas.media.recorder.view.activity.MediaPlayerActivity;
import car.wuba.saas.media.video.wbvideo.model.VideoFrame;

import com.bumptech.glide.Glide;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

public class VideoFrameActivity extends BaseActivity<VideoFramePresenter, VideoFrameView> implements VideoFrameView, View.OnClickListener, VideoFrameAdapter.OnItemClickListener {
    /**
     * Intent extra key under which the video path is passed in and read back in onCreate.
     */
    private final static String DATA = "VideoPath";
    private ImageView mIvBg, mIvPlayIcon;
    private ImageView mIvFrameResult;
    private FrameLayout mFLSelectorPage, mFLResultPage;
    private RecyclerView mFrameRecyclerView;
    private String mVideoPath;
    private TextView mTvTitle;
    private VideoFrameAdapter mFrameAdapter;
    /**
     * 当前点击图片的索引
     */
    private int mCurClickPosition = 0;
    /**
     * 当前生成结果图片的索引
     */
    private int mCurResultPosition = 0;
    /**
     * Path last shown on the result page; written only by showResultPage.
     */
    private String mResultFramePath;

    /**
     * Frame file paths; replaced by whatever list is given to setFrameImageList.
     */
    private ArrayList<String> mVideoImgPathList = new ArrayList<>();

    @Override
    public VideoFramePresenter createPresenter() {
        return new VideoFramePresenter();
    }

    /**
     * The path stored under DATA is also the video that the play icon opens later.
     */
    public static void jumpToCustomRecorderActivity(Activity activity, String videoPath) {
        Intent intent = new Intent(activity, VideoFrameActivity.class);
        intent.putExtra(VideoFrameActivity.DATA, videoPath);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medialib_activity_video_frame);
        iniView();
        // mVideoPath is set before the presenter is initialised, since getVideoPath returns this
        // field.
        mVideoPath = getIntent().getStringExtra(DATA);
        mPresenter.init(getIntent());
    }

    private void iniView() {
        mTvTitle = findViewById(R.id.tv_frame_title);
        mIvBg = findViewById(R.id.iv_bg);
        mFLResultPage = findViewById(R.id.fl_frame_result);
        mIvFrameResult = findViewById(R.id.iv_frame_car_result);
        findViewById(R.id.tv_video_frame_result).setOnClickListener(this);
        findViewById(R.id.iv_completed_result).setOnClickListener(this);
        mIvFrameResult.setOnClickListener(this);
        findViewById(R.id.tv_completed_result).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        mFLSelectorPage = findViewById(R.id.fl_frame_selector);
        mFrameRecyclerView = findViewById(R.id.rv_car_frame_selector);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mFrameRecyclerView.setLayoutManager(layoutManager);
        // With no item animator, the swap between the normal and selected layouts on
        // notifyItemChanged happens without a change animation.
        mFrameRecyclerView.setItemAnimator(null);
        // The snap helper settles the nearest thumbnail into place when a scroll or fling stops.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(mFrameRecyclerView);

        findViewById(R.id.tv_completed_selector).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_bg).setOnClickListener(this);
        mIvPlayIcon = findViewById(R.id.iv_play);
        mIvPlayIcon.setOnClickListener(this);
    }

    /**
     * Wraps each path in an unselected VideoFrame, then selects index 0 and shows that frame on
     * the result page. With an empty or null list nothing is selected, the result page is not
     * shown, and the adapter is set with an empty list.
     */
    private void initSelectorPage() {
        List<VideoFrame> mData = new ArrayList<>();
        if (this.mVideoImgPathList != null) {
            for (String path : mVideoImgPathList) {
                mData.add(new VideoFrame(path, false));
            }
            mCurClickPosition = 0;
            if (mVideoImgPathList.size() > 0) {
                mData.get(mCurClickPosition).setSelected(true);
                showResultPage(mVideoImgPathList.get(mCurClickPosition));
            }
        }

        mFrameAdapter = new VideoFrameAdapter(this, mData);
        mFrameAdapter.setOnItemClickListener(this);
        mFrameRecyclerView.setAdapter(mFrameAdapter);
    }

    @Override
    public void setFrameImageList(ArrayList<String> paths) {
        this.mVideoImgPathList = paths;
        initSelectorPage();
    }

    /**
     * Makes the selector page visible and slides it in from the bottom. When an adapter already
     * exists, the highlight moves back to the confirmed frame. For example, with frame 5
     * highlighted and frame 2 confirmed, 5 is cleared, 2 is set, both are redrawn and the strip
     * scrolls to 2. Clearing before setting keeps the frame selected when both indices are equal.
     */
    private void showSelectorPage() {
        // The background is clickable only while the result page is shown.
        mIvBg.setClickable(false);
        mTvTitle.setVisibility(View.VISIBLE);
        mFLSelectorPage.setVisibility(View.VISIBLE);
        mFLResultPage.setVisibility(View.GONE);
        mIvPlayIcon.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.ui_bottom_in);
        mFLSelectorPage.startAnimation(animation);
        if (mFrameAdapter == null) {
            initSelectorPage();
        } else {
            mFrameAdapter.getData().get(mCurClickPosition).setSelected(false);
            mFrameAdapter.notifyItemChanged(mCurClickPosition);
            mFrameAdapter.getData().get(mCurResultPosition).setSelected(true);
            mFrameAdapter.notifyItemChanged(mCurResultPosition);
            mCurClickPosition = mCurResultPosition;
            mFrameRecyclerView.scrollToPosition(mCurClickPosition);
        }
    }

    /**
     * An empty path leaves the current page unchanged. Otherwise the path becomes a file URI,
     * shown both as the result image and as the background.
     */
    private void showResultPage(String framePath) {
        if (TextUtils.isEmpty(framePath)) {
            return;
        }
        mIvBg.setClickable(true);
        mResultFramePath = framePath;
        mTvTitle.setVisibility(View.GONE);
        mFLSelectorPage.setVisibility(View.GONE);
        mFLResultPage.setVisibility(View.VISIBLE);
        mIvPlayIcon.setVisibility(View.VISIBLE);
        Uri uri = Uri.parse("file://" + framePath);
        mIvFrameResult.setImageURI(uri);
        mIvBg.setImageURI(uri);
        Glide.with(this).load(uri).into(mIvFrameResult);
        Glide.with(this).load(uri).into(mIvBg);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        int id = v.getId();
        // The result image and its label both lead back to the selector.
        if (id == R.id.iv_frame_car_result || id == R.id.tv_video_frame_result) {
            showSelectorPage();
        } else if (id == R.id.iv_completed_result) {
            // the completion button of the result page has no action here
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_completed_selector) {
            // Confirms the highlighted frame. Its index becomes the result index before the result
            // page is shown, so reopening the selector returns to it.
            String path = mFrameAdapter.getData().get(mCurClickPosition).getPath();
            mCurResultPosition = mCurClickPosition;
            showResultPage(path);
        } else if (id == R.id.iv_play) {
            // Plays the source video, not the chosen frame.
            MediaPlayerActivity.jumpToMediaPlayerActivity(getContext(), mVideoPath);
        }
    }


    /**
     * Selection is cleared on both the highlighted frame and the confirmed frame, because either
     * may still be marked. The old and new positions are all redrawn here, and mCurClickPosition is
     * updated last so the old value can still be cleared.
     */
    @Override
    public void onItemClick(int position, View view) {
        // For example, with click index 1 and result index 0, tapping 3 clears 1 and 0, selects 3
        // and redraws all three.
        mFrameRecyclerView.scrollToPosition(position);
        mFrameAdapter.getData().get(mCurClickPosition).setSelected(false);
        mFrameAdapter.getData().get(mCurResultPosition).setSelected(false);
        mFrameAdapter.getData().get(position).setSelected(true);
        Uri uri = Uri.parse("file://" + (mFrameAdapter.getData().get(position)).getPath());
        // The tapped frame is only previewed in the background; the result image and
        // mCurResultPosition change only when the selector's done button is pressed.
        mIvBg.setImageURI(uri);
        mFrameAdapter.notifyItemChanged(mCurClickPosition);
        mFrameAdapter.notifyItemChanged(mCurResultPosition);
        mFrameAdapter.notifyItemChanged(position);

        mCurClickPosition = position;
    }


    @Override
    public String getVideoPath() {
        // Returns the path read from the launching intent, or null if the extra was absent.
        return mVideoPath;
    }

    @Override
    public void showLoading(boolean showLoading) {
        // Delegates the busy indicator to BaseActivity's setOnBusy.
        setOnBusy(showLoading);
    }

    @Override
    public Activity getContext() {
        // The activity itself serves as the view's context, which is used to start the player
        // screen.
        return this;
    }
}
