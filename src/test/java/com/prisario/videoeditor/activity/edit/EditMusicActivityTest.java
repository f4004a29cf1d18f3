/*
 * Generates a 15 s sine MP3 and a one-frame blue JPEG with the ffmpeg program, registers the
 * track's length and format with Robolectric's media shadows, and seeds the repository with the
 * photo as a 3 s clip. The editor opens the music screen through a bus event. The test builds that
 * screen from the very intent the editor started, selects the track, presses the start and end
 * buttons, confirms and waits for the cut. The music screen's result is handed back to the editor,
 * which must then hold one 5 s audio item. An export through the drafts screen is then checked for
 * sound spanning the 3 s video.
 */
package com.prisario.videoeditor.activity.edit;

import static com.prisario.videoeditor.FfmpegProgram.make;
import static com.prisario.videoeditor.FfmpegProgram.seconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;

import app.editor.common.event.MusicTipClickEvent;
import app.event.bus.BusEvent;
import event.bus.core.model.MusicSelectEvent;

import com.media.moviestudio.R;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.videoeditor.activity.DraftAndWorkActivity;
import com.prisario.videoeditor.activity.EditorActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.MediaItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/** The editor's music tip opens EditMusicActivity; a picked track cut to 2-7 s becomes the project's music and is exported under the video. */
@RunWith(RobolectricTestRunner.class)
public class EditMusicActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void pickedTrackIsCutAndBecomesTheMusic() throws Exception {
        MediaEntity track = new MediaEntity();
        track.path = new File(dir.getRoot(), "track.mp3").getPath();
        track.title = "track";
        track.duration = 15000;
        make("-f", "lavfi", "-i", "sine=duration=15", "-b:a", "128k", track.path);
        track.size = String.valueOf(new File(track.path).length());
        // Robolectric's MediaPlayer and MediaExtractor do not decode files, so the track's 15000
        // ms duration and an audio/mpeg 44.1 kHz mono format are registered for its path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.path), new ShadowMediaPlayer.MediaInfo(15000, 0));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(track.path),
                MediaFormat.createAudioFormat("audio/mpeg", 44100, 1), new byte[0]);
        // Gives the shadowed StatFs figures for external storage, which Robolectric otherwise
        // lacks for that path.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MediaDataRepository repo = MediaDataRepository.getInstance();
        repo.clearData();
        MediaItem photo = new MediaItem();
        photo.type = MediaItem.TYPE_IMAGE;
        photo.path = new File(dir.getRoot(), "photo.jpg").getPath();
        make("-f", "lavfi", "-i", "color=c=blue:s=320x240", "-frames:v", "1", photo.path);
        photo.duration = 3000;
        repo.addMediaItem(photo, false, true);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();

        BusEvent.getInstance().post(new MusicTipClickEvent());
        // This intent is used twice: to build the music screen, and as the request matched in
        // receiveResult below.
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        EditMusicActivity music = Robolectric.buildActivity(EditMusicActivity.class, open).setup().get();
        BusEvent.getInstance().post(new MusicSelectEvent(track));
        // Two start presses and eight end presses are expected to give the 2-7 s window; 7 - 2 = 5
        // s is the length checked below.
        for (int i = 0; i < 2; i++) {
            music.findViewById(R.id.btn_start_time_add).performClick();
        }
        for (int i = 0; i < 8; i++) {
            music.findViewById(R.id.btn_end_time_add).performClick();
        }
        music.findViewById(R.id.btn_music_confirm).performClick();
        // Cutting runs off the main thread; up to 300 rounds of 100 ms wait about 30 s for the
        // screen to finish.
        for (int i = 0; i < 300 && !music.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(music.isFinishing());

        // Passes the music screen's own result code and data back to the editor, as the platform
        // would on finish.
        shadowOf(editor).receiveResult(open, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        assertEquals(1, repo.getAudioList().size());
        AudioMediaItem audio = repo.getAudioList().get(0);
        // The cut track must last within 0.2 s of 5 s.
        assertEquals(5.0, seconds(audio.getPath()), 0.2);

        // Exported, the music sounds from the start to the end of the 3 s video.
        ShadowChoreographer.setPaused(true);
        // Cleared so that the next started activity read below can only come from the export
        // click.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.rl_exprot).performClick();
        Activity drafts = Robolectric.buildActivity(DraftAndWorkActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        Intent done = null;
        // Up to 1200 rounds of 50 ms, about 60 s of wall clock, each advancing looper time by 50
        // ms, until the drafts screen starts its next activity.
        for (int i = 0; i < 1200 && done == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            done = shadowOf(drafts).getNextStartedActivity();
        }
        String sound = new File(dir.getRoot(), "sound.wav").getPath();
        // Cuts leading silence, reverses, cuts leading silence again and pads 10 ms, so the output
        // length is the span from the first to the last audible sample; with the music under the
        // whole video this is about 3 s.
        make("-i", done.getStringExtra("murge_path"), "-af", "silenceremove=start_periods=1:start_threshold=-50dB,areverse,"
                + "silenceremove=start_periods=1:start_threshold=-50dB,apad=pad_dur=0.01", sound);
        assertEquals(3.0, seconds(sound), 0.1);
    }

}
