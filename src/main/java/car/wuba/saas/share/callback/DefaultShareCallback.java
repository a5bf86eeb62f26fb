/*
 * Shows the outcome of a share as a long toast on the activity it was built with: a fixed success
 * text, or the cause string for failures and cancels. The activity is held only weakly, so this
 * callback does not keep it alive.
 */
package car.wuba.saas.share.callback;

import android.app.Activity;
import android.widget.Toast;

import car.wuba.saas.share.OnShareCallback;

import cn.sharesdk.framework.Platform;

import java.lang.ref.WeakReference;

public class DefaultShareCallback implements OnShareCallback {

    /**
     * Cleared by the garbage collector once the activity is gone; each method then skips its
     * toast.
     */
    private WeakReference<Activity> mContext;

    public static OnShareCallback get(Activity context) {
        return new DefaultShareCallback(context);
    }

    public DefaultShareCallback(Activity context) {
        mContext = new WeakReference<>(context);
    }

    @Override
    public void onSuccess(Platform platform) {
        if (mContext != null && mContext.get() != null) {
            Toast.makeText(mContext.get(), "分享成功", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFail(Platform platform, String cause) {
        if (mContext != null && mContext.get() != null) {
            Toast.makeText(mContext.get(), cause, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancel(Platform platform, String cause) {
        if (mContext != null && mContext.get() != null) {
            Toast.makeText(mContext.get(), cause, Toast.LENGTH_LONG).show();
        }
    }
}
