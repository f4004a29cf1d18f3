/*
 * Checks that BusEvent delivers a posted event to a registered @Subscribe method only while the
 * subscriber is registered and only when the event's type matches the method's parameter.
 */
package app.event.bus;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusEventTest {

    public static class Listener {
        final List<String> received = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            received.add(event);
        }
    }

    @Test
    public void postReachesRegisteredSubscriberUntilUnregistered() {
        BusEvent bus = BusEvent.getInstance();
        Listener listener = new Listener();
        bus.register(listener);
        bus.post("first");
        // An Integer does not match onEvent(String), so it must not reach the listener.
        bus.post(1);
        bus.unregister(listener);
        // Posted after unregister, so it must not be delivered either.
        bus.post("second");
        assertEquals(1, listener.received.size());
        assertEquals("first", listener.received.get(0));
    }
}
