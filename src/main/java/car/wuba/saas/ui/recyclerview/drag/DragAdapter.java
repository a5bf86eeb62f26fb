/*
 * Keeps a list of items for a RecyclerView and reorders it as rows are dragged. setData swaps the
 * list in, addData appends to it, and getItemCount reads it. The hook methods are called from the
 * drag callback in DragRecyclerView: getMovementFlags can veto a drag, onDragMove moves the item,
 * and the others are empty for subclasses to override.
 */
package car.wuba.saas.ui.recyclerview.drag;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持拖拽功能的adapter
 * 拖动后的数据顺序更改在 onDragMove 中处理
 */

public abstract  class DragAdapter<T,V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    /**
     * May be null until data is set; getItemCount then reports 0.
     */
    protected List<T> data;

    public DragAdapter() {
    }

    public void setData(List<T> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data){
        // An empty or null list is ignored, so no refresh is triggered.
        if (data != null && data.size() > 0){
            if (this.data == null){
                this.data = new ArrayList<>();
            }
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public T getItemInPosition(int position){
        // Throws if no data has been set or the position is out of range.
        return data.get(position);
    }

    public List<T> getAllData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * 判断是否需要需要接管拖动事件，返回 true 时禁止拖动
     */
    public boolean getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
        // Return true to lock this row; the callback then gives it no drag directions.
        return false;
    }

    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i){

    }

    /**
     * 拖动时调整数据顺序
     */
    public void onDragMove(int fromPosition, int toPosition){
        // A target past the end is clamped to the last index.
        if(toPosition >= data.size()){
            toPosition = data.size() - 1;
        }
        // 从上往下移动
        if(fromPosition <= toPosition){
            // Inserts a copy after the target and then removes the original, e.g. [A,B,C,D,E] with
            // 1→3 becomes [A,B,C,D,B,E] and then [A,C,D,B,E].
            data.add(toPosition + 1, data.get(fromPosition));
            data.remove(fromPosition);
        } else {
            // 从下往上移动
            data.add(toPosition, data.get(fromPosition));
            // The copy inserted above shifts the original down by one, e.g. 3→1 gives
            // [A,D,B,C,D,E] and then removal at 4 gives [A,D,B,C,E].
            data.remove(fromPosition + 1);
        }
        notifyItemMoved(fromPosition,toPosition);
    }

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){

    }
}
