/*
 * Runs the app in Robolectric against LocalServer, which is started before each test and stopped
 * after it. Welcome leads to home once storage is granted. A refused grant leaves the settings
 * dialog, whose cancel finishes the screen. Each home entry opens its screen. Drafts and the theme
 * strip set up the shared MediaDataRepository. The media scan and theme list skip bad rows.
 * Screens are followed through the intents they start, popped one at a time. Asynchronous work is
 * driven by idling the main looper, with real sleeps for background threads.
 */
package com.prisario.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.core.video.theme.data.ThemeDataHelper;
import app.core.video.theme.data.ThemeRequester;
import app.media.MediaLoader;
import app.server.LocalServer;

import com.media.moviestudio.R;
import com.prisario.videoeditor.activity.DraftAndWorkActivity;
import com.prisario.videoeditor.activity.EditorActivity;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.activity.SelectClipActivity;
import com.prisario.videoeditor.activity.SettingsActivity;
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity;
import com.prisario.videoeditor.theme.activity.AllThemeActivity;
import com.prisario.videoeditor.theme.activity.DownloadThemeActivity;
import com.prisario.videoeditor.activity.WelcomeActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.model.download.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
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
        // With no application override in @Config, Robolectric builds the manifest's application,
        // which must be MyApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Granted before the welcome screen exists, so it finds the permissions already held and
        // does not ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity.storagePermissions);

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        printScreen(welcome);
        // The intent welcome started decides the next screen; it is also used to build home below.
        Intent next = awaitNextActivity(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        printScreen(home);
        // Every dialog shown so far must be closed once home is up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void deniedStorageShowsSettingsDialogAndGoesNoFurther() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Feeds Android's answer directly: request code 2000 and a denial for each of the two
        // storage permissions.
        welcome.onRequestPermissionsResult(2000, BaseActivity.storagePermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Thirty seconds of looper time lets any delayed reaction to the denial post its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // Drains every intent started so far; none may lead to the home screen.
        for (Intent started; (started = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(welcome, MainActivity.class), started.getComponent());
        }
        // The cancel button is found by its text, matched without regard to case. Pressing it must
        // finish the welcome screen.
        findText(settings.getWindow().getDecorView(), welcome.getString(android.R.string.cancel)).performClick();
        assertTrue(welcome.isFinishing());
    }

    /** Saves a one-photo project as a draft and returns its id. */
    private static String saveDraft() {
        MediaDataRepository repo = MediaDataRepository.getInstance();
        MediaItem clip = new MediaItem();
        clip.path = "draft.jpg";
        repo.addMediaItem(clip, false, true);
        // The id is read from the repository before current2Local runs, so the test can match it
        // against the draft opened later.
        String draftId = repo.getProjectID();
        repo.current2Local();
        return draftId;
    }

    /** Ends with a draft opened and left, then a theme from the strip: a new project for the theme. */
    @Test
    public void homeEntriesOpenTheirScreens() {
        // Saved before home is built, so the drafts list has an entry at position 0.
        String draftId = saveDraft();
        MediaDataRepository repo = MediaDataRepository.getInstance();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity home = controller.get();
        // Two parallel arrays of equal length: clicking entries[i] must start screens[i].
        int[] entries = {R.id.main_new_project, R.id.main_video_trim, R.id.main_settings,
                R.id.main_all_theme, R.id.main_download_theme, R.id.main_more_drafts};
        Class<?>[] screens = {SelectClipActivity.class, VideoTrimActivity.class, SettingsActivity.class,
                AllThemeActivity.class, DownloadThemeActivity.class, DraftAndWorkActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // Popping the intent here leaves nothing queued, so each check sees only the click
            // just made.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // Lets the drafts and theme lists fill before their rows are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView drafts = home.findViewById(R.id.main_drafts_recycler);
        drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_main_snopshot).performClick();
        assertEquals(EditorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening the draft must make its id the repository's current project.
        assertEquals(draftId, repo.getProjectID());
        // Pausing and resuming home stands for leaving the editor and coming back, before the
        // theme is picked.
        controller.pause().resume();
        RecyclerView themes = home.findViewById(R.id.main_theme_recycler);
        themes.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(SelectClipActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The first theme in the strip is the first from ThemeDataHelper. Picking it starts a new,
        // empty project whose id differs from the draft's.
        assertEquals(ThemeDataHelper.getThemes().get(0), repo.getCurrentSlideShow());
        assertTrue(repo.getDataOperate().isEmpty());
        assertNotEquals(draftId, repo.getProjectID());
    }

    /** A fetched theme list naming a theme this version lacks: the home strip keeps the themes after it. */
    @Test
    public void homeStripKeepsThemesAfterAnUnknownOne() throws Exception {
        // Places a theme list at the path DownloadManager uses for THEMES_URL. The middle entry
        // names no theme this version knows.
        File cache = new File(DownloadManager.getSavePath(ThemeRequester.THEMES_URL));
        cache.getParentFile().mkdirs();
        Files.write(cache.toPath(), ("[{\"index\": 0, \"theme\": \"BIRTHDAY_ONE\", \"type\": 0},"
                + " {\"index\": 1, \"theme\": \"NEWER_THAN_THIS_APP\", \"type\": 0},"
                + " {\"index\": 2, \"theme\": \"WEDDING_ONE\", \"type\": 2}]").getBytes());
        try {
            Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView themes = home.findViewById(R.id.main_theme_recycler);
            // Three entries minus the unknown one gives 2 items: the one after it must not be
            // dropped.
            assertEquals(2, themes.getAdapter().getItemCount());
        } finally {
            // Deleted in finally so the list cannot leak into other tests, even when the assertion
            // fails.
            cache.delete();
        }
    }

    /** The media scan keeps the videos that follow a row without a path. */
    @Test
    public void mediaScanKeepsVideosAfterARowWithoutPath() throws Exception {
        // A real 16-byte file, so the second row points at a file that exists.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[16]);
        MatrixCursor rows = new MatrixCursor(MediaLoader.VIDEO_PROJECTION);
        // The first row holds null in the path column; the second carries the file's path.
        rows.addRow(new Object[]{1, null, "16", 3000, "video/mp4", "a", 1, "dir", 0, 1700000001, 1700000001, 0, 0});
        rows.addRow(new Object[]{2, video.getPath(), "16", 3000, "video/mp4", "b", 1, "dir", 0, 1700000000, 1700000000, 0, 0});
        // Registered under MediaStore's authority, so the loader's query returns these two rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        // The row with no path is dropped, and the row after it must still be loaded, leaving one
        // video.
        assertEquals(1, new MediaLoader(RuntimeEnvironment.getApplication()).loadVideos().size());
    }

    /** The draft's ad ends while home is paused: home resumes before the editor, the draft stays. */
    @Test
    public void draftLoadedWhileHomeIsPausedOpensInTheEditor() {
        String draftId = saveDraft();
        MediaDataRepository repo = MediaDataRepository.getInstance();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView drafts = controller.get().findViewById(R.id.main_drafts_recycler);
        // Home is paused before the click, so the draft finishes loading while home is not in
        // front.
        controller.pause();
        drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_main_snopshot).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The editor must be started once home resumes, and the draft must still be the current
        // project.
        controller.resume();
        assertEquals(EditorActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(draftId, repo.getProjectID());
    }

    /**
     * The media scan runs on a background thread and the ad queue waits between loads; their
     * results arrive through the main looper.
     */
    static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        // Up to 200 rounds. Each advances the main looper's clock by one second, then sleeps 25 ms
        // of real time. The test fails if nothing is started in that time.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Idling moves only the looper's clock. The real sleep gives background threads, such
            // as the media scan, time to post their results.
            Thread.sleep(25);
        }
        throw new AssertionError("no screen followed " + activity.getClass().getSimpleName());
    }

    /**
     * Prints the visible texts in tree order, each in brackets after the screen's class name.
     */
    static void printScreen(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("SCREEN " + activity.getClass().getName() + ":" + text);
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given one,
     * ignoring case, or null when none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test is part of the loop condition, so a view that is not a group is
        // checked only for its own text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collectText(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the output holds only what a user could read.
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
