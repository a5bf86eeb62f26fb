/*
 * Wraps a ShareDialog for one entity and ends in exactly one of three ways: copying the link,
 * handing off to a platform, or cancelling. Item clicks and the close button come back through the
 * two listener methods. A back press or outside touch reaches the cancel listener, which also
 * calls onClose. Each path dismisses the dialog, gives the callback its result and then runs
 * onDone, which the hosting fragment uses to remove itself.
 */
package car.wuba.saas.share.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import car.wuba.saas.share.OnShareCallback;
import car.wuba.saas.share.model.ShareEntity;
import car.wuba.saas.share.platform.BasePlatform;
import car.wuba.saas.share.platform.PlatformDispatcher;
import car.wuba.saas.share.platform.PlatformType;
import car.wuba.saas.share.view.ShareDialog;
import car.wuba.saas.share.view.SharePlatformAdapter;

/**
 * The share dialog of ShareFragment and ShareV4Fragment: shows the entity's platforms and shares on the one clicked
 * (CopyUrl copies the link); closing the dialog is a cancel. Either way the dialog goes and onDone runs.
 */
class SharePanel implements SharePlatformAdapter.OnPlatformItemClickListener, ShareDialog.OnCloseClickListener {

    private final Activity activity;
    private final ShareEntity entity;
    private final OnShareCallback callback;
    private final Runnable onDone;
    private final ShareDialog dialog;

    SharePanel(Activity activity, ShareEntity entity, OnShareCallback callback, Runnable onDone) {
        this.activity = activity;
        this.entity = entity;
        this.callback = callback;
        this.onDone = onDone;
        dialog = new ShareDialog(activity);
        dialog.setItemClickListener(this);
        dialog.setOnCloseClickListener(this);
        dialog.updatePlatforms(entity.getPlatforms());
        // Without this, a back press would close the dialog and the callback would never hear a
        // result.
        dialog.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                onClose(dialog.getDialog(), null);
            }
        });
    }

    void show() {
        dialog.show();
    }

    void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onItemClick(View view, ShareEntity.PlatformItem item) {
        // The dialog is closed first so it is gone on both branches, even if the share code below
        // throws.
        dialog.dismiss();
        if (PlatformType.COPY_URL.value.equals(item.getpName())) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip's label is the title and its text is the URL; success is reported at once
            // because nothing else follows.
            clipboard.setPrimaryClip(ClipData.newPlainText(entity.getTitle(), entity.getUrl()));
            callback.onSuccess(null);
        } else {
            // The factory may return null; the callback is only attached to a real platform, and
            // the dispatcher still receives the null.
            BasePlatform platform = new PlatformDispatcher.PlatformFactory().create(activity, item.getpName(), entity.getType());
            if (platform != null) platform.setOnShareCallback(callback);
            new PlatformDispatcher(platform).share(entity);
        }
        // Runs last so the host is removed only after the share was handed off.
        onDone.run();
    }

    @Override
    public void onClose(Dialog d, View view) {
        dialog.dismiss();
        // The result is reported before onDone removes the host.
        callback.onCancel(null, "取消分享");
        onDone.run();
    }
}
