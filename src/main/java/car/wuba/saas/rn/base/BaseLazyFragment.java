/*
 * Turns the fragment lifecycle and the visible hint a pager sets into three callbacks. mViewReady
 * keeps visibility hints out until onActivityCreated and shuts them out again in onDestroyView.
 * mFirstVisibleDone lets onFirstUserVisible run at most once per instance; every later show goes
 * to onUserVisible. Event-bus registration in onCreate pairs with unregistration in onDestroy, and
 * both depend on the same hook.
 */
package car.wuba.saas.rn.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import car.wuba.saas.eventbus.EventDispater;

/**
 * Template of the RN fragments: the layout, initViewsAndEvents, and visibility told lazily,
 * onFirstUserVisible once when the fragment is first shown to the user (its view made and its
 * visible hint set), then onUserVisible / onUserInvisible; a loading or error text can stand in for
 * the target view.
 */
public abstract class BaseLazyFragment extends Fragment {
    protected static String TAG_LOG = "BaseLazyFragment";
    protected Context mContext;
    private final LoadingViewSwitcher mSwitcher = new LoadingViewSwitcher();
    private boolean mViewReady;
    /**
     * Never reset, so a view rebuilt after onDestroyView gets onUserVisible, not
     * onFirstUserVisible.
     */
    private boolean mFirstVisibleDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG_LOG = getClass().getSimpleName();
        if (isBindEventBusHere()) {
            EventDispater.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout ID of 0 falls back to the base class's view.
        return getContentViewLayoutID() != 0 ? inflater.inflate(getContentViewLayoutID(), container, false)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A hint that arrives before this point is dropped, so the current hint is checked once
        // here. For example, a pager sets the hint to true before the view exists, the early
        // return skips it, and this check then fires onFirstUserVisible.
        mViewReady = true;
        if (getUserVisibleHint()) {
            userVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onActivityCreated or after onDestroyView are ignored.
        if (!mViewReady) return;
        if (isVisibleToUser) {
            userVisible();
        } else {
            onUserInvisible();
        }
    }

    private void userVisible() {
        if (mFirstVisibleDone) {
            onUserVisible();
        } else {
            // The flag is set before the callback, so a hint that arrives during
            // onFirstUserVisible is routed to onUserVisible.
            mFirstVisibleDone = true;
            onFirstUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Until the next onActivityCreated, hints are ignored again.
        mViewReady = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventDispater.getDefault().unRegister(this);
        }
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    /**
     * Optional hook that does nothing unless overridden; the other two visibility hooks are
     * abstract.
     */
    protected void onFirstUserVisible() {
    }

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    protected abstract View getLoadingTargetView();

    protected abstract boolean isBindEventBusHere();

    protected void toggleShowLoading(boolean toggle, String msg) {
        if (toggle) mSwitcher.show(getLoadingTargetView(), msg, null);
        else mSwitcher.hide(getLoadingTargetView());
    }

    protected void toggleShowError(boolean toggle, String msg, View.OnClickListener onClickListener) {
        if (toggle) mSwitcher.show(getLoadingTargetView(), msg, onClickListener);
        else mSwitcher.hide(getLoadingTargetView());
    }

    protected void showToast(String msg) {
        // mContext is null before onAttach, so a toast requested then is dropped.
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
