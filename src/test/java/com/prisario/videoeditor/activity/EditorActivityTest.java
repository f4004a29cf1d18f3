/*
 * Fills the MediaDataRepository singleton with two 3 s photos and opens EditorActivity on them.
 * One test then checks, in order, the preview's total time, a tap-seek on MySeekbar and the label
 * it draws, the intent of the filter tool, and that Back stores the project under its ID.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.event.bus.BusEvent;
import app.media.core.event.EditToolEvent;

import com.prisario.videoeditor.activity.edit.EditFilterActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.entity.localRepository.SqliteDataFetchHelper;
import com.prisario.videoeditor.view.seekbar.MySeekbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The editor opens on the repository's clips, a seek moves its time label, a tool opens its screen with the extras, Back saves the draft. */
@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    @Test
    public void toolOpensScreenAndBackSavesDraft() {
        MediaDataRepository repo = MediaDataRepository.getInstance();
        // The repository is a singleton, so it is emptied before the two photos are added.
        repo.clearData();
        for (int i = 0; i < 2; i++) {
            MediaItem photo = new MediaItem();
            photo.type = MediaItem.TYPE_IMAGE;
            photo.path = "/sdcard/DCIM/photo" + i + ".jpg";
            photo.duration = 3000;
            repo.addMediaItem(photo, false, true);
        }
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        // 2 × 3000 ms = 6000 ms.
        assertEquals(6000, editor.mediaPreviewView.getTotalTime());

        // A drag on the seek bar moves the preview and the elapsed-time label with it.
        MySeekbar bar = editor.mMySeekbar;
        // Three quarters of the bar's width maps to about 0.75 × 6000 = 4500 ms; the range 4000 to
        // 5000 allows for the bar's insets.
        float x = bar.getWidth() * 3 / 4f, y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time, which the bar takes as a seek to x.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        int position = editor.mediaPreviewView.getCurPosition();
        assertTrue(position > 4000 && position < 5000);
        // A shadow canvas records drawn text; the first text drawn is the elapsed time, 4500 ms
        // shown as "00:04".
        Canvas canvas = new Canvas();
        bar.draw(canvas);
        assertEquals("00:04", shadowOf(canvas).getDrawnTextEvent(0).text);

        // Tool index 0 makes the editor start EditFilterActivity for a result, with the media
        // config and the edit index as extras.
        BusEvent.getInstance().post(new EditToolEvent(0));
        Intent filter = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(EditFilterActivity.class.getName(), filter.getComponent().getClassName());
        assertNotNull(filter.getSerializableExtra("mediaConfig"));
        assertTrue(filter.hasExtra("edit_index"));

        // Taken before Back so the saved project can be matched by ID.
        String projectId = repo.getProjectID();
        editor.onBackPressed();
        boolean listed = false;
        // Any stored project with this ID counts, whatever else the table holds.
        for (Project project : SqliteDataFetchHelper.getProjects()) {
            listed |= projectId.equals(project.getProjectId());
        }
        assertTrue(listed);
    }
}
