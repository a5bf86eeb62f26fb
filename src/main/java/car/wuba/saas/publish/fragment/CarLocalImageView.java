/*
 * Shows a full-screen image viewer laid over the activity's decor view, not inside the fragment's
 * own container. show adds the fragment with a back-stack entry. onCreateView builds a black mask
 * plus a CarLocalImagePager, attaches it to the decor view and fades it in. A click on the decor
 * view, or the pager's back button, calls dismiss, which tells the IImageRefresh callback to
 * rebuild the upload images and then removes the fragment. onDestroyView fades the overlay out and
 * detaches it. The onImage* methods let the owner push a new image list and page position into the
 * open pager.
 */
package car.wuba.saas.publish.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import car.wuba.saas.publish.fragment.base.BaseFragment;
import car.wuba.saas.publish.view.CarLocalImagePager;

import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

public class CarLocalImageView extends BaseFragment implements View.OnClickListener, IMHeadBar.IOnBackClickListener {

    private CarLocalImagePager mImagePager;

    /**
     * Starts true so the first show goes ahead; it blocks a second show while open and a second
     * dismiss once closed.
     */
    private boolean mDismissed = true;

    private List<LocalImage> mImageList = new ArrayList<LocalImage>();

    private ViewGroup mGroup;

    private View mView;

    /**
     * Must be set before dismiss, which calls it unconditionally, and before the pager is created
     * so createView can pass it on.
     */
    private CarLocalImagePager.IImageRefresh mIImageRefresh;

    /**
     * Stays 0 unless setInitPosition is called; it is read once, in onCreateView.
     */
    private int mInitPosition = 0;

    public void setIImageRefresh(CarLocalImagePager.IImageRefresh iImageRefresh) {
        this.mIImageRefresh = iImageRefresh;
    }

    public void show(FragmentManager manager) {
        if (!mDismissed) {
            return;
        }
        mDismissed = false;
        FragmentTransaction ft = manager.beginTransaction();
        // Added under mTag with no container, so the fragment adds no view of its own; the overlay
        // goes on the decor view.
        ft.add(this, mTag);
        ft.addToBackStack(null);
        ft.commit();
    }

    public void dismiss() {
        if (mDismissed) {//此次浏览是否退出
            return;
        }

        // The callback runs first, while the viewer is still marked open.
        mIImageRefresh.mosaicUploadImage();//对图片进行重新拼接
        mDismissed = true;
        mImagePager = null;

        getFragmentManager().popBackStack();
        FragmentTransaction dis = getFragmentManager().beginTransaction();
        dis.remove(this);
        dis.commit();
    }

    /**
     * The given list is copied, so later changes to the caller's list do not change what the pager
     * holds; null or empty gives an empty list.
     */
    public void setImages(List<LocalImage> images) {
        List<LocalImage> temp = new ArrayList<LocalImage>();
        if (images != null && images.size() > 0) {
            for (LocalImage image : images) {
                temp.add(image);
            }
        }
        this.mImageList = temp;

        if (mImagePager != null) {
            mImagePager.setImages(mImageList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideKeyboard();

        mView = createView();
        // The overlay is added to the window's decor view, so it covers the whole activity, and
        // any click on the decor view dismisses.
        mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        mGroup.addView(mView);
        mGroup.setOnClickListener(this);
        // The initial position is applied after createView has given the pager its images.
        changeToPosition(mInitPosition);
        mView.startAnimation(createAlphaInAnimation());
        // The real overlay lives on the decor view; what the base class returns is used as the
        // fragment's view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        mView.startAnimation(createAlphaOutAnimation());
        // The removal is posted so the fade-out can start before the overlay is detached.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGroup.removeView(mView);
            }
        }, 100);
        mDismissed = true;
        super.onDestroyView();
    }

    private View createView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout view = new RelativeLayout(getActivity());
        view.setLayoutParams(params);

        View mask = new View(getActivity());
        // Opaque black mask behind the pager.
        mask.setBackgroundColor(0xff000000);
        mask.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The pager wraps its content height and is centred vertically over the mask.
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        mImagePager = new CarLocalImagePager(getActivity());
        mImagePager.setIImageRefresh(mIImageRefresh);
        mImagePager.setOnBackClickListener(this);
        mImagePager.setLayoutParams(params2);
        if (mImageList != null)
            mImagePager.setImages(mImageList);

        view.addView(mask);
        view.addView(mImagePager);

        return view;
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodmanager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is checked for null because no view may hold focus.
        if (inputMethodmanager.isActive()) {
            View curr = getActivity().getCurrentFocus();
            if (curr != null) {
                inputMethodmanager.hideSoftInputFromWindow(curr.getWindowToken(), 0);
            }
        }
    }

    private Animation createAlphaInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        return animation;
    }

    private Animation createAlphaOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        // Keeps the overlay at zero alpha after the fade, until it is removed.
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to WmdaAgent before closing.
        WmdaAgent.onViewClick(v);

        dismiss();
    }

    public void changeToPosition(int position) {
        // Creates a pager if none exists yet, so the position always has a target.
        if (mImagePager == null) {
            mImagePager = new CarLocalImagePager(getActivity());
        }
        mImagePager.setImagePosition(position);
    }

    /**
     * 设置初始化图片位置
     */
    public void setInitPosition(int initPosition) {
        //参数校正
        if (initPosition >= 0 && initPosition < mImageList.size()) {

        } else {
            // Checked against the current mImageList, so setImages should come first: with 3
            // images, 5 becomes 0, and with an empty list every value becomes 0.
            initPosition = 0;
        }
        this.mInitPosition = initPosition;
    }

    public void onImageRefresh(List<LocalImage> images, int initPosition) {
        // A null list is ignored; an out-of-range position is reset to 0 before it is used.
        if (images == null) return;

        //参数校正
        if (initPosition >= 0 && initPosition < images.size()) {

        } else {
            initPosition = 0;
        }

        //刷新图片
        if (mImagePager != null) {
            // The page is marked for refresh before the new images are set.
            mImagePager.setRefreshPage(initPosition);
            setImages(images);
        }
    }

    public void onImageDelete(List<LocalImage> images, int initPosition) {
        //参数校正
        if (initPosition >= 0 && initPosition <= images.size()) {
            // The deleted image was the last one, so step back: 3 images with the last deleted
            // leaves size 2 and position 2, which becomes 1.
            if (initPosition == images.size()) {
                initPosition--;
            }
        } else {
            initPosition = 0;
        }

        //刷新图片
        if (mImagePager != null) {
            // The pager is told to wipe its pages before the shorter list is set and the position
            // is restored.
            mImagePager.setWipePage();
            setImages(images);
            mImagePager.setImagePosition(initPosition);
        }
    }

    public void onImagePositionChanged(List<LocalImage> images, int position) {
        if (mImageList != null && images != null
                && position >= 0 && position < images.size()) {

            //刷新图片
            if (mImagePager != null) {
                // Every index is marked for refresh, for example [0, 1, 2] for three images,
                // because a reorder can move any page.
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < images.size(); ++i) {
                    list.add(i);
                }
                mImagePager.setRefreshPage(list);
                setImages(images);
                mImagePager.setImagePosition(position);
            }
        }
    }

    @Override
    public void onBackClick(View view) {
        // The header's back button closes the viewer the same way a click on the overlay does.
        dismiss();
    }
}
