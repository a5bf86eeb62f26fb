/*
 * Holds the view only through a WeakReference, so the presenter never keeps an Activity or
 * Fragment alive. getView may return null, and callers must check for that.
 */
package car.wuba.saas.baseRes;

import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public class BasePresenter<T> {
    private WeakReference<T> wr;

    public void onAttachView(T activity) {
        wr = new WeakReference<>(activity);
    }

    public @Nullable
    T getView() {
        if (wr == null) {
            return null;
        }
        return wr.get();
    }

    public boolean isAttached() {
        return wr != null && wr.get() != null;
    }

    public void detachView() {
        if (isAttached()) {
            wr.clear();
            wr = null;
        }
    }
}
