/*
 * Builds a bottom-anchored dialog holding a four-column grid of share platforms and a cancel
 * button. Callers feed items through updatePlatforms, receive taps through the item and close
 * listeners, and control visibility with show and dismiss; the cancel button does not dismiss by
 * itself, it only passes the dialog to the close listener.
 */
package car.wuba.saas.share.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import car.wuba.saas.share.R;
import car.wuba.saas.share.model.ShareEntity;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class ShareDialog {
    private Context context;
    private Dialog dialog;
    private View mRootView;
    private SharePlatformAdapter mAdapter;
    private OnCloseClickListener listener;

    public ShareDialog(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // Order matters: createDialog sets mRootView as the content view, so the view must exist
        // first; createView also creates mAdapter.
        mRootView = createView();
        dialog = createDialog();
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        Window window = dialog.getWindow();
        window.setContentView(mRootView);
        // Changes are written back through setAttributes so the width, gravity and animation take
        // effect.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(getLayoutParams(lp));
        return dialog;
    }

    private View createView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.contentLayout);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mAdapter = new SharePlatformAdapter();
        recyclerView.setAdapter(mAdapter);
        Button button = (Button) rootView.findViewById(R.id.cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                // Reads the fields at click time, so a listener set after construction is used,
                // and dialog is already assigned by then.
                if (listener != null) listener.onClose(dialog, view);
            }
        });
        return rootView;
    }

    public void setItemClickListener(SharePlatformAdapter.OnPlatformItemClickListener listener) {
        // The adapter stores it and consults it on each row click.
        if (mAdapter != null) mAdapter.setOnPlatformItemClickListener(listener);
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    public void updatePlatforms(List<ShareEntity.PlatformItem> items) {
        if (mAdapter != null) mAdapter.update(items);
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Protected hook: full width, height wrapping the content, pinned to the bottom with the
     * windowAnimation style; subclasses can override it to change placement.
     */
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams lp) {
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.windowAnimation;
        return lp;
    }

    public interface OnCloseClickListener {
        void onClose(Dialog dialog, View view);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.listener = listener;
    }
}
