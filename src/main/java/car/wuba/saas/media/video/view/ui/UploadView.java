/*
 * Shows one uploaded image or video thumbnail as a square tile, with a progress overlay, a failure
 * message, a cover label and a delete button. bindData stores an UploadMediaBean, and viewBindData
 * maps its upload state onto which child views are visible. While attached to a window, the view
 * is registered on the event dispatcher. It then follows uploading, success and failure events,
 * but only those whose identify matches the bound bean's identify path. The progress overlay is a
 * ClipDrawable whose level shrinks as progress grows.
 */
package car.wuba.saas.media.video.view.ui;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import car.wuba.saas.eventbus.EventDispater;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.event.UploadFailEvent;
import car.wuba.saas.media.video.event.UploadSuccessEvent;
import car.wuba.saas.media.video.event.UploadingEvent;
import car.wuba.saas.tools.DensityUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频（封面）图片上传状态
 */

public class UploadView extends FrameLayout {

    private ImageView mPicImageView;
    private ImageView center_img_iv;

    /**
     * Taken from progress_iv in initView; its level sets how much of the overlay is drawn, where
     * 10000 means all of it.
     */
    private ClipDrawable      clipDrawable;
    private ImageView         progress_iv;
    private TextView          mFailTextView;
    private TextView          mCoverTextView;
    private ImageView         mDeleteImageView;
    /**
     * Set by bindData. viewBindData and all three event handlers dereference it, so bindData must
     * be called before the view is attached or any upload event reaches it.
     */
    private UploadMediaBean   mData;

    public UploadView(@NonNull Context context) {
        super(context);
        initView();
    }

