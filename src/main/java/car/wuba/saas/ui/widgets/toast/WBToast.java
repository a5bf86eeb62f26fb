/*
 * Builds a toast whose view is a TextView created in code: white 15sp text, padding, and a rounded
 * background in the Style's colour. It is placed at the top centre, 80dp down. Instances come only
 * from the two make methods, which take the text as a string or a string resource; the caller
 * still has to call show.
 */
package car.wuba.saas.ui.widgets.toast;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toast with a white message on the colour of its Style, shown near the top of the screen.
 */
public class WBToast extends Toast {

    private WBToast(Activity activity, CharSequence text, Style style) {
        super(activity.getApplicationContext());
        float density = activity.getResources().getDisplayMetrics().density;
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        // The 16dp by 10dp padding and 4dp corners scale with density, e.g. 32px by 20px padding
        // at density 2.
        view.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * density);
        // A null style falls back to ALERT's colour.
        background.setColor((style == null ? Style.ALERT : style).background);
        view.setBackground(background);
        setView(view);
        setDuration(Toast.LENGTH_SHORT);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) (80 * density));
    }

    public static WBToast make(Activity activity, String text, Style style) {
        return new WBToast(activity, text, style);
    }

    public static WBToast make(Activity activity, int textRes, Style style) {
        return new WBToast(activity, activity.getText(textRes), style);
    }
}
