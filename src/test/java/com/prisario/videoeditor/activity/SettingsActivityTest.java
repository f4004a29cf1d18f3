/*
 * Opens SettingsActivity and checks what its rows do: clear cache removes a temp file and a doodle
 * file, share starts a chooser around an ACTION_SEND, and privacy starts PrivacyPolicyActivity,
 * which is then opened on a local file URL. await polls a condition while running the main looper,
 * since these results arrive only after later looper turns.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import app.media.util.PathConfig;

import com.media.moviestudio.R;
import com.prisario.privacy.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

/** Settings: clear cache, share the store link, and the privacy page showing the fetched policy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void clearCacheDeletesTempAndOrphanDoodleFiles() throws Exception {
        // One file in the temp folder and one in the doodle folder; createNewFile returning true
        // shows neither existed before.
        File temp = new File(PathConfig.getTempDir(), "part.mp4");
        File doodle = new File(PathConfig.doodleDir, "doodle123");
        doodle.getParentFile().mkdirs();
        assertTrue(temp.createNewFile() && doodle.createNewFile());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_clear).performClick();
        // Both files must be gone within await's polling window.
        await(() -> !temp.exists() && !doodle.exists());
    }

    @Test
    public void shareAndPrivacyHandIntentsOn() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The chooser carries the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));

        shadowOf(Looper.getMainLooper()).idle(); // lets the debouncing click listener take clicks again
        settings.findViewById(R.id.ll_privacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The page shows the text read from its url (a local file here, as no network is reached).
        File policy = File.createTempFile("policy", ".txt");
        // Removed when the JVM exits.
        policy.deleteOnExit();
        try (FileWriter writer = new FileWriter(policy)) {
            writer.write("We keep no data.");
        }
        // open starts the page from the application with a title and the file's URI.
        PrivacyPolicyActivity.open(RuntimeEnvironment.getApplication(), "Privacy", policy.toURI().toString());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, open).setup().get();
        // The text view is found by position: first child of the content view, then its second
        // child's first child, so a layout change breaks this path.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        // The expected text ends with a newline after the single line written.
        await(() -> text.getText().toString().equals("We keep no data.\n"));
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds, each running the looper and sleeping 25 ms, about 5 s in all.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Checked once more after the loop, so a condition still false at the end fails the test.
        assertTrue(done.call());
    }
}
