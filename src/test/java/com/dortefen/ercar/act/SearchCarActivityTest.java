/*
 * Drives the car search page against StandInServer, with the page opened the way the home search
 * box opens it. The page shows the server's hot words, fetches tips as text is typed, and posts a
 * CarListParamEvent when a word is chosen. A registered subscriber collects those events in place
 * of the car list. Chosen words are kept as JSON under "history_name" in SPUtils, so a page opened
 * later shows them; the history can be cleared through a confirm dialog. A second test checks
 * SearchPresenter.saveHistory on its own.
 */
package com.dortefen.ercar.act;

import static com.dortefen.ercar.Screens.await;
import static com.dortefen.ercar.Screens.layout;
import static com.dortefen.ercar.Screens.tap;
import static com.dortefen.ercar.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dortefen.ercar.R;
import com.dortefen.ercar.event.CarListParamEvent;
import com.dortefen.ercar.presenter.SearchPresenter;
import com.dortefen.ercar.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

/** The car search page, as the home search box opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchCarActivityTest {

    /**
     * Records the param of every CarListParamEvent on the default bus, in order; the first test
     * reads index 0 and then index 1.
     */
    public static class CarList {
        public final List<String> params = new ArrayList<>();

        @Subscribe
        public void on(CarListParamEvent event) {
            params.add(event.getParam());
        }
    }

    private StandInServer server;
    private final CarList carList = new CarList();

    /**
     * The server runs and the subscriber is registered before every test; tearDown undoes both, so
     * no event or server outlives a test.
     */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        EventBus.getDefault().register(carList);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(carList);
        server.stop();
    }

    private SearchCarActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCarActivity.class).putExtra("key_source", "baicaihome");
        return Robolectric.buildActivity(SearchCarActivity.class, intent).setup().get();
    }

    @Test
    public void hotWordsAndTipsLeadToTheCarListAndIntoTheHistory() throws Exception {
        SearchCarActivity search = open();
        // The hot words arrive asynchronously from the server, so the test waits for one of them
        // before it checks the rest.
        await(() -> texts(layout(search)).contains("大众朗逸"));
        assertTrue(texts(layout(search)).containsAll(Arrays.asList("热门搜索", "宝马3系", "日产轩逸", "暂无搜索历史")));
        // Tapping the hot-words header is expected to bring a different set, with 别克英朗 among them.
        tap(layout(search), "热门搜索");
        await(() -> texts(layout(search)).contains("别克英朗"));

        ((EditText) search.findViewById(R.id.cuet_key_word)).setText("baoma");
        await(() -> texts(layout(search)).contains("宝马X1"));
        assertEquals(Arrays.asList("宝马3系", "宝马5系", "宝马X1"), texts(search.findViewById(R.id.recycler_view)));
        tap(layout(search), "宝马5系");
        // The chosen tip becomes a brandName JSON param, and the page finishes after posting it.
        assertEquals(Arrays.asList("{\"brandName\":\"宝马5系\"}"), carList.params);
        assertTrue(search.isFinishing());

        // A new page reads the history back from SPUtils, so the word tapped above is listed under
        // the history header.
        SearchCarActivity again = open();
        assertTrue(texts(layout(again)).containsAll(Arrays.asList("搜索历史", "宝马5系")));
        tap(layout(again), "宝马5系");
        assertEquals("{\"brandName\":\"宝马5系\"}", carList.params.get(1));

        SearchCarActivity third = open();
        // Tapping the history header opens a confirm dialog, and confirming stores an empty JSON
        // array and shows the no-history text.
        tap(layout(third), "搜索历史");
        Dialog clear = ShadowDialog.getLatestDialog();
        assertTrue(texts(clear.getWindow().getDecorView()).contains("是否要清空搜索历史"));
        tap(clear.getWindow().getDecorView(), "确定");
        assertEquals("[]", SPUtils.INSTANCE.getString("history_name"));
        assertTrue(texts(layout(third)).contains("暂无搜索历史"));
        assertFalse(texts(layout(third)).contains("宝马5系"));
    }

    @Test
    public void historyKeepsTheTenLatestWordsOnceEach() {
        SearchPresenter presenter = new SearchPresenter();
        // Saves w0 to w10, eleven words, and then w5 again. The newest word is first and only ten
        // are kept, so w0 drops out. The repeated w5 moves to the front instead of appearing
        // twice, which gives w5, w10 down to w6, then w4 down to w1.
        for (int i = 0; i <= 10; i++) presenter.saveHistory("w" + i);
        presenter.saveHistory("w5");
        assertEquals("[{\"name\":\"w5\"},{\"name\":\"w10\"},{\"name\":\"w9\"},{\"name\":\"w8\"},{\"name\":\"w7\"},"
                + "{\"name\":\"w6\"},{\"name\":\"w4\"},{\"name\":\"w3\"},{\"name\":\"w2\"},{\"name\":\"w1\"}]",
                SPUtils.INSTANCE.getString("history_name"));
    }
}
