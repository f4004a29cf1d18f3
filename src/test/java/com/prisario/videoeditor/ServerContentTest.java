/*
 * Checks the screens that fetch content from the server against LocalServer, started and stopped
 * around each test. The results arrive asynchronously, so each check polls through await. await
 * runs the main looper and sleeps between tries until find returns a TextView holding the expected
 * text. The privacy test also stops the server midway to see the failure text, then starts it
 * again.
 */
package com.prisario.videoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.media.util.ServerUrl;
import app.server.LocalServer;

import com.media.moviestudio.R;
import com.prisario.appwall.GiftActivity;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.videoeditor.activity.AddMusicActivity;
import com.prisario.videoeditor.activity.SettingsActivity;
import com.prisario.videoeditor.model.download.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * The app's server files come from the local stand-in server (LocalServer, through the app.server
 * setting): online music lists and downloads a track, the app wall shows its gifts, the privacy
 * page shows its text, or the code's failure text while the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerContentTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void onlineMusicListsAndDownloadsATrack() throws Exception {
        // Every source reports a 1000 ms duration with no preparation delay, so tracks can be
        // prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity activity = Robolectric.buildActivity(AddMusicActivity.class).setup().get();
        View row = await(() -> find(activity, "Morning Walk"));
        // The title text itself may not take clicks, so the search climbs its parents to the first
        // view that has a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The path DownloadManager derives for this track's URL, where the downloaded file must
        // appear.
        File saved = new File(DownloadManager.getSavePath("https://audio-assets.example/music/general1.mp3"));
        await(() -> saved.isFile() ? saved : null);
        // The saved file must match the stub file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server-data/audio-assets.example/music/general1.mp3").toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void appWallLoadsItsGifts() throws Exception {
        Activity wall = Robolectric.buildActivity(GiftActivity.class).setup().get();
        await(() -> find(wall, "Photo Frames"));
    }

    @Test
    public void privacyPageShowsTheTextOrSaysTheServerIsDown() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_privacy).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        String base = System.getProperty(ServerUrl.PROPERTY);
        // Stopping the server is followed by restoring the saved base URL, so the page still asks
        // the same address, now closed.
        LocalServer.stop();
        System.setProperty(ServerUrl.PROPERTY, base);
        Activity down = Robolectric.buildActivity(PrivacyPolicyActivity.class, page).setup().get();
        // With nothing answering, the page must show the app's network failure text.
        await(() -> find(down, down.getString(R.string.network_exception_tip1)));

        // Restarted with the same page intent, the page must now show the served text.
        LocalServer.start();
        Activity up = Robolectric.buildActivity(PrivacyPolicyActivity.class, page).setup().get();
        await(() -> find(up, "placeholder text served by the local stand-in server"));
    }

    /**
     * Polls up to 400 times, about ten seconds of real sleep in all. It returns the first non-null
     * result and runs the main looper between tries so posted results reach the views.
     */
    private static <T> T await(Callable<T> found) throws Exception {
        for (int i = 0; i < 400; i++) {
            T result = found.call();
            if (result != null) {
                return result;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        throw new AssertionError("nothing came from the server");
    }

    private static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // Matches any TextView whose text contains the given string, not only one equal to it.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
