package com.prisario.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import app.server.LocalServer;

import com.media.moviestudio.R;
import com.prisario.videoeditor.activity.DraftAndWorkActivity;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.activity.SelectClipActivity;
import com.prisario.videoeditor.activity.SettingsActivity;
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity;
import com.prisario.videoeditor.theme.activity.AllThemeActivity;
import com.prisario.videoeditor.theme.activity.DownloadThemeActivity;
import com.prisario.videoeditor.activity.WelcomeActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a new user would: MyApplication, WelcomeActivity with the storage permission
 * granted, then on to the home screen, with the local server standing in for the maker's servers.
 * Prints each screen that shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void startGoesFromWelcomeToHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity.storagePermissions);

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        printScreen(welcome);
        Intent next = awaitNextActivity(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        printScreen(home);
    }

    @Test
    public void deniedStorageShowsSettingsDialogAndGoesNoFurther() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.onRequestPermissionsResult(2000, BaseActivity.storagePermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        for (Intent started; (started = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(welcome, MainActivity.class), started.getComponent());
        }
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] entries = {R.id.main_new_project, R.id.main_video_trim, R.id.main_settings,
                R.id.main_all_theme, R.id.main_download_theme, R.id.main_more_drafts};
        Class<?>[] screens = {SelectClipActivity.class, VideoTrimActivity.class, SettingsActivity.class,
                AllThemeActivity.class, DownloadThemeActivity.class, DraftAndWorkActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    /**
     * The media scan runs on a background thread and the ad queue waits between loads; their
     * results arrive through the main looper.
     */
    static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no screen followed " + activity.getClass().getSimpleName());
    }

    static void printScreen(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("SCREEN " + activity.getClass().getName() + ":" + text);
    }

    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
