package mvp.wuba.kt.contract;

import android.content.Context;

/** A view of the MVP screens: the activity or fragment its presenter talks to. */
public interface IViewContract {

    /** The view's context; null once the view is gone (a fragment detached). */
    Context getViewContext();
}
