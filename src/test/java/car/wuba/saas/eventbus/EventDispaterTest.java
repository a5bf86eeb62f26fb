/*
 * Checks EventDispater's register, post and unregister cycle with one subscriber, Screen, which
 * records the path of each UploadDone it receives. While registered, the test posts one UploadDone
 * and one String; after unregistering it posts another UploadDone. It then expects only "a.jpg" in
 * the list, so the String must not reach a handler that takes UploadDone, and nothing may reach an
 * unregistered subscriber.
 */
package car.wuba.saas.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A registered subscriber gets the posted events of its type, and none once unregistered. */
@RunWith(RobolectricTestRunner.class)
public class EventDispaterTest {

    public static class UploadDone {
        final String path;

        UploadDone(String path) {
            this.path = path;
        }
    }

    public static class Screen {
        final List<String> got = new ArrayList<>();

        /**
         * The parameter type decides which posted events reach this method.
         */
        @Subscribe
        public void onEvent(UploadDone event) {
            got.add(event.path);
        }
    }

    @Test
    public void deliversWhileRegistered() {
        EventDispater bus = EventDispater.getDefault();
        Screen screen = new Screen();
        bus.register(screen);
        assertTrue(bus.isRegistered(screen));
        bus.postEvent(new UploadDone("a.jpg"));
        // A String event with no String handler on Screen must leave the list unchanged.
        bus.postEvent("not an upload");

        bus.unRegister(screen);
        assertFalse(bus.isRegistered(screen));
        bus.postEvent(new UploadDone("b.jpg"));
        // The list is checked only after all three posts, so the test expects each delivery to
        // have finished on this thread by then.
        assertEquals(Collections.singletonList("a.jpg"), screen.got);
    }
}
