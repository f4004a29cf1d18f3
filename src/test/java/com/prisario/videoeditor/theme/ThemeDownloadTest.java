/*
 * Drives the theme strip's download-then-pick flow against LocalServer. A single theme is bound
 * into one MainThemeAdapter holder inside a DownloadThemeActivity, and that holder is clicked
 * twice. The first click must leave the unzipped frame file and the music file on disk. The second
 * must set the repository's current slideshow and start SelectClipActivity. The server is stopped
 * in finally so its port and system property are released even when an assertion fails.
 */
package com.prisario.videoeditor.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import app.core.video.theme.data.ThemeDataHelper;
import app.server.LocalServer;

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;
import com.prisario.videoeditor.activity.SelectClipActivity;
import com.prisario.videoeditor.adapter.MainThemeAdapter;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.theme.activity.DownloadThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

/**
 * A remote theme from the home strip: the first click fetches its zip and music from the local
 * server (LocalServer) and unzips the zip into the theme folder; the next click picks it and
 * opens clip selection.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadTest {

    @Test
    public void downloadUnzipsThemeThenPickOpensClipSelection() throws Exception {
        LocalServer.start();
        try {
            SlideshowEntity theme = ThemeDataHelper.getThemes().get(4);
            // Guards the assumption that index 4 of the built-in list is WEDDING_ONE, so a reorder
            // fails here and not as a missing file later.
            assertEquals(ThemeEnum.WEDDING_ONE, theme.getThemeEnum());

            DownloadThemeActivity activity = Robolectric.setupActivity(DownloadThemeActivity.class);
            MainThemeAdapter adapter = new MainThemeAdapter(activity);
            adapter.setThemes(Collections.singletonList(theme));
            MainThemeAdapter.ThemeHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(holder, 0);
            holder.itemView.performClick();
            File frame = new File(theme.getPath(), "frame.webp");
            // Waits up to 200 × 25 ms, about 5 s. Each pass sleeps so other threads can progress,
            // then idles the main looper so callbacks posted to it run.
            for (int i = 0; i < 200 && !frame.exists(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(frame.exists());
            assertTrue(new File(theme.getMusicLocalPath()).exists());

            holder.itemView.performClick();
            // Runs whatever the second click posted to the main looper before the repository and
            // started intent are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(theme, MediaDataRepository.getInstance().getCurrentSlideShow());
            // Robolectric records the started intent instead of launching the activity, so only
            // its target class is compared.
            assertEquals(SelectClipActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            LocalServer.stop();
        }
    }
}
