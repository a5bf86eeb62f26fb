/*
 * Builds the filter panel inside a given parent view group and forwards later calls to whichever
 * panel was built last. refreshSiftView clears the parent, creates a FilterViewTypeOne, gives it
 * the path, tab key and source, then adds its view and makes the parent visible. Every other
 * method does nothing until a refresh with a non-null item has run.
 */
package com.dortefen.ercar.filter.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.ercar.filter.bean.FilterBean;
import com.dortefen.ercar.filter.control.FilterController;

public class FilterViewDispatch {

    private ViewGroup mParent;

    private Context mContext;

    private FilterController mFilterController;

    private Bundle mFilterCascadeParms;

    private FilterViewType filterViewType;

    public FilterViewDispatch(ViewGroup parent, Context context, FilterController filterController, Bundle filterCascadeParms) {
        mParent = parent;
        mContext = context;
        mFilterController = filterController;
        mFilterCascadeParms = filterCascadeParms;
    }

    public void showView() {
        // The cast holds because refreshSiftView is the only place that assigns filterViewType,
        // always with a FilterViewTypeOne.
        if (filterViewType != null) {
            ((FilterViewTypeOne) filterViewType).showView();
        }
    }

    public void refreshSiftView(FilterBean item, String source, String mFullPath, String tabKey) {
        // A null item leaves the current panel and the parent untouched.
        if (item == null) {
            return;
        }

        // Clearing first keeps one panel in the parent, but the old panel is dropped along with
        // any area pid or route set on it.
        mParent.removeAllViews();
        filterViewType = new FilterViewTypeOne(mContext, mFilterController, mFilterCascadeParms);
        // These setters run before onCreateView so the values are in place when the view is built.
        filterViewType.setFullPath(mFullPath);
        filterViewType.setTabKey(tabKey);
        filterViewType.setSource(source);
        View contentView = filterViewType.onCreateView(mParent, item);
        mParent.addView(contentView);
        mParent.setVisibility(View.VISIBLE);
    }

    public String getRecentContent() {
        if (filterViewType != null) {
            return filterViewType.getRecentContent();
        }
        // Before any refresh there is no panel, so the result is an empty string.
        return "";
    }

    /**
     * 设置定位区域
     */
    public void setAreaPid(String areaPid) {
        // Calls made before the first refresh are lost, so the area has to be set again after each
        // refresh.
        if (filterViewType != null) {
            filterViewType.setAreaPid(areaPid);
        }
    }

    public void setAreaRoute(String route) {
        if (filterViewType != null) {
            filterViewType.setAreaRoute(route);
        }
    }

}
