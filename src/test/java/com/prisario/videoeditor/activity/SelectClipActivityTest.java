/*
 * Seeds MediaDataManager with three empty photo files under one date key, the source
 * SelectClipActivity reads its grid from. The test taps the disabled Next, picks the photos in the
 * order c, a, b, reorders and deletes in the tray, then taps Next. The repository's origin list
 * and its timeline must both come out as a then c. tap sends a real touch, so a disabled view
 * ignores it, and idle advances the main looper 20 ms after each step.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.media.MediaDataManager;

import com.media.moviestudio.R;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.view.recyclerview.ItemSelectionListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectClipActivityTest {

    /**
     * Real files are made so each photo's path exists on disk.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickedClipsReachTheEditorInTrayOrder() throws Exception {
        // Three photos on the device, as the media scan leaves them in MediaDataManager.
        ArrayList<MediaItem> photos = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            MediaItem photo = new MediaItem();
            photo.type = MediaItem.TYPE_IMAGE;
            photo.path = folder.newFile(name).getPath();
            photos.add(photo);
        }
        // The single folder path is the key that maps to the three photos.
        HashMap<String, ArrayList<MediaItem>> byDate = new HashMap<>();
        byDate.put("2024-05-01", photos);
        MediaDataManager.getInstance().setFolderPaths(new ArrayList<>(Arrays.asList("2024-05-01")));
        MediaDataManager.getInstance().setItemsByPath(byDate);
        // Emptied so only the clips picked below reach the repository.
        MediaDataRepository.getInstance().clearData();

        SelectClipActivity activity = Robolectric.buildActivity(SelectClipActivity.class).setup().get();
        // Next with no clip: the button is disabled, so a tap opens nothing.
        tap(activity.findViewById(R.id.button_next));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        RecyclerView grid = activity.findViewById(R.id.media_recycler);
        // Child 0 is the date header; tap c, a, b.
        for (int cell : new int[]{3, 1, 2}) {
            grid.getChildAt(cell).findViewById(R.id.media_img).performClick();
            idle();
        }
        RecyclerView tray = activity.findViewById(R.id.recycler);
        // Drag c to the end (a, b, c), then delete b.
        ((ItemSelectionListener) tray.findViewHolderForAdapterPosition(0)).onItemMove(0, 2);
        idle();
        // Position 1 now holds b; deleting it leaves a, c.
        tray.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_img).performClick();
        idle();

        tap(activity.findViewById(R.id.button_next));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        // Photos 0 and 2 are a and c.
        List<String> expected = Arrays.asList(photos.get(0).path, photos.get(2).path);
        List<String> origin = new ArrayList<>();
        for (MediaItem item : MediaDataRepository.getInstance().getDataOrigin()) {
            origin.add(item.path);
        }
        List<String> timeline = new ArrayList<>();
        // Fully qualified because this MediaItem type shares its simple name with the imported
        // one.
        for (com.prisario.mediasdk.module.entity.MediaItem clip : MediaDataRepository.getInstance().getDataOperate()) {
            timeline.add(clip.getPath());
        }
        assertEquals(expected, origin);
        assertEquals(expected, timeline);
    }

    /** A finger's tap: unlike performClick, it does nothing on a disabled view. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // At (1, 1), inside the view's bounds.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Broadcasts, clicks and layout passes run on the main looper. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
