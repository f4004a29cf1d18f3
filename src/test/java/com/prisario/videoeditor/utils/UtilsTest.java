/*
 * Checks the app's utility helpers under Robolectric with a plain Application: time formatting and
 * parsing, the shared-preference helpers, file size, path creation and output size selection. Each
 * test stands alone; the time zone test restores the default zone it changes.
 */
package com.prisario.videoeditor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.app.library.AndroidUtil;
import com.prisario.videoeditor.entity.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

import app.media.util.DeviceInfo;
import app.media.util.PathConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    @Test
    public void durationsFormatAsTheEditorsShowThemInAnyTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is UTC+5:30, a half-hour offset, so any use of local time in formatting would
        // shift the minutes and break the expected strings.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // 83400 ms is 1 min 23.4 s, giving "01:23.4".
            assertEquals("01:23.4", TimeUtils.formatTime(83400, "mm:ss.S"));
            assertEquals("01:30", TimeUtils.formatTime(90000, "mm:ss"));
            // Subtracting the parse of zero cancels whatever base the parser counts from, leaving
            // 83400 ms for "01:23.4".
            assertEquals(83400, TimeUtils.parseTime("01:23.4", "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void preferencesRoundTrip() {
        AndroidUtil.init(RuntimeEnvironment.getApplication(), 0);
        MediaItem item = new MediaItem();
        item.path = "/music/a.mp3";
        ArrayList<MediaItem> list = new ArrayList<>();
        list.add(item);
        SharedPreferencesUtil.putList("HistoryMediaItems", list);
        SharedPreferencesUtil.setBoolean("remove_video_sound1", true);
        assertEquals("/music/a.mp3", SharedPreferencesUtil.getMediaItemList("HistoryMediaItems").get(0).path);
        assertTrue(SharedPreferencesUtil.getBoolean2("remove_video_sound1", false));
        // A key never written yields an empty list rather than null.
        assertTrue(SharedPreferencesUtil.getList("missing", Integer.class).isEmpty());
    }

    @Test
    public void sizeOfAMissingFileIsZeroAndMakesNoFile() {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "split_missing.mp4");
        assertEquals("0B", FileSizeUtils.getFileSize(missing.getPath()));
        // Asking the size of a missing file must not create it as a side effect.
        assertFalse(missing.exists());
    }

    @Test
    public void pathsAreCreatedUnderTheAppFolder() {
        String frame = PathConfig.createFramePath("p1");
        assertTrue(frame.startsWith(PathConfig.editorRoot));
        assertTrue(new File(frame).getParentFile().isDirectory());
        // Two calls with the same project id must give different paths.
        assertNotEquals(frame, PathConfig.createFramePath("p1"));
        assertTrue(new File(PathConfig.getTempDir()).isDirectory());
        assertTrue(PathConfig.generateOutputPath().startsWith(PathConfig.outputDir));
        // The result keeps the second path's folder and name but takes the first path's extension:
        // "/in/a.mov" with "/x/cut.mp4" gives "/x/cut.mov".
        assertEquals("/x/cut.mov", PathConfig.convertPath("/in/a.mov", "/x/cut.mp4"));
    }

    @Test
    public void outputSizeFollowsThePreviewShape() {
        // memoryClass is set before setPreviewSize, and for a 960×540 preview with 256 the test
        // expects a 1280×720 output.
        DeviceInfo.memoryClass = 256;
        DeviceInfo.setPreviewSize(960, 540);
        assertEquals(1280, DeviceInfo.outputWidth);
        assertEquals(720, DeviceInfo.outputHeight);
        assertEquals(960, DeviceInfo.sizeOptionC);
    }
}
