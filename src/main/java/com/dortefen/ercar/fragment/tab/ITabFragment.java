/*
 * Contract for a tab page: it hands out its Fragment and gets a callback when chosen.
 */
package com.dortefen.ercar.fragment.tab;

import android.support.v4.app.Fragment;

public interface ITabFragment {
    public Fragment getFragment();//获取Fragment
    public void onSelected();//Fragment被选中
}
