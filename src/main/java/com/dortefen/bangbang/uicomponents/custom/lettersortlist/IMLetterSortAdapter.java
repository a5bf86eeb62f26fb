/*
 * List adapter that shows a letter-sorted list of content rows under pinned letter headers, with
 * either single-highlight or checkbox selection. The constructor hands the caller's list to an
 * IMLetterStrategy, which wraps it, sorts it with a pinyin comparator and flattens it into mList
 * and the header letters. notifyDataSetChanged(list) repeats that rebuild. Rows of type 1 are
 * headers, which are pinned, disabled and located by getPositionForSection; rows of type 0 are
 * content, bound by createContentView according to the selection mode.
 */
package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.sortlist.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * LetterSort的adapter
 * @param <V>List的参数化类型
 */
public class IMLetterSortAdapter<V> extends BaseAdapter implements IMLetterSortListView.PinnedSectionListAdapter {

    /**
     * Flattened rows built by the strategy; getType 1 marks a header row and 0 a content row.
     */
    protected List<LetterSortEntity> mList = new ArrayList<LetterSortEntity>();
    //存储头部的list
    private List<String> mLetters = new ArrayList<String>();
    private Context mContext;
    protected LayoutInflater inflater;
    private IMLetterStrategy mLetterStrategy;

    /**
     * Row index highlighted in single-choice mode; -1 means no row.
     */
    private int mSelectedPosition = -1;
    //默认是单选
    private String mType = "0";
    
    private CharacterParser mParser;
    private IMPinyinComparator mPinyinComparator;

    /**
     * Throws IllegalArgumentException when list or letterStrategy is null, because initData runs
     * here.
     */
    public IMLetterSortAdapter(Context context, List<V> list, IMLetterStrategy letterStrategy) {
        mContext = context;
        mLetterStrategy = letterStrategy;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPinyinComparator = new IMPinyinComparator();
        initData(list);
    }

    /**
     * Mode "1" shows checked or unchecked drawables from each entity, while "0" highlights
     * mSelectedPosition; the refresh redraws visible rows in the new mode.
     */
    public void setChoiceType(String type) {
        mType = type;
        this.notifyDataSetChanged();
    }
    
    /**
     * 初始化列表数据和头部字母list
     * @param list
     */
    private void initData(List<V> list) {
        if (list == null) {
            throw new IllegalArgumentException("LetterSortAdapter list not allowed to null");
        }
        //采用策略模式
        if (mLetterStrategy == null) {
            throw new IllegalArgumentException("LetterStrategy is null");
        }
        // Both lists are cleared, so a rebuild replaces the previous rows and letters instead of
        // appending to them.
        if (mList != null) {
            mList.clear();
            mLetters.clear();
        }

        // Order matters: the strategy wraps the raw items, sorts the wrapped list, and only then
        // formats it into rows and header letters.
        List warppedList = mLetterStrategy.init(list);
        mLetterStrategy.sort(warppedList, mPinyinComparator);
        mLetterStrategy.format(warppedList, mList, mLetters);
    }

    private void printList() {
        for (LetterSortEntity entity : mList) {
            Log.d("zhaobo", "entity=" + entity.toString());
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts, content (0) and header (1), so ListView recycles each kind separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList == null) {
            return 0;
        }
        return mList.get(position).getType();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view type other than 0 or 1 returns convertView as it was passed in.
        LetterSortEntity entity = mList.get(position);
        int viewItemType = getItemViewType(position);
        switch (viewItemType) {
            case 0:
                convertView = createContentView(convertView, entity, position);
                break;

            case 1:
                convertView = createHeadView(convertView, entity);
                break;
        }
        return convertView;
    }

    private View createHeadView(View convertView, LetterSortEntity entity) {
        HeadHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_lettersort_header_item, null);
            holder = new HeadHolder();
            holder.header = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeadHolder) convertView.getTag();
        }
        holder.header.setText(entity.getHeader());
        return convertView;
    }

    private View createContentView(View convertView, LetterSortEntity entity, int position) {
        ContentHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_lettersort_content_item, null);
            holder = new ContentHolder();
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ContentHolder) convertView.getTag();
        }
        holder.content.setText(entity.getContent());
        // Checkbox mode: the drawable is first reset to unchecked, then set from the entity's
        // checked flag.
        if(mType.equals("1")){
       	 holder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked, 0, 0, 0);
        }
        if(mType.equals("1")){
            if (entity.isChecked()) {
            	holder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked_pressed, 0, 0, 0);
            } else {
            	holder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked, 0, 0, 0);
            }
        }
       
     
        // Single-choice mode: only the row at mSelectedPosition gets the selected colour, and
        // every other row is reset to white because views are recycled.
        if(mType.equals("0")){
        	 if (position == mSelectedPosition) {
                 holder.content.setBackgroundColor(mContext.getResources().getColor(R.color.sort_list_selected));
             } else {
                 holder.content.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
             }
        }
        
        return convertView;
    }

    /**
     * Marks position as the single selected row and redraws the list.
     */
    public void notifyDataSetChanged(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 更新List的数据
     * @param list
     */
    public void notifyDataSetChanged(List<V> list) {
        // Rebuilds rows and letters from the new list with the same null checks as the
        // constructor, then refreshes.
        initData(list);
        notifyDataSetChanged();
    }

    public List<LetterSortEntity> getSortList() {
        return mList;
    }

    static final class HeadHolder {
        TextView header;
    }

    static final class ContentHolder {
        TextView content;
    }

    /**
     * 根据分类首字母的char ascii值获取该分类头部在列表中的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan for the first header row whose uppercased first character equals section.
        // For example, section 66 ('B') matches a header "b" or "B". Returns -1 when no header
        // matches.
        for (int i = 0; i < getCount(); i++) {
            LetterSortEntity sortModel = mList.get(i);

            LetterSortEntity entity = mList.get(i);
            if (entity.getType() == 1) {
                String sortStr = sortModel.getHeader();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        if (mList.get(position).getType() == 1) {
            return false;
        }
        return super.isEnabled(position);
    }

    public List<String> getLetters() {
        return mLetters;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // 头部类型的view固定显示
        return viewType == 1;
    }


}
