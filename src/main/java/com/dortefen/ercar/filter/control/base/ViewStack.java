/*
 * Manages a horizontal stack of sliding filter panels inside one host ViewGroup. setViewGroup must
 * supply and empty that host before any push, pop or refresh call. Each push adds a child, and the
 * stack depth, read from the host's child count, selects pixel offsets that are fractions of the
 * host width. Those offsets set the new panel's content width and are passed to
 * SiftSlidingPanelLayout, either animated or applied at once. pushView and pushCoverView differ
 * only in the offset table they use, pushDrawerView slides children in through a layout
 * transition, and popView removes the top panel but keeps the base.
 */
package com.dortefen.ercar.filter.control.base;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.utils.DeviceInfoUtils;
import com.dortefen.ercar.filter.view.SiftSlidingPanelLayout;

public class ViewStack {
    /**
     * Cast to Activity when the host has no width yet, so it must be an Activity in that case.
     */
    Context mContext;
    /**
     * Host whose children form the stack, with index 0 as the base. It is null until setViewGroup
     * is called, and every public method except setViewGroup dereferences it.
     */
    ViewGroup mSiftGroupView;

    public ViewStack(Context context) {
        mContext = context;
    }

    /**
     * 视图宽度，未布局时按屏幕宽度减去左右边距计算
     */
    private int getWidth() {
        int maxWidth;
        // A width of 0 means the host has not been laid out yet. For example, a 1080 px screen
        // with a 90 px margin gives 1080 - 180 = 900.
        if ((maxWidth = mSiftGroupView.getWidth()) == 0) {
            maxWidth = DeviceInfoUtils.getScreenWidth((Activity) mContext) -
                    2 * mContext.getResources().getDimensionPixelSize(R.dimen.wb_sift_layout_margin_lr);
        }
        return maxWidth;
    }

    /**
     * 计算视图平移位置
     */
    private int[] moveDistance(boolean iSFullScreen) {
        int[] distances = null;
        int maxWidth = getWidth();
        int viewCount = viewCount();
        // Full-screen table for a width of 900: with two views the offset is -400; with three it
        // is -216 for the middle panel and -540 for the top one.
        if (iSFullScreen) {
            if (viewCount == 2) {
                distances = new int[1];
                distances[0] = -(int) (maxWidth * ((double) 4 / 9));
            } else if (viewCount == 3) {
                distances = new int[2];
                distances[0] = -(int) (maxWidth * ((double) 6 / 25));
                distances[1] = -(int) (maxWidth * 0.6);
            }
        } else {
            // The non-full-screen table always has two entries, so reFreshView never gets null
            // from it. For a width of 900 they are -400 and -900.
            distances = new int[2];
            distances[0] = -(int) (maxWidth * ((double) 4 / 9));
            distances[1] = -maxWidth;
        }
        // Null in full-screen mode whenever the depth is not 2 or 3.
        return distances;
    }

    /**
     * 视图替换
     */
    private void changeFromView(View view) {
        // Adds the view as it is, without resizing its content or computing any offset.
        mSiftGroupView.addView(view);
    }