    public UploadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UploadView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * init view
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.medialib_custom_view_manager_item, this, true);
        mPicImageView = (ImageView) view.findViewById(R.id.iv_pic);
        center_img_iv = (ImageView) view.findViewById(R.id.center_img_iv);
        progress_iv = (ImageView) view.findViewById(R.id.progress_iv);
        mFailTextView = (TextView) view.findViewById(R.id.tv_upload_fail);
        mCoverTextView = (TextView) view.findViewById(R.id.tv_cover);
        mDeleteImageView = (ImageView) view.findViewById(R.id.iv_delete);
        // Padding of 5dp on every side keeps the tile's content off its edges.
        int padding = DensityUtil.dip2px(getContext(),5);
        setPadding(padding,padding,padding,padding);
        // The cast requires the layout to give progress_iv a ClipDrawable; level 10000 starts with
        // the overlay fully covering the tile.
        clipDrawable = (ClipDrawable) progress_iv.getDrawable();
        clipDrawable.setLevel(10000);
    }

    /**
     * onAttachedToWindow
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The state is re-applied on every attach, so a view that is re-attached shows the bean's
        // current state; the isRegistered check keeps repeated attaches to a single registration.
        viewBindData();
        if (!EventDispater.getDefault().isRegistered(this)) {
            EventDispater.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops a view that is off screen from reacting to upload events.
        if (EventDispater.getDefault().isRegistered(this)) {
            EventDispater.getDefault().unRegister(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions end up as the measured width, so the tile is square: with an exact width
        // of 300 and a height of 500, the children are measured at 300x300 and super.onMeasure
        // settles the view at 300x300.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        final int matchParentMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                                                                       MeasureSpec.EXACTLY);
        super.onMeasure(matchParentMeasureSpec, matchParentMeasureSpec);
    }

    /**
     * 绑定数据
     */
    public void bindData(UploadMediaBean data) {
        // Stores the bean and refreshes visibility at once; the progress level is left as it was.
        this.mData = data;
        viewBindData();
    }

    public UploadMediaBean getData() {
        return mData;
    }

    /**
     * 更新view
     */
    private void viewBindData() {

        // There is no default branch, so a state outside these four leaves every child's
        // visibility unchanged.
        switch (mData.getUploadSate()) {
            case NOT_UPLOAD:
                notUploadState();
                break;
            case UPLOADING:
                uploadingState();
                break;
            case SUCCESS_UPLOAD:
                successUploadState();
                break;
            case FAIL_UPLOAD:
                failUploadState();
                break;
        }
    }

    /**
     * Identical to uploadingState; the overlay stays at whatever level it last had.
     */
    private void notUploadState() {
        mFailTextView.setVisibility(GONE);
        progress_iv.setVisibility(VISIBLE);
        center_img_iv.setVisibility(GONE);
    }

    /**
     * 正在上传
     */
    public void uploadingState() {
        mFailTextView.setVisibility(GONE);
        progress_iv.setVisibility(VISIBLE);
        center_img_iv.setVisibility(GONE);
    }

    /**
     * 上传成功
     */
    private void successUploadState() {
        mFailTextView.setVisibility(GONE);
        progress_iv.setVisibility(GONE);
        // Only beans of type "1" show the center image after success; all other types hide it.
        if ("1".equals(mData.getType())) {
            center_img_iv.setVisibility(VISIBLE);
        } else {
            center_img_iv.setVisibility(GONE);
        }
    }

    /**
     * 上传失败
     */
    private void failUploadState() {
        mFailTextView.setVisibility(VISIBLE);
        progress_iv.setVisibility(GONE);
        center_img_iv.setVisibility(GONE);
    }

    public ImageView getPicImageView() {
        return mPicImageView;
    }

    public ImageView getCenter_img_iv() {
        return center_img_iv;
    }

    /**
     * 设置是否是封面
     */
    public void setCover(boolean isCover) {
        if (isCover) {
            mCoverTextView.setVisibility(VISIBLE);
        } else {
            mCoverTextView.setVisibility(GONE);
        }
    }

    /**
     * 设置图片点击事件
     */
    public void setImageClickListener(View.OnClickListener clickListener) {
        // A null listener is ignored, so any listener set earlier stays in place.
        if (clickListener != null) {
            mPicImageView.setOnClickListener(clickListener);
        }
    }

    /**
     * 上传图片上传失败点击事件
     */
    public void setFailClickListener(OnClickListener clickListener) {
        if (clickListener != null) {
            mFailTextView.setOnClickListener(clickListener);
        }
    }

    public void setDeleteClickListener(OnClickListener clickListener) {
        if (clickListener != null) {
            mDeleteImageView.setOnClickListener(clickListener);
        }
    }

    /**
     * 正在上传
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadingEvent event) {

        // 与 数据不一致 不更新
        if (!mData.getIdentifyPath().equals(event.getIdentify())) {
            return;
        }
        // Reached only for events about this bean; when the identifies differ, the early return
        // above leaves the view untouched.
        mFailTextView.setVisibility(GONE);
        progress_iv.setVisibility(VISIBLE);

        int progress = event.getBean().getProgress();
        // Each progress point removes 100 levels: progress 30 gives level 7000, so 70% of the
        // overlay is still drawn, and progress 100 gives 0, which clears it.
        clipDrawable.setLevel(10000 - progress * 100);
    }

    /**
     * 上传成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadSuccessEvent event) {
        // 与 数据不一致 不更新
        if (!mData.getIdentifyPath().equals(event.getIdentify())) {
            return;
        }
        // Type "1" switches straight to the success layout with the center image; any other type
        // runs the slide-out animation of the overlay instead.
        if ("1".equals(mData.getType())) {
            successUploadState();
        } else {
            eventUploadSuccess();
        }
    }

    /**
     * 上传失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadFailEvent event) {

        // 与 数据不一致 不更新
        if (!mData.getIdentifyPath().equals(event.getIdentify())) {
            return;
        }

        // A server message is shown only when the event carries a bean of type "0" with a
        // non-empty response message; every other case falls back to the fixed retry text.
        if (event.getBean() != null
                && "0".equals(event.getBean().getType())) {
            if (!TextUtils.isEmpty(event.getBean().getResponseMsg())) {
                eventUploadFail(event.getBean().getResponseMsg());
            } else {
                eventUploadFail("上传失败\n点击重试");
            }
        } else {
            eventUploadFail("上传失败\n点击重试");
        }
    }

    /**
     * 正在上传
     */
    private void eventUploading() {
        mFailTextView.setVisibility(GONE);
        progress_iv.setVisibility(VISIBLE);
    }

    /**
     * 上传成功
     */
    private void eventUploadSuccess() {
        mFailTextView.setVisibility(GONE);
        center_img_iv.setVisibility(GONE);

        // 动画
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, getHeight());
        // The overlay slides down by the view's full height over 300ms. It is hidden only in
        // onAnimationEnd, so it stays visible while it moves.
        translateAnimation.setDuration(300);
        // 监听动画
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progress_iv.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        progress_iv.startAnimation(translateAnimation);
    }

    /**
     * 上传失败
     */
    private void eventUploadFail(String msg) {
        // The text view also acts as the retry button through the listener given to
        // setFailClickListener, so its text replaces the default retry prompt.
        mFailTextView.setVisibility(VISIBLE);
        mFailTextView.setText(msg);
        progress_iv.setVisibility(GONE);
    }
}
