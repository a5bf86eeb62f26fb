/*
 * Wraps one loading indicator in a centered RelativeLayout and forwards the ILoadingAnimation
 * start and stop calls to it. The constructor chain ends in initView, which builds the indicator
 * once and keeps it in mRotateLoadingView. setVisibility then starts the animation when the layout
 * is shown and stops it when the layout is hidden or gone, and the layout consumes all touches.
 */
package com.dortefen.ercar.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.ercar.R;

public class NativeLoadingLayout extends RelativeLayout implements ILoadingAnimation {

    private static final int STYLE_TRADITIONAL = 1;
    private static final int STYLE_CIRCLE_VERTICAL = 2;
    private static final int STYLE_CIRCLE_HORIZONTAL = 3;
    private ILoadingAnimation mRotateLoadingView;
    /**
     * Only this initializer sets the style, and field initializers run before the constructor body
     * calls initView, so initView takes the inflated-layout branch.
     */
    private int mAnimationStyle = STYLE_TRADITIONAL;

    public NativeLoadingLayout(Context context) {
        this(context, null);
    }

    public NativeLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View contentView;
        if (mAnimationStyle == STYLE_CIRCLE_HORIZONTAL) {
            SimpleRotateCircle circle = new SimpleRotateCircle.Builder().setType(1).create(context);
            mRotateLoadingView = circle;
            contentView = circle.view();
        } else if (mAnimationStyle == STYLE_CIRCLE_VERTICAL) {
            SimpleRotateCircle circle = new SimpleRotateCircle.Builder().setType(0).create(context);
            mRotateLoadingView = circle;
            contentView = circle.view();
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.native_loading_view, this, false);
            // The view with id rotate_view in native_loading_view must implement
            // ILoadingAnimation, or this cast throws.
            mRotateLoadingView = (ILoadingAnimation) contentView.findViewById(R.id.rotate_view);
        }
        addView(contentView);
        // Centering needs RelativeLayout params, which the inflated view gets because it was
        // inflated against this parent.
        if (contentView.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams)contentView.getLayoutParams()).addRule(CENTER_IN_PARENT);
        }
    }

    @Override
    public void startAnimation() {
        mRotateLoadingView.startAnimation();
    }

    @Override
    public void stopAnimation() {
        mRotateLoadingView.stopAnimation();
    }

    public void setText(String text) {
        // Text is applied only to a SimpleRotateCircle indicator; with any other indicator this
        // does nothing.
        if (mRotateLoadingView instanceof SimpleRotateCircle) {
            ((SimpleRotateCircle) mRotateLoadingView).setText(text);
        }
    }

    public TextView getTextView() {
        if (mRotateLoadingView instanceof SimpleRotateCircle && ((SimpleRotateCircle)mRotateLoadingView).view() instanceof TextView) {
            return (TextView) ((SimpleRotateCircle)mRotateLoadingView).view();
        }
        // The fallback TextView is not attached to anything, so changes to it do not appear on
        // screen.
        return new TextView(getContext());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Calling super first means the view already has its new visibility when the animation
        // starts or stops.
        switch (visibility) {
            case VISIBLE:
                startAnimation();
                break;
            case GONE:
            case INVISIBLE:
                stopAnimation();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so touches do not reach views beneath the loading
        // layer.
        return true;
    }
}
