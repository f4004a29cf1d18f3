/*
 * Checks the drafts-and-works screen against real storage. saveDraft has ffmpeg write a 1 s
 * 320x240 clip, makes it the only clip of the MediaDataRepository singleton's current project,
 * stores that project locally under a name and clears the repository again, so
 * DraftAndWorkActivity must load the draft from storage. openDrafts opens the screen with extra
 * "to_draft_and_work" set to 10 and returns its drafts list. One test exports the draft and
 * follows the output to the success screen, the works table and the home screen's player; the
 * other renames and then deletes it through the row's menu dialogs.
 */
package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.FfmpegProgram.make;
import static com.prisario.videoeditor.FfmpegProgram.seconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.moviestudio.R;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.entity.localRepository.SqliteDataFetchHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DraftAndWorkActivityTest {

    /** Saves a draft of one real 1 s clip under the given name. */
    private static void saveDraft(String name) throws Exception {
        // The clip goes in the app's cache folder, named after the draft.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".mp4");
        // A 25 fps test pattern lasting 1 s, in yuv420p, which the export test later expects to
        // come out at about 1 s.
        make("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=1", "-pix_fmt", "yuv420p", clip.getPath());
        MediaDataRepository repo = MediaDataRepository.getInstance();
        // Emptied first so the draft holds only this clip.
        repo.clearData();
        MediaItem video = new MediaItem();
        video.type = MediaItem.TYPE_VIDEO;
        video.path = clip.getPath();
        // Duration and size agree with the clip ffmpeg was asked to write.
        video.duration = 1000;
        video.width = 320;
        video.height = 240;
        repo.addMediaItem(video, false, true);
        repo.getCurrentProject().setProjectName(name);
        // current2Local writes the current project to storage; the following clearData leaves
        // nothing in memory for the screen to reuse.
        repo.current2Local();
        repo.clearData();
    }

    private static RecyclerView openDrafts() {
        DraftAndWorkActivity activity = Robolectric.buildActivity(DraftAndWorkActivity.class,
                new Intent().putExtra("to_draft_and_work", 10)).setup().get();
        // Runs the main looper so the drafts list is loaded and laid out before its view holders
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.drafts_recycler);
    }

    @Test
    public void exportingDraftWritesPlayableVideoAndWorksRow() throws Exception {
        // 100000 blocks, all free and available, registered for external storage before the export
        // starts.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        saveDraft("Trip");
        RecyclerView drafts = openDrafts();
        // The export popup's animation restarts itself when it ends: frames only as the clock
        // moves, or idle() never returns.
        ShadowChoreographer.setPaused(true);
        // Two seconds of looper time pass before the share click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Share on the first draft row starts the export.
        drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share).performClick();

        Intent next = null;
        // Polls up to 1200 rounds of 50 ms, about 60 s, advancing the looper 50 ms each time,
        // until an activity is started from the application.
        for (int i = 0; i < 1200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(ExportSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The dismissed progress popup's fly-in animation stops looping.
        View flying = ((DraftAndWorkActivity) drafts.getContext()).progressPopup.getPopupWindow()
                .getContentView().findViewById(R.id.img_one_left);
        // After a second the translation is sampled, then compared exactly with its value 300 ms
        // later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float stopped = flying.getTranslationY();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(stopped, flying.getTranslationY(), 0);
        // The exported file's path comes in the "murge_path" extra.
        String path = next.getStringExtra("murge_path");
        // seconds reads the written file's length: 1.0 s within 0.2 s.
        assertEquals(1.0, seconds(path), 0.2);
        // The export adds exactly one works row, with the same path and the draft's name.
        List<ProjectVideo> works = SqliteDataFetchHelper.getProjectVideos();
        assertEquals(1, works.size());
        assertEquals(path, works.get(0).getPath());
        assertEquals("Trip", works.get(0).getName());

        // The home screen's works strip plays it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 100 ms of looper time lets the home screen fill its works strip before row 0 is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView strip = home.findViewById(R.id.main_works_recycler);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_main_snopshot).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        // The player's title is the exported file's name, without its folder.
        assertEquals(new File(path).getName(), ((TextView) player.findViewById(R.id.title_play)).getText().toString());
    }

    @Test
    public void draftIsRenamedAndDeletedFromItsMenu() throws Exception {
        saveDraft("Trip");
        RecyclerView drafts = openDrafts();
        // More opens the row's menu dialog; rename then opens the dialog that becomes the latest
        // one.
        drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_name)).setText("Beach");
        rename.findViewById(R.id.ok).performClick();
        // The new name is already in the database right after ok, before the main looper runs.
        assertEquals("Beach", SqliteDataFetchHelper.getProjects().get(0).getProjectName());
        // Running the looper lets the list update before its first row is used again.
        shadowOf(Looper.getMainLooper()).idle();

        drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_delete).performClick();
        // Yes confirms the delete, which empties both the stored projects and the list's adapter.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(SqliteDataFetchHelper.getProjects().isEmpty());
        assertEquals(0, drafts.getAdapter().getItemCount());
    }
}
