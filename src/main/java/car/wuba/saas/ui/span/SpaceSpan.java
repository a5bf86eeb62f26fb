/*
 * Reserves a fixed width inline and fills it with one colour, which is transparent by default.
 * getSize ignores the text and returns the width, and it leaves the font metrics alone, so the
 * line height does not change. draw fills from the line's top to its bottom and then puts the
 * paint's style and colour back. The constructors are package-private, so only code in this
 * package can create the span.
 */
package car.wuba.saas.ui.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

/**
 * 占据固定宽度的行内元素，可用指定颜色填充
 */
public class SpaceSpan extends ReplacementSpan {
    private final int width;
    private final int color;

    SpaceSpan(int width) {
        this(width, Color.TRANSPARENT);
    }

    SpaceSpan(int width, int color) {
        this.width = width;
        this.color = color;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        // The width is in pixels, and the same width is used whatever text the span covers.
        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        final Paint.Style style = paint.getStyle();
        final int c = paint.getColor();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Spans the whole line box from top to bottom, not just the glyph height.
        canvas.drawRect(x, top, x + width, bottom, paint);
        // Return the paint to its former state.
        paint.setStyle(style);
        paint.setColor(c);
    }
}
