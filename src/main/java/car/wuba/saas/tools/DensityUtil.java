package car.wuba.saas.tools;

import android.content.Context;

/** Converts dp to pixels and reads the screen size. */
public class DensityUtil {

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the truncating cast rounds to nearest: 11dp at density 1.5 is 16.5,
        // giving 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
