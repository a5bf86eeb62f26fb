/*
 * Shows or hides a loading dialog for React Native requests keyed "CSTShowLoading". onAction
 * closes the dialog kept from the previous call, creates a new one and hands it to LoadingAction.
 * LoadingAction parses the query JSON into LoadingData. State "show" sets the text, shows the
 * dialog and schedules DelayRunnable on the main looper to close it after a timeout; any other
 * state closes it. DelayRunnable holds the dialog only weakly, so the pending close does not keep
 * it reachable by itself.
 */
package car.wuba.saas.component.actions.rn_action.impls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.rn.response.RNResponse;
import car.wuba.saas.rn.rn_action.RNAction;
import car.wuba.saas.ui.dialogs.parts.LoadingDialog;

import com.dortefen.android.library.common.json.JsonParser;

import java.lang.ref.WeakReference;

@Action(key = "CSTShowLoading")
public class RNLoadingAction extends RNAction {
    /**
     * The dialog from the latest call, kept so that the next call can close it first.
     */
    LoadingDialog mDialog;

    @Override
    public void onAction(final Context context, PageJumpBean bean) {
        // The dialog held on the action is replaced on every call: the previous one is closed, and
        // the state in the query decides whether the new one is shown.
        if (null != mDialog) {
            mDialog.dimiss();
        }
        mDialog = new LoadingDialog(context);
        new LoadingAction(context, bean, mDialog).action();
        // An empty reply is sent on every call, before the dialog has shown or closed.
        RNResponse response = new RNResponse(bean.getProtocol(), "");
        send(context, response);
    }

    private static class LoadingAction {
        /**
         * Held weakly; action() returns early once the Context has been cleared.
         */
        WeakReference<Context> context;
        PageJumpBean bean;
        LoadingDialog mDialog;

        public LoadingAction(Context context, PageJumpBean bean) {
            this.context = new WeakReference<Context>(context);
            this.bean = bean;
        }

        public LoadingAction(Context context, PageJumpBean bean, LoadingDialog dialog) {
            this.context = new WeakReference<Context>(context);
            this.bean = bean;
            mDialog = dialog;
        }

        public void action() {
            // Default timeout in milliseconds, also used when the query gives no time.
            long delayTime = 2000;
            if (context == null || context.get() == null) {
                return;
            }
            String query = bean.getQuery();

            // A null query leaves the new dialog unshown and does nothing else.
            if (null == query) {
                return;
            }
            LoadingData loadingData = JsonParser.parseToObj(query, LoadingData.class);

            // A null parse result or any state other than "show" takes the else branch and closes
            // the dialog.
            if (loadingData != null && "show".equals(loadingData.state)) {
                if (loadingData != null) {
                    mDialog.setLoadingText(loadingData.text);
                    mDialog.show();
                    if (TextUtils.isEmpty(loadingData.time)) {
                        delayTime = 2000;
                    } else {
                        // time is a whole number of seconds in a string, so "3" gives 3 * 1000 =
                        // 3000 ms; a non-numeric value throws NumberFormatException after the
                        // dialog is already shown.
                        delayTime = Long.parseLong(loadingData.time) * 1000;
                    }
                    // Posted to the main looper so that the close runs on the UI thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayRunnable(mDialog), delayTime);
                }
            } else {
                if (mDialog != null) {
                    mDialog.dimiss();
                    // Clears only this helper's copy; the outer action's mDialog still refers to
                    // the dialog.
                    mDialog = null;
                }
            }
        }
    }

    private static class DelayRunnable implements Runnable {
        WeakReference<LoadingDialog> mDialog;

        public DelayRunnable(LoadingDialog dialog) {
            this.mDialog = new WeakReference<LoadingDialog>(dialog);
        }

        @Override
        public void run() {
            // Does nothing when the dialog has already been collected.
            if (null != mDialog && mDialog.get() != null)
                mDialog.get().dimiss();
        }
    }

    /**
     * Shape of the query JSON: state ("show" or anything else), text for the dialog label, and
     * time in seconds.
     */
    private static class LoadingData {
        public String state;
        public String text;
        public String time;
    }

}
