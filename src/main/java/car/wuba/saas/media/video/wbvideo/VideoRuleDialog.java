/*
 * Dialog showing a shooting-rules message in two colours, with a confirm button that dismisses it;
 * its width is the screen width minus 32dp.
 */
package car.wuba.saas.media.video.wbvideo;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import car.wuba.saas.media.R;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;

import com.dortefen.wmda.autobury.WmdaAgent;

public class VideoRuleDialog extends AlertBaseDialog {

    public VideoRuleDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.medialib_video_rule_dialog, null);
    }

    @Override
    protected void initViews(View contentView) {
        TextView tvMessage = contentView.findViewById(R.id.tv_message);
        // The first part is 14 characters long, so the span boundary at 14 falls exactly between
        // the two parts; changing either text needs that index changed too.
        String message = String.format("%s%s", "请遵守拍摄规范，出现以下情况", "审核不予通过");
        SpannableString s = new SpannableString(message);
        // Characters 0 to 13 get the dark grey colour, and 14 to the end get the second colour.
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#D4A978")), 14, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMessage.setText(s);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                getDialog().dismiss();
            }
        });
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams params) {
        // screenWidth comes from AlertBaseDialog. For example, a 1080 px screen at density 3 gives
        // 1080 − 96 = 984 px.
        params.width = screenWidth - dp2px(32);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    private int dp2px(int dp) {
        // Converts dp to pixels using the display density, truncating to int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
