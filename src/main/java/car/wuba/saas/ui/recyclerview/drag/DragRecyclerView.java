/*
 * Adds drag reordering to a RecyclerView through an ItemTouchHelper. startDrag builds a callback
 * that captures the current adapter if it is a DragAdapter, so setAdapter must come first. The
 * callback asks that adapter whether a row may move, picks the directions from the layout manager,
 * and forwards each move to onDragMove, which changes the data and notifies the view. It forwards
 * clearView and onSwiped in the same way.
 */
package car.wuba.saas.ui.recyclerview.drag;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

/**
 * 支持拖拽功能的RecyclerView
 * 与 DragAdapter 搭配使用
 */

public class DragRecyclerView extends RecyclerView {

    private ItemTouchHelper helper;

    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 开始拖拽功能的回调监听
     */
    public void startDrag(){
        // Each call makes a new helper and callback, and the adapter is looked up again at that
        // moment.
        helper = new ItemTouchHelper(new ItemTouchCallback());
        helper.attachToRecyclerView(this);
    }

    private class ItemTouchCallback extends ItemTouchHelper.Callback{

        private DragAdapter adapter;
        public ItemTouchCallback() {
            if(getAdapter() != null
                    && getAdapter() instanceof DragAdapter){
                // If the adapter is missing or of another type, this stays null, and rows still
                // drag on screen while the data is left unchanged.
                adapter = (DragAdapter) getAdapter();
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if(adapter != null) {
                adapter.clearView(recyclerView, viewHolder);
            }
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if(adapter != null
                    && adapter.getMovementFlags(recyclerView, viewHolder)){
                // No drag and no swipe directions, so this row cannot be picked up.
                return makeMovementFlags(0, 0);
            }
            if(recyclerView.getLayoutManager() instanceof GridLayoutManager){
                // Grid cells can move in all four directions. Swipe directions are 0 here and
                // below, so swiping is off.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            } else {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }
        }

        /**
         * 处理拖动事件，由 adapter 进行数据顺序的转变
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Adapter positions are read before the move, so they match the list indices that
            // onDragMove expects.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if(adapter != null){
                adapter.onDragMove(fromPosition, toPosition);
            }

            // Returning true tells the helper the move happened, even when there is no adapter to
            // apply it.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            if(adapter != null){
                adapter.onSwiped(viewHolder, i);
            }
        }
    }


}
