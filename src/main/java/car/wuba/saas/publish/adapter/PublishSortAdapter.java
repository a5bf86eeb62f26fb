/*
 * Lists BaseFilterEntity items, showing a letter header above the first item of each group that
 * shares a sort letter. SectionIndexer is used with the character code of the sort letter's first
 * character as the section number. getSectionForPosition yields that number for a row,
 * getPositionForSection finds the first row with it, and getView shows the header only where the
 * two agree. getSections returns null, so no array of section labels is offered.
 */
package car.wuba.saas.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import car.wuba.saas.publish.R;
import car.wuba.saas.publish.bean.BaseFilterEntity;

import java.util.List;

public class PublishSortAdapter extends BaseAdapter implements SectionIndexer {
    private List<BaseFilterEntity> list = null;
    private Context mContext;

    /**
     * Leaves list null, so updateListViewData must be called before this adapter is drawn.
     */
    public PublishSortAdapter() {

    }

    public PublishSortAdapter(Context mContext, List<BaseFilterEntity> list) {
        this.mContext = mContext;
        this.list = list;
    }

    //当ListView数据发生变化时,调用此方法来更新ListView
    public void updateListViewData(List<BaseFilterEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final BaseFilterEntity entity = list.get(position);
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.publish_sort_item, viewGroup, false);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(entity.getSortLetter());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        viewHolder.tvTitle.setText(this.list.get(position).getmName());
        return view;

    }


    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code, so 'B' gives 66; an empty sort letter throws.
        return list.get(position).getSortLetter().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the top, so each call can cost the whole list length, and getView pays that
        // for every row. Returns -1 when no row starts with that character.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
