package car.wuba.saas.ui.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.widget.EditText;

/**
 * In-app keyboard from an XML key layout that types into the EditText bound to it. Subclasses
 * take over keys of their own in handleSpecialKey and may restyle keys through a KeyStyle that
 * BaseKeyboardView draws with.
 */
public abstract class BaseKeyboard extends Keyboard implements KeyboardView.OnKeyboardActionListener {
    protected Context mContext;
    protected EditText mEditText;
    private KeyStyle mKeyStyle;

    public BaseKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        mContext = context;
    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setKeyStyle(KeyStyle keyStyle) {
        mKeyStyle = keyStyle;
    }

    public KeyStyle getKeyStyle() {
        return mKeyStyle;
    }

    /**
     * Key codes of special keys are kept as integer resources.
     */
    public int getKeyCode(int resId) {
        // resId must name an integer resource; getInteger throws Resources.NotFoundException
        // otherwise.
        return mContext.getResources().getInteger(resId);
    }

    /**
     * Returns true when the key was handled and must not be typed.
     */
    public abstract boolean handleSpecialKey(int primaryCode);

    /**
     * Space BaseKeyboardView leaves around the keys, in pixels.
     */
    public Padding getPadding() {
        // No padding by default; BaseKeyboardView applies it in setKeyboard.
        return new Padding(0, 0, 0, 0);
    }

    /**
     * Types the key's character at the cursor of the bound EditText; the delete key removes the
     * selection or the character before the cursor.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Keys are dropped while no field is bound or it lacks focus; handleSpecialKey runs only
        // for a bound, focused field.
        if (mEditText == null || !mEditText.hasFocus() || handleSpecialKey(primaryCode)) {
            return;
        }
        Editable editable = mEditText.getText();
        // A selection end of -1 means no cursor; clamped to 0 so typing then goes to the start.
        int start = Math.max(0, mEditText.getSelectionStart());
        int end = Math.max(0, mEditText.getSelectionEnd());
        if (primaryCode == KEYCODE_DELETE) {
            if (start != end) {
                // start is after end when a selection was made backwards, hence min and max.
                editable.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                // At position 0 with nothing selected, delete does nothing.
                editable.delete(start - 1, start);
            }
        } else {
            // The code is typed as one char; typing over a selection replaces it.
            editable.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onText(CharSequence text) {
        if (mEditText != null && mEditText.hasFocus()) {
            int start = Math.max(0, mEditText.getSelectionStart());
            // Inserts at the selection start and leaves any selected text in place, unlike onKey.
            mEditText.getText().insert(start, text);
        }
    }

    /**
     * Press, release and swipes need no action; the listener interface requires them.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Per-key look; a null answer keeps the KeyboardView's own look for that part.
     */
    public interface KeyStyle {
        Drawable getKeyBackground(Key key);

        /**
         * Text size in pixels; null gives 18sp.
         */
        Float getKeyTextSize(Key key);

        /**
         * Null gives 0xFF333333.
         */
        Integer getKeyTextColor(Key key);

        /**
         * Null falls back to the key's own label.
         */
        CharSequence getKeyLabel(Key key);
    }

    /**
     * Pixel insets, fixed once made.
     */
    public static class Padding {
        public final int left, top, right, bottom;

        public Padding(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
