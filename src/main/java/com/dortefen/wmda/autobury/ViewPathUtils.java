/*
 * Works in two steps. getViewNodes walks from the clicked view up through its parents and records
 * each view's class name, index, list flag and tags, plus the text of the clicked view only.
 * buildElementPath later joins those nodes, root first, into the path string. It also keeps the
 * innermost list position, view ID and category name.
 */
package com.dortefen.wmda.autobury;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortefen.wmda.autobury.model.ElementNode;
import com.dortefen.wmda.autobury.model.ElementPath;

import java.util.LinkedList;
import java.util.List;

/**
 * Captures a clicked view's ancestry on the UI thread and turns it into an element path later,
 * e.g. "/MainWindow/LinearLayout[0]/ListView[1]/TextView[-]" with the row position as index.
 */
public class ViewPathUtils {

    /**
     * View tag keys. AutoEventManager reads the ignore key as a literal.
     */
    public static final int TAG_IGNORE = 58585804;
    public static final int TAG_VIEW_ID = 58585806;
    public static final int TAG_CATE = 58585807;
    /**
     * Any non-null value under this key makes the view's children count as list items.
     */
    public static final int TAG_BANNER = 58585808;

    /**
     * Nodes from the window root down to view, the root carrying the window tag.
     */
    public static List<ElementNode> getViewNodes(View view) {
        LinkedList<ElementNode> nodes = new LinkedList<>();
        View child = view;
        while (child != null) {
            Object viewId = child.getTag(TAG_VIEW_ID);
            Object cate = child.getTag(TAG_CATE);
            String text = child == view && view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
            ViewParent parent = child.getParent();
            int index = 0;
            boolean inList = false;
            String windowTag = null;
            View next = null;
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                inList = ViewClassUtil.isAdapterOrScrollableView(group) || group.getTag(TAG_BANNER) != null;
                // A list child gets its data position, such as row 5 of an adapter, instead of its
                // slot among the children currently laid out.
                index = inList ? positionOf(group, child) : group.indexOfChild(child);
                next = group;
            } else {
                // A parent that is not a ViewGroup ends the walk; the topmost view carries the
                // window tag and index 0.
                windowTag = ViewConfig.getWindowTag(child.getClass(), child.getLayoutParams());
            }
            nodes.addFirst(new ElementNode(child.getClass().getSimpleName(), index, inList, text,
                    viewId == null ? null : String.valueOf(viewId), cate == null ? null : String.valueOf(cate), windowTag));
            child = next;
        }
        return nodes;
    }

    /**
     * The innermost list position, view ID and category name win.
     */
    public static ElementPath buildElementPath(List<ElementNode> nodes) {
        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        StringBuilder path = new StringBuilder();
        int index = 0;
        // When no node has a view ID, the event ID stays empty, while the category name stays
        // null.
        String eventId = "";
        String name = null;
        for (ElementNode node : nodes) {
            if (node.getWindowTag() != null) {
                path.append(node.getWindowTag());
            } else {
                path.append('/').append(node.getClassName())
                        .append('[').append(node.isInList() ? "-" : String.valueOf(node.getIndex())).append(']');
            }
            if (node.isInList()) {
                index = node.getIndex();
            }
            if (node.getViewId() != null) {
                eventId = node.getViewId();
            }
            if (node.getCateName() != null) {
                name = node.getCateName();
            }
        }
        // The text comes from the last node, which is the clicked view.
        return new ElementPath(path.toString(), index, nodes.get(nodes.size() - 1).getText(), name, eventId);
    }

    private static int positionOf(ViewGroup group, View child) {
        if (group instanceof AdapterView) {
            return ((AdapterView) group).getPositionForView(child);
        }
        // The availability flag is checked before the cast; getChildAdapterPosition returns -1 for
        // a view that has no adapter position.
        if (ViewClassUtil.recyclerViewMethodAvailable && ViewClassUtil.isRecyclerView(group)) {
            return ((RecyclerView) group).getChildAdapterPosition(child);
        }
        if (ViewClassUtil.isViewPager(group)) {
            // For a ViewPager, the current page stands for every child.
            return ((ViewPager) group).getCurrentItem();
        }
        return group.indexOfChild(child);
    }
}
