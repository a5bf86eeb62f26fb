/*
 * Backs the action sheet's ListView with an in-memory list of SelectDataBean options, one row per
 * item showing the item's text in the cc_menu_item layout. Rows are recycled, and each row keeps
 * its TextView in a ViewHolder stored as the view tag. Items arrive only through addAll, which
 * appends and then notifies any attached list.
 */
package car.wuba.saas.component.view.sheet;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import car.wuba.saas.component.R;
import car.wuba.saas.component.model.HbSelectDataBean;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialogAdapter<V> extends BaseAdapter {


    private LayoutInflater inflater;
    private Context mContext;
    /**
     * addAll appends to this list rather than replacing it, so calling it twice with two items
     * each gives four rows.
     */
    private List<HbSelectDataBean.SelectDataBean> mList = new ArrayList<>();

    public ActionSheetDialogAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return (mList == null)
                ? 0
                : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from List.get.
        return (mList == null)
                ? null
                : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable if items move.
        return position;
    }

    public void addAll(List<HbSelectDataBean.SelectDataBean> mlist) {
        // A null argument makes ArrayList.addAll throw NullPointerException before any notify
        // happens.
        this.mList.addAll(mlist);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changing it skips notifyDataSetChanged.
     */
    public List<HbSelectDataBean.SelectDataBean> getmList() {
        return mList;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        HbSelectDataBean.SelectDataBean menuBean = mList.get(position);
        // The first use inflates a row and caches its TextView in the tag, and recycled rows reuse
        // that holder instead of calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cc_menu_item, null);
            holder = new ViewHolder();
            holder.tv = convertView.findViewById(R.id.item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(menuBean.getText());
        return convertView;
    }

    static final class ViewHolder {
        TextView tv;
    }

}
