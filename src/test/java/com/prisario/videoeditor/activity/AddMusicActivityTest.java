package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.FfmpegProgram.make;
import static com.prisario.videoeditor.FfmpegProgram.seconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;

import app.event.MusicSelectedEvent;
import app.event.bus.BusEvent;

import com.media.moviestudio.R;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.view.seekbar.MusicControlView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** Picking a local track in AddMusicActivity and cutting it to a range (ffmpeg program). */
@RunWith(RobolectricTestRunner.class)
public class AddMusicActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private AddMusicActivity activity;
    private MediaItem track;

    @Before
    public void pickTrack() throws Exception {
        track = new MediaItem();
        track.path = new File(dir.getRoot(), "track.mp3").getPath();
        track.title = "track";
        track.duration = 15000;
        track.type = MediaItem.TYPE_MUSIC;
        make("-f", "lavfi", "-i", "sine=duration=15", "-b:a", "128k", track.path);
        track.size = String.valueOf(new File(track.path).length());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.path), new ShadowMediaPlayer.MediaInfo(15000, 0));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(track.path),
                MediaFormat.createAudioFormat("audio/mpeg", 44100, 1), new byte[0]);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MediaItem photo = new MediaItem();
        photo.type = MediaItem.TYPE_IMAGE;
        photo.path = "photo.jpg";
        MediaDataRepository.getInstance().addMediaItem(photo, false, true);

        activity = Robolectric.buildActivity(AddMusicActivity.class).setup().get();
        BusEvent.getInstance().post(new MusicSelectedEvent(track));
    }

    @Test
    public void cutsTheRangeAndReturnsIt() throws Exception {
        addRange(2000, 7000);
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("track", result.getStringExtra("cut_music_name"));
        assertEquals(5000, result.getLongExtra("cut_music_duration", 0));
        assertEquals(5.0, seconds(result.getStringExtra("cut_music_path")), 0.2);
        assertTrue(SharedPreferencesUtil.getMediaItemList("HistoryMediaItems").contains(track));
    }

    @Test
    public void refusesARangeUnderTwoSeconds() {
        addRange(2000, 3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
        assertEquals(activity.getString(R.string.cut_video_min_time), ShadowToast.getTextOfLatestToast());
    }

    /** The range the two handles of the preview popup mark, then "add". */
    private void addRange(long start, long end) {
        MusicControlView control = activity.musicPopView.findViewById(R.id.music_contrl);
        control.setStarTime(start);
        control.setEndTime(end);
        activity.musicPopView.findViewById(R.id.rl_add_music).performClick();
    }

}
