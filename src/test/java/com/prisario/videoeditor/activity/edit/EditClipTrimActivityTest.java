/*
 * Builds a real 10 s H.264/AAC clip with the ffmpeg program in a temporary folder before each test
 * and makes it the only item of the shared repository. Each test then drives EditClipTrimActivity
 * through its intent extras and its ok button. The success case polls the main looper until the
 * screen finishes, then checks the returned range and the length of the file behind the clip's
 * trim path. The refusal case checks that a too-short range leaves the screen open and the clip
 * without a trim path. Both tests read the repository clip held in the clip field, so setup must
 * run first.
 */
package com.prisario.videoeditor.activity.edit;

import static com.prisario.videoeditor.FfmpegProgram.make;
import static com.prisario.videoeditor.FfmpegProgram.seconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.media.moviestudio.R;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** Trimming a 10 s video clip of the timeline (ffmpeg program) in EditClipTrimActivity. */
@RunWith(RobolectricTestRunner.class)
public class EditClipTrimActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * The repository's operating copy of the video, of the SDK's MediaItem type rather than the
     * app entity added in setup; the tests read its id and its trim path.
     */
    private com.prisario.mediasdk.module.entity.MediaItem clip;

    @Before
    public void addVideo() throws Exception {
        MediaItem video = new MediaItem();
        video.path = new File(dir.getRoot(), "video.mp4").getPath();
        video.title = "video";
        video.type = MediaItem.TYPE_VIDEO;
        video.duration = 10000;
        video.width = 64;
        video.height = 48;
        make("-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=10", "-f", "lavfi", "-i", "sine=duration=10",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", video.path);
        video.size = String.valueOf(new File(video.path).length());
        // Gives the shadowed StatFs figures for external storage, which Robolectric otherwise has
        // none of for that path.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MediaDataRepository repository = MediaDataRepository.getInstance();
        // The repository is a process-wide singleton, so both the data list and its operating copy
        // are reset; index 0 below is then this video and not one left by another test.
        repository.setData(new ArrayList<>());
        repository.overideData(new ArrayList<>());
        repository.addMediaItem(video, false, true);
        clip = repository.getDataOperate().get(0);
    }

    @Test
    public void cutsTheRangeIntoTheClipsTrimFile() throws Exception {
        Activity activity = trim(2000, 5000);
        // Trimming runs off the main thread, so the loop sleeps in real time and drains posted
        // main-looper work, giving up after 300 rounds of 100 ms, about 30 s.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // 0 equals Activity.RESULT_CANCELED; the test expects that code alongside the range
        // extras.
        assertEquals(0, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2000, result.getIntExtra("edit_clip_video_trim_start", -1));
        assertEquals(5000, result.getIntExtra("edit_clip_video_trim_end", -1));
        // 2000 to 5000 ms is 3 s; the 0.3 s tolerance allows the cut to land near rather than
        // exactly on the bounds.
        assertEquals(3.0, seconds(clip.getTrimPath()), 0.3);
    }

    @Test
    public void refusesARangeUnderTwoSeconds() {
        // 2000 to 3500 ms spans 1.5 s, below the two-second minimum.
        Activity activity = trim(2000, 3500);
        // A single drain suffices, since no background trim is awaited, only the toast and the
        // unchanged state.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(clip.getTrimPath());
        assertEquals(activity.getString(R.string.cut_video_min_time), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the trim screen as EditClipActivity does, with the handles at start and end, then "ok". */
    private Activity trim(int start, int end) {
        // The clip is looked up by its equal id; start and end are in milliseconds.
        Intent intent = new Intent().putExtra("edit_clip_video_trim_path_id", clip.getEqualId())
                .putExtra("edit_clip_video_trim_start", start).putExtra("edit_clip_video_trim_end", end);
        Activity activity = Robolectric.buildActivity(EditClipTrimActivity.class, intent).setup().get();
        activity.findViewById(R.id.rl_ok).performClick();
        return activity;
    }

}
