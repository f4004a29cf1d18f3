/*
 * Runs the editor screen: a preview of the project in MediaDataRepository, five tool pages in
 * tabs, a seek bar and a sound-split slider. Pages and views post bus events that either open an
 * edit screen for a result or change per-project preferences stored under keys suffixed with the
 * project id. Screen results, music deletion, and the ratio and background choices end in reload,
 * which rebuilds the preview from the repository. buildConfig turns those preferences into the
 * MediaConfig handed to each screen. clipIndex, set by the Clips page, goes to every opened screen
 * and is clamped on each reload.
 */
package com.prisario.videoeditor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.event.AddClipEvent;
import app.core.common.event.VideoOptionEvent;
import app.editor.common.event.MusicDeleteEvent;
import app.editor.common.event.MusicTipClickEvent;
import app.event.SettingEvent;
import app.event.bus.Subscribe;
import app.media.core.event.EditModeEvent;
import app.media.core.event.EditToolEvent;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.module.entity.AudioDuration;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.activity.edit.EditClipActivity;
import com.prisario.videoeditor.activity.edit.EditDoodleActivity;
import com.prisario.videoeditor.activity.edit.EditFilterActivity;
import com.prisario.videoeditor.activity.edit.EditMultiMusicActivity;
import com.prisario.videoeditor.activity.edit.EditMusicActivity;
import com.prisario.videoeditor.activity.edit.EditStickerActivity;
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity;
import com.prisario.videoeditor.activity.edit.EditTransitionActivity;
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.CutMusicItem;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.fragment.ClipEditFragment;
import com.prisario.videoeditor.fragment.EditFragment;
import com.prisario.videoeditor.fragment.EditorFragment;
import com.prisario.videoeditor.fragment.EditorMusicFragment;
import com.prisario.videoeditor.fragment.SettingsFragmet;
import com.prisario.videoeditor.theme.adapter.ThemeAdapter;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import app.core.video.theme.data.ThemeDataHelper;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.prisario.videoeditor.view.seekbar.MyAudioSeekBar;
import com.prisario.videoeditor.view.seekbar.MySeekbar;
import com.media.moviestudio.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The editor: previews the project held in MediaDataRepository and opens every edit screen from
 * its tool pages (Theme, Edit, Clips, Music, Settings). The screens edit the repository; on each
 * return the preview is reloaded from it. Back saves the draft; export saves it and exports it
 * the way a draft is exported in DraftAndWorkActivity.
 */
