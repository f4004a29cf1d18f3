/*
 * Seeds one 5 s photo, opens EditSubTitleActivity, types text in its input dialog, posts a red
 * colour and confirms, which adds one rect to the preview timeline. Times are then typed into the
 * time popup twice: first a valid 1-4 s range, then a reversed one, which must leave the rect's
 * range unchanged and show a toast. Saving puts the subtitle among the repository's character
 * doodles, and its PNG is scanned for a pure red pixel. Native graphics mode makes drawn pixels
 * real, and both the window draw and the pixel scan rely on it.
 */
package com.prisario.videoeditor.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.core.common.event.ColorChangeEvent;
import app.event.bus.BusEvent;

import com.media.moviestudio.R;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** "Hello" in red, timed 1-4 s in the time popup, is saved as a CHARACTER doodle image in red; an end before the start is refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditSubTitleActivityTest {

    @Test
    public void subtitleIsSavedForItsRange() throws Exception {
        MediaDataRepository repo = MediaDataRepository.getInstance();
        repo.clearData();
        MediaItem photo = new MediaItem();
        photo.type = MediaItem.TYPE_IMAGE;
        photo.path = "/sdcard/DCIM/photo.jpg";
        photo.duration = 5000;
        repo.addMediaItem(photo, false, true);
        Intent intent = new Intent().putExtra("mediaConfig", new MediaConfig.Builder().build());
        EditSubTitleActivity activity = Robolectric.buildActivity(EditSubTitleActivity.class, intent).setup().get();
        idle();

        activity.findViewById(R.id.add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_subtitle)).setText("Hello");
        dialog.findViewById(R.id.txt_ok).performClick();
        // The colour event carries red and a second value of 10, and is posted after the text
        // dialog is confirmed and before rl_ok_btn.
        BusEvent.getInstance().post(new ColorChangeEvent(Color.RED, 10));
        activity.findViewById(R.id.rl_ok_btn).performClick();
        idle();
        // A drawn frame lets the timeline find the rect under its cursor.
        View root = activity.getWindow().getDecorView();
        // An off-screen bitmap as large as the window gives the draw real pixels under native
        // graphics.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));

        // Arguments are start min, sec and tenth, then end min, sec and tenth: 00:01.0 to 00:04.0,
        // which is 1000 to 4000 ms.
        editTimes(activity, "00", "01", "0", "00", "04", "0");
        // The start must be 1000 ms, within 10 ms either way.
        assertEquals(1000, activity.mPreview.getRectStartTime(0), 10);
        assertEquals(4000, activity.mPreview.getRectEndTime(0), 10);
        // A start of 4 s after an end of 1 s is refused: the toast shows and the rect keeps
        // 1000-4000.
        editTimes(activity, "00", "04", "0", "00", "01", "0");
        assertEquals(activity.getString(R.string.start_more_than_end), ShadowToast.getTextOfLatestToast());
        assertEquals(1000, activity.mPreview.getRectStartTime(0), 10);
        assertEquals(4000, activity.mPreview.getRectEndTime(0), 10);
        shadowOf(activity).clickMenuItem(R.id.agree_save);

        assertTrue(activity.isFinishing());
        List<DoodleItem> texts = repo.getDoodleCharacter();
        assertEquals(1, texts.size());
        Bitmap png = BitmapFactory.decodeFile(texts.get(0).getPath());
        boolean red = false;
        // Exact equality needs an opaque pure red pixel, such as one inside a glyph stroke; both
        // loops stop on the first one found.
        for (int x = 0; x < png.getWidth() && !red; x++) {
            for (int y = 0; y < png.getHeight() && !red; y++) {
                red = png.getPixel(x, y) == Color.RED;
            }
        }
        assertTrue(red);
        assertEquals(1000, texts.get(0).getDurationInterval().getStartDuration(), 10);
        assertEquals(4000, texts.get(0).getDurationInterval().getEndDuration(), 10);
    }

    /** Opens the time popup from the time line, types start and end (min, sec, tenth) and presses OK. */
    private static void editTimes(EditSubTitleActivity activity, String... times) {
        activity.findViewById(R.id.time_line_subtitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is found as the application's latest PopupWindow, not by an id in the
        // activity's layout.
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // Ids come in the same order as the times varargs; passing fewer than six times throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.min_edit, R.id.sec_edit, R.id.edit_ms, R.id.bottom_min_edit, R.id.bottom_sec_edit, R.id.bottom_edit_ms};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) popup.findViewById(ids[i])).setText(times[i]);
        }
        popup.findViewById(R.id.rl_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Twenty rounds of 50 ms sleep and 100 ms of looper time give about 1 s of wall clock for
     * background work and 2 s of looper clock for posted delays.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
