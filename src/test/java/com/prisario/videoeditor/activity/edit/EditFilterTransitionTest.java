/*
 * Seeds the shared repository with three 3 s photos, then opens the filter and transition screens
 * on clip index 1, taps items in their horizontal strips and saves each. A third visit to the
 * filter screen picks no filter but leaves by back and cancels the dialog. The project is then
 * written to local storage, the repository is cleared, and the project with the same id is
 * reloaded from SQLite. The assertions therefore check the persisted draft rather than in-memory
 * state.
 */
package com.prisario.videoeditor.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.media.moviestudio.R;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.entity.localRepository.SqliteDataFetchHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Clip 2 gets "sketch", clips 2-3 get "fade" (apply to all); both reach the timeline and a reloaded draft; discard keeps them. */
@RunWith(RobolectricTestRunner.class)
public class EditFilterTransitionTest {

    private static <T extends Activity> T open(Class<T> screen) {
        // Both screens get a default MediaConfig and edit_index 1, the second clip.
        Intent intent = new Intent().putExtra("mediaConfig", new MediaConfig.Builder().build()).putExtra("edit_index", 1);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tapStrip(Activity activity, int position) {
        RecyclerView strip = activity.findViewById(R.id.transition_recycer);
        strip.scrollToPosition(position);
        // The RecyclerView is measured and laid out by hand, 4000 px wide, so the holder for the
        // scrolled-to position is bound; for an unbound position findViewHolderForAdapterPosition
        // returns null.
        strip.measure(0, 0);
        strip.layout(0, 0, 4000, 200);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filterAndTransitionsAreSavedWithTheDraft() {
        MediaDataRepository repo = MediaDataRepository.getInstance();
        repo.clearData();
        for (int i = 0; i < 3; i++) {
            MediaItem photo = new MediaItem();
            photo.type = MediaItem.TYPE_IMAGE;
            photo.path = "/sdcard/DCIM/photo" + i + ".jpg";
            photo.duration = 3000;
            repo.addMediaItem(photo, false, true);
        }

        EditFilterActivity filter = open(EditFilterActivity.class);
        // Strip positions come from the enum indexes, so the tapped item follows the order of the
        // enum.
        tapStrip(filter, MagicFilterType.SKETCH.getIndex());
        shadowOf(filter).clickMenuItem(R.id.agree_save);

        EditTransitionActivity transition = open(EditTransitionActivity.class);
        tapStrip(transition, TransitionType.FADE_IN.getIndex());
        transition.findViewById(R.id.setting).performClick();
        // As the assertions below show, this option of the settings dialog gives clip index 2 the
        // same transition as index 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_three).performClick();
        shadowOf(transition).clickMenuItem(R.id.agree_save);

        filter = open(EditFilterActivity.class);
        tapStrip(filter, MagicFilterType.NONE.getIndex());
        // Back after choosing NONE raises a dialog; cancelling it leaves the saved sketch filter
        // on clip 1, which the reload confirms.
        filter.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();

        // The id is read before the round trip so the same project can be found among the stored
        // ones.
        String projectId = repo.getProjectID();
        // current2Local writes the current project out, and clearData then ensures the checks read
        // only what local2Current reloads.
        repo.current2Local();
        repo.clearData();
        for (Project project : SqliteDataFetchHelper.getProjects()) {
            if (projectId.equals(project.getProjectId())) {
                repo.local2Current(project);
            }
        }
        List<com.prisario.mediasdk.module.entity.MediaItem> clips = repo.getDataOperate();
        assertEquals(3, clips.size());
        assertEquals(MagicFilterType.SKETCH, clips.get(1).getAfilter().getFilterType());
        // Clip 0 stays without a transition, while clips 1 and 2 share FADE_IN.
        assertNull(clips.get(0).getTransitionFilter());
        assertEquals(TransitionType.FADE_IN, clips.get(1).getTransitionFilter().getTransitionType());
        assertEquals(TransitionType.FADE_IN, clips.get(2).getTransitionFilter().getTransitionType());
    }
}
