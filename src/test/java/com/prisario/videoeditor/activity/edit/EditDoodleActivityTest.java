/*
 * Drives the doodle workflow in two stages. First the drawing screen, EditAddDoodleActivity,
 * starts with a blank screenshot in the shared repository, gets its colour and pen size through
 * the event bus, takes synthetic drags, and saves a PNG whose path comes back in its result
 * intent. Then EditDoodleActivity is opened, its add button is checked to launch the drawing
 * screen, and that saved result is fed back to it before a range is set and saved. The second test
 * sends the drawing screen's saved instance state through a Parcel and back, so everything in that
 * state must survive parceling and class-loader lookup.
 */
package com.prisario.videoeditor.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.core.common.event.DoodleColorEvent;
import app.core.common.event.PenSizeEvent;
import app.event.bus.BusEvent;

import com.media.moviestudio.R;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.view.doodle.DoodlePen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * Two blue strokes, one undone, part of the other erased: the saved PNG holds just what is left;
 * placed for 1-3 s, the doodle screen saves it into the repository as a DOODLE with its file and range.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditDoodleActivityTest {

    @Test
    public void drawnDoodleIsSavedForItsRange() throws Exception {
        MediaDataRepository repo = MediaDataRepository.getInstance();
        // The repository is a process-wide singleton; clearing it keeps doodles from other tests
        // out of the count checked at the end.
        repo.clearData();
        MediaItem photo = new MediaItem();
        photo.type = MediaItem.TYPE_IMAGE;
        photo.path = "/sdcard/DCIM/photo.jpg";
        photo.duration = 5000;
        repo.addMediaItem(photo, false, true);
        repo.setmScreenShotBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

        EditAddDoodleActivity add = Robolectric.buildActivity(EditAddDoodleActivity.class).setup().get();
        // The first child of the doodle container is the view that receives the drags.
        View doodle = add.mRlDoodle.getChildAt(0);
        BusEvent.getInstance().post(new DoodleColorEvent(Color.BLUE));
        // Pen width 2 with the brush type; the colour and size events are posted before the drags
        // so the strokes come out blue at that width.
        BusEvent.getInstance().post(new PenSizeEvent(2f, DoodlePen.BRUSH));
        drag(doodle, 0.1f, 0.3f, 0.9f, 0.3f);
        drag(doodle, 0.1f, 0.7f, 0.9f, 0.7f);
        // Undo removes the last stroke, the one at 70% height, so only the 30% line remains.
        add.findViewById(R.id.ll_undo).performClick();
        add.mTablayout.getTabAt(2).select();
        // A vertical drag down the middle from 10% to 50% height crosses the remaining stroke at
        // its centre; with the tool of tab 2 this clears that part.
        drag(doodle, 0.5f, 0.1f, 0.5f, 0.5f);
        shadowOf(add).clickMenuItem(R.id.agree_save);

        Intent result = shadowOf(add).getResultIntent();
        Bitmap png = BitmapFactory.decodeFile(result.getStringExtra("doodle_bitmap_path"));
        int w = png.getWidth(), h = png.getHeight();
        // A quarter of the width along the kept stroke is still opaque blue.
        assertEquals(Color.BLUE, png.getPixel(w / 4, (int) (h * 0.3f)));
        // The centre of the same stroke has zero alpha where the vertical drag crossed it.
        assertEquals(0, Color.alpha(png.getPixel(w / 2, (int) (h * 0.3f))));
        // The undone stroke at 70% height left nothing behind.
        assertEquals(0, Color.alpha(png.getPixel(w / 4, (int) (h * 0.7f))));

        // A default MediaConfig, built with no options, is the only extra the doodle screen gets.
        Intent intent = new Intent().putExtra("mediaConfig", new MediaConfig.Builder().build());
        EditDoodleActivity activity = Robolectric.buildActivity(EditDoodleActivity.class, intent).setup().get();
        // Twenty rounds of 50 ms sleep plus 100 ms of looper time give about 1 s of wall clock and
        // 2 s of looper clock for the preview to load before add is pressed.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        activity.findViewById(R.id.add_btn).performClick();
        // Polls up to 10 times for the drawing screen to be started for result.
        for (int i = 0; i < 10 && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent drawing = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditAddDoodleActivity.class.getName(), drawing.getComponent().getClassName());
        // Feeds the first stage's result intent back as the drawing screen's OK result, so the
        // doodle screen receives the PNG path.
        shadowOf(activity).receiveResult(drawing, Activity.RESULT_OK, result);
        // Sets rect 0 to 1000-3000 ms directly on the preview instead of by touch.
        activity.mPreview.updateRect(0, 1000, 3000);
        shadowOf(activity).clickMenuItem(R.id.agree_save);

        // Exactly one doodle is expected, with a non-empty file and the 1000-3000 ms interval.
        List<DoodleItem> doodles = repo.getDoodleTypeList();
        assertEquals(1, doodles.size());
        assertTrue(new File(doodles.get(0).getPath()).length() > 0);
        assertEquals(1000, doodles.get(0).getDurationInterval().getStartDuration());
        assertEquals(3000, doodles.get(0).getDurationInterval().getEndDuration());
    }

    /** The drawing screen, with its colour picker, comes back from a parceled saved state. */
    @Test
    public void drawingScreenComesBackFromParceledState() {
        MediaDataRepository.getInstance().setmScreenShotBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        ActivityController<EditAddDoodleActivity> first = Robolectric.buildActivity(EditAddDoodleActivity.class).setup();
        Bundle state = new Bundle();
        first.saveInstanceState(state);
        // Writing the bundle to a Parcel and reading it back forces every saved value through
        // parceling, which an in-memory Bundle would skip.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // The test class loader lets custom Parcelable values in the bundle be unmarshalled.
        restored.setClassLoader(getClass().getClassLoader());
        EditAddDoodleActivity again = Robolectric.buildActivity(EditAddDoodleActivity.class).setup(restored).get();
        assertNotNull(again.findViewById(R.id.color_pick_view));
    }

    /** A finger drag across the view, from and to fractions of its size. */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        // Every event shares down time t, and event times step 10 ms apart.
        long t = SystemClock.uptimeMillis();
        float w = view.getWidth(), h = view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1 * w, y1 * h, 0));
        // Ten evenly spaced MOVE events, so the last one (f = 1) already lands on the end point;
        // from x 0.1 to 0.9 the fifth move sits at 0.5 of the width.
        for (int i = 1; i <= 10; i++) {
            float f = i / 10f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    (x1 + (x2 - x1) * f) * w, (y1 + (y2 - y1) * f) * h, 0));
        }
        // UP comes 120 ms after DOWN, 20 ms after the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2 * w, y2 * h, 0));
    }
}
