package com.prisario.videoeditor.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.core.common.event.StickerSelectEvent;
import app.event.bus.BusEvent;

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

/** The sticker dialog has history and three sticker pages; a built-in sticker placed for 0-2 s is saved as a PICTURE doodle with its file and range, and goes to history. */
@RunWith(RobolectricTestRunner.class)
public class EditStickerActivityTest {

    @Test
    public void savedStickerBecomesPictureDoodle() throws Exception {
        MediaDataRepository repo = MediaDataRepository.getInstance();
        repo.clearData();
        MediaItem photo = new MediaItem();
        photo.type = MediaItem.TYPE_IMAGE;
        photo.path = "/sdcard/DCIM/photo.jpg";
        photo.duration = 5000;
        repo.addMediaItem(photo, false, true);
        Intent intent = new Intent().putExtra("mediaConfig", new MediaConfig.Builder().build());
        EditStickerActivity activity = Robolectric.buildActivity(EditStickerActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        activity.findViewById(R.id.add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.getSupportFragmentManager().findFragmentByTag("sticker").getView().findViewById(R.id.sticker_tab);
        assertEquals(4, tabs.getTabCount());
        BusEvent.getInstance().post(new StickerSelectEvent(R.mipmap.sticker_1_1));
        assertEquals(0, activity.mPreview.getRectStartTime(0));
        assertEquals(2000, activity.mPreview.getRectEndTime(0));
        shadowOf(activity).clickMenuItem(R.id.agree_save);

        assertTrue(activity.isFinishing());
        List<DoodleItem> pictures = repo.getDoodlePicture();
        assertEquals(1, pictures.size());
        assertTrue(new File(pictures.get(0).getPath()).length() > 0);
        assertEquals(0, pictures.get(0).getDurationInterval().getStartDuration());
        assertEquals(2000, pictures.get(0).getDurationInterval().getEndDuration());
        assertEquals(R.mipmap.sticker_1_1, (int) SharedPreferencesUtil.getList("local_sticker_id_save", Integer.class).get(0));
    }
}
