/*
 * Spins the image view about its own centre while loading is shown: startAnimation begins an
 * endless turn and stopAnimation clears it.
 */
package com.dortefen.ercar.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The spinning picture of the filters' loading view.
 */
public class RotateLoadingView extends ImageView implements ILoadingAnimation {

    public RotateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startAnimation() {
        // One full turn every 800 ms at even speed, repeated until cleared; a new call replaces
        // any spin already running.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    @Override
    public void stopAnimation() {
        clearAnimation();
    }
}
