/*
 * Shows page load progress on a ProgressBar held only through a WeakReference, so this object does
 * not keep the bar alive. Only progress() does anything: it hides the bar at 100 and otherwise
 * shows it at the given value. The show and dismiss calls are empty.
 */
package car.wuba.saas.hybrid.business.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import car.wuba.saas.hybrid.view.LoadingView;

import java.lang.ref.WeakReference;

public class HBProgressView implements LoadingView {
    private WeakReference<ProgressBar> progressBar;

    public HBProgressView(ProgressBar progressBar, Context context) {
        this.progressBar = new WeakReference<ProgressBar>(progressBar);
    }

    @Override
    public void showLoading(String text) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void progress(int progress) {
        // Once the bar has been garbage collected get() returns null, and the update is silently
        // skipped.
        if (progressBar != null && progressBar.get() != null) {
            // Only exactly 100 hides the bar; for example, 40 shows it at 40, while 100 sets it to
            // GONE.
            if (progress == 100)
                progressBar.get().setVisibility(View.GONE);
             else {
                progressBar.get().setVisibility(View.VISIBLE);
                progressBar.get().setProgress(progress);
            }
        }
    }
}
