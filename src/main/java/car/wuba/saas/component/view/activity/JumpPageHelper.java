package car.wuba.saas.component.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Opens a fragment, named by class, alone in a {@link SimplePageActivity}.
 */
public class JumpPageHelper {

    public static void showSimplePage(Context context, String fragmentName, Bundle args) {
        // A request code of -1 means no result is wanted, so the page opens with a plain
        // startActivity.
        showSimplePage(context, fragmentName, args, -1);
    }

    /**
     * With an Activity and a request code >= 0 the page's result comes back to that Activity.
     */
    public static void showSimplePage(Context context, String fragmentName, Bundle args, int requestCode) {
        if (context == null || TextUtils.isEmpty(fragmentName)) {
            return;
        }
        Intent intent = new Intent(context, SimplePageActivity.class);
        intent.putExtra(SimplePageActivity.EXTRA_FRAGMENT, fragmentName);
        intent.putExtra(SimplePageActivity.EXTRA_ARGS, args);
        // Only an Activity can receive a result. With another Context the request code is ignored
        // and the page starts normally.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // Context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
