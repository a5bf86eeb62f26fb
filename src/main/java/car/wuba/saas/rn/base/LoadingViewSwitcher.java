package car.wuba.saas.rn.base;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows a loading or error text in place of a page's target view (the RN root view) and brings the
 * view back when neither is shown; the error text retries on a tap.
 */
class LoadingViewSwitcher {
    private TextView mOverlay;

    void show(View target, String message, View.OnClickListener retry) {
        // The target must sit in a ViewGroup; otherwise nothing is shown.
        if (target == null || !(target.getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) target.getParent();
        if (mOverlay == null) {
            mOverlay = new TextView(target.getContext());
            mOverlay.setGravity(Gravity.CENTER);
            mOverlay.setTextColor(Color.GRAY);
            // Added just after the target at the parent's full size, so it takes the target's slot
            // while the target is gone.
            parent.addView(mOverlay, parent.indexOfChild(target) + 1, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mOverlay.setText(message);
        mOverlay.setOnClickListener(retry);
        // Comes after setOnClickListener, which makes the view clickable, so a null retry leaves
        // it unclickable.
        mOverlay.setClickable(retry != null);
        target.setVisibility(View.GONE);
    }

    void hide(View target) {
        if (mOverlay != null && mOverlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
        }
        // The overlay is dropped, so the next show makes a fresh one in the target's current
        // parent.
        mOverlay = null;
        if (target != null) target.setVisibility(View.VISIBLE);
    }
}
