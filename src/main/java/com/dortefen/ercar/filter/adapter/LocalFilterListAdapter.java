/*
 * Lists area beans by name for one level of a multi-level filter, with one row marked as selected.
 * The level passed to the constructor fixes how rows are styled. On the first level only the
 * selected row's background changes and the text stays black, while the second and third levels
 * change both background and text color. setAreas and setSelectPos each trigger a full redraw, and
 * a row whose name is empty hides its text.
 */
package com.dortefen.ercar.filter.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

public class LocalFilterListAdapter extends BaseAdapter {
    private static final String TAG = "LocalFilterListAdapter";
    public static final int SIFT_LEVEL_FRIST = 0;   //筛选项的第一级列表
    public static final int SIFT_LEVEL_SECOND = 1;   //筛选项的第2级列表

    public static final int SIFT_LEVEL_THIRD = 2;    //筛选项的第3级列表
    /**
     * The value of mSelectPos that matches no row, since positions start at 0.
     */
    public static final int SELECT_DEFAULT_POS = -1;
    private List<AreaBean> mAreaBeans;

    /**
     * Returns the adapter's own list reference, which is the one given to setAreas or the empty
     * list created in the constructor.
     */
    public List<AreaBean> getAreaBeans() {
        return mAreaBeans;
    }

    /**
     * getCount calls size() on this list directly, so it must not be null.
     */
    public void setAreas(List<AreaBean> areaBeans) {
        mAreaBeans = areaBeans;
        notifyDataSetChanged();
    }

    class ViewHolder {
        View bgView;
        TextView mContent;
    }

    private int mSelectPos = SELECT_DEFAULT_POS;

    private int level = 0;

    public void setSelectPos(int pos) {
        mSelectPos = pos;
        notifyDataSetChanged();
    }

    private Context mContext;
    private Resources mResources;

    /**
     * location is stored as the level and is expected to be one of the SIFT_LEVEL values; any
     * other value skips every background and color change in getView.
     */
    public LocalFilterListAdapter(Context context, int location) {
        mContext = context;
        mResources = mContext.getResources();
        level = location;
        // Starting with an empty list lets getCount return 0 before the first call to setAreas.
        mAreaBeans = new ArrayList<>();
        Log.d("GXDTAG", "SiftFirListAdapter，，level:" + location);
    }

    /**
     * Null observers are ignored here because the base observable throws IllegalArgumentException
     * when given null.
     */
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (null != observer) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public int getCount() {
        return mAreaBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mAreaBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its views are stored in a holder set as the tag; a recycled
        // row reuses that holder.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.tradeline_filter_list_item, null);
            holder.mContent = (TextView) convertView
                    .findViewById(R.id.tradeline_filter_list_item_content);
            holder.bgView = convertView.findViewById(R.id.ListBackground);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AreaBean bean = (AreaBean) mAreaBeans.get(position);
        switch (level) {
            case SIFT_LEVEL_FRIST:
                if (mSelectPos == position) {
                    holder.bgView.setBackgroundResource(R.drawable.tradeline_filter_list_item_pressed);
                } else {
                    holder.bgView.setBackgroundResource(R.drawable.tradeline_filter_list_item_one);
                }
                holder.mContent.setTextColor(mResources.getColor(R.color.black));
                break;
            case SIFT_LEVEL_SECOND:
            case SIFT_LEVEL_THIRD:
                // The second and third levels share their styling: the selected row gets the
                // pressed background and pressed text color, and the others get the plain
                // background and normal text color.
                if (mSelectPos == position) {
                    holder.bgView.setBackgroundResource(R.drawable.tradeline_filter_list_item_pressed);
                    holder.mContent.setTextColor(mResources.getColor(R.color.tradeline_filter_btn_text_pressed));
                } else {
                    holder.bgView.setBackgroundResource(R.drawable.tradeline_filter_list_item_other);
                    holder.mContent.setTextColor(mResources.getColor(R.color.tradeline_filter_btn_textcolor));
                }
                break;
            default:
                break;
        }

        // An empty or null name hides the text view instead of showing a blank line; setting
        // VISIBLE in the other branch undoes a GONE left on a recycled row.
        if (!TextUtils.isEmpty((bean.getName()))) {
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setText(bean.getName());
        } else {
            holder.mContent.setVisibility(View.GONE);
        }

        return convertView;
    }
}
