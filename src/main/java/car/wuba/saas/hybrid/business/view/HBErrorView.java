/*
 * Shows the hybrid container's error page as one centred TextView. The whole text is the tap
 * target for the retry listener, and setErrorMessage fills it from a string resource.
 */
package car.wuba.saas.hybrid.business.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import car.wuba.saas.hybrid.view.ErrorView;

/**
 * Error page of the hybrid container: the failure and a tap-to-reload hint; a tap runs retry.
 */
public class HBErrorView implements ErrorView {
    private final TextView view;

    public HBErrorView(Context context, View.OnClickListener retry) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(retry);
    }

    @Override
    public View getErrorView() {
        return view;
    }

    @Override
    public void setErrorMessage(int code, String message) {
        // A null message becomes "", and the message and the code fill the resource's format
        // arguments in that order.
        view.setText(view.getContext().getString(car.wuba.saas.hybrid.R.string.hybrid_error_message,
                message == null ? "" : message, code));
    }
}
