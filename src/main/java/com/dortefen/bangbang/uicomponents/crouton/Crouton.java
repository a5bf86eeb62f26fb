/*
 * Keeps the text and Style passed to makeText and builds the bar only when show is called. It adds
 * a TextView to the top of the activity's android.R.id.content view and posts the bar's own
 * removal after the style's duration. Each show call adds a separate bar, so two calls close
 * together place two bars at the same top position.
 */
package com.dortefen.bangbang.uicomponents.crouton;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A short message shown as a bar across the top of an activity's content, taken away again after its style's
 * duration.
 */
public class Crouton {

    private final Activity mActivity;
    private final CharSequence mText;
    private final Style mStyle;

    private Crouton(Activity activity, CharSequence text, Style style) {
        mActivity = activity;
        mText = text;
        mStyle = style;
    }

    public static Crouton makeText(Activity activity, CharSequence text, Style style) {
        return new Crouton(activity, text, style);
    }

    public static Crouton makeText(Activity activity, int textResourceId, Style style) {
        // The resource text is resolved once, as a CharSequence, so any styling in it is kept.
        return makeText(activity, activity.getText(textResourceId), style);
    }

    /**
     * Does nothing once the activity is finishing.
     */
    public void show() {
        if (mActivity.isFinishing()) {
            return;
        }
        final ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        final TextView bar = new TextView(mActivity);
        bar.setText(mText);
        bar.setTextColor(mStyle.textColor);
        bar.setBackgroundColor(mStyle.backgroundColor);
        bar.setGravity(Gravity.CENTER);
        // The padding is 10dp converted to pixels; for example, density 2.0 gives 20 px on each
        // side.
        int padding = (int) (10 * mActivity.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        // Top gravity in FrameLayout params lays the bar over the top of the content instead of
        // after it.
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // The removal is posted on the bar itself; with ALERT, for example, the bar is removed
        // 3000 ms after show.
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(bar);
            }
        }, mStyle.durationMillis);
    }
}
