/*
 * Runs each subclass's startup in a fixed order from onCreate: extras, optional event-bus
 * registration, the translucent status bar, the layout, then initViewsAndEvents and init, so views
 * exist before init runs. The event-bus hook is asked again in onDestroy, so it must answer the
 * same both times. Loading and error texts share one switcher over the view that
 * getLoadingTargetView returns.
 */
package car.wuba.saas.rn.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import car.wuba.saas.eventbus.EventDispater;

/**
 * Template of the RN activities: the intent's extras first, then the layout, the views and init;
 * a loading or error text can stand in for the target view.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    protected static String TAG_LOG = "BaseAppCompatActivity";
    private final LoadingViewSwitcher mSwitcher = new LoadingViewSwitcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG_LOG is static, so every subclass shares it and it holds the simple name of the most
        // recently created activity.
        TAG_LOG = getClass().getSimpleName();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Called only when the intent carries extras, so a subclass must cope with its fields
            // left at their defaults.
            getBundleExtras(extras);
        }
        if (isBindEventBusHere()) {
            EventDispater.getDefault().register(this);
        }
        if (isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (getContentViewLayoutID() != 0) {
            // A layout ID of 0 leaves the content view unset here.
            setContentView(getContentViewLayoutID());
        }
        initViewsAndEvents();
        init();
    }

    @Override
    public void finish() {
        super.finish();
        // When the hook answers false, no closing animation is played; overridePendingTransition
        // must come right after super.finish to take effect.
        if (!toggleOverridePendingTransition()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            // Unregisters only if the hook still answers true, matching the registration made in
            // onCreate.
            EventDispater.getDefault().unRegister(this);
        }
    }

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    protected abstract View getLoadingTargetView();

    protected abstract void initViewsAndEvents();

    protected abstract void init();

    protected abstract boolean isBindEventBusHere();

    /**
     * False: the page opens and closes without the default animation.
     */
    protected abstract boolean toggleOverridePendingTransition();

    protected abstract boolean isApplyStatusBarTranslucency();

    protected void toggleShowLoading(boolean toggle, String msg) {
        // Both toggles hide through the same switcher, so hiding the loading text also removes an
        // error text shown earlier, and the other way round.
        if (toggle) mSwitcher.show(getLoadingTargetView(), msg, null);
        else mSwitcher.hide(getLoadingTargetView());
    }

    protected void toggleShowError(boolean toggle, String msg, View.OnClickListener onClickListener) {
        if (toggle) mSwitcher.show(getLoadingTargetView(), msg, onClickListener);
        else mSwitcher.hide(getLoadingTargetView());
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
