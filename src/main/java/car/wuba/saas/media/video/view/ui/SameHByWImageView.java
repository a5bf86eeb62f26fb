package car.wuba.saas.media.video.view.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

/**
 * An image view as high as it is wide.
 */
public class SameHByWImageView extends AppCompatImageView {
    public SameHByWImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is measured under the width's spec, so the height follows the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
