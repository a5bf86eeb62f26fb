/*
 * Shows a bottom-sheet dialog that lists service tags, one title-and-description row per tag. Its
 * views are created in onCreate, which runs when the dialog is first shown, so setData must be
 * called before that first show for the list to appear. A click on the close button is passed to
 * WmdaAgent.onViewClick and then dismisses the dialog.
 */
package com.dortefen.ercar.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.Tag;
import com.dortefen.ercar.utils.DensityUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

/**
 * The service details dialog for the detail page.
 */
public class PurchaseServiceDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Button close;
    private RecyclerView recyclerView;

    private List<Tag> data;

    public PurchaseServiceDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Remove the title from the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature is requested before super.onCreate and setContentView, because
        // Android requires features to be requested before content is added.
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.car_yx_detail_purchase_service_dialog, null);
        ViewGroup.LayoutParams contentParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParam.width = mContext.getResources().getDisplayMetrics().widthPixels;
        // The sheet is full width and 56% of the window height, e.g. 2000 px gives 1120 px; the
        // context must be an Activity for this cast.
        contentParam.height = (int) (DensityUtil.getWindowHeight((Activity) mContext) * 0.56f);
        setContentView(view, contentParam);
        setCanceledOnTouchOutside(true);

        // Customize the style of the window.
        Window window = getWindow();
        window.setWindowAnimations(R.style.car_yx_details_nationwidepurchase);
        window.setBackgroundDrawableResource(R.color.reflection_default_to);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);

        // Runs after setContentView so the findViewById calls in init resolve.
        init();
    }

    private void init() {
        close = findViewById(R.id.btn_purchase_close);
        recyclerView = findViewById(R.id.rv_purchase_dialog);
        close.setOnClickListener(this);
        // With no data the close button still works, but the list gets no layout manager or
        // adapter. A later setData is not applied, because init runs only from onCreate.
        if (data == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new PurchaseDialogAdapter(mContext, data));
    }

    /**
     * Only stores the list; it reaches the screen only if this is called before onCreate runs.
     */
    public void setData(List<Tag> data) {
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.btn_purchase_close) {
            dismiss();
        }
    }

    /**
     * Binds each Tag's text and desc fields into one row; a null list gives no rows.
     */
    private static class PurchaseDialogAdapter extends RecyclerView.Adapter<PurchaseDialogAdapter.PurchaseDialogHolder> {
        private Context mContext;
        private List<Tag> mList;

        PurchaseDialogAdapter(Context context, List<Tag> list) {
            mContext = context;
            mList = list;
        }

        @NonNull
        @Override
        public PurchaseDialogHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.car_yx_detail_purchase_dialog_item,
                    viewGroup, false);
            return new PurchaseDialogHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull PurchaseDialogHolder holder, int position) {
            // Null entries are skipped, and empty text or desc is not written, so those views keep
            // their earlier text.
            Tag listItem = mList.get(position);
            if (listItem == null) {
                return;
            }
            TextView mItemTitle = holder.itemView.findViewById(R.id.tv_purchase_item_title);
            TextView mItemContent = holder.itemView.findViewById(R.id.tv_purchase_item_content);

            if (!TextUtils.isEmpty(listItem.text)) {
                mItemTitle.setText(listItem.text);
            }

            if (!TextUtils.isEmpty(listItem.desc)) {
                mItemContent.setText(listItem.desc);
            }
        }

        @Override
        public int getItemCount() {
            if (mList != null) {
                return mList.size();
            }
            return 0;
        }

        public static class PurchaseDialogHolder extends RecyclerView.ViewHolder {

            public PurchaseDialogHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