public class EditorActivity extends BaseActivity implements ClipEditFragment.EditCallback {
    /** Screens of the EditToolEvent codes (EditFragment: Filter 0, Transition 1, ... Clips 7). */
    private static final Class<?>[] TOOL_SCREENS = {EditFilterActivity.class, EditTransitionActivity.class,
            EditMultiMusicActivity.class, EditStickerActivity.class, EditSubTitleActivity.class, null,
            EditDoodleActivity.class, EditClipActivity.class};
    /** In the order of R.array.editor_background_names. */
    private static final int[] BACKGROUND_COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, Color.BLUE};
    /**
     * Every edit screen is started with this code. onActivityResult treats any code other than
     * REQUEST_THEME the same way and reloads.
     */
    private static final int REQUEST_EDIT = 1;
    /**
     * Only a result carrying this request code can apply the theme in its "select_theme" extra.
     */
    private static final int REQUEST_THEME = 13;

    CustomToolbarLayout mCustomToolbarLayout;
    RelativeLayout mFlVideo;
    MediaPreviewView mediaPreviewView;
    TabLayout mTabEditor;
    CustomViewPager mViewPager;
    LinearLayout mRlContent;
    AppCompatImageView mPreviewEdit;
    AppCompatImageView mPreviewPlay;
    AppCompatImageView mPreviewScreen;
    LinearLayout llPlayerEdit;
    LinearLayout mLlAudioControl;
    AppCompatImageView ivVideoAudio;
    AppCompatImageView ivMusicAudio;
    TextView tvVideoAudio;
    TextView tvMusicAudio;
    TextView tvMusicProress;
    TextView tvVideoProress;
    MyAudioSeekBar audioSeekbar;
    MySeekbar mMySeekbar;
    Button mRlExprot;
    FrameLayout flMediapreview;

    /**
     * Both pages are kept as fields because reload calls them directly to refresh the clip list
     * and the music row.
     */
    private ClipEditFragment clipEditFragment;
    private EditorMusicFragment musicFragment;
    private ThemeAdapter themeAdapter;
    private RecyclerView themeRecycler;
    /** The clip picked on the Clips page, handed to the clip, filter and transition screens. */
    private int clipIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editor;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets the toolbar, pages and listeners, then shows the project once, either through
        // applyTheme or through reload.
        mCustomToolbarLayout.initToolbar(this, getString(R.string.app_name));
        clipEditFragment = new ClipEditFragment();
        musicFragment = new EditorMusicFragment();
        // The Theme page comes first: EditFragment builds its list only once it is attached.
        List<Fragment> pages = Arrays.asList(new EditorFragment(), new EditFragment(), clipEditFragment, musicFragment, new SettingsFragmet());
        // Tab titles are paired with the pages by position, so R.array.editor_tabs must follow the
        // same order. onEditMode's offset of one also depends on the Edit page being at index 1.
        mViewPager.setAdapter(new TitlePagerViewAdapter(getSupportFragmentManager(), pages, getResources().getStringArray(R.array.editor_tabs)));
        mTabEditor.setupWithViewPager(mViewPager);

        // Each callback posts its view change to the UI thread before touching any view.
        mediaPreviewView.setMediaPreviewCallback(new MediaPreviewView.MediaPreviewCallback() {
            @Override
            public void start() {
                runOnUiThread(() -> mPreviewPlay.setVisibility(View.INVISIBLE));
            }

            @Override
            public void onProgress(int position) {
                runOnUiThread(() -> mMySeekbar.moveIndicatorTo(position));
            }

            @Override
            public void onPlayPaused() {
                runOnUiThread(() -> mPreviewPlay.setVisibility(View.VISIBLE));
            }

            @Override
            public void onFinish() {
                // When playback ends, the preview and the seek indicator both return to 0, so the
                // next play starts from the beginning.
                runOnUiThread(() -> {
                    mPreviewPlay.setVisibility(View.VISIBLE);
                    mediaPreviewView.seekTo(0);
                    mMySeekbar.moveIndicatorTo(0);
                });
            }
        });
        mPreviewPlay.setOnClickListener(v -> mediaPreviewView.togglePlay());
        mediaPreviewView.setOnClickListener(v -> mediaPreviewView.togglePlay());
        // Pauses first, so the config's current position is the paused position the full-screen
        // view starts from.
        mPreviewScreen.setOnClickListener(v -> {
            mediaPreviewView.pause();
            startActivityForResult(new Intent(this, FullScreenActivity.class).putExtra("media_config", buildConfig()), REQUEST_EDIT);
        });
        // INVISIBLE keeps the row's space in the layout, so toggling it does not shift the views
        // below.
        mPreviewEdit.setOnClickListener(v -> mLlAudioControl.setVisibility(mLlAudioControl.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE));
        mRlExprot.setOnClickListener(v -> export());
        // Touching the bar pauses playback. While dragging, seekToPreview is used; when the value
        // is set, the preview seeks and the time text is updated.
        mMySeekbar.setOnProgressListener(new MySeekbar.ProgressListener() {
            @Override
            public void onTouchStart() {
                mediaPreviewView.pause();
            }

            @Override
            public void onProgressChanged(long progress) {
                mediaPreviewView.seekTo((int) progress);
                mMySeekbar.setCurrentTime((int) progress);
            }

            @Override
            public void onProgressMoving(long progress) {
                mediaPreviewView.seekToPreview((int) progress);
            }
        });
        // The sound split is applied on every move and again on release, so the numbers and the
        // preview follow the finger.
        audioSeekbar.setOnProgressListener(new MyAudioSeekBar.ProgressListener() {
            @Override
            public void onTouchStart() {
            }

            @Override
            public void onProgressMove(long progress) {
                applyVolume((int) progress);
            }

            @Override
            public void onTouchEnd(long progress) {
                applyVolume((int) progress);
            }
        });

        // A theme chosen before the clips were picked brings its music in.
        MediaDataRepository repo = MediaDataRepository.getInstance();
        // applyTheme calls reload itself, so either branch shows the project exactly once.
        if (repo.checkIsTheme() && repo.getAudioList().isEmpty()) {
            applyTheme(repo.getCurrentSlideShow(), false);
        } else {
            reload();
        }
    }

    /** Shows the repository's timeline again, after another screen changed the project. */
    private void reload() {
        MediaDataRepository repo = MediaDataRepository.getInstance();
        List<AudioMediaItem> audios = repo.getAudioList();
        // Keeps the picked clip inside the list after clips were removed. With 3 clips and index
        // 5, this gives min(5, 2) = 2. With an empty list, it gives max(0, −1) = 0.
        clipIndex = Math.max(0, Math.min(clipIndex, repo.getDataOperate().size() - 1));
        mediaPreviewView.setDataSource(repo.getDataOperate(), repo.getAllDoodle(), false, buildConfig(), true);
        mediaPreviewView.setMultiAudio(audios);
        mMySeekbar.setTime(mediaPreviewView.getTotalTime());
        mPreviewPlay.setVisibility(View.VISIBLE);
        clipEditFragment.refresh();
        musicFragment.setShowEmptyTip(audios.isEmpty());
        if (!audios.isEmpty()) {
            musicFragment.setMusicItem(audios.get(0));
        }
        // Re-sets the music page's visible hint only when it is already true, so a hidden page
        // stays hidden.
        if (musicFragment.getUserVisibleHint()) {
            musicFragment.setUserVisibleHint(true);
        }
    }

    /** The project's settings as DraftAndWorkActivity's export reads them, at the preview position. */
    private MediaConfig buildConfig() {
        MediaDataRepository repo = MediaDataRepository.getInstance();
        String pid = repo.getProjectID();
        // The stored ratio choice defaults to index 0. When it maps to NONE, the repository
        // computes the ratio from the project instead.
        RatioType ratio = RatioType.getRatioType(SharedPreferencesUtil.getInt2("edit_ratio_select" + pid, 0));
        int bgColor = SharedPreferencesUtil.getInt2("edit_background_color_value" + pid, 0);
        MediaConfig.Builder builder = new MediaConfig.Builder()
                .setRatioType(ratio == RatioType.NONE ? repo.calcPreviewRatio() : ratio)
                .setMusicFade(SharedPreferencesUtil.getBoolean2("tag_music_fade" + pid, false))
                .setProjectId(pid)
                .setDuration(mediaPreviewView.getTotalTime())
                .setCurrentDuration(mediaPreviewView.getCurPosition());
        // 0 means no colour was chosen, so the default black stays. Otherwise the int becomes hex
        // text: Color.WHITE gives "#ffffffff".
        if (bgColor != 0) {
            builder.setBackgroundColor("#" + Integer.toHexString(bgColor));
        }
        return builder.build();
    }

    /** The slider splits the sound: progress % to the clips' own sound, the rest to the music. */
    private void applyVolume(int progress) {
        // With the slider at 30, the clips show 30% and the music 70%. The preview gets 30/70,
        // each music track gets volume 0.7, and each video clip gets a single span at 0.3.
        tvVideoProress.setText(progress + "%");
        tvMusicProress.setText(100 - progress + "%");
        mediaPreviewView.setVolumes(progress, 100 - progress);
        MediaDataRepository repo = MediaDataRepository.getInstance();
        for (AudioMediaItem audio : repo.getAudioList()) {
            // Every music track gets the same volume, the complement of the clips' share.
            audio.setVolume((100 - progress) / 100f);
        }
        for (MediaItem clip : repo.getDataOperate()) {
            // Any earlier per-span volumes are replaced by one span covering the clip's whole temp
            // duration.
            if (clip instanceof VideoMediaItem) {
                ((VideoMediaItem) clip).getVolumeList().clear();
                ((VideoMediaItem) clip).getVolumeList().add(new AudioDuration(0, (int) clip.getTempDuration(), progress / 100f));
            }
        }
    }

    private void openScreen(Class<?> screen) {
        mediaPreviewView.pause();
        // Pauses the preview and passes the current config and clip index. The result comes back
        // under REQUEST_EDIT, so the preview reloads afterwards.
        startActivityForResult(new Intent(this, screen).putExtra("mediaConfig", buildConfig()).putExtra("edit_index", clipIndex), REQUEST_EDIT);
    }

    /** Called by the Theme page (EditorFragment) with its list. */
    public void initThemeStrip(RecyclerView recycler) {
        // The list is kept so applyTheme can scroll it. themeAdapter stays null until the Theme
        // page calls this method, which is why applyTheme checks it.
        themeRecycler = recycler;
        themeAdapter = new ThemeAdapter(this);
        themeAdapter.setEntities(ThemeDataHelper.getThemes());
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(themeAdapter);
    }

    /** Makes the theme the project's, with its music; from the full theme list the strip scrolls to it. */
    public void applyTheme(SlideshowEntity entity, boolean fromThemeList) {
        MediaDataRepository repo = MediaDataRepository.getInstance();
        repo.setCurrentSlideEntity(entity);
        // A theme with its own music replaces all music with that single track. A theme without
        // music leaves the current music in place.
        AudioMediaItem themeAudio = repo.getThemeAudio();
        if (themeAudio != null) {
            repo.setMultiAudio(Collections.singletonList(themeAudio));
        }
        reload();
        if (themeAdapter != null) {
            themeAdapter.refresh();
            if (fromThemeList) {
                // Scrolls to the adapter's current index plus one.
                themeRecycler.scrollToPosition(themeAdapter.getCurrentIndex() + 1);
            }
        }
    }

    @Subscribe
    public void onEditTool(EditToolEvent event) {
        int tool = event.getTool();
        // Codes outside the table and code 5, which has no screen, are ignored. For example, a
        // code of 8 or −1 opens nothing.
        if (tool >= 0 && tool < TOOL_SCREENS.length && TOOL_SCREENS[tool] != null) {
            openScreen(TOOL_SCREENS[tool]);
        }
    }

    /** Modes count the pages from the Edit page: EditFragment's Settings row posts 3. */
    @Subscribe
    public void onEditMode(EditModeEvent event) {
        // Mode 3 from the Edit page's Settings row gives page 4, the Settings page.
        mViewPager.setCurrentItem(event.getMode() + 1);
    }

    @Subscribe
    public void onAddClip(AddClipEvent event) {
        mediaPreviewView.pause();
        // The clip picker returns under REQUEST_EDIT, so the preview reloads with the added clips.
        startActivityForResult(new Intent(this, SelectClipActivity.class).putExtra("addClip", true).putExtra("show_origin_item", true), REQUEST_EDIT);
    }

    /** The trim icon of a video clip. */
    @Subscribe
    public void onVideoOption(VideoOptionEvent event) {
        openScreen(EditClipActivity.class);
    }

    @Subscribe
    public void onMusicTip(MusicTipClickEvent event) {
        mediaPreviewView.pause();
        // Key 1 opens the music screen empty; otherwise it starts from the current music.
        EditMusicActivity.startCutMusic(this, MediaDataRepository.getInstance().getAudioList().isEmpty() ? 1 : 0, REQUEST_EDIT);
    }

    @Subscribe
    public void onMusicDelete(MusicDeleteEvent event) {
        List<AudioMediaItem> audios = MediaDataRepository.getInstance().getAudioList();
        // A position past the end of the list removes nothing, but the preview is still reloaded.
        if (event.getPosition() < audios.size()) {
            audios.remove(event.getPosition());
        }
        reload();
    }

    /** SettingsFragmet: 4 ratio, 0 background colour, 1 music fade, 2 mute the clips' own sound. */
    @Subscribe
    public void onSetting(SettingEvent event) {
        final String pid = MediaDataRepository.getInstance().getProjectID();
        switch (event.getOption()) {
            // The chosen index is stored under the project's key; reload then feeds the new ratio
            // to the preview through buildConfig.
            case 4:
                new AlertDialog.Builder(this).setTitle(R.string.editor_ratio).setSingleChoiceItems(R.array.editor_ratio_names,
                        SharedPreferencesUtil.getInt2("edit_ratio_select" + pid, 0), (dialog, which) -> {
                            SharedPreferencesUtil.setInt("edit_ratio_select" + pid, which);
                            dialog.dismiss();
                            reload();
                        }).show();
                break;
            case 0:
                new AlertDialog.Builder(this).setTitle(R.string.editor_background).setItems(R.array.editor_background_names, (dialog, which) -> {
                    // The tapped row's position picks the colour from BACKGROUND_COLORS, so the
                    // two lists must stay the same length and order.
                    SharedPreferencesUtil.setInt("edit_background_color_value" + pid, BACKGROUND_COLORS[which]);
                    reload();
                }).show();
                break;
            case 1:
                // Only flips the preference and shows a toast. There is no reload; buildConfig
                // reads the value the next time it runs.
                boolean fade = !SharedPreferencesUtil.getBoolean2("tag_music_fade" + pid, false);
                SharedPreferencesUtil.setBoolean("tag_music_fade" + pid, fade);
                ToastUtil.showToast(this, getString(fade ? R.string.editor_fade_on : R.string.editor_fade_off));
                break;
            case 2:
                // This is the same preference that a "remove_origin_music" result writes in
                // onActivityResult.
                boolean mute = !SharedPreferencesUtil.getBoolean2("remove_video_sound" + pid, false);
                SharedPreferencesUtil.setBoolean("remove_video_sound" + pid, mute);
                ToastUtil.showToast(this, getString(mute ? R.string.audio_muted : R.string.recover_voice_close));
                break;
        }
    }

    /** The Clips page's option icons; the trim icon of a video comes as a VideoOptionEvent. */
    @Override
    public void onIconClicked(int position) {
        // Icon 0 on a video clip is skipped because the trim icon arrives as a VideoOptionEvent.
        // Every other icon, and icon 0 on a non-video clip, opens the clip screen.
        if (position != 0 || !(MediaDataRepository.getInstance().getDataOperate().get(clipIndex) instanceof VideoMediaItem)) {
            openScreen(EditClipActivity.class);
        }
    }

    @Override
    public void onClipSelected(int position) {
        // Later screens get this index, and the preview jumps to that clip.
        clipIndex = position;
        mediaPreviewView.seekToClip(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MediaDataRepository repo = MediaDataRepository.getInstance();
        // Result code 0 is "saved" for the music and theme screens; the other screens have
        // written the repository themselves.
        if (resultCode == RESULT_CANCELED && data != null) {
            // A result without data, or with any code other than 0, goes straight to reload.
            if (data.hasExtra("cut_music_path")) {
                repo.audioExchange((List<CutMusicItem>) data.getSerializableExtra("cut_music_path"));
            }
            if (data.hasExtra("cut_music")) {
                repo.audioExchange(Collections.singletonList((CutMusicItem) data.getSerializableExtra("cut_music")));
            }
            if (data.hasExtra("remove_origin_music")) {
                // The extra is an int: 0 turns the clips' own sound off, and any other value,
                // including the default of 1, turns it on.
                SharedPreferencesUtil.setBoolean("remove_video_sound" + repo.getProjectID(), data.getIntExtra("remove_origin_music", 1) == 0);
            }
            if (requestCode == REQUEST_THEME && data.hasExtra("select_theme")) {
                applyTheme((SlideshowEntity) data.getSerializableExtra("select_theme"), true);
                // Returns here because applyTheme has already reloaded the preview.
                return;
            }
        }
        reload();
    }

    private void saveDraft() {
        mediaPreviewView.pause();
        // Writes the project held in the repository to local storage before confirming with a
        // toast.
        MediaDataRepository.getInstance().current2Local();
        ToastUtil.showToast(this, getString(R.string.save_success));
    }

    /** Saves the draft and exports it from the drafts page, as a draft's export does. */
    private void export() {
        saveDraft();
        // Closes the editor after handing over, so the drafts page does the export.
        startActivity(new Intent(this, DraftAndWorkActivity.class).putExtra("to_draft_and_work", 10).putExtra("export", true));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Saves before the default back handling closes the screen, so leaving never drops
        // changes.
        saveDraft();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen goes to the background, including when an edit screen
        // opens over it.
        mediaPreviewView.pause();
    }

    @Override
    protected void onDestroy() {
        // The preview is released before the activity is torn down.
        mediaPreviewView.release();
        super.onDestroy();
    }
}
