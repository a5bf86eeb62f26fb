/*
 * RecyclerView adapter for a local media picker grid. Position 0 is always a fixed take-photo
 * tile, and positions 1 to n show list entries at index position minus 1. Each bind calls the
 * holder's updateData and then setListener with the same adapter position. The holders pass image
 * taps, take-photo taps and checkbox taps to one OnRecyclerViewItemClickListener. The adapter
 * never changes a bean's selection itself; it only reports the checkbox state to the listener.
 */
package car.wuba.saas.media.video.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import car.wuba.saas.image.GlideLoader;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.LocalMediaBean;
import car.wuba.saas.tools.DensityUtil;

import com.dortefen.android.library.common.log.LogUtils;
import com.dortefen.android.library.utils.GlideDisplayerUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class MediaLocalSelectorAdapter extends RecyclerView.Adapter<MediaLocalSelectorAdapter.LocalSelectorViewHolder> {

    private OnRecyclerViewItemClickListener mClickListener;
    /**
     * Holds the caller's list by reference; the constructor can replace it with null, which
     * getItemCount handles.
     */
    private List<LocalMediaBean> mPicDataList = new ArrayList<>();
    private static final int ITEM_TYPE_TAKE_PHOTO = 0;
    private static final int ITEM_TYPE_TAKE_VEDIO = 1;
    private static final int ITEM_TYPE_REAL_DATA = 2;

    /**
     * Later changes the caller makes to this list show up only after a notify call.
     */
    public MediaLocalSelectorAdapter(List<LocalMediaBean> picDataList) {
        this.mPicDataList = picDataList;
    }

    /**
     * The replacement list is stored as given, and every row is redrawn.
     */
    public void setDataList(List<LocalMediaBean> picDataList) {
        this.mPicDataList = picDataList;
        notifyDataSetChanged();
    }

    public ArrayList<LocalMediaBean> getDataList() {
        return (ArrayList<LocalMediaBean>) mPicDataList;
    }

    /**
     * A null listener is ignored, so the previous listener stays set and cannot be cleared this
     * way.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        if (listener != null) {
            this.mClickListener = listener;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the take-photo tile. With 4 media items there are 5 rows; a null list
        // still gives the single tile.
        return mPicDataList == null ? 1 : mPicDataList.size() + 1;
    }

    @Override
    public LocalSelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LocalSelectorViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case ITEM_TYPE_TAKE_VEDIO:
                break;
            case ITEM_TYPE_TAKE_PHOTO:
                // With a null parent the inflater ignores the layout params of the XML root, so
                // the RecyclerView supplies its default params.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medialib_video_defaut_select, null, false);
                holder = new TakePhotoViewHolder(view);
                break;
            case ITEM_TYPE_REAL_DATA:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medialib_item_local_selector, null, false);
                holder = new RealDataViewHolder(view);
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(LocalSelectorViewHolder holder, int position) {
        // Both steps get the adapter position, so real-data holders apply the minus-one offset
        // themselves.
        holder.updateData(position);
        holder.setListener(position);

    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the photo tile; every later position, 1 included, is a real data row.
        if (position == 0) {
            return ITEM_TYPE_TAKE_PHOTO;
        } else if (position == 1) {
            return ITEM_TYPE_REAL_DATA;
        } else {
            return ITEM_TYPE_REAL_DATA;
        }
    }

    class TakePhotoViewHolder extends LocalSelectorViewHolder {
        private ImageView video_label_right_top_iv;
        private LinearLayout video_label_center_ll;
        private ImageView video_label_center_iv;
        private TextView video_label_center_tv;
        private View view;

        TakePhotoViewHolder(View v) {
            super(v);
            view = v;
            video_label_right_top_iv = (ImageView) v.findViewById(R.id.video_label_right_top_iv);
            video_label_center_ll = (LinearLayout) v.findViewById(R.id.video_label_center_ll);
            video_label_center_iv = (ImageView) v.findViewById(R.id.video_label_center_iv);
            video_label_center_tv = (TextView) v.findViewById(R.id.video_label_center_tv);
        }

        @Override
        protected void updateData(int position) {
            // Any exception is logged rather than thrown, so a failed bind leaves the tile partly
            // set instead of crashing the list.
            try {
                int thirdSpace = DensityUtil.dip2px(view.getContext(), 5);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
                params.setMargins(thirdSpace, thirdSpace, thirdSpace, thirdSpace);
                // Hides the corner label and shows the centre caption with the camera icon on a
                // dark gray background.
                video_label_right_top_iv.setVisibility(View.GONE);
                video_label_center_tv.setVisibility(View.VISIBLE);
                video_label_center_tv.setText("拍照");
                video_label_center_iv.setScaleType(ImageView.ScaleType.CENTER);
                video_label_center_iv.setBackgroundColor(view.getContext().getResources().getColor(R.color.dark_gray_text));
                video_label_center_iv.setImageResource(R.drawable.medialib_take_photo);
            } catch (Exception e) {
                Log.e("ViewHolder", "TakePhotoViewHolder updateData excption:", e);
            }
        }

        @Override
        protected void setListener(final int position) {
            // The whole tile is clickable and reports only its View, since it has no data item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    if (mClickListener != null) {
                        mClickListener.onItemTakePhotoClick(v);
                    }
                }
            });
        }
    }

    class RealDataViewHolder extends LocalSelectorViewHolder {
        private ImageView mImageView;
        private ImageView btnVideo;
        private CheckBox mCheckBox;
        private TextView mVideoDuration;

        RealDataViewHolder(View v) {
            super(v);
            mImageView = (ImageView) v.findViewById(R.id.iv);
            btnVideo = (ImageView) v.findViewById(R.id.iv_video_btn);
            mCheckBox = (CheckBox) v.findViewById(R.id.cb);
            mVideoDuration = (TextView) v.findViewById(R.id.tv_video_duration);
        }

        @Override
        protected void updateData(int position) {
            try {
                // Subtract 1 to skip the photo tile: position 1 maps to index 0. A bad index or a
                // null list is caught below.
                LocalMediaBean data = mPicDataList.get(position - 1);
                mCheckBox.setChecked(data.isSelected());
                if (data.getSourceType() == LocalMediaBean.VIDEO) {
                    btnVideo.setVisibility(View.VISIBLE);
                    mVideoDuration.setVisibility(View.VISIBLE);
                    // The duration is treated as milliseconds since the epoch. UTC keeps the local
                    // offset from shifting it, so 75000 gives "01:15". mm shows only the minutes
                    // within the hour.
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    mVideoDuration.setText(formatter.format(data.getDuration()));
                } else {
                    // INVISIBLE rather than GONE keeps the layout stable. It also resets video
                    // widgets left visible on a recycled holder.
                    btnVideo.setVisibility(View.INVISIBLE);
                    mVideoDuration.setVisibility(View.INVISIBLE);
                }
                LogUtils.e("updateData", data.getPath());
                GlideLoader.getInstance().buildDisplayer(GlideDisplayerUtils.getGalleryDisplayer()).displayImage(mImageView, data.getPath());
            } catch (Exception e) {
                Log.e("ViewHolder", "RealDataViewHolder updateData excption:", e);
            }
        }

        @Override
        protected void setListener(final int position) {
            try {
                // The bean is captured at bind time and looked up again when clicked.
                final LocalMediaBean data = mPicDataList.get(position - 1);
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        if (mClickListener != null) {
                            // The list index is found at click time with indexOf, so it reflects
                            // the current list. If the bean is gone (for example, after
                            // setDataList), indexOf returns -1 and the click is ignored.
                            int realPos = mPicDataList.indexOf(data);
                            if (realPos == -1) {
                                return;
                            }
                            mClickListener.onItemImageClick(data, realPos);
                        }
                    }
                });
                mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        if (mClickListener != null) {
                            // By the time onClick runs, the CheckBox has already toggled, so
                            // isChecked is the new state. The bean is not updated here, so the
                            // next bind resets the box from isSelected.
                            mClickListener.onItemCheckedChanged(mCheckBox, data, mCheckBox.isChecked());
                        }
                    }
                });


            } catch (Exception e) {
                Log.e("ViewHolder", "RealDataViewHolder setListener excption:", e);
            }
        }
    }


    /**
     * Shared contract: updateData fills the views and setListener wires clicks, both given the
     * adapter position.
     */
    static abstract class LocalSelectorViewHolder extends RecyclerView.ViewHolder {
        LocalSelectorViewHolder(View v) {
            super(v);
        }

        protected abstract void updateData(int position);

        protected abstract void setListener(int position);
    }

    public interface OnRecyclerViewItemClickListener {
        /**
         * realPos is the index in the data list, with no offset for the photo tile.
         */
        void onItemImageClick(LocalMediaBean data, int realPos);
        void onItemTakePhotoClick(View v);
        void onItemCheckedChanged(CheckBox view, LocalMediaBean data, boolean isChecked);
    }

}
