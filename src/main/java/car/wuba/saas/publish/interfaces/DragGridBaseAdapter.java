package car.wuba.saas.publish.interfaces;

/**
 * Adapter of a PublishDragGridView: moves an item while it is dragged and hides the cell under the
 * finger.
 */
public interface DragGridBaseAdapter {

    /**
     * Moves the item at oldPosition to newPosition as the drag passes over cells.
     */
    void reorderItems(int oldPosition, int newPosition);

    /**
     * -1 shows every cell again.
     */
    void setHideItem(int hidePosition);
}
