/*
 * Full-screen overlay for scanning a VIN strip: it dims everything except a wide, short frame at
 * the display center, outlines that frame with a thin border and thicker corner marks, prints a
 * hint below it, and sweeps a gradient line up and down inside it. initView computes every size,
 * paint and the frame rectangle once from the display size, so the drawing lines up with screen
 * positions only when the view fills the display. Each onDraw advances the line by SPEED and
 * schedules the next frame, which keeps the animation running while the view is drawn. Callers
 * read the frame through center or getCenterRect.
 */
package car.wuba.saas.publish.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import car.wuba.saas.publish.R;
import car.wuba.saas.tools.DensityUtil;

public class PublishVINCodeScanView extends View {


    private int screenWidth;
    private int screenHeight;

    /**
     * Pixel sizes cached once in initView: dp1 extends the corner strokes, dp15 is the hint text
     * size and dp19 the gap under the frame.
     */
    private int dp1;

    private int dp15;

    private int dp19;

    //扫描框的位置
    public Rect center;

    //黑色区域
    private Paint area;

    //边框
    private Paint border;
    /**
     * Length in pixels of each arm of the corner marks, 11 dp.
     */
    private int cornerLen;
    //角标
    private Paint corner;

    private Paint text;

    private Paint line;//中间来回滚动的线

    /**
     * Bounds of mText at the hint size, measured once and used to center the hint and place it
     * under the frame.
     */
    private Rect mtextRect;

    private boolean isDown = true; //是否正在向下运动，默认是true

    /**
     * Scan line endpoints; x stays at the frame's left and right edges and both y values move
     * together, so the line stays horizontal.
     */
    private int startX;
    private int startY;
    private int endX;
    private int endY;

    private static final int SPEED = 2;//中间滚动线的滚动速度，即每次滚动2px

    private String mText = "请将VIN码条置于取景框中";

    public PublishVINCodeScanView(Context context) {
        super(context);
        initView(context);
    }

    public PublishVINCodeScanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PublishVINCodeScanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        dp1 = DensityUtil.dip2px(getContext(), 1);
        dp15 = DensityUtil.dip2px(getContext(), 15);
        dp19 = DensityUtil.dip2px(getContext(), 19);

        screenHeight = DensityUtil.getDisplayHeight(context);
        screenWidth = DensityUtil.getDisplayWidth(context);
        border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setColor(context.getResources().getColor(R.color.publish_vin_yellow_button_background));
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(1);

        cornerLen = DensityUtil.dip2px(getContext(), 11);
        corner = new Paint(Paint.ANTI_ALIAS_FLAG);
        corner.setColor(context.getResources().getColor(R.color.publish_vin_yellow_button_background));
        corner.setStyle(Paint.Style.STROKE);
        corner.setStrokeWidth(DensityUtil.dip2px(context, 2));

        text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(dp15);
        text.setColor(context.getResources().getColor(R.color.publish_vin_yellow_button_background));
        text.setStyle(Paint.Style.FILL);

        mtextRect = new Rect();
        text.getTextBounds(mText, 0, mText.length(), mtextRect);

        area = new Paint(Paint.ANTI_ALIAS_FLAG);
        area.setStyle(Paint.Style.FILL);
        area.setColor(Color.BLACK);
        area.setAlpha(180);

        // The frame is 45 dp tall and 15 dp narrower than the display on each side. Example: a
        // 1080x1920 display where 45 dp is 135 px and 30 dp is 90 px gives a 990x135 rect from
        // (45, 892) to (1035, 1027).
        center = getCenterRect(DensityUtil.dip2px(context, 45), screenWidth - DensityUtil.dip2px(context, 30));

