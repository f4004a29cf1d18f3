/*
 * Before each test a 10 s 64x48 H.264/AAC clip is generated and set as the only repository item,
 * and VideoTrimDetailsActivity is built. Setup then finds the trim fragment and redraws its
 * VideoTrimView until the fragment reports a nonzero max range. The helpers turn times on the 10 s
 * timeline into touch x positions inside 30 dp of padding and drive drags with a draw after each
 * step. They press export after waiting out its guard, then wait for ExportSuccessActivity. The
 * main test works through the trim, cut and split tabs in turn, checking each output's length with
 * the ffmpeg program; the other test checks that a 1.5 s range is refused with a toast.
 */
package com.prisario.videoeditor.activity.videotrim;

import static com.prisario.videoeditor.FfmpegProgram.make;
import static com.prisario.videoeditor.FfmpegProgram.seconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.library.DimenUtil;
import com.google.android.material.tabs.TabLayout;
import com.media.moviestudio.R;
import com.prisario.videoeditor.activity.ExportSuccessActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsCutFragment;
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsSpliteFragment;
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsTrimFragment;
import com.prisario.videoeditor.view.VideoTrimView;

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
import java.time.Duration;

/** A 10 s video trimmed, cut and split with the tabs' handles, exported by the ffmpeg program. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimDetailsActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Set in setup and shared by every test and helper, together with the trim fragment and its
     * trim view below.
     */
    private VideoTrimDetailsActivity activity;
    private VideoTrimDetailsTrimFragment trim;
    private VideoTrimView view;

    @Before
    public void pickVideo() throws Exception {
        MediaItem video = new MediaItem();
        video.type = MediaItem.TYPE_VIDEO;
        video.path = new File(dir.getRoot(), "clip.mp4").getPath();
        video.duration = 10000;
        video.width = 64;
        video.height = 48;
        make("-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=10", "-f", "lavfi", "-i", "sine=duration=10",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", video.path);
        video.size = String.valueOf(new File(video.path).length());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MediaDataRepository.getInstance().clearData();
        MediaDataRepository.getInstance().addMediaItem(video, false, true);

        activity = Robolectric.buildActivity(VideoTrimDetailsActivity.class).setup().get();
        // The trim fragment is found by type among the attached fragments; if none matches, trim
        // stays null and the view lookup below throws.
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoTrimDetailsTrimFragment) {
                trim = (VideoTrimDetailsTrimFragment) f;
            }
        }
        view = trim.getView().findViewById(R.id.video_trim_view);
        // The handles exist once the first captured frame has reached the trim view.
        for (int i = 0; i < 100 && trim.getMaxRange() == 0; i++) {
            // Up to 100 rounds of 100 ms, about 10 s.
            Thread.sleep(100);
            draw(view);
        }
    }

    @Test
    public void trimCutAndSplitWriteTheirFiles() throws Exception {
        // The handles are dragged from where the view reports them to 2000 and 6000 ms, a 4 s
        // range.
        drag(view, view.getMinRange(), 2000);
        drag(view, view.getMaxRange(), 6000);
        Intent result = export();
        assertTrue(result.getBooleanExtra("is_cut", false));
        String path = result.getStringExtra("cut_path");
        // 6000 - 2000 = 4 s, within 0.3 s.
        assertEquals(4.0, seconds(path), 0.3);
        ExportSuccessActivity success = Robolectric.buildActivity(ExportSuccessActivity.class, result).setup().get();
        // The success screen, built from the same result intent, shows the cut path in its text
        // view.
        assertEquals(path, ((TextView) success.findViewById(R.id.video_path)).getText().toString());

        // The cut tab keeps what lies outside its handles.
        VideoTrimView cut = selectTab(1);
        // Cut handles at 3000 and 5000 ms remove 2 s, so 10 - 2 = 8 s remain.
        drag(cut, cut.getMinRange(), 3000);
        drag(cut, cut.getMaxRange(), 5000);
        result = export();
        assertTrue(result.getBooleanExtra("is_cut", false));
        assertEquals(8.0, seconds(result.getStringExtra("cut_path")), 0.3);

        // The split tab's line starts in the middle.
        VideoTrimView split = selectTab(2);
        // The split line moved to 4000 ms gives a 4 s left part and a 6 s right part.
        drag(split, split.getMinRange(), 4000);
        result = export();
        assertTrue(result.getBooleanExtra("is_splite", false));
        assertEquals(4.0, seconds(result.getStringExtra("splite_left_path")), 0.3);
        assertEquals(6.0, seconds(result.getStringExtra("splite_right_path")), 0.3);
    }

    @Test
    public void refusesARangeUnderTwoSeconds() throws Exception {
        // 2000 to 3500 ms is 1.5 s, under two seconds.
        drag(view, view.getMinRange(), 2000);
        drag(view, view.getMaxRange(), 3500);
        clickExport();
        // No activity was started by the refused export.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.cut_video_min_time), ShadowToast.getTextOfLatestToast());
    }

    private VideoTrimView selectTab(int index) {
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 1 maps to the cut fragment and any other index to the split fragment; get() throws
        // if that page is not attached, which the idle above prevents.
        Fragment page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass() == (index == 1 ? VideoTrimDetailsCutFragment.class
                        : VideoTrimDetailsSpliteFragment.class)).findFirst().get();
        VideoTrimView tab = page.getView().findViewById(R.id.video_trim_view);
        // Drawn once so the handles have positions before the first drag reads them.
        draw(tab);
        return tab;
    }

    /** The export button ignores a click within a second (of the wall clock) of the last one. */
    private void clickExport() throws InterruptedException {
        // 1100 ms of real sleep clears the one-second guard left by the previous export click.
        Thread.sleep(1100);
        activity.findViewById(R.id.rl_exprot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent export() throws Exception {
        clickExport();
        // Up to 1200 rounds of 100 ms, about 2 minutes; peek leaves the intent in place for the
        // read below.
        for (int i = 0; i < 1200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            // The export popup's pictures fly in an endless loop: the clock must move for idling to end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Taking the intent removes it, so the next export's wait starts with an empty queue.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExportSuccessActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    /** Drags the handle or line at one time of the 10 s timeline to another, as a finger does. */
    private void drag(VideoTrimView target, long fromMs, long toMs) {
        // Time maps linearly onto the width minus 30 dp on each side; at density 1 a 600 px view
        // gives length 540, so 2000 ms sits at 30 + 2000 * 540 / 10000 = 138 px.
        int padding = DimenUtil.dpToPx(activity, 30);
        float length = target.getWidth() - 2 * padding;
        float x = padding + fromMs * length / 10000;
        float to = padding + toMs * length / 10000;
        // y is fixed at three quarters of the view height for every event.
        float y = target.getHeight() * 3 / 4f;
        // Event times start at 0 and step by 10 ms, independent of the system clock.
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first move goes halfway, and the view is drawn before the finger reaches the target.
        target.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (x + to) / 2, y, 0));
        draw(target);
        // The view reports the position of its last drawing, so the finger rests once more at the end.
        for (int time = 20; time <= 30; time += 10) {
            target.dispatchTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_MOVE, to, y, 0));
            draw(target);
        }
        // UP lands on the target 40 ms after DOWN.
        target.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, to, y, 0));
        draw(target);
    }

    /** The view takes its handle positions from its last drawing. */
    private static void draw(VideoTrimView target) {
        // Pending main-looper work runs first, so the draw reflects the latest state.
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh bitmap of the view's own size serves as the canvas; a zero width or height would
        // make createBitmap throw.
        target.draw(new Canvas(Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888)));
    }

}
