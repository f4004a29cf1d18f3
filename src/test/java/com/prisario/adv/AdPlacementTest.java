/*
 * Checks that each AdHelper placement hands control back to its caller exactly once: main, the
 * features ad shown three times, and exit. The test runs the main looper long enough for every
 * queued ad load to finish.
 */
package com.prisario.adv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.media.AdHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdPlacementTest {

    @Test
    public void everyPlacementGoesOnAfterNoFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper is set up once with the application context before any placement is asked
        // for.
        AdHelper.init(activity.getApplicationContext());
        AtomicInteger main = new AtomicInteger();
        AtomicInteger features = new AtomicInteger();
        AtomicInteger exit = new AtomicInteger();

        AdHelper.showMainInterstitial(activity, main::incrementAndGet);
        // Three calls in a row; each must run its own callback, not only the first.
        for (int i = 0; i < 3; i++) {
            AdHelper.showFeaturesAd(activity, features::incrementAndGet);
        }
        AdHelper.showExitInterstitial(activity, exit::incrementAndGet);
        // The load queue is shared with the ads that earlier starts preloaded; each waits 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));

        // Exactly one per call: a callback run twice or never would fail here.
        assertEquals(1, main.get());
        assertEquals(3, features.get());
        assertEquals(1, exit.get());
    }
}
