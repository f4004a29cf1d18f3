/*
 * Seeds the repository with one 10 s photo, opens EditStickerActivity and lets it settle, then
 * seeks its thumbnail strip with a synthetic drag. The add button then opens the sticker dialog
 * fragment tagged "sticker". Choosing a built-in sticker through the bus places its rect from the
 * current position, 2 s long. Saving writes it to the repository's picture doodles and puts the
 * sticker id in the history kept in shared preferences. The seek must come before the sticker
 * choice, because the rect starts at the preview position.
 */
package com.prisario.videoeditor.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.core.common.event.StickerSelectEvent;
import app.event.bus.BusEvent;

import com.app.library.DimenUtil;
import com.google.android.material.tabs.TabLayout;
import com.media.moviestudio.R;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The sticker dialog has history and three sticker pages; on a 10 s strip dragged to 2 s, a built-in sticker
 * placed for 2-4 s is saved as a PICTURE doodle with its file and range, and goes to history.
 */
@RunWith(RobolectricTestRunner.class)
public class EditStickerActivityTest {

    @Test
    public void savedStickerBecomesPictureDoodle() throws Exception {
        MediaDataRepository repo = MediaDataRepository.getInstance();
        repo.clearData();
        MediaItem photo = new MediaItem();
        photo.type = MediaItem.TYPE_IMAGE;
        photo.path = "/sdcard/DCIM/photo.jpg";
        photo.duration = 10000;
        repo.addMediaItem(photo, false, true);
        Intent intent = new Intent().putExtra("mediaConfig", new MediaConfig.Builder().build());
        EditStickerActivity activity = Robolectric.buildActivity(EditStickerActivity.class, intent).setup().get();
        // About 1 s of real sleep and 2 s of looper time let the thumbnails and preview load
        // before the strip is touched.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The strip holds a thumbnail a second: dragging it two thumbnails left seeks to 2 s.
        View strip = activity.mPreview, root = activity.getWindow().getDecorView();
        // The finger starts just right of centre near the bottom edge; step is 45 dp, taken as one
        // thumbnail's width, so 2 * step to the left is two seconds.
        float x = strip.getWidth() / 2f + 10, y = strip.getHeight() - 5, step = DimenUtil.dpToPx(activity, 45);
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 2 * step, y, 0));
        // A frame is drawn while the finger is still down, so the strip is rendered at the dragged
        // offset before UP.
        root.draw(new Canvas());
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 2 * step, y, 0));
        assertEquals(2000, activity.mediaPreviewView.getCurPosition());

        activity.findViewById(R.id.add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up as the fragment tagged "sticker", and its tab strip is read from
        // that fragment's view.
        TabLayout tabs = activity.getSupportFragmentManager().findFragmentByTag("sticker").getView().findViewById(R.id.sticker_tab);
        assertEquals(4, tabs.getTabCount());
        // The sticker is chosen by its drawable resource id, posted as if tapped in the dialog.
        BusEvent.getInstance().post(new StickerSelectEvent(R.mipmap.sticker_1_1));
        // The rect starts at the 2000 ms seek position and ends 2 s later, at 4000.
        assertEquals(2000, activity.mPreview.getRectStartTime(0));
        assertEquals(4000, activity.mPreview.getRectEndTime(0));
        shadowOf(activity).clickMenuItem(R.id.agree_save);

        assertTrue(activity.isFinishing());
        List<DoodleItem> pictures = repo.getDoodlePicture();
        assertEquals(1, pictures.size());
        assertTrue(new File(pictures.get(0).getPath()).length() > 0);
        assertEquals(2000, pictures.get(0).getDurationInterval().getStartDuration());
        assertEquals(4000, pictures.get(0).getDurationInterval().getEndDuration());
        // The history is a list under local_sticker_id_save, with the new sticker at index 0.
        assertEquals(R.mipmap.sticker_1_1, (int) SharedPreferencesUtil.getList("local_sticker_id_save", Integer.class).get(0));
    }
}
