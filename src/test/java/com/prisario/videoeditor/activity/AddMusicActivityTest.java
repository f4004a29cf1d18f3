/*
 * Drives AddMusicActivity under Robolectric with a real 15 s mp3 that ffmpeg writes into a
 * temporary folder, registered with the media player and extractor shadows so the screens can read
 * its length and format. pickTrack empties the MediaDataRepository singleton, leaves one photo in
 * it, builds the picker and posts a MusicSelectedEvent so the track's preview popup is up before
 * each test. Tests then mark a range through that popup, and reach EditMultiMusicActivity through
 * EditorActivity. openMultiMusic, play and frame advance the main looper and draw its window so
 * playback time and the timeline can move. Results are read back from the repository singleton and
 * SharedPreferences after each screen returns its result.
 */
package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.FfmpegProgram.make;
import static com.prisario.videoeditor.FfmpegProgram.seconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.editor.common.event.MusicTipClickEvent;
import app.event.MusicSelectedEvent;
import app.event.RemoveOriginMusicEvent;
import app.event.bus.BusEvent;
import app.media.core.event.EditToolEvent;

import com.media.moviestudio.R;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.videoeditor.activity.edit.EditMultiMusicActivity;
import com.prisario.videoeditor.activity.edit.EditMusicActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.view.LoadingDialog;
import com.prisario.videoeditor.view.seekbar.MusicControlView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Picking a local track in AddMusicActivity and cutting it to a range (ffmpeg program) for the multi-music screen. */
@RunWith(RobolectricTestRunner.class)
public class AddMusicActivityTest {
    /**
     * A fresh folder per test holds track.mp3 and is removed afterwards, so no cut file or source
     * track carries over.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Built in pickTrack; addRange reaches into its preview popup.
     */
    private AddMusicActivity activity;
    private MediaItem track;

    @Before
    public void pickTrack() throws Exception {
        track = new MediaItem();
        track.path = new File(dir.getRoot(), "track.mp3").getPath();
        track.title = "track";
        // 15000 ms agrees with the 15 s the ffmpeg sine source is asked for, and with the shadow's
        // duration below.
        track.duration = 15000;
        track.type = MediaItem.TYPE_MUSIC;
        make("-f", "lavfi", "-i", "sine=duration=15", "-b:a", "128k", track.path);
        // Read only after ffmpeg has written the file; before that the length would be zero.
        track.size = String.valueOf(new File(track.path).length());
        // The shadow player decodes nothing, so the path must be registered with a 15000 ms
        // duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.path), new ShadowMediaPlayer.MediaInfo(15000, 0));
        // The extractor shadow reports one mono 44100 Hz audio/mpeg track with no sample bytes for
        // this path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(track.path),
                MediaFormat.createAudioFormat("audio/mpeg", 44100, 1), new byte[0]);
        // Storage stats for external storage: 100000 blocks in total, 50000 of them free and 50000
        // available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MediaItem photo = new MediaItem();
        photo.type = MediaItem.TYPE_IMAGE;
        photo.path = "photo.jpg";
        photo.duration = 5000;
        // The repository is a singleton shared across tests, so it is emptied before the 5 s photo
        // becomes the project's only clip.
        MediaDataRepository.getInstance().clearData();
        MediaDataRepository.getInstance().addMediaItem(photo, false, true);

