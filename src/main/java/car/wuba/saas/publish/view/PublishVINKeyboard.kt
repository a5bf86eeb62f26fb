package car.wuba.saas.publish.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import car.wuba.saas.publish.R
import car.wuba.saas.ui.keyboard.BaseKeyboard
import car.wuba.saas.ui.keyboard.KeyboardUtil

@SuppressWarnings("ResourceType")
class PublishVINKeyboard(context: Context) : BaseKeyboard(context, R.xml.keyboard_vin), BaseKeyboard.KeyStyle, View.OnFocusChangeListener, TextWatcher {

    /**
     * Row of cells built by setViewGroup. It is lateinit, so reading it before setViewGroup runs
     * throws.
     */
    lateinit var mContentGroup: ViewGroup
    /**
     * Index of the focused cell, from 0 to 16. onFocusChange sets it from the focused view, and
     * the next/last handlers move it.
     */
    var currentIndex: Int = 0
    /**
     * Told after every cell edit whether the joined text is exactly 17 characters long. While it
     * is null, nobody is notified.
     */
    var mListener: SureEnableListener? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Passes this object as the KeyStyle, which supplies the getKey* overrides below.
        setKeyStyle(this)
    }

    override fun handleSpecialKey(primaryCode: Int): Boolean {
        if (primaryCode == getKeyCode(R.integer.Q_keyboard) || primaryCode == getKeyCode(R.integer.I_keyboard) || primaryCode == getKeyCode(R.integer.O_keyboard)) {
            return true
        }
        // Returning true for the action keys also stops onKey from inserting their codes as
        // characters.
        if (primaryCode == getKeyCode(R.integer.action_last)) {
            handleLastEvent()
            return true
        }
        if (primaryCode == getKeyCode(R.integer.action_next)) {
            handleNextEvent()
            return true
        }
        // Any other code is treated as a character for onKey to write into the focused cell.
        return false
    }

    /**
     * 初始化所有壳子view
     */
    fun setViewGroup(viewGroup: ViewGroup) {
        // Resets the index and removes old children, so a repeated call rebuilds the row instead
        // of appending to it.
        mContentGroup = viewGroup
        currentIndex = 0
        viewGroup.removeAllViews()
        // 0..16 is inclusive, which gives 17 cells. Cells 0 and 16 get the left and right edge
        // backgrounds.
        for (i in 0..16) {
            val editText = EditText(viewGroup.context)
            editText.maxWidth = 20
            editText.textSize = 15f
            editText.gravity = Gravity.CENTER
            editText.isCursorVisible = false
            editText.maxLines = 1
            editText.background = viewGroup.context.resources.getDrawable(R.drawable.publish_vin_editext)
            // Every cell shares this object as its focus listener and text watcher.
            editText.onFocusChangeListener = this@PublishVINKeyboard
            if (0 == i) {
                editText.background = viewGroup.context.resources.getDrawable(R.drawable.publish_vin_editext_left)
                // The first cell is bound to the keyboard at once, so typing works before any
                // focus change.
                bindEditTextView(editText)
            }
            if (16 == i) {
                editText.background = viewGroup.context.resources.getDrawable(R.drawable.publish_vin_editext_right)
            }
            editText.addTextChangedListener(this)
            // Zero width with weight 1 splits the row evenly across the cells.
            viewGroup.addView(editText, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
    }

    /**
     * 设置默认内容
     */
    fun setContent(vinStr: String?) {
        // Writes one character per cell starting at index 0 and requests focus each time, so focus
        // ends on the last cell written. A null string does nothing. A shorter string leaves the
        // later cells as they were. Characters past the last child are skipped, because getChildAt
        // returns null there.
        var index = 0
        vinStr?.toCharArray()?.forEach {
            val view = mContentGroup.getChildAt(index++)
            if (view is EditText) {
                view.setText(it.toString())
                view.requestFocus()
            }
        }
    }

    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
        // Keys are ignored unless the bound cell has focus.
        if (mEditText != null && mEditText!!.hasFocus()) {
            if (handleSpecialKey(primaryCode)) {
                return
            } else {
                val editable = mEditText!!.text
                // Clearing before inserting keeps one character per cell, so pressing a key on a
                // filled cell replaces its character.
                editable.clear()
                // The key code is read as a character code; for example, 65 becomes "A".
                val labelToOutput = primaryCode.toChar().toString()
                editable.insert(0, labelToOutput)
                // On cell 16, handleNextEvent does nothing, so focus stays on the last cell.
                handleNextEvent()
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only gaining focus is handled, because the newly focused cell restyles the whole row.
        if (v != null && v is EditText && hasFocus) {
            val childCount = mContentGroup.childCount
            // First resets every cell to its plain edge or middle background, which clears the
            // previous focus and next-cell marks.
            for (i in 0 until childCount) {
                val childAt = mContentGroup.getChildAt(i)
                if (childAt != null) {
                    when (i) {
                        0 -> childAt.setBackgroundResource(R.drawable.publish_vin_editext_left)
                        16 -> childAt.setBackgroundResource(R.drawable.publish_vin_editext_right)
                        else -> childAt.setBackgroundResource(R.drawable.publish_vin_editext)
                    }
                }
            }
            // bindEditTextView applies the plain focused background. The checks below replace it
            // with the edge variants for cells 0 and 16.
            bindEditTextView(v)
            // Taken from the view itself, so tapping a cell keeps next/last navigation in step.
            currentIndex = mContentGroup.indexOfChild(v)
            if (currentIndex == 0) {
                v.setBackgroundResource(R.drawable.publish_vin_editext_focused_left)
            }
            // The cell after the focused one gets the next marker. For cell 15 that neighbour is
            // the right edge, so it uses the right variant, and cell 16 has no neighbour to mark.
            if (currentIndex < 15) {
                mContentGroup.getChildAt(currentIndex + 1).setBackgroundResource(R.drawable.publish_vin_editext_next)
            }
            if (currentIndex == 15) {
                mContentGroup.getChildAt(currentIndex + 1).setBackgroundResource(R.drawable.publish_vin_editext_next_right)
            }
            if (currentIndex == 16) {
                v.setBackgroundResource(R.drawable.publish_vin_editext_focused_right)
            }
        }
    }

    /**
     * 绑定输入框并设为选中样式，同时不显示系统软键盘
     */
    private fun bindEditTextView(view: EditText) {
        setEditText(view)
        editText.setBackgroundResource(R.drawable.publish_vin_editext_focused)
        KeyboardUtil.hideSystemSoftKeyboard(editText)
    }

    private fun handleNextEvent() {
        // Stops at cell 16. requestFocus triggers onFocusChange, which sets currentIndex again
        // from the view.
        if (currentIndex + 1 < 17) {
            currentIndex += 1
            mContentGroup.getChildAt(currentIndex).requestFocus()
        }
    }

    private fun handleLastEvent() {
        // Stops at cell 0, so the last key does nothing on the first cell.
        if (currentIndex - 1 >= 0) {
            currentIndex -= 1
            mContentGroup.getChildAt(currentIndex).requestFocus()
        }
    }

    override fun getPadding(): Padding {
        return Padding(10,0,10,0)
    }

    override fun getKeyBackground(key: Keyboard.Key): Drawable? {
        key.codes.forEach {
            when (it) {
                getKeyCode(R.integer.Q_keyboard) -> return mContext.resources.getDrawable(R.drawable.keyboard_unable)
                getKeyCode(R.integer.I_keyboard) -> return mContext.resources.getDrawable(R.drawable.keyboard_unable)
                getKeyCode(R.integer.O_keyboard) -> return mContext.resources.getDrawable(R.drawable.keyboard_unable)
            }
        }
        return mContext.resources.getDrawable(R.drawable.key_abc_bg)
    }

    override fun getKeyLabel(key: Keyboard.Key): CharSequence? {
        //自定义修改按键文字
        return  null
    }

    /**
     * Uses the same Q/I/O check as getKeyBackground, so disabled keys also get the disabled text
     * colour.
     */
    override fun getKeyTextColor(key: Keyboard.Key): Int? {
        //自定义修改按键颜色
        key.codes.forEach {
            when (it) {
                getKeyCode(R.integer.Q_keyboard) -> return mContext.resources.getColor(R.color.keyboard_key_color_unable)
                getKeyCode(R.integer.I_keyboard) -> return mContext.resources.getColor(R.color.keyboard_key_color_unable)
                getKeyCode(R.integer.O_keyboard) -> return mContext.resources.getColor(R.color.keyboard_key_color_unable)
            }
        }
        return mContext.resources.getColor(R.color.keyboard_key_color)
    }

    override fun getKeyTextSize(key: Keyboard.Key): Float? {
        //自定义修改按键字体大小
        return null
    }

    /**
     * Joins the cell texts in child order, and empty cells add nothing. For example, cells A,
     * empty and B give "AB".
     */
    fun getVinCode(): String {
        var result = ""
        val childCount = mContentGroup.childCount
        if (childCount > 0) {
            for (index in 0 until childCount) {
                val childView = mContentGroup.getChildAt(index)
                if (childView is EditText) {
                    result += childView.text.toString()
                }
            }
        }
        return result
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // lastIndex is the length minus one, so the result is true only at exactly 17 characters.
        // With one character per cell, 16 filled cells give lastIndex 15, which is false.
        val enable = getVinCode().lastIndex == 16
        mListener?.onSureEnable(enable)
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setSureEnableListener(listener: SureEnableListener) {
        mListener = listener
    }
}
