/*
 * Builds an icon-and-label header button entirely in code: a 22dp square icon, then a single-line
 * dark grey label, both centred, with 8dp padding on each side. The getters hand out the two child
 * views so callers can hide or restyle either one. setWebImageView loads the icon through Glide.
 */
package car.wuba.saas.ui.headerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Header button made of an icon and a label side by side; callers hide the part they do not use.
 */
public class ImageTextView extends LinearLayout {
    private final ImageView mIv;
    private final TextView mTv;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The 8dp side padding is converted to pixels using the screen density, e.g. 16px at
        // density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        int icon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics());
        mIv = new ImageView(context);
        mIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon slot has a fixed square size in pixels, and FIT_CENTER scales any image to fit
        // inside it while keeping its aspect ratio.
        addView(mIv, new LayoutParams(icon, icon));
        mTv = new TextView(context);
        mTv.setTextColor(0xFF333333);
        mTv.setSingleLine(true);
        addView(mTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getIv() {
        return mIv;
    }

    public TextView getTv() {
        return mTv;
    }

    public void setText(String text) {
        mTv.setText(text);
    }

    /**
     * Loads the icon from the web.
     */
    public void setWebImageView(String url) {
        Glide.with(getContext()).load(url).into(mIv);
    }
}
