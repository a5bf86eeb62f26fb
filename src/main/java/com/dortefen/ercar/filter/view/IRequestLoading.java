package com.dortefen.ercar.filter.view;

import android.view.View;

/**
 * A loading view's states: normal (hidden), loading and error, with a retry listener and a tag naming the request.
 */
public abstract class IRequestLoading {

    /**
     * The tag names the request this view stands for, so a caller can tell which request's state
     * the view shows.
     */
    public abstract String getTag();

    public abstract void setTag(String tag);

    public abstract void setAgainListener(View.OnClickListener againListener);

    public abstract int getStatus();

    public abstract void statuesToNormal();

    public abstract void statuesToInLoading();

    public abstract void statuesToInLoading(String message);

    public abstract void statuesToError();

    public abstract void statuesToError(String message);
}
