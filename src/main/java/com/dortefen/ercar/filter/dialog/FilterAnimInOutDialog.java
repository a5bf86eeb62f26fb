/*
 * Adds entry and exit animations to a filter dialog: fade animations on the background view and
 * enter and exit animations on a content view supplied through setDialogContentView. show starts
 * the entry animations after the dialog is shown. dismissOut starts the exit animations, and
 * dismissal happens only when the content's exit animation ends. If setDialogContentView was never
 * called, both paths fall back to plain behaviour.
 */
package com.dortefen.ercar.filter.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.ercar.R;

public class FilterAnimInOutDialog extends FilterTransitionDialog{

    Animation bgAnimationIn;
    Animation bgAnimationOut;

    private View dialogContentView;
    Animation mAnimationOut;
    Animation mAnimationIn;
    public FilterAnimInOutDialog(Context context, int theme) {

        super(context, theme);

        bgAnimationIn= AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        bgAnimationOut= AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);

        // The background is animated by this class in show and dismissOut, using the fades loaded
        // above.
        setBackgroundTransition(null, null);
    }

    public void setDialogContentView(View dialogContentView) {
        this.dialogContentView = dialogContentView;

        mAnimationOut= AnimationUtils.loadAnimation(getContext(), R.anim.car_dialog_exit_anim);
        mAnimationIn= AnimationUtils.loadAnimation(getContext(), R.anim.car_dialog_enter_anim);

        // Only the exit animation reports back, so onAnimationEnd can dismiss once the content has
        // left. The entry animation has no listener.
        mAnimationOut.setAnimationListener(this);
    }

    @Override
    public void dismissOut() {
        if(mAnimationOut ==null){
            super.dismissOut();
            return;
        }
        // Reset so the same exit animation can be replayed on later dismissals.
        mAnimationOut.reset();
        findViewById(R.id.TransitionDialogBackground).startAnimation(bgAnimationOut);
        dialogContentView.startAnimation(mAnimationOut);
    }

    @Override
    public void show() {
        // Shown first so the background view and content view are attached before their animations
        // start.
        super.show();

        if(mAnimationIn ==null){
            return;
        }
        mAnimationIn.reset();
        findViewById(R.id.TransitionDialogBackground).startAnimation(bgAnimationIn);
        dialogContentView.startAnimation(mAnimationIn);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);

        // Background fades are ignored here, so the exit animation of the content alone decides
        // when the dialog closes.
        if(animation==mAnimationOut){
           dismiss();
        }
    }

}
