package car.wuba.saas.tools;

import android.content.Context;

/**
 * Screen density conversions.
 */
public class DensityUtil {

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
