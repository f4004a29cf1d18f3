/*
 * Saves a small project through the MediaDataRepository singleton and reopens it as a restarted
 * app would, then checks that clips, trim, doodle and music all come back. Both sessions share one
 * greenDAO database. The first session writes the project with current2Local. The second reads it
 * back with SqliteDataFetchHelper.getProjects and local2Current. newSession builds each session
 * and sets it on a fresh MyApplication through reflection.
 */
package com.prisario.videoeditor.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.mediasdk.module.entity.WaterMarkType;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.entity.localRepository.DaoMaster;
import com.prisario.videoeditor.entity.localRepository.SqliteDataFetchHelper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaDataRepositoryTest {

    /** A new session on the same database, as after a restart of the app. */
    private static void newSession(Database db) throws Exception {
        MyApplication app = new MyApplication();
        // daoSession is private, so reflection is the only way to put a session built on the
        // test's own database into the application object.
        Field field = MyApplication.class.getDeclaredField("daoSession");
        field.setAccessible(true);
        field.set(app, new DaoMaster(db).newSession());
        // The application with the new session becomes the static instance; nothing carries over
        // from the previous session's object.
        MyApplication.instance = app;
    }

    @Test
    public void savedProjectReopensWithClipsTrimDoodleAndMusic() throws Exception {
        // A null name makes SQLiteOpenHelper open an in-memory database. It lives only while this
        // object is held, which is why the same db is passed to both sessions.
        Database db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null).getWritableDb();
        newSession(db);
        MediaDataRepository repository = MediaDataRepository.getInstance();
        // getInstance returns a shared object, so state left by earlier work would break the
        // counts asserted below.
        repository.clearData();
        MediaItem video = new MediaItem();
        video.type = MediaItem.TYPE_VIDEO;
        video.path = "/sdcard/DCIM/a.mp4";
        video.duration = 10000;
        MediaItem photo = new MediaItem();
        photo.type = MediaItem.TYPE_IMAGE;
        photo.path = "/sdcard/DCIM/b.jpg";
        repository.addMediaItem(video, false, true);
        repository.addMediaItem(photo, false, true);
        // The 2000–5000 ms trim makes the reloaded video report a duration of 3000, not the 10000
        // set above.
        repository.getDataOperate().get(0).setVideoCutInterval(new DurationInterval(2000, 5000));
        DoodleItem doodle = new DoodleItem(WaterMarkType.DOODLE);
        doodle.setPath("/sdcard/doodle.png");
        doodle.setDurationInterval(new DurationInterval(0, 1500));
        repository.addDoodleItem(doodle);
        CutMusicItem music = new CutMusicItem();
        music.setPath("/sdcard/song.mp3");
        // Volume 50 set here is expected to read back as 0.5f on the loaded audio item, a
        // hundredth of it.
        music.setVolume(50);
        music.setDurationInterval(new DurationInterval(1000, 4000));
        repository.audioExchange(Collections.singletonList(music));
        repository.current2Local();
        String projectId = repository.getProjectID();

        // Clearing memory and opening a new session removes both the repository's lists and
        // greenDAO's session cache, so everything asserted below must come from the tables.
        repository.clearData();
        newSession(db);
        List<Project> drafts = SqliteDataFetchHelper.getProjects();
        // The database is fresh and in memory, so exactly one draft proves a single save produced
        // a single project.
        assertEquals(1, drafts.size());
        repository.local2Current(drafts.get(0));

        assertEquals(projectId, repository.getProjectID());
        List<com.prisario.mediasdk.module.entity.MediaItem> clips = repository.getDataOperate();
        assertEquals(2, clips.size());
        assertEquals(2, repository.getDataOrigin().size());
        assertTrue(clips.get(0) instanceof VideoMediaItem);
        assertEquals("/sdcard/DCIM/a.mp4", clips.get(0).getPath());
        assertEquals(3000, clips.get(0).getDuration());
        assertEquals(2000, clips.get(0).getVideoCutInterval().getStartDuration());
        assertEquals(5000, clips.get(0).getVideoCutInterval().getEndDuration());
        assertEquals(MediaType.PHOTO, clips.get(1).getMediaType());
        assertEquals("/sdcard/DCIM/b.jpg", clips.get(1).getPath());
        DoodleItem loadedDoodle = repository.getAllDoodle().get(0);
        assertEquals(WaterMarkType.DOODLE, loadedDoodle.getWaterMarkType());
        assertEquals("/sdcard/doodle.png", loadedDoodle.getPath());
        assertEquals(1500, loadedDoodle.getDurationInterval().getEndDuration());
        AudioMediaItem audio = repository.getAudioList().get(0);
        assertEquals("/sdcard/song.mp3", audio.getPath());
        assertEquals(0.5f, audio.getVolume(), 0.001f);
        assertEquals(1000, audio.getDurationInterval().getStartDuration());
        assertEquals(4000, audio.getDurationInterval().getEndDuration());
    }
}
