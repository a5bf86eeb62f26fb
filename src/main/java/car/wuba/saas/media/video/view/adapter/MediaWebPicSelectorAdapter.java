/*
 * Shows a page's network pictures in a grid, each with a check box. The adapter only reads each
 * Pic's selected flag and never writes it. Image clicks and check-box clicks go to the listener,
 * which is responsible for changing the flags and enforcing any limit.
 */
package car.wuba.saas.media.video.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import car.wuba.saas.image.GlideLoader;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.MediaCarPicBean;

import com.dortefen.android.library.utils.GlideDisplayerUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a page's network pictures with a check box each; the selection lives in each Pic's selected flag, the
 * limit is checked by the listener.
 */
public class MediaWebPicSelectorAdapter extends RecyclerView.Adapter<MediaWebPicSelectorAdapter.PicViewHolder> {
    /**
     * A private copy of the caller's list, so adding or removing items in that list does not
     * change the grid.
     */
    private final List<MediaCarPicBean.Pic> mData = new ArrayList<>();
    private OnRecyclerViewItemClickListener mClickListener;

    /** A null list shows an empty grid; the listener holds checks to maxSelectedNum. */
    public MediaWebPicSelectorAdapter(List<MediaCarPicBean.Pic> data, int maxSelectedNum) {
        if (data != null) {
            mData.addAll(data);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Returns the internal list itself, so changes made through it show up in the grid and in
     * getSelectedNum.
     */
    public List<MediaCarPicBean.Pic> getData() {
        return mData;
    }

    /**
     * Counts the flags equal to 1 over the whole list on every call.
     */
    public int getSelectedNum() {
        int selected = 0;
        for (MediaCarPicBean.Pic pic : mData) {
            if (pic.getIsSelected() == 1) {
                selected++;
            }
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.medialib_item_local_selector, parent, false));
    }

    @Override
    public void onBindViewHolder(final PicViewHolder holder, int position) {
        final MediaCarPicBean.Pic pic = mData.get(position);
        // The check state is set from the flag on every bind, because recycled holders still show
        // their last picture's state.
        holder.mCheckBox.setChecked(pic.getIsSelected() == 1);
        GlideLoader.getInstance().buildDisplayer(GlideDisplayerUtils.getGalleryDisplayer())
                .displayImage(holder.mImageView, pic.getImgUrl());
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (mClickListener != null) {
                    // getAdapterPosition is read at click time, so it reflects the current layout
                    // and not the position given to this bind.
                    mClickListener.onItemImageClick(pic, holder.getAdapterPosition(), mData);
                }
            }
        });
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (mClickListener != null) {
                    // By the time onClick fires, the box has already toggled itself, so isChecked
                    // is its new state, passed along with the box.
                    mClickListener.onItemCheckedChanged(holder.mCheckBox, pic, holder.mCheckBox.isChecked());
                }
            }
        });
    }

    static class PicViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;
        final CheckBox mCheckBox;

        PicViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.iv);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.cb);
            // The shared item layout also serves videos, so its play button and duration are
            // hidden here.
            itemView.findViewById(R.id.iv_video_btn).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_video_duration).setVisibility(View.GONE);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemImageClick(MediaCarPicBean.Pic pic, int position, List<MediaCarPicBean.Pic> data);

        void onItemCheckedChanged(CheckBox cb, MediaCarPicBean.Pic pic, boolean isChecked);
    }
}