    /**
     * 新加一个层叠视图
     */
    private void addFromView(View view, boolean animation) {
        mSiftGroupView.addView(view);
        // The count already includes the view just added, so 2 means it is the first panel over
        // the base.
        int viewCount = viewCount();
        int maxWidth = getWidth();
        if (viewCount == 2) {
            int[] distances = moveDistance(true);
            // The pushed view must be a ViewGroup whose first child is a ViewGroup; that inner
            // group's first child is the content that gets resized.
            ViewGroup topView = (ViewGroup) (((ViewGroup) view).getChildAt(0));
            View contentVIew = topView.getChildAt(0);
            // The content width is the host width plus a negative offset: 900 + (-400) = 500 px.
            // This matches the part left visible after the panel slides by -400.
            contentVIew.setLayoutParams(new RelativeLayout.LayoutParams(maxWidth + distances[0], RelativeLayout.LayoutParams.MATCH_PARENT));
            if (view instanceof SiftSlidingPanelLayout && distances != null) {
                if (animation) {
                    ((SiftSlidingPanelLayout) view).startAnimtion(maxWidth, (int) (distances[0]));
                } else {
                    ((SiftSlidingPanelLayout) view).translateScrollTo((int) (distances[0]));
                }
            }

        } else if (viewCount == 3) {
            // At depth 3 the middle panel (index 1) is moved to -216 for a width of 900, which
            // makes room for the new top panel.
            int[] distances = moveDistance(true);
            if (mSiftGroupView.getChildAt(1) instanceof SiftSlidingPanelLayout && distances != null) {
                if (animation) {
                    ((SiftSlidingPanelLayout) mSiftGroupView.getChildAt(1)).startAnimtion((int) distances[0]);
                } else {
                    ((SiftSlidingPanelLayout) mSiftGroupView.getChildAt(1)).translateScrollTo((int) distances[0]);
                }
            }
            if (mSiftGroupView.getChildAt(2) instanceof SiftSlidingPanelLayout && distances != null) {
                ViewGroup topView = (ViewGroup) (((ViewGroup) view).getChildAt(0));
                View contentVIew = topView.getChildAt(0);
                // The new top panel's content gets 900 + (-540) = 360 px and is slid to -540.
                contentVIew.setLayoutParams(new RelativeLayout.LayoutParams(maxWidth +
                        distances[1], RelativeLayout.LayoutParams.MATCH_PARENT));
                if (animation) {
                    ((SiftSlidingPanelLayout) view).startAnimtion(maxWidth, (int) (distances[1]));
                } else {
                    ((SiftSlidingPanelLayout) view).translateScrollTo((int) (distances[1]));
                }
            }
        }
    }

    /**
     * 压入view
     *
     * @param view      视图
     * @param animation 是否显示侧滑动画
     * @param replace   是否替换视图
     */
    public void pushView(View view, boolean animation, boolean replace) {
        if (replace) {
            changeFromView(view);
        } else {
            addFromView(view, animation);
        }
    }

    /**
     * 压入重叠view,显示全屏的
     *
     * @param view      视图
     * @param animation 是否显示侧滑动画
     */
    public void pushCoverView(View view, boolean animation) {
        addCoverView(view, animation);
    }


    /**
     * 压入横向抽屉式的view
     *
     * @param view 视图
     */
    public void pushDrawerView(View view) {
        if (viewCount() == 1) {
            LayoutTransition mTransitioner = new LayoutTransition();
            // Appearing children slide in from one host width to the right back to 0; disappearing
            // ones slide out the same way. Both use the transition's default durations.
            ObjectAnimator translateIn = ObjectAnimator.ofFloat(null, "translationX", getWidth(), 0).setDuration(mTransitioner.getDuration(LayoutTransition.APPEARING));
            mTransitioner.setAnimator(LayoutTransition.APPEARING, translateIn);
            ObjectAnimator translateOut = ObjectAnimator.ofFloat(null, "translationX", 0, getWidth()).setDuration(mTransitioner.getDuration(LayoutTransition.DISAPPEARING));
            mTransitioner.setAnimator(LayoutTransition.APPEARING, translateIn);
            mTransitioner.setAnimator(LayoutTransition.DISAPPEARING, translateOut);
            // Installed only when the base alone is present. The transition stays on the host, so
            // later additions and removals are animated too.
            mSiftGroupView.setLayoutTransition(mTransitioner);
        }
        mSiftGroupView.addView(view);
    }

