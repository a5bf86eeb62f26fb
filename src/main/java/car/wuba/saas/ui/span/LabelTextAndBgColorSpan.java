/*
 * Draws a label inside a text span: a rounded rectangle with an optional icon at its left, then
 * the text on top. The constructor converts sizes to pixels and loads the icon. getSize measures
 * the text and stores the background and icon widths in fields, and draw reads those fields back,
 * so getSize must run before draw. getSize leaves the font metrics alone, so the line height stays
 * the same.
 */
package car.wuba.saas.ui.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import car.wuba.saas.tools.DensityUtil;

/**
 * 自绘图层
 */
public class LabelTextAndBgColorSpan extends ReplacementSpan {

    private int mColor;//背景颜色
    private int mTextColor;//字体颜色
    private int mRadius;//背景圆角半径
    private int mIconWidth = 0;//Icon宽度
    /**
     * The constructor sets this to 10dp, so the margin is 5dp on each side.
     */
    private int widthExtra = 0;//额外背景宽度，默认10dp
    private int mBgWidth;//背景实际宽度
    /**
     * Set from the size argument plus 4, taken as dp: size 12 at density 2 gives 32px.
     */
    private float mBgHeight = 0; // 文字背景的高度
    private int offset_height = 0; // 修正高度偏移量
    private boolean mShowIcon;//是否要显示小图标
    private float textSize = 0; //文字的大小
    private Drawable mIconDrawable;//标签图标
    private Context mContext;
    private int mIconResId;

    public LabelTextAndBgColorSpan(Context context, int bgColor, int radius, int textColor, int textSize, int iconResId) {
        init(context, bgColor, radius, textColor, textSize, iconResId, true);
    }

    public LabelTextAndBgColorSpan(Context context, int bgColor, int radius, int textColor, int textSize, int iconResId, boolean showIcon) {
        init(context, bgColor, radius, textColor, textSize, iconResId, showIcon);
    }

    /**
     * textSize is taken as sp for the textSize field, but as dp for the background height.
     */
    private void init(Context context, int bgColor, int radius, int textColor, int textSize, int iconResId, boolean showIcon) {
        mContext = context;
        mColor = bgColor;
        mRadius = radius;
        mTextColor = textColor;
        // 文字像素的换算 sp --> px
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                mContext.getResources().getDisplayMetrics());

        // 文字背景高度换算, 在设置字体大小的基础上增加 4dp
        this.mBgHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize + 4,
                mContext.getResources().getDisplayMetrics());

        // 标签左右各额外 5dp 宽度
        widthExtra = DensityUtil.dip2px(mContext, 10);
        offset_height = DensityUtil.dip2px(mContext, 0.5f);

        mIconResId = iconResId;
        mShowIcon = showIcon;

        if (showIcon) {
            // Loaded only when the icon is shown; otherwise it stays null and no code reads it.
            mIconDrawable = mContext.getResources().getDrawable(mIconResId);
        }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {

        if (mShowIcon) {
            // With an icon, e.g. text 40px, widthExtra 20px and icon 24px: background 60px, icon
            // slot 34px, total 94px.
            mBgWidth = (int) (paint.measureText(text, start, end) + widthExtra);
            mIconWidth = (int) (mIconDrawable.getIntrinsicWidth() + widthExtra / 2);
        } else {
            // Without an icon, 40px of text becomes 50px, leaving 5px on each side.
            mBgWidth = (int) (paint.measureText(text, start, end) + widthExtra / 2);
            mIconWidth = 0;
        }
        mBgWidth = mBgWidth + mIconWidth;

        return mBgWidth;
    }

    /**
     * 计算背景文字的宽度
     */
    public float caculateBgWith(String text, Paint paint, int start, int end) {

        final Rect bounds = new Rect();

        // This changes the size of the caller's paint as a side effect.
        paint.setTextSize(textSize); // 设置字体大小

        paint.getTextBounds(text, start, end, bounds); // 测量文字边界并保存在 Rect对象中

        return bounds.width();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        Paint.Style oldStyle = paint.getStyle();

        paint.setColor(mColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        //FontMetrics类主要是定义与字符串显示相关的一些尺寸信息, 下面的信息: y 是指 baseline
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The full glyph box from top to bottom, which is larger than ascent to descent.
        float origin_height = fm.bottom - fm.top; // 原始文字所占据的高度
        // descent ：baseline 到 descent 的距离
        // ascent ： baseline 到 ascent 的距离
        float char_height = fm.descent - fm.ascent;

        // Centres the background on the ascent–descent box. The lines below lift it by half the
        // gap between the two boxes and take that same amount off its bottom edge.
        float bg_top = y + (char_height - mBgHeight) / 2 + fm.ascent;
        float height_extra = (origin_height - char_height) / 2;
        bg_top -= height_extra;
        float bg_bottom = bg_top + mBgHeight - height_extra;
        RectF rectF = new RectF(x, bg_top, x + mBgWidth, bg_bottom );
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);

        if (mShowIcon) {
            // The icon is centred vertically on the background and placed 5dp (half of widthExtra)
            // inside its left edge.
            int iconCenter = (int) (bg_bottom - ((bg_bottom - bg_top) / 2));
            int iconTop = iconCenter - mIconDrawable.getIntrinsicHeight() / 2;
            int iconleft = (int) x + widthExtra / 2;
            mIconDrawable.setBounds(iconleft, iconTop, iconleft + mIconDrawable.getIntrinsicWidth(), iconTop + mIconDrawable.getIntrinsicHeight());
            mIconDrawable.draw(canvas);
        }
        // Baseline for the text, computed from the background top and the paint's top metric. The
        // text uses the paint's own size, not the textSize field.
        float top2 = (mBgHeight - origin_height) / 2 + bg_top - fm.top - height_extra;

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(mTextColor);
        // The left inset of widthExtra/4 combines with the /2 extra added in getSize to centre the
        // text, and it is shifted past the icon slot when the icon is shown.
        canvas.drawText(text, start, end, x + widthExtra / 4 + mIconWidth, top2, paint);
        paint.setColor(mTextColor);
        // Only the style is put back; the paint's colour stays set to the text colour.
        paint.setStyle(oldStyle);
    }


}
