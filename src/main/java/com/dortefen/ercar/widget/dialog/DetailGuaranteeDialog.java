/*
 * Shows a bottom-sheet dialog that lists guarantee items under a top area, which is either a title
 * and description or a rounded picture. The constructor builds the whole view at once, so setData
 * can be called before or after show. setData fills the header from the Layer and hands its items
 * to a RecyclerView adapter that starts with an empty list. A click on the close button is passed
 * to WmdaAgent.onViewClick and then dismisses the dialog.
 */
package com.dortefen.ercar.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dortefen.ercar.R;
import com.dortefen.ercar.img.ImageLoader;
import com.dortefen.ercar.model.Item;
import com.dortefen.ercar.model.Layer;
import com.dortefen.ercar.utils.DensityUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * The guarantee dialog for the detail page.
 */
public class DetailGuaranteeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private RelativeLayout mTopTitleLayout;
    private Button close;
    private RecyclerView recyclerView;

    private GuaranteeDialogAdapter mGuaranteeDialogAdapter;

    private Layer data;

    public DetailGuaranteeDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * The context must be an Activity, because the height is taken from
     * DensityUtil.getWindowHeight on that cast.
     */
    private void init() {
        // Remove the title from the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_detail_guarantee_dialog, null);
        ViewGroup.LayoutParams contentParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParam.width = mContext.getResources().getDisplayMetrics().widthPixels;
        // The sheet spans the full screen width and 70% of the window height, e.g. a 2000 px
        // window gives 1400 px.
        contentParam.height = (int) (DensityUtil.getWindowHeight((Activity) mContext) * 0.7f);
        setContentView(view, contentParam);
        setCanceledOnTouchOutside(true);

        // Customize the style of the window.
        Window window = getWindow();
        window.setWindowAnimations(R.style.car_yx_details_nationwidepurchase);
        window.setBackgroundDrawableResource(R.color.reflection_default_to);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Anchors the window to the bottom of the screen so it appears as a sheet.
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);

        mTopTitleLayout = view.findViewById(R.id.rl_nationwide_top);
        // These lookups go through the dialog and resolve only because setContentView has already
        // run.
        close = findViewById(R.id.btn_purchase_close);
        recyclerView = findViewById(R.id.rv_purchase_dialog);
        close.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Starts with an empty list so the RecyclerView has an adapter before setData supplies
        // items.
        mGuaranteeDialogAdapter = new GuaranteeDialogAdapter(mContext, Collections.emptyList());
        recyclerView.setAdapter(mGuaranteeDialogAdapter);
    }

    /**
     * A null Layer is stored but changes nothing on screen. The title takes precedence over the
     * picture: the picture layout is shown only when the title is empty. getTitle and
     * getTopAreaPic must not return null, since isEmpty is called on them.
     */
    public void setData(Layer data) {
        this.data = data;
        if (data != null) {
            if (!data.getTitle().isEmpty()) {
                ConstraintLayout mConstraintLayout =  mTopTitleLayout.findViewById(R.id.top_normal_layout);
                mConstraintLayout.setVisibility(View.VISIBLE);
                TextView mTitle = mConstraintLayout.findViewById(R.id.tv_purchase_dialog_title);
                mTitle.setText(data.getTitle());
                TextView mSubTitle = mConstraintLayout.findViewById(R.id.tv_purchase_dialog_title_des);
                mSubTitle.setText(data.getContent());
            } else if (!data.getTopAreaPic().isEmpty()){
                ConstraintLayout mConstraintLayout =  mTopTitleLayout.findViewById(R.id.top_pic_layout);
                mConstraintLayout.setVisibility(View.VISIBLE);
                ImageView img = mConstraintLayout.findViewById(R.id.top_image);
                // Loads the picture with only the top corners rounded, using radius 20 and margin
                // 0.
                ImageLoader.INSTANCE.load(mContext, data.getTopAreaPic(), img, RequestOptions.bitmapTransform(new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.TOP)));
            }

            // Replaces the adapter's list and redraws every row.
            mGuaranteeDialogAdapter.setData(data.getItems());
        }
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.btn_purchase_close) {
            dismiss();
        }
    }

    /**
     * Binds each Item's title and content into one row; a null list shows no rows.
     */
    private static class GuaranteeDialogAdapter extends RecyclerView.Adapter<GuaranteeDialogAdapter.GuaranteeDialogHolder> {
        private Context mContext;
        private List<Item> mList;

        GuaranteeDialogAdapter(Context context, List<Item> list) {
            mContext = context;
            mList = list;
        }

        public void setData(List<Item> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public GuaranteeDialogHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_guarantee_dialog_item,
                    viewGroup, false);
            return new GuaranteeDialogHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull GuaranteeDialogHolder holder, int position) {
            // A null entry leaves the row exactly as it was inflated or recycled.
            Item listItem = mList.get(position);
            if (listItem == null) {
                return;
            }
            TextView mItemTitle = holder.itemView.findViewById(R.id.tv_guarantee_item_title);
            TextView mItemContent = holder.itemView.findViewById(R.id.tv_guarantee_item_content);

            // An empty title or content is skipped, not cleared, so the TextView keeps whatever
            // text it already had.
            if (!TextUtils.isEmpty(listItem.getTitle())) {
                mItemTitle.setText(listItem.getTitle());
            }

            if (!TextUtils.isEmpty(listItem.getContent())) {
                mItemContent.setText(listItem.getContent());
            }
        }

        @Override
        public int getItemCount() {
            if (mList != null) {
                return mList.size();
            }
            return 0;
        }

        public static class GuaranteeDialogHolder extends RecyclerView.ViewHolder {

            public GuaranteeDialogHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
