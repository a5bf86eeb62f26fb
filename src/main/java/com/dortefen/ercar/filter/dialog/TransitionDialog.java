package com.dortefen.ercar.filter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * A dialog that can animate its content in on show and out before dismissing; back asks the listener first.
 */
public class TransitionDialog extends Dialog implements Animation.AnimationListener {

    public interface TransitionDialogListener {
        /** True when the listener handled back itself. */
        boolean onTransitionDialogBack();

        void showAfterAnimation();
    }

    private Animation mAnimationIn;
    private Animation mAnimationOut;
    private TransitionDialogListener mListener;

    public TransitionDialog(Context context, int theme) {
        super(context, theme);
    }

    /** The animations played on the content on show and on dismissOut; null plays none. */
    public void setBackgroundTransition(Animation in, Animation out) {
        mAnimationIn = in;
        mAnimationOut = out;
        if (in != null) in.setAnimationListener(this);
        if (out != null) out.setAnimationListener(this);
    }

    public void setTransitionDialogListener(TransitionDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        super.show();
        View content = findViewById(android.R.id.content);
        if (mAnimationIn != null && content != null) {
            content.startAnimation(mAnimationIn);
        } else if (mListener != null) {
            mListener.showAfterAnimation();
        }
    }

    /** Dismisses after the out animation, or at once when there is none. */
    public void dismissOut() {
        View content = findViewById(android.R.id.content);
        if (mAnimationOut != null && content != null) {
            content.startAnimation(mAnimationOut);
        } else {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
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
        if (animation == mAnimationOut) {
            dismiss();
        } else if (animation == mAnimationIn && mListener != null) {
            mListener.showAfterAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
