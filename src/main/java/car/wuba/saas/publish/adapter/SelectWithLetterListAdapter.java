/*
 * Shows SelectListItemVo rows with a letter header over the first row of each letter group. It
 * reuses the section scheme of PublishSortAdapter but works on its own mArr and its own row
 * layout. It overrides the count, item, view and section methods so none of them reads the
 * parent's list, which this class leaves unset. Data arrives through setData, which swaps the list
 * without redrawing.
 */
package car.wuba.saas.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import car.wuba.saas.publish.R;
import car.wuba.saas.publish.bean.SelectListItemVo;

import java.util.ArrayList;

/**
 * 带首字母的列表适配器类
 *
 */
public class SelectWithLetterListAdapter extends PublishSortAdapter {
    /**
     * Starts empty, so getCount is 0 before setData.
     */
    private ArrayList<SelectListItemVo> mArr = new ArrayList<SelectListItemVo>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public SelectWithLetterListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mArr.size();
    }

    @Override
    public Object getItem(int position) {
        return mArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Character code of the first letter, so 'C' gives 67; each row's letter must be
        // non-empty.
        return mArr.get(position).getLetter().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Each row's letter is upper-cased before comparing, so a row with letter c matches
        // section 67.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mArr.get(i).getLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.publish_post_city_list_sort_item, viewGroup, false);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.post_city_list_sort_item_title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.post_city_list_sort_item_letter);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        SelectListItemVo selectListItemVo = mArr.get(position);

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(selectListItemVo.getLetter());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(mArr.get(position).getName());
        return view;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public void setData(ArrayList<SelectListItemVo> arr) {
        // Holds the given list by reference and does not call notifyDataSetChanged, so the caller
        // must do that afterwards. A null argument makes getCount fail.
        mArr = arr;
    }

    public ArrayList<SelectListItemVo> getData() {
        return mArr;
    }
}
