/*
 * Draws an in-app keyboard in two passes. The stock KeyboardView paints every key first. Then,
 * when the keyboard is a BaseKeyboard with a KeyStyle, onDraw paints each key again with the
 * style's background, label, text size and colour. setKeyboard copies the keyboard's Padding onto
 * the view, and onDraw shifts every key by that same padding.
 */
package car.wuba.saas.ui.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * KeyboardView that draws the keys of a BaseKeyboard with the keyboard's KeyStyle and pads itself
 * by the keyboard's Padding.
 */
public class BaseKeyboardView extends KeyboardView {
    /**
     * One paint is reused for every label; centre alignment makes the x given to drawText the
     * middle of the key.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public BaseKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setKeyboard(Keyboard keyboard) {
        super.setKeyboard(keyboard);
        // Only a BaseKeyboard carries a Padding; any other keyboard keeps whatever padding the
        // view already had.
        if (keyboard instanceof BaseKeyboard) {
            BaseKeyboard.Padding padding = ((BaseKeyboard) keyboard).getPadding();
            setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!(getKeyboard() instanceof BaseKeyboard)) {
            return;
        }
        BaseKeyboard.KeyStyle style = ((BaseKeyboard) getKeyboard()).getKeyStyle();
        // Without a KeyStyle the stock drawing is left untouched.
        if (style == null) {
            return;
        }
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            int left = key.x + getPaddingLeft();
            int top = key.y + getPaddingTop();
            Drawable background = style.getKeyBackground(key);
            if (background != null) {
                // Passing the key's current state to the background lets a state-list drawable
                // show pressed or checked keys.
                background.setState(key.getCurrentDrawableState());
                background.setBounds(left, top, left + key.width, top + key.height);
                background.draw(canvas);
            }
            CharSequence label = style.getKeyLabel(key);
            // A null label from the style falls back to the key's own label from the XML layout.
            if (label == null) {
                label = key.label;
            }
            if (label != null) {
                Float size = style.getKeyTextSize(key);
                Integer color = style.getKeyTextColor(key);
                // When the style gives none, the text size defaults to 18sp converted to pixels
                // and the colour to dark grey.
                mPaint.setTextSize(size != null ? size
                        : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
                mPaint.setColor(color != null ? color : 0xFF333333);
                // This baseline centres the text vertically. Ascent is negative, so subtracting
                // half of descent plus ascent moves the baseline below the key's middle. For
                // example, ascent -20 and descent 5 put it 7.5px below the centre.
                float baseline = top + key.height / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
                canvas.drawText(label.toString(), left + key.width / 2f, baseline, mPaint);
            } else if (key.icon != null && background != null) {
                // Centres the icon at its intrinsic size, e.g. a 40px icon on a 100px key starts
                // 30px in.
                int x = left + (key.width - key.icon.getIntrinsicWidth()) / 2;
                int y = top + (key.height - key.icon.getIntrinsicHeight()) / 2;
                key.icon.setBounds(x, y, x + key.icon.getIntrinsicWidth(), y + key.icon.getIntrinsicHeight());
                key.icon.draw(canvas);
            }
        }
    }
}
