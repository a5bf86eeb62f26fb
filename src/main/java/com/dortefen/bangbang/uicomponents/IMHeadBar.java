package com.dortefen.bangbang.uicomponents;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * A page's title bar: a back button at the start and the title in the middle.
 */
public class IMHeadBar extends FrameLayout {

    public interface IOnBackClickListener {
        void onBackClick(View view);
    }

    private final TextView mTitleView;
    /**
     * Only one listener is kept, and passing null clears it.
     */
    private IOnBackClickListener mBackClickListener;

    public IMHeadBar(Context context) {
        // With null attrs no XML attributes apply, but the children are still built by the
        // two-argument constructor.
        this(context, null);
    }

    public IMHeadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.back_icon);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics call runs on every click, even when no listener is set.
                WmdaAgent.onViewClick(v);
                // Without a listener the back button does nothing.
                if (mBackClickListener != null) {
                    mBackClickListener.onBackClick(v);
                }
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleView = new TextView(context);
        mTitleView.setSingleLine(true);
        // The one-argument setTextSize takes scaled pixels, so the title follows the user's
        // font-size setting.
        mTitleView.setTextSize(18);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnBackClickListener(IOnBackClickListener listener) {
        mBackClickListener = listener;
    }

    /**
     * The back button closes the activity; a listener set later replaces this.
     */
    public void enableDefaultBackEvent(final Activity activity) {
        setOnBackClickListener(new IOnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                // The anonymous listener holds the activity, so the bar keeps a reference to it
                // until another listener replaces this one.
                activity.finish();
            }
        });
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }
}
