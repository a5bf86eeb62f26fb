/*
 * Base Activity that attaches a presenter to the screen, owns one loading dialog, reports resume
 * and pause to MobclickAgent, and passes activity results to registered listeners. onCreate builds
 * the dialog and presenter before inflating the layout and calling init, so subclasses can use
 * both inside init. onDestroy releases both. A subclass must also be the presenter's view type V,
 * because the Activity hands itself over as that view. The static keyboard helpers take any
 * Activity, and onStop uses one of them to hide the keyboard.
 */
package car.wuba.saas.baseRes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import car.wuba.saas.ui.dialogs.parts.LoadingDialog;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity<T extends BasePresenter<V>, V> extends FragmentActivity {
    /**
     * Simple class name, set in onCreate; it is null before that.
     */
    public String mTag;
    protected T mPresenter;
    private LoadingDialog mDialog;
    /**
     * Listeners are keyed by registration order 0, 1, 2 and so on. onDestroy sets this to null,
     * and after that onActivityResult skips dispatch.
     */
    private SparseArray<PreferenceManager.OnActivityResultListener> activityResultListenerSparseArray = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = getClass().getSimpleName();
        // The dialog is created before the layout so that setOnBusy already works inside init; it
        // lives until onDestroy dismisses and drops it.
        mDialog = new LoadingDialog(this);
        initPresenter();
        // A layout id of 0 skips setContentView, which leaves the subclass to set its own content
        // in init.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        init(savedInstanceState);
    }

    public LoadingDialog getDialog() {
        return mDialog;
    }

    private void initPresenter() {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The cast is unchecked because V is erased. An Activity that is not really a V fails
            // only later, where the presenter uses its view as that type.
            mPresenter.onAttachView((V) this);
        }
    }

    public abstract T createPresenter();

    protected int getLayoutId() {
        return 0;
    }

    protected void init(Bundle savedInstanceState) {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides any open soft keyboard each time the Activity stops.
        closeKeyBoard(this);
    }

    @Override
    protected void onDestroy() {
        // Once mDialog is null, later setOnBusy calls return early instead of touching a dismissed
        // dialog.
        if (mDialog != null) {
            mDialog.dimiss();
            mDialog = null;
        }
        if (mPresenter != null) {
            // Detaching clears the presenter's weak reference, so its getView returns null from
            // here on.
            mPresenter.detachView();
            mPresenter = null;
        }
        if (activityResultListenerSparseArray != null) {
            activityResultListenerSparseArray = null;
        }
        super.onDestroy();
    }

    public synchronized void setOnBusy(boolean busy) {
        setOnBusy(busy, "");
    }

    public final void setOnBusy(boolean busy, String msg) {
        if (mDialog == null) {
            return;
        }

        // An empty or null message keeps the dialog's previous text, so setOnBusy(true) reuses the
        // last label shown.
        if (!TextUtils.isEmpty(msg)) {
            mDialog.setLoadingText(msg);
        }

        if (busy) {
            mDialog.show();
        } else {
            mDialog.dimiss();
        }
    }

    public static void closeKeyBoard(Activity activity) {
        // peekDecorView returns null when the window has no decor view yet, and then there is
        // nothing to hide the keyboard from.
        View view = activity.getWindow().peekDecorView();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openKeyBoard(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        // Showing the keyboard needs a window token, which exists only once the decor view is
        // attached to a window.
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focused = view.findFocus();
            // Targets the focused view when there is one, and the decor view otherwise;
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
            imm.showSoftInput(focused != null ? focused : view, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // enableAnalytics is read here and again in onPause, so an override should return the same
        // value in both to keep the MobclickAgent calls paired.
        if (enableAnalytics()) {
            MobclickAgent.onResume(this);
        }
    }

    protected boolean enableAnalytics() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (enableAnalytics()) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListenerSparseArray != null) {
            // Every registered listener gets every result, in registration order. Their boolean
            // returns are ignored, so one listener cannot stop the others.
            for (int i = 0; i < activityResultListenerSparseArray.size(); i++) {
                activityResultListenerSparseArray.valueAt(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void addActivityResultListner(PreferenceManager.OnActivityResultListener activityResultListner) {
        // indexOfValue compares by reference, so registering the same listener object twice has no
        // effect; listeners are never removed.
        if (activityResultListenerSparseArray.indexOfValue(activityResultListner) == -1) {
            int n = activityResultListenerSparseArray.size();
            // The key is the current size, so keys grow 0, 1, 2 and append keeps them in ascending
            // order; for example, a third listener gets key 2.
            activityResultListenerSparseArray.append(n, activityResultListner);
        }
    }
}
