/*
 * Opens the share UI as a fragment: a FragmentActivity gets ShareV4Fragment on its support
 * fragment manager, and any other activity gets ShareFragment on the framework fragment manager.
 * The entity and callback pass through unchanged.
 */
package car.wuba.saas.share.proxy;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import car.wuba.saas.share.OnShareCallback;
import car.wuba.saas.share.model.ShareEntity;
import car.wuba.saas.share.view.fragment.ShareFragment;
import car.wuba.saas.share.view.fragment.ShareV4Fragment;

public class MultiShareProxy implements ShareProxy {

    @Override
    public void share(Activity context, ShareEntity entity, OnShareCallback callback) {
        if (isSupportActivity(context)) {
            FragmentActivity activity = (FragmentActivity) context;
            shareSupportFragment(activity.getSupportFragmentManager(), entity, callback);
        } else {
            shareFragment(context.getFragmentManager(), entity, callback);
        }
    }

    /**
     * The cast in share relies on this check; overriding it to return true for other activities
     * would throw ClassCastException.
     */
    protected boolean isSupportActivity(Activity context) {
        return (context instanceof FragmentActivity);
    }

    protected void shareSupportFragment(FragmentManager manager, ShareEntity entity, OnShareCallback callback) {
        ShareV4Fragment.newInstance().openShare(manager, entity, callback);
    }

    protected void shareFragment(android.app.FragmentManager manager, ShareEntity entity, OnShareCallback callback) {
        ShareFragment.newInstance().openShare(manager, entity, callback);
    }
}