    /**
     * 新加一个层叠视图
     */
    private void addCoverView(View view, boolean animation) {
        mSiftGroupView.addView(view);
        int viewCount = viewCount();
        int maxWidth = getWidth();
        if (viewCount == 2) {
            // Cover offsets leave lower panels in place and shift only the new top panel. With two
            // views this is [-400] for a width of 900.
            int[] distances = coverDistance();
            ViewGroup topView = (ViewGroup) (((ViewGroup) view).getChildAt(0));
            View contentVIew = topView.getChildAt(0);
            contentVIew.setLayoutParams(new RelativeLayout.LayoutParams(maxWidth + distances[0], RelativeLayout.LayoutParams.MATCH_PARENT));
            if (view instanceof SiftSlidingPanelLayout && distances != null) {
                if (animation) {
                    ((SiftSlidingPanelLayout) view).startAnimtion(maxWidth, (int) (distances[0]));
                } else {
                    ((SiftSlidingPanelLayout) view).translateScrollTo((int) (distances[0]));
                }
            }

        } else if (viewCount == 3) {
            int[] distances = coverDistance();
            // With three views coverDistance gives [0, -400], so the middle panel is set to offset
            // 0 and the new top panel gets 500 px of content at -400.
            if (mSiftGroupView.getChildAt(1) instanceof SiftSlidingPanelLayout && distances != null) {
                if (animation) {
                    ((SiftSlidingPanelLayout) mSiftGroupView.getChildAt(1)).startAnimtion((int) distances[0]);
                } else {
                    ((SiftSlidingPanelLayout) mSiftGroupView.getChildAt(1)).translateScrollTo((int) distances[0]);
                }
            }
            if (mSiftGroupView.getChildAt(2) instanceof SiftSlidingPanelLayout && distances != null) {
                ViewGroup topView = (ViewGroup) (((ViewGroup) view).getChildAt(0));
                View contentVIew = topView.getChildAt(0);
                contentVIew.setLayoutParams(new RelativeLayout.LayoutParams(maxWidth +
                        distances[1], RelativeLayout.LayoutParams.MATCH_PARENT));
                if (animation) {
                    ((SiftSlidingPanelLayout) view).startAnimtion(maxWidth, (int) (distances[1]));
                } else {
                    ((SiftSlidingPanelLayout) view).translateScrollTo((int) (distances[1]));
                }
            }
        }
    }

    /**
     * 计算视图重叠的的位置
     * 只有倒数第二层平移，其余不动
     */
    private int[] coverDistance() {

        int[] distances = null;
        int maxWidth = getWidth();
        int viewCount = viewCount();
        if (viewCount > 1) {
            // One offset per view above the base. Only the last entry, at index viewCount - 2, is
            // nonzero, at -4/9 of the width. For example, four views of width 900 give [0, 0,
            // -400].
            distances = new int[viewCount - 1];
            for (int i = 0; i < distances.length; i++) {
                if (i == viewCount - 2) {
                    distances[i] = -(int) (maxWidth * ((double) 4 / 9));
                } else {
                    distances[i] = 0;
                }
            }
        }
        return distances;
    }


    /**
     * 视图数目
     */
    private int viewCount() {
        return mSiftGroupView.getChildCount();
    }

    /**
     * 设置根视图
     */
    public void setViewGroup(ViewGroup siftGroupView) {
        mSiftGroupView = siftGroupView;
        if (mSiftGroupView != null) {
            // Emptying the host ensures the first push after this becomes the base layer at index
            // 0.
            mSiftGroupView.removeAllViews();
        }
    }

    /**
     * 视图刷新重新计算位置
     */
    public void reFreshView() {

        int[] disances = moveDistance(false);
        // The index-1 child is cast to SiftSlidingPanelLayout without a check. With width 900 it
        // is animated back to -400, the non-full-screen offset.
        if (disances != null && mSiftGroupView.getChildAt(1) != null) {
            ((SiftSlidingPanelLayout) (mSiftGroupView.getChildAt(1))).startAnimtion((int) disances[0]);
        }

    }

    /**
     * 清除视图
     */
    public void clearView() {
        mSiftGroupView.clearAnimation();
        mSiftGroupView.removeAllViews();
    }

    /**
     * 弹出最上层的view
     *
     * @return 少于两层时不弹出，返回false
     */
    public boolean popView() {
        // The base view at index 0 is never popped; with zero or one child nothing changes.
        if (mSiftGroupView.getChildCount() < 2) {
            return false;
        } else {
            mSiftGroupView.removeViewAt(mSiftGroupView.getChildCount() - 1);
            return true;
        }
    }

}