        line = new Paint(Paint.ANTI_ALIAS_FLAG);
        int gradientSize = DensityUtil.dip2px(context, 2);
        // The gradient runs across the frame's width so the line fades toward its ends, and CLAMP
        // keeps the transparent end color outside the 0.1 to 0.9 stops; GRADIENT_COLORS is static,
        // so it is ready before this constructor-time call.
        LinearGradient gradient = new LinearGradient(center.left, 0, center.right, gradientSize, GRADIENT_COLORS, new float[]{0.1f, 0.3f, 0.5f, 0.7f, 0.9f}, Shader.TileMode.CLAMP);
        line.setShader(gradient);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(DensityUtil.dip2px(context, 2));

        // The line starts at the top edge, moving down.
        startX = center.left;
        startY = center.top;
        endX = center.right;
        endY = center.top;
    }

    private Rect getCenterRect(int viewH, int viewW) {
        Rect rect = new Rect();
        // Integer halving centers the rect on the display; with an odd leftover, as in 1920-135 =
        // 1785, the extra pixel ends up below the frame.
        int startX = (screenWidth - viewW) / 2;
        int startY = (screenHeight - viewH) / 2;
        rect.set(startX, startY, startX + viewW, startY + viewH);
        return rect;
    }

    // 渲染颜色，依次是这些颜色
    private static final int GRADIENT_COLORS[] = new int[]{
        0x00D4A978,  // 全透明
        0x65D4A978,  // 半透明
        0x99D4A978,  // 较不透明
        0x65D4A978,  // 半透明
        0x00D4A978,  // 全透明
    };


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Four rectangles around the frame, top and bottom at full width and left and right
        // between them, cover the display with translucent black without overlapping and leave the
        // frame clear.
        canvas.drawRect(0, 0, screenWidth, center.top, area);
        canvas.drawRect(0, center.bottom, screenWidth, screenHeight, area);
        canvas.drawRect(0, center.top, center.left, center.bottom, area);
        canvas.drawRect(center.right, center.top, screenWidth, center.bottom, area);

        canvas.drawRect(center, border);
        // Each corner takes two strokes; extending each arm by dp1, half of the 2 dp corner
        // stroke, makes the horizontal and vertical strokes meet flush at the outer corner.
        canvas.drawLine(center.left - dp1, center.top, center.left + cornerLen, center.top, corner);
        canvas.drawLine(center.left, center.top - dp1, center.left, center.top + cornerLen, corner);


        canvas.drawLine(center.left - dp1, center.bottom, center.left + cornerLen, center.bottom, corner);
        canvas.drawLine(center.left, center.bottom + dp1, center.left, center.bottom - cornerLen, corner);


        canvas.drawLine(center.right + dp1, center.top, center.right - cornerLen, center.top, corner);
        canvas.drawLine(center.right, center.top - dp1, center.right, center.top + cornerLen, corner);


        canvas.drawLine(center.right + dp1, center.bottom, center.right - cornerLen, center.bottom, corner);
        canvas.drawLine(center.right, center.bottom + dp1, center.right, center.bottom - cornerLen, corner);

        // Shifting right by one halves the leftover width to center the hint, and the baseline
        // sits the text height plus 19 dp below the frame's bottom.
        canvas.drawText(mText, (screenWidth - mtextRect.width()) >> 1, center.bottom + dp19 + mtextRect.height(), text);

        // Direction flips once the line reaches or passes an edge, so with 2 px steps it can go
        // one pixel past it: with the example frame it moves 892, 894, up to 1028, then turns back
        // up to 892.
        if (isDown) {
            endY += SPEED;
            startY = endY;
            if (startY >= center.bottom) {
                isDown = false;
            }
        } else {
            endY -= SPEED;
            startY = endY;
            if (startY <= center.top) {
                isDown = true;
            }
        }
        canvas.drawLine(startX, startY, endX, endY, line);
        // Requests a redraw of just the frame area after 10 ms; this call inside onDraw is what
        // keeps the animation going.
        postInvalidateDelayed(10, center.left, center.top, center.right, center.bottom);

    }


    /**
     * Returns the same Rect instance held in center, so changes a caller makes to it affect later
     * draws.
     */
    public Rect getCenterRect() {
        return center;
    }


}
