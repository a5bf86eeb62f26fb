/*
 * Contract for an auto-scrolling pager: start and stop scrolling, attach its adapter, and move the
 * indicator to a page.
 */
package com.dortefen.ercar.filter.bean;

import android.support.v4.view.PagerAdapter;

public interface AutoInterface {
    void startScorll();
    void endScorll();
    void setAdapter(PagerAdapter pagerAdapter);
    void updateIndicatorView(int position);
}
