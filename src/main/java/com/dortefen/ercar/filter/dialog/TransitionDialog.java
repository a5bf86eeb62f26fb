package com.dortefen.ercar.filter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;

/**
 * A dialog that animates its window in and out; dismissOut() plays the exit animation and dismisses when it ends.
 * The listener may take the back key and hears when the entry animation ends.
 */
public class TransitionDialog extends Dialog implements Animation.AnimationListener {

    public interface TransitionDialogListener {
        /** True when the back key was handled, so the dialog stays. */
        boolean onTransitionDialogBack();

        void showAfterAnimation();
    }

    private Animation mInAnimation;
    private Animation mOutAnimation;
    private TransitionDialogListener mListener;

    public TransitionDialog(Context context, int theme) {
        super(context, theme);
    }

    /** The window's entry and exit animations; null for none. */
    public void setBackgroundTransition(Animation in, Animation out) {
        mInAnimation = in;
        mOutAnimation = out;
        if (in != null) {
            // One listener serves both animations, and onAnimationEnd tells them apart by
            // identity.
            in.setAnimationListener(this);
        }
        if (out != null) {
            out.setAnimationListener(this);
        }
    }

    public void setTransitionDialogListener(TransitionDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        // super.show() runs first so the window and its decor view exist before the animation
        // starts.
        super.show();
        if (mInAnimation != null && getWindow() != null) {
            getWindow().getDecorView().startAnimation(mInAnimation);
        }
    }

    /** Plays the exit animation, then dismisses; without one it dismisses at once. */
    public void dismissOut() {
        // Without an exit animation or a window, the dialog closes at once.
        if (mOutAnimation == null || getWindow() == null) {
            dismiss();
            return;
        }
        // The dismiss waits for onAnimationEnd of this animation.
        getWindow().getDecorView().startAnimation(mOutAnimation);
    }

    @Override
    public void onBackPressed() {
        // True from the listener keeps the dialog open. False, or no listener, plays the exit.
        if (mListener != null && mListener.onTransitionDialogBack()) {
            return;
        }
        dismissOut();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The out check comes first, so an Animation passed as both in and out dismisses when it
        // ends.
        if (animation == mOutAnimation) {
            dismiss();
        } else if (animation == mInAnimation && mListener != null) {
            mListener.showAfterAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
