/*
 * Drives a loading indicator made of a tip label and an image that spins about its centre. The
 * constructor looks up both child views by id and builds one rotation animation. The start and
 * stop methods later attach that animation to the image or clear it. The nested Builder picks or
 * inflates the content view, applies any text and image resources, and returns the indicator.
 */
package com.dortefen.ercar.filter.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.ercar.R;

public class SimpleRotateCircle implements ILoadingAnimation {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private TextView tipView;
    private ImageView loadingView;
    private RotateAnimation animation;
    private View view;
    public View view() {
        return view;
    }
    public SimpleRotateCircle(View view) {
        this.view = view;
        // Either lookup yields null when the view lacks that id, which is why every setter and
        // animation method below checks for null first.
        tipView = (TextView) view.findViewById(R.id.wb_base_ui_iv_rotate_tips);
        loadingView = (ImageView) view.findViewById(R.id.wb_base_ui_iv_rotate_img);
        // Two full turns, 0 to 720 degrees, pivoting at half the image's own width and height;
        // with the 1000 ms duration that is 720 degrees per second, repeated without end.
        animation =  new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.INFINITE);
        animation.setRepeatCount(Animation.INFINITE);
    }

    void setText(CharSequence text) {
        if (tipView != null) {
            tipView.setText(text);
        }
    }

    void setText(@StringRes int textId) {
        if (tipView != null) {
            tipView.setText(textId);
        }
    }

    void setDrawable(@DrawableRes int drawableId) {
        if (loadingView != null) {
            loadingView.setImageResource(drawableId);
        }
    }

    public void startAnimation() {
        // Skipping when an animation is already attached keeps repeated calls from restarting the
        // spin from zero.
        if (loadingView != null && loadingView.getAnimation() == null) {
            loadingView.startAnimation(animation);
        }
    }

    public void stopAnimation() {
        if (loadingView != null) {
            // Clearing detaches the animation, so a later startAnimation passes the getAnimation
            // check again.
            loadingView.clearAnimation();
        }
    }

    public static class Builder {
        /**
         * An unset type stays 0, which selects VERTICAL; values other than the two constants fall
         * back to the horizontal layout.
         */
        private int type;
        @StringRes
        private int text;
        @DrawableRes
        private int drawable;
        private View contentView;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setText(@StringRes int text) {
            this.text = text;
            return this;
        }

        public Builder setDrawable(@DrawableRes int drawable) {
            this.drawable = drawable;
            return this;
        }

        public Builder setCustomView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public SimpleRotateCircle create(Context context) {
            View contentView;
            // A custom view takes priority, so type is ignored once setCustomView has received a
            // non-null view.
            if (this.contentView != null) {
                contentView = this.contentView;
            } else {
                switch (type) {
                    case HORIZONTAL:
                        contentView = View.inflate(context, R.layout.wb_base_ui_loading_horizonal, null);
                        break;
                    case VERTICAL:
                        contentView = View.inflate(context, R.layout.wb_base_ui_loading_vertical, null);
                        break;
                    default:
                        contentView = View.inflate(context, R.layout.wb_base_ui_loading_horizonal, null);
                }
            }
            SimpleRotateCircle simpleLoading = new SimpleRotateCircle(contentView);
            // Resource fields stay 0 when their setters are never called, so only positive ids are
            // applied and the layout's own image and tip text otherwise remain.
            if (drawable > 0) {
                simpleLoading.setDrawable(drawable);
            }
            if (text > 0) {
                simpleLoading.setText(text);
            }
            return simpleLoading;
        }
    }
}