        // setup() runs the activity through create, start and resume, so it is listening on the
        // bus before the event below is posted.
        activity = Robolectric.buildActivity(AddMusicActivity.class).setup().get();
        BusEvent.getInstance().post(new MusicSelectedEvent(track));
    }

    /**
     * The cut track, added on the multi-music screen at 1 s and ended at 3 s, is kept with the
     * video muted when the picker, opened off the track at 4.5 s, removes the original sound; the
     * editor's music tip then opens on it.
     */
    @Test
    public void cutsTheRangeAndReturnsIt() throws Exception {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        // Tool index 2 makes the editor start the multi-music screen for a result; that intent is
        // kept to hand the screen's result back later.
        BusEvent.getInstance().post(new EditToolEvent(2));
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity multi = openMultiMusic(open);
        // Playback runs 1000 ms before pausing, so the playhead sits at 1 s where the new clip is
        // placed.
        play(multi, 1000);
        multi.findViewById(R.id.add_btn).performClick();
        // Kept so the picker's result can be delivered to the multi-music screen as the answer to
        // this very request.
        Intent pick = shadowOf(multi).getNextStartedActivityForResult().intent;
        // 2000 to 7000 ms is a 5 s range, which is why the result must carry a duration of 5000.
        addRange(2000, 7000);
        // The cut finishes off the main thread: up to 300 rounds of 100 ms, about 30 s, each
        // followed by running the main looper so its completion callbacks reach the activity.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // The cutting spinner, updated by each progress report, is gone with the cut.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
        // The picker finishes with RESULT_CANCELED yet still sets a result intent carrying the
        // cut.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("track", result.getStringExtra("cut_music_name"));
        assertEquals(5000, result.getLongExtra("cut_music_duration", 0));
        // seconds measures the written file itself; 5.0 s within 0.2 s shows the range was cut,
        // not just recorded.
        assertEquals(5.0, seconds(result.getStringExtra("cut_music_path")), 0.2);
        // The picked track is kept in the "HistoryMediaItems" list; contains relies on MediaItem's
        // equality.
        assertTrue(SharedPreferencesUtil.getMediaItemList("HistoryMediaItems").contains(track));

        // The cut file gets its own 5000 ms entry so the shadow player can play it on the
        // multi-music screen.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(result.getStringExtra("cut_music_path")), new ShadowMediaPlayer.MediaInfo(5000, 0));
        shadowOf(multi).receiveResult(pick, Activity.RESULT_CANCELED, result);
        // Two seconds pass from 1 s, so the second click on add ends the clip near 3 s (1000 +
        // 2000).
        frame(multi, 2000);
        multi.findViewById(R.id.add_btn).performClick();
        // Another 1.5 s of playback takes the playhead to 4.5 s, past the clip, so the next click
        // opens a picker instead of touching the clip.
        play(multi, 1500);
        multi.findViewById(R.id.add_btn).performClick();
        pick = shadowOf(multi).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(AddMusicActivity.class, pick).setup().get();
        // Posted while the second picker is alive; its result code and intent are then forwarded
        // as they stand.
        BusEvent.getInstance().post(new RemoveOriginMusicEvent(true));
        shadowOf(multi).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The flag is stored per project, under "remove_video_sound" followed by the project ID.
        assertTrue(SharedPreferencesUtil.getBoolean2("remove_video_sound" + MediaDataRepository.getInstance().getProjectID(), false));
        shadowOf(multi).clickMenuItem(R.id.agree_save);
        // agree_save finishes the multi-music screen; its result reaches the editor through the
        // intent it was opened with.
        shadowOf(editor).receiveResult(open, shadowOf(multi).getResultCode(), shadowOf(multi).getResultIntent());
        List<AudioMediaItem> audios = MediaDataRepository.getInstance().getAudioList();
        // Exactly one audio clip at full volume; start and end allow 150 ms because playback time
        // comes from looper steps.
        assertEquals(1, audios.size());
        assertEquals(1f, audios.get(0).getVolume(), 0);
        assertEquals(1000, audios.get(0).getDurationInterval().getStartDuration(), 150);
        assertEquals(3000, audios.get(0).getDurationInterval().getEndDuration(), 150);

        BusEvent.getInstance().post(new MusicTipClickEvent());
        // The tip event makes the editor start EditMusicActivity for a result; building it from
        // that intent shows which track it opened on.
        Activity tip = Robolectric.buildActivity(EditMusicActivity.class, shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("track", ((TextView) tip.findViewById(R.id.tv_music_name)).getText().toString());
    }

    /**
     * Two tracks with no clips cached for them both become clips on the multi-music screen:
     * deleting the one under the playhead keeps the other as the project's music.
     */
    @Test
    public void multiMusicKeepsEveryTrackWithoutCachedClips() throws Exception {
        List<AudioMediaItem> tracks = new ArrayList<>();
        // Two 2 s clips of the same file, at 0 to 2000 ms and 2500 to 4500 ms, with a 500 ms gap
        // between them.
        for (int start : new int[]{0, 2500}) {
            AudioMediaItem audio = new AudioMediaItem();
            audio.setPath(track.path);
            audio.setTitle(track.title);
            audio.setDuration(2000);
            audio.setVolume(1f);
            audio.setDurationInterval(new DurationInterval(start, start + 2000));
            tracks.add(audio);
        }
        // Stored before the editor is built, so the editor and the multi-music screen start from
        // these two clips.
        MediaDataRepository.getInstance().setMultiAudio(tracks);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        BusEvent.getInstance().post(new EditToolEvent(2));
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity multi = openMultiMusic(open);
        // No time passes, so the playhead stays at 0, over the first clip; the two draws let the
        // timeline find it.
        frame(multi, 0);
        // With the playhead on a clip, add deletes that clip, leaving only the one at 2500 ms.
        multi.findViewById(R.id.add_btn).performClick();
        shadowOf(multi).clickMenuItem(R.id.agree_save);
        shadowOf(editor).receiveResult(open, shadowOf(multi).getResultCode(), shadowOf(multi).getResultIntent());
        List<AudioMediaItem> audios = MediaDataRepository.getInstance().getAudioList();
        assertEquals(1, audios.size());
        assertEquals(2500, audios.get(0).getDurationInterval().getStartDuration());
    }

    @Test
    public void refusesARangeUnderTwoSeconds() {
        // 2000 to 3500 ms is 1.5 s, below the two-second minimum, so no cut starts and the toast
        // with cut_video_min_time is shown instead.
        addRange(2000, 3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
        assertEquals(activity.getString(R.string.cut_video_min_time), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the multi-music screen the editor asked for and lets it capture its frames. */
    private static Activity openMultiMusic(Intent open) throws InterruptedException {
        Activity multi = Robolectric.buildActivity(EditMultiMusicActivity.class, open).setup().get();
        // Ten rounds of 50 ms real sleep plus 100 ms of looper time, about 1 s of screen time,
        // give background work time to post back to the main thread.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return multi;
    }

    /** Plays the multi-music screen's video for ms, then pauses it (idle: its clicks are debounced). */
    private static void play(Activity multi, long ms) {
        // Idling first runs any pending click-debounce delay so the play click is accepted.
        shadowOf(Looper.getMainLooper()).idle();
        multi.findViewById(R.id.preview_play).performClick();
        frame(multi, ms);
        // A click on the preview pauses playback at the time reached.
        multi.findViewById(R.id.multimusic_media_preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ms pass, then draws two frames: the timeline places its rects, then finds the one under its cursor. */
    private static void frame(Activity multi, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        View root = multi.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            // The bitmap matches the window's size, so the whole view tree is laid out and drawn.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** The range the two handles of the preview popup mark, then "add". */
    private void addRange(long start, long end) {
        // The control and the add button live in the picker's popup view, not in its content view.
        MusicControlView control = activity.musicPopView.findViewById(R.id.music_contrl);
        control.setStarTime(start);
        control.setEndTime(end);
        // This click starts the cut, or shows the minimum-length toast when the range is too
        // short.
        activity.musicPopView.findViewById(R.id.rl_add_music).performClick();
    }

}
