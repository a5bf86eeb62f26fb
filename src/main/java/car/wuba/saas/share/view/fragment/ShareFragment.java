package car.wuba.saas.share.view.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import car.wuba.saas.share.OnShareCallback;
import car.wuba.saas.share.model.ShareEntity;

/**
 * Hosts the share panel in an Activity (framework fragments); it removes itself once the share is done.
 */
public class ShareFragment extends Fragment {

    private ShareEntity entity;
    private OnShareCallback callback;
    private SharePanel panel;

    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    /**
     * Call this before the fragment is added. entity and callback live only in fields, so a
     * fragment recreated by the system has neither.
     */
    public void openShare(FragmentManager manager, ShareEntity entity, OnShareCallback callback) {
        this.entity = entity;
        this.callback = callback;
        // Adds the fragment with no view, under its class name. State loss is allowed so that
        // opening after onSaveInstanceState does not throw.
        manager.beginTransaction().add(this, ShareFragment.class.getName()).commitAllowingStateLoss();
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
        // Closes the dialog together with the fragment. A plain dismiss reports no outcome to the
        // callback.
        if (panel != null) panel.dismiss();
        super.onDestroy();
    }

    private void remove() {
        // isAdded stops a second removal, or a removal after the fragment has detached.
        if (isAdded()) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
