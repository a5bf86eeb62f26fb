/*
 * Binds a list of VideoFrame items to thumbnail rows and picks one of two layouts from each item's
 * selected flag. The list is held by reference and returned by getData. The activity therefore
 * changes selected flags directly and then calls notifyItemChanged, and the RecyclerView asks
 * getItemViewType again and rebinds with the other layout. Clicks go to the registered
 * OnItemClickListener with the holder's current position.
 */
package car.wuba.saas.media.video.wbvideo;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import car.wuba.saas.media.R;
import car.wuba.saas.media.video.wbvideo.model.VideoFrame;

import com.bumptech.glide.Glide;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class VideoFrameAdapter extends RecyclerView.Adapter<VideoFrameAdapter.VideoFrameHolder> {
    private final static int TYPE_NORMAL = 0;
    private final static int TYPE_SELECTED = 1;
    private List<VideoFrame> mData;
    private Context mContext;
    private OnItemClickListener mListener;

    public List<VideoFrame> getData() {
        return mData;
    }


    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    public VideoFrameAdapter(Context context, List<VideoFrame> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public VideoFrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater;
        View view;
        // Type 0 is TYPE_NORMAL; any other type, in practice TYPE_SELECTED, gets the selected
        // layout.
        if (viewType == 0) {
            inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.medialib_item_frame_nomal, parent, false);
        } else {
            inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.medialib_item_frame_selected, parent, false);
        }
        return new VideoFrameHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoFrameHolder holder, int position) {
        // Each path is loaded as a local file URI.
        Uri uri = Uri.parse("file://" + mData.get(position).getPath());
        holder.mIvFrame.setImageURI(uri);
        Glide.with(holder.mIvFrame.getContext()).load(uri).into(holder.mIvFrame);
        // The position is read at click time, because the bound position goes stale after items
        // move. A click while the holder is being detached (NO_POSITION) is dropped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(holder.getAdapterPosition(), holder.itemView);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows the selected flag, so a selection change needs that position
        // rebound to show the other layout.
        if (mData.get(position).isSelected()) {
            return TYPE_SELECTED;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the thumbnail view, which both item layouts must contain under iv_frame_car.
     */
    class VideoFrameHolder extends RecyclerView.ViewHolder {
        ImageView mIvFrame;

        public VideoFrameHolder(View itemView) {
            super(itemView);
            mIvFrame = itemView.findViewById(R.id.iv_frame_car);
        }
    }

    /**
     * Receives the tapped adapter position and the row view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
