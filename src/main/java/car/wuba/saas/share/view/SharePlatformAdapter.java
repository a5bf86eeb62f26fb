/*
 * Recycler adapter that shows one cell per platform item, choosing an icon by matching the item's
 * name against PlatformType values and showing its title. Each bound cell gets a click listener
 * capturing its item, which reports the view and item to the listener set through
 * setOnPlatformItemClickListener.
 */
package car.wuba.saas.share.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import car.wuba.saas.share.R;
import car.wuba.saas.share.model.ShareEntity;
import car.wuba.saas.share.platform.PlatformType;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class SharePlatformAdapter extends RecyclerView.Adapter<SharePlatformAdapter.PlatformHolder> {

    private List<ShareEntity.PlatformItem> platforms;
    private OnPlatformItemClickListener listener;

    /**
     * Keeps the caller's list reference and rebinds every cell; a null list shows nothing.
     */
    public void update(List<ShareEntity.PlatformItem> items) {
        this.platforms = items;
        notifyDataSetChanged();
    }

    @Override
    public PlatformHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item_layout, parent, false);
        PlatformHolder holder = new PlatformHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PlatformHolder holder, int position) {
        // Every bind makes a new ItemClickListener, so a recycled cell reports the item at its
        // current position, not an older one.
        holder.updateItem(platforms.get(position));
        holder.itemView.setOnClickListener(new ItemClickListener(platforms.get(position)));
    }

    @Override
    public int getItemCount() {
        // Zero for a null list keeps onBindViewHolder from being called before update supplies
        // items.
        return platforms == null ? 0 : platforms.size();
    }

    public class PlatformHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView label;

        public PlatformHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.shareIcon);
            label = (TextView) itemView.findViewById(R.id.shareTitle);
        }

        public void updateItem(ShareEntity.PlatformItem item) {
            // Exact, case-sensitive match on the enum values: "QZone" gives the q_zone icon, but
            // "qzone" matches no branch and sets no icon.
            String pname = item.getpName();
            if (PlatformType.QQ.value.equals(pname)) {
                icon.setImageResource(R.drawable.share_qq_friends);
            } else if (PlatformType.QZONE.value.equals(pname)) {
                icon.setImageResource(R.drawable.share_q_zone);
            } else if (PlatformType.WX_FRIENDS.value.equals(pname)) {
                icon.setImageResource(R.drawable.share_weixin);
            } else if (PlatformType.WX_MOMENTS.value.equals(pname)) {
                icon.setImageResource(R.drawable.share_weixin_zone);
            } else if (PlatformType.COPY_URL.value.equals(pname)) {
                icon.setImageResource(R.drawable.share_copy);
            }
            // The title comes from the item, not from PlatformType, so any label can be shown next
            // to a recognised icon.
            label.setText(item.getpTitle());
        }
    }

    private class ItemClickListener implements View.OnClickListener {
        ShareEntity.PlatformItem item;

        public ItemClickListener(ShareEntity.PlatformItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            WmdaAgent.onViewClick(view);
            // The listener field is read at click time, so replacing it takes effect for cells
            // that are already bound.
            if (listener != null) listener.onItemClick(view, item);
        }
    }

    public interface OnPlatformItemClickListener {
        void onItemClick(View view, ShareEntity.PlatformItem item);
    }

    public void setOnPlatformItemClickListener(OnPlatformItemClickListener listener) {
        this.listener = listener;
    }
}
