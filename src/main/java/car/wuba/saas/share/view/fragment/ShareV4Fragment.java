/*
 * A headless support fragment that lives only while the share panel is open. openShare stores the
 * entity and callback and then adds the fragment. onCreate builds and shows a SharePanel whose
 * onDone removes the fragment. onDestroy then dismisses the dialog.
 */
package car.wuba.saas.share.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import car.wuba.saas.share.OnShareCallback;
import car.wuba.saas.share.model.ShareEntity;

/**
 * Hosts the share panel in a FragmentActivity (support fragments); it removes itself once the share is done.
 */
public class ShareV4Fragment extends Fragment {

    private ShareEntity entity;
    private OnShareCallback callback;
    private SharePanel panel;

    public static ShareV4Fragment newInstance() {
        return new ShareV4Fragment();
    }

    /**
     * The fields must be set before the add, because onCreate reads them; commitAllowingStateLoss
     * lets the add go through even after the activity saved its state.
     */
    public void openShare(FragmentManager manager, ShareEntity entity, OnShareCallback callback) {
        this.entity = entity;
        this.callback = callback;
        manager.beginTransaction().add(this, ShareV4Fragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recreated by the system, the share it was opened for is gone
        if (entity == null) {
            remove();
            return;
        }
        panel = new SharePanel(getActivity(), entity, callback, new Runnable() {
            @Override
            public void run() {
                remove();
            }
        });
        panel.show();
    }

    @Override
    public void onDestroy() {
        // The dialog belongs to the activity window, so it is dismissed here to keep it from
        // outliving its host.
        if (panel != null) panel.dismiss();
        super.onDestroy();
    }

    private void remove() {
        // Only an attached fragment has a manager to remove it from; calling this again after
        // removal does nothing.
        if (isAdded()) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
