/*
 * Fills the MediaDataRepository singleton with 3 s photos and opens EditClipActivity at index 0.
 * Tests act through the operation icons, picked by adapter position, and through the clip list,
 * then end with Back and ok on the dialog it shows. names checks after each step that the timeline
 * list (getDataOperate) and the origin list (getDataOrigin) agree path by path and returns their
 * file names. The first test rotates, copies and deletes; the second sets a photo's duration
 * through the slider popup and the typed-value popup it leads to.
 */
package com.prisario.videoeditor.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.media.moviestudio.R;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Rotating, copying and deleting clips in EditClipActivity; Save keeps them in the timeline. */
@RunWith(RobolectricTestRunner.class)
public class EditClipActivityTest {

    @Test
    public void rotateCopyAndDeleteAreKeptOnSave() throws Exception {
        MediaDataRepository repo = MediaDataRepository.getInstance();
        // The repository is a singleton, so it is emptied before the three photos are added.
        repo.clearData();
        for (int i = 0; i < 3; i++) {
            MediaItem photo = new MediaItem();
            photo.type = MediaItem.TYPE_IMAGE;
            photo.path = "/sdcard/DCIM/photo" + i + ".jpg";
            photo.duration = 3000;
            repo.addMediaItem(photo, false, true);
        }
        EditClipActivity screen = Robolectric.buildActivity(EditClipActivity.class,
                new Intent().putExtra("edit_index", 0)).setup().get();
        RecyclerView icons = screen.findViewById(R.id.recycler_clip_operate);
        RecyclerView clips = screen.findViewById(R.id.recycler_clip);

        // Icon 2 rotates the current clip 90 degrees.
        icons.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, repo.getDataOperate().get(0).getMediaMatrix().getAngle(), 0);

        // Icon 3 copies clip 0; the copy is placed right after it and keeps its 90-degree angle.
        icons.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("photo0", "photo0", "photo1", "photo2"), names(repo));
        assertEquals(90, repo.getDataOperate().get(1).getMediaMatrix().getAngle(), 0);

        // Delete ignores a tap within half a second of the last one.
        Thread.sleep(600);
        // After the copy, position 2 holds photo1.
        clips.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("photo0", "photo0", "photo2"), names(repo));

        screen.onBackPressed();
        // Back shows a dialog; ok saves and finishes, and the edited list is kept.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(List.of("photo0", "photo0", "photo2"), names(repo));
    }

    /** A photo's duration typed past the slider's top, edited before the dot, is kept on Save. */
    @Test
    public void typedPhotoDurationIsKeptOnSave() {
        MediaDataRepository repo = MediaDataRepository.getInstance();
        repo.clearData();
        MediaItem photo = new MediaItem();
        photo.type = MediaItem.TYPE_IMAGE;
        photo.path = "/sdcard/DCIM/photo0.jpg";
        photo.duration = 3000;
        repo.addMediaItem(photo, false, true);
        EditClipActivity screen = Robolectric.buildActivity(EditClipActivity.class,
                new Intent().putExtra("edit_index", 0)).setup().get();
        RecyclerView icons = screen.findViewById(R.id.recycler_clip_operate);
        // Icon 0 opens the duration slider popup.
        icons.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sliderPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View slider = sliderPopup.findViewById(R.id.duration_seekbar);
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        // The drag runs from the middle to the last pixel, past the slider's top, which brings up
        // the typed-duration popup as the latest popup.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, slider.getWidth() - 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, slider.getWidth() - 1, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        View typed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText field = typed.findViewById(R.id.more_duration_txt);
        // The character at index 1, just before the dot, is replaced with 2; the assertion pins
        // the result to "12.0".
        field.getText().delete(1, 2);
        field.getText().insert(1, "2");
        assertEquals("12.0", field.getText().toString());
        // The typed popup's ok first, then the slider popup's.
        typed.findViewById(R.id.rl_more_duration_ok).performClick();
        sliderPopup.findViewById(R.id.fl_ok).performClick();
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // 12.0 s is kept as 12000 ms.
        assertEquals(12000, repo.getDataOperate().get(0).getDuration());
    }

    /** The clips' file names, checked to agree between the timeline and the grid's list. */
    private static List<String> names(MediaDataRepository repo) {
        List<String> names = new ArrayList<>();
        // Each timeline path must equal the origin path at the same index.
        for (int i = 0; i < repo.getDataOperate().size(); i++) {
            String path = repo.getDataOperate().get(i).getPath();
            assertEquals(path, repo.getDataOrigin().get(i).path);
            // The name between the last '/' and the last '.', e.g. "/sdcard/DCIM/photo0.jpg" gives
            // "photo0".
            names.add(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
        }
        // The sizes must match too, so the origin list cannot hold extra items.
        assertEquals(names.size(), repo.getDataOrigin().size());
        return names;
    }
}
