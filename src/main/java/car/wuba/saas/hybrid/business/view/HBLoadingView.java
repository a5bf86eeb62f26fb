/*
 * Shows loading through a LoadingDialog created once per context. It sets the message and then
 * shows the dialog, dismisses the same dialog, and ignores progress updates.
 */
package car.wuba.saas.hybrid.business.view;

import android.content.Context;

import car.wuba.saas.hybrid.view.LoadingView;
import car.wuba.saas.ui.dialogs.parts.LoadingDialog;

public class HBLoadingView implements LoadingView {
    private LoadingDialog mLoading;

    public HBLoadingView(Context context) {
        mLoading = new LoadingDialog(context);
    }

    @Override
    public void showLoading(String text) {
        if (mLoading != null) {
            // The text is set before show(), so the dialog appears with the new message.
            mLoading.setLoadingText(text);
            mLoading.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (mLoading != null) {
            mLoading.dimiss();
        }
    }

    /**
     * A modal dialog has no progress value, so progress updates are ignored.
     */
    @Override
    public void progress(int progress) {

    }
}
