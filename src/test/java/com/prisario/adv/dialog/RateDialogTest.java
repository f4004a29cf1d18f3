/*
 * Checks that ticking the "no more" option in RateDialog stops the dialog from appearing again
 * while the exit callback still runs each time.
 */
package com.prisario.adv.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.media.moviestudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RateDialogTest {

    @Test
    public void noMoreStopsTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger exits = new AtomicInteger();

        RateDialog.showOnExit(activity, exits::incrementAndGet, false, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks the container around the option, which is the view that takes the click.
        dialog.findViewById(R.id.adv_no_more_container).performClick();
        // Leaving through the exit button must close the dialog and run the callback once.
        dialog.findViewById(R.id.adv_rate_exit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, exits.get());

        RateDialog.showOnExit(activity, exits::incrementAndGet, false, false);
        // The latest dialog is still the first one, so this second call showed no new dialog. The
        // exit callback still ran directly.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(2, exits.get());
    }
}
