package com.dortefen.ercar.adapter.rv;

import static org.junit.Assert.assertEquals;

import com.dortefen.ercar.model.CarListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Paging of the car list: the next page is asked for once per full page, and never after a short one. */
@RunWith(RobolectricTestRunner.class)
public class CarListAdapterTest {

    @Test
    public void asksForTheNextPageOncePerFullPageAndNotAfterTheLast() {
        // The adapter starts with no rows, and pages are added straight into getMData without a
        // server.
        CarListAdapter adapter = new CarListAdapter(RuntimeEnvironment.getApplication(), CarListAdapter.STYLE_SMALL, new ArrayList<>(), "1");
        // The count is held in an array so the lambda can change it.
        int[] asked = {0};
        adapter.setOnLoadMoreListener(() -> asked[0]++);
        for (int i = 0; i < 20; i++) adapter.getMData().add(new CarListBean());
        adapter.onLoadMore();   // a full page came: the footer shows loading

        adapter.loadMore();     // scrolled to the bottom
        adapter.loadMore();     // again, while that page is on its way
        // The two scrolls together ask for the next page only once.
        assertEquals(1, asked[0]);

        for (int i = 0; i < 7; i++) adapter.getMData().add(new CarListBean());
        adapter.onNotMore();    // a short page: the end
        adapter.loadMore();
        // After onNotMore, a scroll asks for nothing.
        assertEquals(1, asked[0]);
        assertEquals(28, adapter.getItemCount()); // 27 rows and the footer
    }
}
